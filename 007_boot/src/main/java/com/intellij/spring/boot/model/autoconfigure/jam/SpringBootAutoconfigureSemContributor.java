/*
 * Registers Spring Boot's JAM model elements with the semantic registrar. Each element is tied to
 * a PSI pattern that matches a class, method or field carrying the annotation's fully qualified
 * name. registerSemProviders is the entry point and passes work to helpers for the test
 * annotations, for @EnableAutoConfiguration and for the conditional annotations. Three annotations
 * (SpringApplicationConfiguration, SpringBootTest and EnableAutoConfiguration) are also registered
 * for custom meta-annotations through registerMetaComponents, and those are the only calls that
 * use the stored SemService. Every other registration is one withAnnotation pattern on a literal
 * name.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.spring.boot.model.properties.jam.ConfigurationProperties;
import com.intellij.spring.boot.model.properties.jam.EnableConfigurationProperties;
import com.intellij.spring.boot.model.properties.jam.NestedConfigurationProperty;
import com.intellij.spring.boot.model.testing.jam.custom.SpringApplicationConfiguration;
import com.intellij.spring.boot.model.testing.jam.custom.SpringBootDataJpaTest;
import com.intellij.spring.boot.model.testing.jam.custom.SpringBootJsonTest;
import com.intellij.spring.boot.model.testing.jam.custom.SpringBootRestClientTest;
import com.intellij.spring.boot.model.testing.jam.custom.SpringBootTest;
import com.intellij.spring.boot.model.testing.jam.custom.SpringBootWebIntegrationTest;
import com.intellij.spring.boot.model.testing.jam.custom.SpringBootWebMvcTest;
import com.intellij.spring.model.jam.SpringSemContributorUtil;

import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiField;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;
import static com.intellij.psi.PsiModifier.STATIC;
import static com.intellij.spring.boot.model.testing.SpringBootTestConstants.SPRING_APPLICATION_CONFIGURATION;
import static com.intellij.spring.boot.model.testing.SpringBootTestConstants.SPRING_BOOT_DATA_JPA_TEST;
import static com.intellij.spring.boot.model.testing.SpringBootTestConstants.SPRING_BOOT_JSON_TEST;
import static com.intellij.spring.boot.model.testing.SpringBootTestConstants.SPRING_BOOT_REST_CLIENT_TEST;
import static com.intellij.spring.boot.model.testing.SpringBootTestConstants.SPRING_BOOT_TEST;
import static com.intellij.spring.boot.model.testing.SpringBootTestConstants.SPRING_BOOT_WEB_INTEGRATION_TEST;
import static com.intellij.spring.boot.model.testing.SpringBootTestConstants.SPRING_BOOT_WEB_MVC_TEST;
import static com.intellij.spring.model.jam.SpringSemContributorUtil.createFunction;
import static com.intellij.spring.model.jam.SpringSemContributorUtil.getCustomMetaAnnotations;
import static com.intellij.spring.model.jam.SpringSemContributorUtil.registerMetaComponents;

public class SpringBootAutoconfigureSemContributor extends SemContributor {
  /**
   * Read only by the three registerMetaComponents calls; the plain pattern registrations do not
   * need it.
   */
  private final SemService mySemService;

  public SpringBootAutoconfigureSemContributor(SemService semService) {
    mySemService = semService;
  }

  public void registerSemProviders(SemRegistrar registrar) {
    SpringBootApplication.META.register(registrar, psiClass().withAnnotation("org.springframework.boot.autoconfigure.SpringBootApplication"));
    
    registerTesting(registrar);

    // @ConfigurationProperties is registered twice with separate metas, CLASS_META for types and
    // the nested Method.METHOD_META for methods, because the annotation can sit on either.
    ConfigurationProperties.CLASS_META.register(registrar, psiClass().withAnnotation("org.springframework.boot.context.properties.ConfigurationProperties"));
    ConfigurationProperties.Method.METHOD_META.register(registrar, psiMethod().withAnnotation("org.springframework.boot.context.properties.ConfigurationProperties"));

    // withoutModifiers(STATIC) limits the match to instance fields, so a static field annotated
    // with @NestedConfigurationProperty gets no JAM element.
    NestedConfigurationProperty.FIELD_META.register(registrar, psiField().withoutModifiers(STATIC).withAnnotation("org.springframework.boot.context.properties.NestedConfigurationProperty"));

    EnableConfigurationProperties.CLASS_META.register(registrar, psiClass().withAnnotation("org.springframework.boot.context.properties.EnableConfigurationProperties"));

    registerEnableAutoConfiguration(registrar);

    // @AutoConfigureOrder is the only annotation here that is registered on classes, fields and
    // methods, each with its own meta.
    AutoConfigureOrder.CLASS_META.register(registrar, psiClass().withAnnotation("org.springframework.boot.autoconfigure.AutoConfigureOrder"));
    AutoConfigureOrder.FIELD_META.register(registrar, psiField().withAnnotation("org.springframework.boot.autoconfigure.AutoConfigureOrder"));
    AutoConfigureOrder.METHOD_META.register(registrar, psiMethod().withAnnotation("org.springframework.boot.autoconfigure.AutoConfigureOrder"));

    // The After and Before ordering annotations are matched on classes only, not on methods or
    // fields.
    AutoConfigureAfter.META.register(registrar, psiClass().withAnnotation("org.springframework.boot.autoconfigure.AutoConfigureAfter"));
    AutoConfigureBefore.META.register(registrar, psiClass().withAnnotation("org.springframework.boot.autoconfigure.AutoConfigureBefore"));

    // Each conditional is matched on both classes and methods under one name through
    // registerConditionalOn. The first entry is the core Spring @Conditional, from the context
    // package, and not a Boot annotation.
    registerConditionalOn(registrar, "org.springframework.context.annotation.Conditional", Conditional.CLASS_META, Conditional.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnBean", ConditionalOnBean.CLASS_META, ConditionalOnBean.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean", ConditionalOnMissingBean.CLASS_META, ConditionalOnMissingBean.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnClass", ConditionalOnClass.CLASS_META, ConditionalOnClass.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass", ConditionalOnMissingClass.CLASS_META, ConditionalOnMissingClass.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnExpression", ConditionalOnExpression.CLASS_META, ConditionalOnExpression.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnProperty", ConditionalOnProperty.CLASS_META, ConditionalOnProperty.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnResource", ConditionalOnResource.CLASS_META, ConditionalOnResource.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnSingleCandidate", ConditionalOnSingleCandidate.CLASS_META, ConditionalOnSingleCandidate.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication", ConditionalOnWebApplication.CLASS_META, ConditionalOnWebApplication.METHOD_META);
    registerConditionalOn(registrar, "org.springframework.boot.autoconfigure.condition.ConditionalOnNotWebApplication", ConditionalOnNotWebApplication.CLASS_META, ConditionalOnNotWebApplication.METHOD_META);
  }

  /**
   * Protected, so a subclass can override it to change which test annotations are registered. The
   * first two go through helpers that also register meta-annotation providers; the other five
   * match only the direct annotation name.
   */
  protected void registerTesting(SemRegistrar registrar) {
    registerSpringApplicationConfiguration(registrar);
    registerSpringBootTest(registrar);
    SpringBootJsonTest.META.register(registrar, psiClass().withAnnotation(SPRING_BOOT_JSON_TEST));
    SpringBootRestClientTest.META.register(registrar, psiClass().withAnnotation(SPRING_BOOT_REST_CLIENT_TEST));
    SpringBootDataJpaTest.META.register(registrar, psiClass().withAnnotation(SPRING_BOOT_DATA_JPA_TEST));
    SpringBootWebIntegrationTest.META.register(registrar, psiClass().withAnnotation(SPRING_BOOT_WEB_INTEGRATION_TEST));
    SpringBootWebMvcTest.META.register(registrar, psiClass().withAnnotation(SPRING_BOOT_WEB_MVC_TEST));
  }

  /**
   * Works in two steps. First it registers the direct annotation. Then it adds a provider over
   * every class (psiClass() with no restriction) whose function, built by createFunction from the
   * custom meta-annotations found for SPRING_APPLICATION_CONFIGURATION, constructs a
   * SpringApplicationConfiguration from the first and second values of the pair it receives.
   */
  private void registerSpringApplicationConfiguration(SemRegistrar registrar) {
    SpringApplicationConfiguration.META.register(registrar, psiClass().withAnnotation(SPRING_APPLICATION_CONFIGURATION));
    registerMetaComponents(mySemService, registrar, psiClass(), SpringApplicationConfiguration.META_KEY, SpringApplicationConfiguration.JAM_KEY,
                           SpringSemContributorUtil.createFunction(SpringApplicationConfiguration.JAM_KEY,
                                                                   SpringApplicationConfiguration.class,
                                                                   getCustomMetaAnnotations(SPRING_APPLICATION_CONFIGURATION, true, false),
                                                                   pair -> new SpringApplicationConfiguration(pair.first, pair.second),
                                                                   null));
  }

  /**
   * Uses the same two-step scheme as registerSpringApplicationConfiguration, for SpringBootTest.
   * Only the keys, the element class, the annotation name and the constructor differ.
   */
  private void registerSpringBootTest(SemRegistrar registrar) {
    SpringBootTest.META.register(registrar, psiClass().withAnnotation(SPRING_BOOT_TEST));
    registerMetaComponents(mySemService, registrar, psiClass(), SpringBootTest.META_KEY, SpringBootTest.JAM_KEY,
                           SpringSemContributorUtil.createFunction(SpringBootTest.JAM_KEY,
                                                                   SpringBootTest.class,
                                                                   getCustomMetaAnnotations(SPRING_BOOT_TEST, true, false),
                                                                   pair -> new SpringBootTest(pair.first, pair.second),
                                                                   null));
  }

  /**
   * Unlike the two test helpers, this takes its annotation list from
   * EnableAutoConfiguration.getAnnotations() rather than from getCustomMetaAnnotations. The
   * meta-annotation provider still covers every class and builds an EnableAutoConfiguration from
   * the pair.
   */
  private void registerEnableAutoConfiguration(SemRegistrar registrar) {
    EnableAutoConfiguration.META.register(registrar, psiClass().withAnnotation("org.springframework.boot.autoconfigure.EnableAutoConfiguration"));
    registerMetaComponents(mySemService, registrar, psiClass(), EnableAutoConfiguration.META_KEY, EnableAutoConfiguration.JAM_KEY,
               createFunction(EnableAutoConfiguration.JAM_KEY,
                              EnableAutoConfiguration.class,
                              EnableAutoConfiguration.getAnnotations(),
                              pair -> new EnableAutoConfiguration(pair.first, pair.getSecond()),
                              null));
  }

  /**
   * The shared type parameter T makes the class meta and the method meta produce the same JAM
   * element type. The annotation is matched on classes and methods but never on fields.
   */
  private static <T extends JamElement> void registerConditionalOn(SemRegistrar registrar, String annotationFQN, final JamClassMeta<T> classMeta, final JamMethodMeta<T> methodMeta) {
    classMeta.register(registrar, psiClass().withAnnotation(annotationFQN));
    methodMeta.register(registrar, psiMethod().withAnnotation(annotationFQN));
  }
}
