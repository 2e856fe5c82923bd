// Stand-in for the host IDE's API.
package com.intellij.psi.codeStyle;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** A code style: the common options per language and each language's own options; the latter from the registered providers. */
public class CodeStyleSettings {
  private final Map<Language, CommonCodeStyleSettings> myCommonSettings = new HashMap<>();
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new HashMap<>();

  @NotNull
  public synchronized CommonCodeStyleSettings getCommonSettings(@NotNull Language language) {
    return myCommonSettings.computeIfAbsent(language, CommonCodeStyleSettings::new);
  }

  public CodeStyleSettings() {
    for (CodeStyleSettingsProvider provider : PluginRegistry.getInstance().<CodeStyleSettingsProvider>getExtensions("com.intellij.codeStyleSettingsProvider")) {
      CustomCodeStyleSettings settings = provider.createCustomSettings(this);
      if (settings != null) myCustomSettings.put(settings.getClass(), settings);
    }
  }

  /** The options that a registered provider made for this code style. */
  @NotNull
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettings(@NotNull Class<T> aClass) {
    T settings = aClass.cast(myCustomSettings.get(aClass));
    if (settings == null) throw new IllegalStateException("No provider registered for " + aClass.getName());
    return settings;
  }
}
