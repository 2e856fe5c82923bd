// Stand-in for the host IDE's API.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

public class XmlTagPattern extends PsiElementPattern<XmlTag> {
  public XmlTagPattern() {
    super(XmlTag.class);
  }

  @NotNull
  public XmlTagPattern withLocalName(@NotNull String localName) {
    with(tag -> localName.equals(tag.getLocalName()));
    return this;
  }

  @NotNull
  public XmlTagPattern withNamespace(@NotNull String namespace) {
    with(tag -> namespace.equals(tag.getNamespace()));
    return this;
  }
}
