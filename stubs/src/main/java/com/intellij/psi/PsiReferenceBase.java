// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;

/** A reference on a part of an element: by default its whole text, or an attribute value inside its quotes. */
public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private final TextRange myRangeInElement;

  public PsiReferenceBase(@NotNull T element) {
    this(element, element instanceof XmlAttributeValue ? new TextRange(1, element.getTextLength() - 1) : new TextRange(0, element.getTextLength()));
  }

  public PsiReferenceBase(@NotNull T element, @NotNull TextRange rangeInElement) {
    myElement = element;
    myRangeInElement = rangeInElement;
  }

  @NotNull
  @Override
  public T getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return myRangeInElement;
  }

  /** The text of the referenced part. */
  @NotNull
  public String getValue() {
    return myRangeInElement.substring(myElement.getText());
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getValue();
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return resolve() == element;
  }
}
