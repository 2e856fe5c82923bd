/*
 * Puts the project's TypeScript settings page on one panel that is built once, in the constructor.
 * The page shows that panel, and its modified check, apply and reset all pass straight to it. The
 * panel gets the project's compiler settings plus the service settings of each registered compiler
 * service. Services that return null settings are left out of that list.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The project's TypeScript settings page: the language service options, with those of the other
 * TypeScript services as additional settings.
 */
public class TypeScriptCompilerConfigurable implements Configurable {
  private final TypeScriptLanguageServicePanel myPanel;

  public TypeScriptCompilerConfigurable(@NotNull Project project) {
    myPanel = new TypeScriptLanguageServicePanel(project, TypeScriptCompilerSettings.getSettings(project), TypeScriptCompilerService.getAll(project).stream()
      .map(TypeScriptCompilerService::getServiceSettings).filter(Objects::nonNull).collect(Collectors.toList()));
  }

  @Override
  public String getDisplayName() {
    return "TypeScript";
  }

  @Override
  public JComponent createComponent() {
    // The same panel instance is returned on every call, since it is created only once.
    return myPanel;
  }

  @Override
  public boolean isModified() {
    return myPanel.isModified();
  }

  @Override
  public void apply() {
    myPanel.apply();
  }

  @Override
  public void reset() {
    myPanel.setDefaultValues();
  }
}
