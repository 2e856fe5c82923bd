// Stand-in for the host IDE's API.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.*;

public interface XmlTag extends PsiElement {
  /** The qualified name, such as {@code form:input}. */
  @NotNull
  String getName();

  @NotNull
  String getLocalName();

  @NotNull
  String getNamespace();

  @Nullable
  XmlAttribute getAttribute(@NotNull String qualifiedName);
}
