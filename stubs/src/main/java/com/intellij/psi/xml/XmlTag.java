// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
