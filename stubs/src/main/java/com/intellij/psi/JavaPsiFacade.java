// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Answers from the Java files of the project's modules (sources and libraries), as the host's indexes do. */
public class JavaPsiFacade {
  private final Project myProject;

  public JavaPsiFacade(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static JavaPsiFacade getInstance(@NotNull Project project) {
    return project.getService(JavaPsiFacade.class, () -> new JavaPsiFacade(project));
  }

  /** The package, if some Java file lies in it or below it; the default package always exists. */
  @Nullable
  public PsiPackage findPackage(@NotNull String qualifiedName) {
    for (PsiClassOwner file : getJavaFiles()) {
      String name = file.getPackageName();
      if (qualifiedName.isEmpty() || name.equals(qualifiedName) || name.startsWith(qualifiedName + ".")) {
        return new PsiPackage(myProject, qualifiedName);
      }
    }
    return qualifiedName.isEmpty() ? new PsiPackage(myProject, "") : null;
  }

  @Nullable
  public PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    for (PsiClass psiClass : getClasses(scope)) {
      if (qualifiedName.equals(psiClass.getQualifiedName())) return psiClass;
    }
    return null;
  }

  /** The top-level classes of the files in {@code scope}. */
  @NotNull
  public List<PsiClass> getClasses(@NotNull GlobalSearchScope scope) {
    List<PsiClass> result = new ArrayList<>();
    for (PsiClassOwner file : getJavaFiles()) {
      if (file.getVirtualFile() != null && scope.contains(file.getVirtualFile())) Collections.addAll(result, file.getClasses());
    }
    return result;
  }

  private List<PsiClassOwner> getJavaFiles() {
    List<PsiClassOwner> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      for (PsiFile file : module.getFiles()) {
        if (file instanceof PsiClassOwner && !result.contains(file)) result.add((PsiClassOwner)file);
      }
    }
    return result;
  }
}
