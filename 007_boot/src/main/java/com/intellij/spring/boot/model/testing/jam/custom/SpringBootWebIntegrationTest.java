/*
 * Models a test class annotated with WebIntegrationTest. Configuration classes come from the
 * inherited SpringBootstrapWithTest lookup: explicit attributes first, then the nearest package
 * with @SpringBootApplication classes.
 */
package com.intellij.spring.boot.model.testing.jam.custom;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;

import org.jetbrains.annotations.NotNull;

public class SpringBootWebIntegrationTest extends SpringBootstrapWithTest {

  /**
   * Sub-key of the parent's meta key, so this meta sits under SpringBootstrapWithTest's hierarchy.
   */
  public static final SemKey<JamMemberMeta<PsiClass, SpringBootWebIntegrationTest>> META_KEY = SpringBootstrapWithTest.META.getMetaKey().subKey("SpringBootWebIntegrationTest");

  public static final SemKey<SpringBootWebIntegrationTest> JAM_KEY = SpringBootstrapWithTest.JAM_KEY.subKey("SpringBootWebIntegrationTest");

  public static final JamClassMeta<SpringBootWebIntegrationTest> META = new JamClassMeta<>(null, SpringBootWebIntegrationTest.class, JAM_KEY);

  public SpringBootWebIntegrationTest(@NotNull PsiClass psiClass) {
    // The one-argument form ties this element to the WebIntegrationTest annotation.
    this("org.springframework.boot.test.WebIntegrationTest", psiClass);
  }

  public SpringBootWebIntegrationTest(final String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }
}
