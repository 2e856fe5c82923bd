// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.*;
import com.intellij.openapi.util.ModificationTracker;
import org.jetbrains.annotations.*;

import java.util.Set;

public class JSTypeUtils {
  /** The type that a type text such as a doc comment's @type names. */
  @NotNull
  public static JSType createType(@NotNull String text, @NotNull JSTypeSource source) {
    return JSNamedType.createType(text, source, JSContext.INSTANCE);
  }

  private static final Set<String> ourIterables = Set.of("Array", "String", "string", "Map", "Set");

  /** Whether for-of can walk values of the type: arrays, strings, maps and sets. */
  public static boolean isIterableCollectionType(@Nullable JSType type) {
    return type != null && (ourIterables.contains(type.getTypeText()) || type.getTypeText().endsWith("[]"));
  }

  private static final ModificationTracker ourTypeInvalidation = () -> 0;

  /** What evaluated types depend on; nothing invalidates them here. */
  @NotNull
  public static ModificationTracker getTypeInvalidationDependency() {
    return ourTypeInvalidation;
  }
}
