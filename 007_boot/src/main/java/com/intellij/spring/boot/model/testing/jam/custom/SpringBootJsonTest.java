/*
 * Models a test class annotated with JsonTest. Configuration classes are resolved by the lookup
 * inherited from SpringBootstrapWithTest: annotation attributes first, then the nearest package
 * with @SpringBootApplication classes.
 */
package com.intellij.spring.boot.model.testing.jam.custom;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;

import org.jetbrains.annotations.NotNull;

public class SpringBootJsonTest extends SpringBootstrapWithTest {

  /**
   * Sub-key of the parent's key, so lookups by that key also reach this element.
   */
  public static final SemKey<SpringBootJsonTest> JAM_KEY = SpringBootstrapWithTest.JAM_KEY.subKey("SpringBootJsonTest");

  public static final JamClassMeta<SpringBootJsonTest> META = new JamClassMeta<>(null, SpringBootJsonTest.class, JAM_KEY);

  public SpringBootJsonTest(@NotNull PsiClass psiClass) {
    this("org.springframework.boot.test.autoconfigure.json.JsonTest", psiClass);
  }

  public SpringBootJsonTest(final String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }
}
