// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.*;

/** A type by qualified name, of the class value itself (STATIC) or of its instances. */
public class JSNamedType implements JSType {
  private final String myQualifiedName;
  private final JSContext myContext;

  private JSNamedType(@NotNull String qualifiedName, @NotNull JSTypeSource source, @NotNull JSContext context) {
    myQualifiedName = qualifiedName;
    myContext = context;
  }

  @NotNull
  public static JSNamedType createType(@NotNull String qualifiedName, @NotNull JSTypeSource source, @NotNull JSContext context) {
    return new JSNamedType(qualifiedName, source, context);
  }

  @NotNull
  @Override
  public String getTypeText() {
    return myContext == JSContext.STATIC ? "typeof " + myQualifiedName : myQualifiedName;
  }
}
