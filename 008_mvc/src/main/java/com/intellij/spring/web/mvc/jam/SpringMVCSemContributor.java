/*
 * Registers semantic providers that attach JAM model objects to Java classes, methods and
 * parameters carrying Spring MVC annotations, and to test classes carrying the web app
 * configuration annotation. Each registration pairs a META with a PsiJavaPatterns pattern that
 * decides which PSI elements get the object. Class and method request mappings are registered
 * twice: once for the annotation used directly, and once through a helper that matches custom
 * annotations meta-annotated with it.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.spring.model.jam.SpringSemContributorUtil;
import com.intellij.spring.web.mvc.jam.testing.SpringWebAppConfiguration;

public class SpringMVCSemContributor extends SemContributor{
  /**
   * Read only by the meta-annotation registrations, which need it to build the custom mapping
   * objects.
   */
  private final SemService mySemService;

  public SpringMVCSemContributor(SemService semService) {
    mySemService = semService;
  }

  public void registerSemProviders(SemRegistrar registrar) {
    // Only classes that are not annotation types and not private count, so annotation declarations
    // and private nested classes never become controller mappings.
    SpringRequestMapping.ClassMapping.META.register(registrar,
        PsiJavaPatterns.psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE).withAnnotation("org.springframework.web.bind.annotation.RequestMapping"));

    // This pattern has no annotation filter; the function below picks the custom annotations
    // meta-annotated with the request mapping annotation and builds a ClassMapping from each
    // (element, annotation) pair.
    SpringSemContributorUtil.registerMetaComponents(mySemService, registrar,
        PsiJavaPatterns.psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE),
        CustomRequestMapping.ClassMapping.META_KEY,
        CustomRequestMapping.ClassMapping.JAM_KEY,
        SpringSemContributorUtil.createFunction(
            CustomRequestMapping.ClassMapping.JAM_KEY,
            CustomRequestMapping.ClassMapping.class,
            SpringSemContributorUtil.getCustomMetaAnnotations("org.springframework.web.bind.annotation.RequestMapping"),
            pair -> new CustomRequestMapping.ClassMapping(pair.first, pair.second),
            CustomRequestMapping.ClassMapping.createMetaConsumer()
        )
    );

    // Method mappings require a public method; non-public methods with the annotation get no
    // mapping object.
    SpringRequestMapping.MethodMapping.META.register(registrar,
        PsiJavaPatterns.psiMethod().withModifiers(PsiModifier.PUBLIC).withAnnotation("org.springframework.web.bind.annotation.RequestMapping"));

    SpringSemContributorUtil.registerMetaComponents(mySemService, registrar,
        PsiJavaPatterns.psiMethod().withModifiers(PsiModifier.PUBLIC),
        CustomRequestMapping.MethodMapping.META_KEY,
        CustomRequestMapping.MethodMapping.JAM_KEY,
        SpringSemContributorUtil.createFunction(
            CustomRequestMapping.MethodMapping.JAM_KEY,
            CustomRequestMapping.MethodMapping.class,
            SpringSemContributorUtil.getCustomMetaAnnotations("org.springframework.web.bind.annotation.RequestMapping"),
            pair -> new CustomRequestMapping.MethodMapping(pair.first, pair.second),
            CustomRequestMapping.MethodMapping.createMetaConsumer()
        )
    );

    // These four registrations impose no modifier rules, unlike the request mappings above.
    SpringMVCModelAttribute.METHOD_META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.web.bind.annotation.ModelAttribute"));
    SpringMVCModelAttribute.PARAMETER_META.register(registrar, PsiJavaPatterns.psiParameter().withAnnotation("org.springframework.web.bind.annotation.ModelAttribute"));
    MVCPathVariable.META.register(registrar, PsiJavaPatterns.psiParameter().withAnnotation("org.springframework.web.bind.annotation.PathVariable"));
    SpringMVCRequestHeader.META.register(registrar, PsiJavaPatterns.psiParameter().withAnnotation("org.springframework.web.bind.annotation.RequestHeader"));

    SpringWebAppConfiguration.META.register(
      registrar,
      PsiJavaPatterns.psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE).withAnnotation("org.springframework.test.context.web.WebAppConfiguration")
    );
  }
}
