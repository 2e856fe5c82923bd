/*
 * Resolves the configuration classes of a test class marked with a Spring Boot test annotation.
 * Classes named in the annotation are used if there are any. Otherwise the code walks from the
 * test's own package toward the root. At each level it asks the JAM service for
 * @SpringBootApplication classes within a scope limited to that one package and the test's module.
 * The walk stops at the first package that yields any, so only the nearest level contributes.
 */
package com.intellij.spring.boot.model.testing.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PackageScope;
import com.intellij.semantic.SemKey;
import com.intellij.spring.boot.model.autoconfigure.jam.SpringBootApplication;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringBootstrapWithTest extends SpringBootTestingConfiguration {

  public static final SemKey<SpringBootstrapWithTest> JAM_KEY = SpringBootTestingConfiguration.JAM_KEY.subKey("SpringBootstrapWithTest");

  public static final JamClassMeta<SpringBootstrapWithTest> META = new JamClassMeta<>(null, SpringBootstrapWithTest.class, JAM_KEY);

  public SpringBootstrapWithTest(@NotNull PsiClass psiClass) {
    // With no explicit name, the element is tied to the SpringBootTest annotation; subclasses pass
    // their own.
    this("org.springframework.boot.test.context.SpringBootTest", psiClass);
  }

  public SpringBootstrapWithTest(final String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }

  @NotNull
  @Override
  public List<PsiClass> getConfigurationClasses() {
    // Classes listed explicitly in the annotation replace the package walk, which runs only when
    // there are none.
    List<PsiClass> result = ContainerUtil.newSmartList();
    result.addAll(super.getConfigurationClasses());
    if (result.isEmpty()) result.addAll(getBootstrapWithConfigurations());
    return result;
  }

  @NotNull
  protected List<PsiClass> getBootstrapWithConfigurations() {
    List<PsiClass> result = ContainerUtil.newSmartList();
    final PsiClass psiElement = getPsiElement();
    PsiFile containingFile = psiElement.getContainingFile();
    // If the containing file is not a class owner, no package is known and the result stays empty.
    if (containingFile instanceof PsiClassOwner) {
      String packageName = ((PsiClassOwner) containingFile).getPackageName();

      // walk up from the test's package to the nearest one containing @SpringBootApplication classes
      while (packageName != null) {
        PsiPackage psiPackage = JavaPsiFacade.getInstance(psiElement.getProject()).findPackage(packageName);
        if (psiPackage != null) {
          List<SpringBootApplication> applications = JamService.getJamService(psiElement.getProject())
            .getJamClassElements(SpringBootApplication.META, "org.springframework.boot.autoconfigure.SpringBootApplication", getScope(psiPackage));
          if (!applications.isEmpty()) {
            result.addAll(applications
                            .stream()
                            .map(application -> application.getPsiElement())
                            .collect(Collectors.toList()));
            break;
          }
        }

        // Also reached when findPackage returns null, so a package that cannot be found is skipped
        // rather than ending the walk.
        packageName = getParentPackage(packageName);
      }
    }
    return result;
  }

  @Nullable
  private static String getParentPackage(@NotNull final String sourcePackage) {
    // The empty string is the default package, which the loop has just searched, so null ends the
    // walk. Otherwise "com.example" becomes "com", and "com" becomes "".
    if (sourcePackage.length() == 0) return null;
    int pos = sourcePackage.lastIndexOf(".");
    if (pos == -1) {
      return "";
    }
    return sourcePackage.substring(0, pos);
  }

  @NotNull
  protected GlobalSearchScope getScope(@NotNull PsiPackage psiPackage) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(getPsiElement());
    // The false flag leaves out subpackages, so each level of the walk sees only classes declared
    // directly in that package.
    final GlobalSearchScope inPackageScope = PackageScope.packageScope(psiPackage, false);
    // With no module, only the package scope is searched; otherwise it is narrowed to the module
    // with its dependencies and libraries.
    return module == null ? inPackageScope : GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, true).intersectWith(inPackageScope);
  }


}
