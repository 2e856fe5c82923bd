/*
 * Contract for a linter registered under EP_NAME: a unique name that selects its
 * editor-notification key, optional package and package.json section names, config-file detection
 * per project, its inspection class and an optional icon.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSLinterDescriptor {
  ExtensionPointName<JSLinterDescriptor> EP_NAME = ExtensionPointName.create("com.intellij.JavaScript.linter.descriptor");

  @NotNull String uniqueName();

  @Nullable String packageName();

  @Nullable
  String packageJsonSectionName();

  boolean hasConfigFiles(@NotNull Project project);

  @NotNull Class<? extends JSLinterInspection> getInspectionClass();

  @Nullable Icon getIcon();
}
