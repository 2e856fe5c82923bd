// Stand-in for the host IDE's API.
package com.intellij.psi.xml;

import com.intellij.lang.Language;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** {@code name="value"}: a name token and a value element. */
public class XmlAttribute extends CompositePsiElement {
  private final String myName;

  public XmlAttribute(@NotNull String name, @NotNull String value) {
    // The leading space sits inside this attribute's text; the platform keeps it outside.
    super(new IElementType("XML_ATTRIBUTE", Language.ANY), new LeafPsiElement(new IElementType("XML_NAME", Language.ANY), " " + name + "="),
          new XmlAttributeValue(value));
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getValue() {
    return getValueElement().getValue();
  }

  @NotNull
  public XmlAttributeValue getValueElement() {
    return (XmlAttributeValue)getLastChild();
  }
}
