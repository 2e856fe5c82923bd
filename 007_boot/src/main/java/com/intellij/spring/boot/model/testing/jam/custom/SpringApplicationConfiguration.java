/*
 * Models a test class carrying the SpringApplicationConfiguration annotation. It takes all
 * behaviour, including reading configuration classes from the classes and value attributes, from
 * SpringBootTestingConfiguration.
 */
package com.intellij.spring.boot.model.testing.jam.custom;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.boot.model.testing.jam.SpringBootTestingConfiguration;

import org.jetbrains.annotations.NotNull;

public class SpringApplicationConfiguration extends SpringBootTestingConfiguration {

  /**
   * Sub-key of the base class's meta key, so this meta is registered under the base meta's key
   * hierarchy.
   */
  public static final SemKey<JamMemberMeta<PsiClass, SpringApplicationConfiguration>> META_KEY =
    SpringBootTestingConfiguration.META.getMetaKey().subKey("SpringApplicationConfiguration");

  public static final SemKey<SpringApplicationConfiguration> JAM_KEY =
    SpringBootTestingConfiguration.JAM_KEY.subKey("SpringApplicationConfiguration");

  public static final JamClassMeta<SpringApplicationConfiguration> META = new JamClassMeta<>(null, SpringApplicationConfiguration.class, JAM_KEY);

  public SpringApplicationConfiguration(@NotNull PsiClass psiClass) {
    // Uses the same annotation name as the base class's one-argument constructor.
    this("org.springframework.boot.test.SpringApplicationConfiguration", psiClass);
  }

  public SpringApplicationConfiguration(final String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }
}
