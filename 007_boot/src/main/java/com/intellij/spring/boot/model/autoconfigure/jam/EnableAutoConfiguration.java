/*
 * JAM element for a class annotated with EnableAutoConfiguration or with an annotation that
 * carries it, remembering which annotation name was used. Its meta is registered under its own
 * sub-key of the JAM element key, and a further sub-key of that meta's key is exposed for the meta
 * itself. getAnnotations supplies the annotation names to look for, per module.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.jam.SpringSemContributorUtil;

import java.util.Collection;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class EnableAutoConfiguration implements JamElement {
  private static final String ENABLE_AUTO_CONFIGURATION = "org.springframework.boot.autoconfigure.EnableAutoConfiguration";

  public static final SemKey<EnableAutoConfiguration> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("EnableAutoConfiguration");

  public static final JamClassMeta<EnableAutoConfiguration> META = new JamClassMeta<>(null, EnableAutoConfiguration.class, JAM_KEY);

  public static final SemKey<JamMemberMeta<PsiClass, EnableAutoConfiguration>> META_KEY =
    META.getMetaKey().subKey("EnableAutoConfiguration");

  private final String myAnnotation;
  private final PsiClass myPsiClass;

  public EnableAutoConfiguration(@NotNull PsiClass psiClass) {
    // Defaults the recorded annotation to the plain EnableAutoConfiguration name.
    this(ENABLE_AUTO_CONFIGURATION, psiClass);
  }

  /**
   * anno holds the annotation name found on the class, for example a custom annotation that
   * carries EnableAutoConfiguration, and getAnnotationName returns it.
   */
  public EnableAutoConfiguration(@NotNull String anno, @NotNull PsiClass psiClass) {
    myAnnotation = anno;
    myPsiClass = psiClass;
  }

  /**
   * The annotations that carry EnableAutoConfiguration as a meta-annotation, library ones such as
   * SpringBootApplication included.
   */
  @NotNull
  public static Function<Module, Collection<String>> getAnnotations() {
    // Returns a function rather than a fixed list, so the names are worked out for whichever
    // module the caller passes.
    return SpringSemContributorUtil.getCustomMetaAnnotations(ENABLE_AUTO_CONFIGURATION, true, true);
  }

  @NotNull
  public String getAnnotationName() {
    return myAnnotation;
  }

  @NotNull
  public PsiClass getPsiElement() {
    return myPsiClass;
  }
}
