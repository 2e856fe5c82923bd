/*
 * Supplies the TypeScript code style settings to the code style framework. Each container it is
 * asked about gets a new TypeScript settings object bound to that container.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class TypeScriptCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  @Override
  public CustomCodeStyleSettings createCustomSettings(@NotNull CodeStyleSettings settings) {
    return new TypeScriptCodeStyleSettings(settings);
  }
}
