/*
 * Turns on the linter inspections a project appears to use when a directory is opened as a
 * project. It reads package.json from the project base directory. A descriptor is enabled at once
 * when its package name is among the dependencies or its section name is a top-level property. The
 * other descriptors are checked for config files in a task that runs after project initialization,
 * and each one that has such files is enabled too.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterGuesser implements DirectoryProjectConfigurator {
  public static final Logger LOG = Logger.getInstance("#com.intellij.lang.javascript.linter.JSLinterGuesser");

  public void configureProject(final Project project, @NotNull final VirtualFile baseDir, final Ref<Module> moduleRef) {
    // The default project template is never configured.
    if (project.isDefault()) return;
    // Empty sets make a missing or unparsable package.json mean no match, so the loop needs no
    // null checks.
    Set<String> dependencies = Collections.emptySet();
    Set<String> topLevelProperties = Collections.emptySet();
    final PackageJsonData data = getProjectPackageJsonData(project);
    if (data != null) {
      dependencies = data.getAllDependencies();
      topLevelProperties = data.getTopLevelProperties();
    }

    final JSLinterDescriptor[] linterDescriptors = JSLinterDescriptor.EP_NAME.getExtensions();
    final List<JSLinterDescriptor> checkForConfig = new ArrayList<JSLinterDescriptor>();
    for (JSLinterDescriptor descriptor : linterDescriptors) {
      final boolean packageNameInDependencies = dependencies.contains(descriptor.packageName());
      if (packageNameInDependencies || topLevelProperties.contains(descriptor.packageJsonSectionName())) {
        // The guard avoids building the reason string when debug logging is off.
        if (LOG.isDebugEnabled()) {
          final String reason = packageNameInDependencies ?
                                ", because package.json contains " + descriptor.packageName() + " in dependencies":
                                ", because package.json has a section " + descriptor.packageJsonSectionName();
          LOG.debug("Turning on " + descriptor.uniqueName() + " in project " + project.getName() + reason);
        }
        JSLinterInspection.setToolEnabled(project, descriptor.getInspectionClass(), true);
      } else {
        // Descriptors already enabled from package.json are not checked again for config files.
        checkForConfig.add(descriptor);
      }
    }
    if (! checkForConfig.isEmpty()) {
      // The config-file check is deferred until the project is initialized; when every descriptor
      // matched package.json, no task is scheduled.
      StartupManager.getInstance(project).runWhenProjectIsInitialized(new Runnable() {
        @Override
        public void run() {
          for (JSLinterDescriptor descriptor : checkForConfig) {
            if (descriptor.hasConfigFiles(project)) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Turning on " + descriptor.uniqueName() + " in project " + project.getName() + ", because a config file found.");
              }
              JSLinterInspection.setToolEnabled(project, descriptor.getInspectionClass(), true);
            }
          }
        }
      });
    }
  }

  @Nullable
  public static PackageJsonData getProjectPackageJsonData(@NotNull Project project) {
    if (project.isDefault()) {
      return null;
    }
    // Only the base directory is searched; a package.json in a subdirectory is ignored.
    final VirtualFile packageJson = project.getBaseDir().findChild("package.json");
    if (packageJson != null && packageJson.isValid()) {
      return PackageJsonData.parse(packageJson, null);
    }
    return null;
  }
}
