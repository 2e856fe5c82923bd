/*
 * Models a test class annotated with RestClientTest. Configuration classes come from the inherited
 * SpringBootstrapWithTest lookup: annotation attributes first, then the nearest enclosing package
 * with @SpringBootApplication classes.
 */
package com.intellij.spring.boot.model.testing.jam.custom;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;

import org.jetbrains.annotations.NotNull;

public class SpringBootRestClientTest extends SpringBootstrapWithTest {

  /**
   * Derived from SpringBootstrapWithTest's meta key, placing this meta under the parent's
   * hierarchy.
   */
  public static final SemKey<JamMemberMeta<PsiClass, SpringBootRestClientTest>> META_KEY = SpringBootstrapWithTest.META.getMetaKey().subKey("SpringBootRestClientTest");

  public static final SemKey<SpringBootRestClientTest> JAM_KEY = SpringBootstrapWithTest.JAM_KEY.subKey("SpringBootRestClientTest");

  public static final JamClassMeta<SpringBootRestClientTest> META = new JamClassMeta<>(null, SpringBootRestClientTest.class, JAM_KEY);

  public SpringBootRestClientTest(@NotNull PsiClass psiClass) {
    // The one-argument form fixes the annotation to RestClientTest.
    this("org.springframework.boot.test.autoconfigure.web.client.RestClientTest", psiClass);
  }

  public SpringBootRestClientTest(final String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }
}
