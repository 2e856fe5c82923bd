package com.intellij.spring.web.mvc.taglib;

import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import org.jetbrains.annotations.NotNull;

/**
 * References in the Spring form tags: the command attributes of the form tag name a model
 * variable, the path attribute of any form tag names bean properties of the form's model.
 */
public class SpringFormReferenceContributor extends PsiReferenceContributor {
  private static final String FORM_TAGS_NAMESPACE = "http://www.springframework.org/tags/form";

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(
      XmlPatterns.xmlAttributeValue(FormCommandNameReferenceProvider.FORM_COMMAND_ATTRIBUTE_NAMES)
        .withSuperParent(2, XmlPatterns.xmlTag().withLocalName("form").withNamespace(FORM_TAGS_NAMESPACE)),
      new FormCommandNameReferenceProvider());
    registrar.registerReferenceProvider(
      XmlPatterns.xmlAttributeValue("path").withSuperParent(2, XmlPatterns.xmlTag().withNamespace(FORM_TAGS_NAMESPACE)),
      new FormPathReferenceProvider());
  }
}
