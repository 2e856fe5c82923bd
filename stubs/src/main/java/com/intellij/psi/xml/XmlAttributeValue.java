// Stand-in for the host IDE's API.
package com.intellij.psi.xml;

import com.intellij.lang.Language;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.*;

/** A quoted attribute value; its references come from the registered reference providers. */
public class XmlAttributeValue extends CompositePsiElement {
  private static final IElementType QUOTE = new IElementType("XML_QUOTE", Language.ANY);

  public XmlAttributeValue(@NotNull String value) {
    super(new IElementType("XML_ATTRIBUTE_VALUE", Language.ANY), new LeafPsiElement(QUOTE, "\""),
          new LeafPsiElement(new IElementType("XML_ATTRIBUTE_VALUE_TOKEN", Language.ANY), value), new LeafPsiElement(QUOTE, "\""));
  }

  @NotNull
  public String getValue() {
    String text = getText();
    return text.substring(1, text.length() - 1);
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Nullable
  @Override
  public PsiReference getReference() {
    PsiReference[] references = getReferences();
    return references.length == 0 ? null : references[0];
  }
}
