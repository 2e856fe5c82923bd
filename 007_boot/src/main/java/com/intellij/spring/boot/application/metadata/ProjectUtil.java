/*
 * Looks up a known Spring Boot class by its qualified name through JavaPsiFacade. The project
 * check searches only the library scope, while the module check searches the module with its
 * dependencies and libraries, excluding tests.
 */
package com.intellij.spring.boot.application.metadata;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;

import org.jetbrains.annotations.NotNull;

/**
 * Tells from the libraries whether Spring Boot and its configuration metadata processor are there.
 */
public class ProjectUtil {
  private static final String SPRING_APPLICATION = "org.springframework.boot.SpringApplication";
  private static final String CONFIGURATION_PROCESSOR =
    "org.springframework.boot.configurationprocessor.ConfigurationMetadataAnnotationProcessor";

  public static boolean projectHasSpringBoot(@NotNull Project project) {
    // Because only libraries are searched, a class with the same name in project sources does not
    // count.
    return JavaPsiFacade.getInstance(project).findClass(SPRING_APPLICATION, ProjectScope.getLibrariesScope(project)) != null;
  }

  public static boolean containsAnnotationProcessor(@NotNull Module module) {
    return JavaPsiFacade.getInstance(module.getProject())
             .findClass(CONFIGURATION_PROCESSOR, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, false)) != null;
  }
}
