/*
 * Models a test class annotated with SpringBootTest. It resolves configuration classes through the
 * inherited SpringBootstrapWithTest lookup, which reads annotation attributes or else walks up to
 * the nearest package with @SpringBootApplication classes.
 */
package com.intellij.spring.boot.model.testing.jam.custom;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;

import org.jetbrains.annotations.NotNull;

public class SpringBootTest extends SpringBootstrapWithTest {

  public static final SemKey<JamMemberMeta<PsiClass, SpringBootTest>> META_KEY = SpringBootstrapWithTest.META.getMetaKey().subKey("SpringBootTest");

  public static final SemKey<SpringBootTest> JAM_KEY = SpringBootstrapWithTest.JAM_KEY.subKey("SpringBootTest");

  public static final JamClassMeta<SpringBootTest> META = new JamClassMeta<>(null, SpringBootTest.class, JAM_KEY);

  public SpringBootTest(@NotNull PsiClass psiClass) {
    // Same annotation name as SpringBootstrapWithTest's own one-argument constructor.
    this("org.springframework.boot.test.context.SpringBootTest", psiClass);
  }

  public SpringBootTest(final String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }
}
