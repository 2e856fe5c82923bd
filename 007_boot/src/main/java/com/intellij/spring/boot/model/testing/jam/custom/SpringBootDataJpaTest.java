/*
 * Models a test class annotated with DataJpaTest. From SpringBootstrapWithTest it inherits the
 * rule that classes listed in the annotation win, and otherwise the nearest package holding
 * @SpringBootApplication classes supplies the configuration.
 */
package com.intellij.spring.boot.model.testing.jam.custom;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;

import org.jetbrains.annotations.NotNull;

public class SpringBootDataJpaTest extends SpringBootstrapWithTest {

  /**
   * Derived from SpringBootstrapWithTest's meta key, so this meta sits under that parent's key
   * hierarchy.
   */
  public static final SemKey<JamMemberMeta<PsiClass, SpringBootDataJpaTest>> META_KEY = SpringBootstrapWithTest.META.getMetaKey().subKey("SpringBootDataJpaTest");

  public static final SemKey<SpringBootDataJpaTest> JAM_KEY = SpringBootstrapWithTest.JAM_KEY.subKey("SpringBootDataJpaTest");

  public static final JamClassMeta<SpringBootDataJpaTest> META = new JamClassMeta<>(null, SpringBootDataJpaTest.class, JAM_KEY);

  public SpringBootDataJpaTest(@NotNull PsiClass psiClass) {
    this("org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest", psiClass);
  }

  /**
   * Lets callers bind this element type to a different annotation name.
   */
  public SpringBootDataJpaTest(final String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }
}
