// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.e4x.impl;

import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.*;
import org.jetbrains.annotations.NotNull;

/** A JSX element such as {@code <d.Foo/>}: a literal expression that is also a tag. */
public class JSXmlLiteralExpressionImpl extends JSLiteralExpressionImpl implements XmlTag {
  public JSXmlLiteralExpressionImpl(@NotNull PsiElement... children) {
    super(children);
  }

  /** The text between "<" and the first space, "/" or ">". */
  @NotNull
  @Override
  public String getName() {
    String text = getText();
    int end = 1;
    while (end < text.length() && " \t\n/>".indexOf(text.charAt(end)) < 0) end++;
    return text.startsWith("<") ? text.substring(1, end) : "";
  }

  @NotNull
  @Override
  public String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  @NotNull
  @Override
  public String getNamespace() {
    return "";
  }

  @Override
  public XmlAttribute getAttribute(@NotNull String qualifiedName) {
    return null;
  }
}
