// Stand-in for the host IDE's API.
package com.intellij.jam;

import com.intellij.jam.reflect.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.semantic.SemKey;
import org.jetbrains.annotations.NotNull;

import java.util.*;

public class JamService {
  public static final SemKey<JamElement> JAM_ELEMENT_KEY = SemKey.createKey("JamElement");
  public static final SemKey<JamMemberMeta<?, ?>> MEMBER_META_KEY = SemKey.createKey("JamMemberMeta");

  private final Project myProject;

  public JamService(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static JamService getJamService(@NotNull Project project) {
    return project.getService(JamService.class, () -> new JamService(project));
  }

  /** The elements of {@code meta} for the classes in {@code scope} annotated with {@code annotation}. */
  @NotNull
  public <T> List<T> getJamClassElements(@NotNull JamClassMeta<T> meta, @NotNull String annotation, @NotNull GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    // This stub checks every class in the scope for the annotation, while IntelliJ finds annotated
    // classes through an annotation search.
    for (PsiClass psiClass : JavaPsiFacade.getInstance(myProject).getClasses(scope)) {
      if (psiClass.findAnnotation(annotation) == null) continue;
      T element = meta.getJamElement(psiClass);
      if (element != null) result.add(element);
    }
    return result;
  }
}
