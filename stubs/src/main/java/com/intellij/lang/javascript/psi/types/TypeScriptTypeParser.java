// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import org.jetbrains.annotations.NotNull;

public class TypeScriptTypeParser {
  /** The type of an anonymous class: the class value itself, or its instances. */
  @NotNull
  public static JSType buildTypeFromClass(@NotNull JSClass aClass, boolean isStatic) {
    return JSNamedType.createType("class", JSTypeSourceFactory.createTypeSource(aClass, false), isStatic ? JSContext.STATIC : JSContext.INSTANCE);
  }
}
