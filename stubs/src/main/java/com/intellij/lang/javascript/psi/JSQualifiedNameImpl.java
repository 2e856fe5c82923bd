// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.*;

public class JSQualifiedNameImpl {
  private final String myQualifiedName;

  private JSQualifiedNameImpl(@NotNull String qualifiedName) {
    myQualifiedName = qualifiedName;
  }

  @NotNull
  public static JSQualifiedNameImpl create(@NotNull String name, @Nullable JSQualifiedNameImpl parent) {
    return new JSQualifiedNameImpl(parent == null ? name : parent.getQualifiedName() + "." + name);
  }

  @NotNull
  public String getQualifiedName() {
    return myQualifiedName;
  }
}
