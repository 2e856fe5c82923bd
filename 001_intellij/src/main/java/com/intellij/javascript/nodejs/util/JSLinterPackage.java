/*
 * Remembers, for one named npm package, which Node interpreter and which package path a project
 * should use, keeping both in project-level properties under keys built from a fixed prefix plus
 * the package name. Callers either call force to pin values, which go to the store and the fields
 * alike, or call detect to load them. detect must set the interpreter before the package path,
 * because finding a default package resolves the current interpreter. When nothing is stored, the
 * package path comes from a default-package lookup, or from the project's own node_modules folder
 * when package.json lists the package, and the result is written back.
 */
package com.intellij.javascript.nodejs.util;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.lang.javascript.linter.JSLinterGuesser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterPackage {

  /**
   * Key prefixes; the package name is appended, so each package has its own pair of stored
   * entries.
   */
  public static final String INTERPRETER = "node.js.path.for.package.";
  public static final String PACKAGE = "node.js.selected.package.";

  private @NotNull final PropertiesComponent myPropertiesComponent;
  private @NotNull final Project myProject;
  private final @NotNull String myPackageName;

  private @NotNull final String myInterpreterKey;
  private @NotNull final String myPackageKey;

  /**
   * Starts as the project-level interpreter reference until detect or force replaces it.
   */
  private @NotNull NodeJsInterpreterRef myInterpreter = NodeJsInterpreterRef.createProjectRef();
  private @NotNull String myPackagePath = "";

  public JSLinterPackage(@NotNull Project project, @NotNull String packageName) {
    myProject = project;
    myPackageName = packageName;

    myPropertiesComponent = PropertiesComponent.getInstance(myProject);

    myInterpreterKey = INTERPRETER + myPackageName;
    myPackageKey = PACKAGE + myPackageName;
  }

  /**
   * A null argument leaves both the stored value and the field for that part unchanged.
   */
  public void force(@Nullable NodeJsInterpreterRef interpreter, @Nullable String packagePath) {
    if (interpreter != null) {
      myPropertiesComponent.setValue(myInterpreterKey, interpreter.getReferenceName());
      myInterpreter = interpreter;
    }
    if (packagePath != null) {
      myPropertiesComponent.setValue(myPackageKey, packagePath);
      myPackagePath = packagePath;
    }
  }

  /**
   * Order matters: getPackage reads myInterpreter, so loading the interpreter first makes the
   * default-package lookup use the stored interpreter.
   */
  public void detect() {
    myInterpreter = loadInterpreterRef();
    myPackagePath = getPackage();
  }

  public @NotNull NodeJsInterpreterRef getInterpreter() {
    return myInterpreter;
  }

  public @NotNull String getPackagePath() {
    return myPackagePath;
  }

  /**
   * A non-blank stored path wins; otherwise the path is computed and saved, even when it is blank,
   * so the next call returns it without searching again.
   */
  private @NotNull String getPackage() {
    String packagePath = myPropertiesComponent.getValue(myPackageKey, "");
    if (!StringUtil.isEmptyOrSpaces(packagePath)) return packagePath;

    NodePackage nodePackage = NodePackage.findDefaultPackage(myProject, myPackageName, myInterpreter.resolve(myProject));
    if (nodePackage != null) {
      packagePath = nodePackage.getSystemDependentPath();
      // A default package found outside the project's node_modules is replaced by the
      // project-local path when package.json declares the package as a dependency.
      if (!isLocal(nodePackage)) {
        packagePath = localPackageIfInDependencies(packagePath);
      }
    }
    else {
      // With no default package, packagePath is still the blank stored value, so it stays blank
      // unless package.json lists the package.
      packagePath = localPackageIfInDependencies(packagePath);
    }

    myPropertiesComponent.setValue(myPackageKey, packagePath);

    return packagePath;
  }

  /**
   * Returns the input unchanged unless package.json lists the package; with base "/work/app" and
   * name "stylelint" it yields "/work/app/node_modules/stylelint" on a slash-separated system.
   */
  private String localPackageIfInDependencies(String packagePath) {
    PackageJsonData data = JSLinterGuesser.getProjectPackageJsonData(myProject);

    if (data == null || !data.getAllDependencies().contains(myPackageName)) {
      return packagePath;
    }

    String basePath = FileUtil.toSystemDependentName(myProject.getBasePath());
    return (basePath.endsWith(File.separator) ? basePath : basePath + File.separator) +
           "node_modules" + File.separator + myPackageName;
  }

  /**
   * True only when the package folder sits directly in a folder named node_modules strictly below
   * the project base folder; the default project is never local.
   */
  private boolean isLocal(@NotNull NodePackage nodePackage) {
    if (myProject.isDefault()) {
      return false;
    }
    LocalFileSystem lfs = LocalFileSystem.getInstance();
    VirtualFile packageVf = lfs.findFileByPathIfCached(nodePackage.getSystemIndependentPath());
    if (packageVf == null) {
      // Cached lookup failed, so the file system is refreshed before giving up.
      packageVf = lfs.refreshAndFindFileByIoFile(new File(nodePackage.getSystemDependentPath()));
    }
    if (packageVf == null) return false;
    return packageVf.getParent() != null &&
           "node_modules".equals(packageVf.getParent().getName()) &&
           VfsUtilCore.isAncestor(myProject.getBaseDir(), packageVf, true);
  }

  /**
   * A missing entry is filled with the project interpreter reference name, so later loads read a
   * stored value.
   */
  private @NotNull NodeJsInterpreterRef loadInterpreterRef() {
    String interpreterRefName = myPropertiesComponent.getValue(myInterpreterKey);
    if (interpreterRefName != null) {
      return NodeJsInterpreterRef.create(interpreterRefName);
    } else {
      final NodeJsInterpreterRef ref = NodeJsInterpreterRef.createProjectRef();
      myPropertiesComponent.setValue(myInterpreterKey, ref.getReferenceName());
      return ref;
    }
  }
}
