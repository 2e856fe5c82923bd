// Stand-in for the host IDE's API.
package com.intellij.patterns;

import com.intellij.psi.xml.*;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public class XmlPatterns {
  @NotNull
  public static XmlTagPattern xmlTag() {
    return new XmlTagPattern();
  }

  /** Values of attributes with one of these names. */
  @NotNull
  public static PsiElementPattern<XmlAttributeValue> xmlAttributeValue(@NotNull String... attributeNames) {
    return new PsiElementPattern<>(XmlAttributeValue.class)
      .with(value -> value.getParent() instanceof XmlAttribute && Arrays.asList(attributeNames).contains(((XmlAttribute)value.getParent()).getName()));
  }
}
