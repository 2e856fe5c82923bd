// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSContext;
import org.jetbrains.annotations.NotNull;

/** A name that stands for a namespace of members, statically or as an instance. */
public class JSNamespaceImpl implements JSType {
  private final JSQualifiedNameImpl myName;
  private final JSContext myContext;

  public JSNamespaceImpl(@NotNull JSQualifiedNameImpl name, @NotNull JSContext context, boolean isLocal, boolean isExplicit) {
    myName = name;
    myContext = context;
  }

  @NotNull
  @Override
  public String getTypeText() {
    return (myContext == JSContext.STATIC ? "typeof " : "") + myName.getQualifiedName();
  }
}
