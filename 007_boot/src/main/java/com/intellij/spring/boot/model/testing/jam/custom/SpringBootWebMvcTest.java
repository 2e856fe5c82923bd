/*
 * JAM model of a test class carrying @WebMvcTest, or another annotation given by name. It adds
 * nothing to SpringBootstrapWithTest except its own keys and meta. Those keys extend the parent's
 * keys, so a lookup by a parent key also returns this model.
 */
package com.intellij.spring.boot.model.testing.jam.custom;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;

import org.jetbrains.annotations.NotNull;

public class SpringBootWebMvcTest extends SpringBootstrapWithTest {

  public static final SemKey<JamMemberMeta<PsiClass, SpringBootWebMvcTest>> META_KEY = SpringBootstrapWithTest.META.getMetaKey().subKey("SpringBootWebMvcTest");

  public static final SemKey<SpringBootWebMvcTest> JAM_KEY = SpringBootstrapWithTest.JAM_KEY.subKey("SpringBootWebMvcTest");

  /**
   * Elements this meta creates are kept under JAM_KEY.
   */
  public static final JamClassMeta<SpringBootWebMvcTest> META = new JamClassMeta<>(null, SpringBootWebMvcTest.class, JAM_KEY);

  public SpringBootWebMvcTest(@NotNull PsiClass psiClass) {
    // The two-argument constructor lets a different annotation name reuse this model.
    this("org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest", psiClass);
  }

  public SpringBootWebMvcTest(final String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }
}
