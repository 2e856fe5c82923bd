/*
 * Models a test-context annotation on a test class as a JAM element whose configuration classes
 * come from its classes and value attributes. Subclasses pass their own annotation name to the
 * two-argument constructor. That constructor pairs the name with one shared attribute archetype,
 * so every subclass reads the same classes, value, loader and locations attributes.
 */
package com.intellij.spring.boot.model.testing.jam;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.jam.testContexts.CustomContextConfiguration;
import com.intellij.spring.model.jam.testContexts.SpringContextConfiguration;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SpringBootTestingConfiguration extends CustomContextConfiguration {
  /**
   * Derived as a sub-key of the custom context configuration key, so this element sits under that
   * key's hierarchy.
   */
  public static final SemKey<SpringBootTestingConfiguration> JAM_KEY = CustomContextConfiguration.JAM_KEY.subKey("SpringBootTestingConfiguration");

  protected static final JamClassAttributeMeta.Collection CLASSES_ATTR_META = new JamClassAttributeMeta.Collection("classes");

  protected static final JamClassAttributeMeta.Collection VALUE_ATTR_META = new JamClassAttributeMeta.Collection("value");

  /**
   * Built once and shared by every instance and subclass.
   */
  private static final JamAnnotationArchetype ANNOTATION_ARCHETYPE = new JamAnnotationArchetype()
    .addAttribute(CLASSES_ATTR_META).addAttribute(VALUE_ATTR_META).addAttribute(SpringContextConfiguration.LOADER_ATTR_META).addAttribute(SpringContextConfiguration.LOCATION_ATTR_META);

  public static final JamClassMeta<SpringBootTestingConfiguration> META =
    new JamClassMeta<>(null, SpringBootTestingConfiguration.class, JAM_KEY);

  public SpringBootTestingConfiguration(@NotNull PsiClass psiClass) {
    // With no explicit name, the element is tied to the SpringApplicationConfiguration annotation.
    this("org.springframework.boot.test.SpringApplicationConfiguration", psiClass);
  }

  public SpringBootTestingConfiguration(@NotNull String anno, @NotNull PsiClass psiClass) {
    super(new JamAnnotationMeta(anno, ANNOTATION_ARCHETYPE), psiClass);
  }

  @NotNull
  public List<PsiClass> getConfigurationClasses() {
    final List<PsiClass> result = new SmartList<>();
    // Entries from classes come before those from value, and entries whose value is null are
    // skipped. A class named in both attributes appears twice.
    for (final JamClassAttributeElement jamClassAttributeElement : CLASSES_ATTR_META.getJam(myPsiAnnotation)) {
      ContainerUtil.addIfNotNull(result, jamClassAttributeElement.getValue());
    }
    for (JamClassAttributeElement jamClassAttributeElement : VALUE_ATTR_META.getJam(myPsiAnnotation)) {
      ContainerUtil.addIfNotNull(result, jamClassAttributeElement.getValue());
    }
    return result;
  }

  public boolean hasValueAttribute() {
    // True as soon as either attribute yields one non-null class, so it checks classes as well as
    // value.
    return !getConfigurationClasses().isEmpty();
  }
}
