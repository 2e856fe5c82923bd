// Stand-in for the host IDE's API.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Constructor;
import java.util.*;

/** A code style: the common options per language and each language's own options, made on first request. */
public class CodeStyleSettings {
  private final Map<Language, CommonCodeStyleSettings> myCommonSettings = new HashMap<>();
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new HashMap<>();

  @NotNull
  public synchronized CommonCodeStyleSettings getCommonSettings(@NotNull Language language) {
    return myCommonSettings.computeIfAbsent(language, CommonCodeStyleSettings::new);
  }

  @NotNull
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettings(@NotNull Class<T> aClass) {
    return aClass.cast(myCustomSettings.computeIfAbsent(aClass, c -> {
      try {
        Constructor<?> constructor = c.getDeclaredConstructor(CodeStyleSettings.class);
        constructor.setAccessible(true);
        return (CustomCodeStyleSettings)constructor.newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + c.getName(), e);
      }
    }));
  }
}
