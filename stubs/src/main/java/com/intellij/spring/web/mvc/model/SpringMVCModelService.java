// Stand-in for the host IDE's API.
package com.intellij.spring.web.mvc.model;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

import java.util.*;

/** The model variables that the controllers hand to each view, as the project's data sets them. */
public class SpringMVCModelService {
  private static final SpringMVCModelService ourInstance = new SpringMVCModelService();
  private final Map<PsiFile, List<PsiVariable>> myVariables = new WeakHashMap<>();

  @NotNull
  public static SpringMVCModelService getInstance() {
    return ourInstance;
  }

  /** The variables that the views's controllers put into the model. */
  public synchronized void setModelVariables(@NotNull PsiFile view, @NotNull List<? extends PsiVariable> variables) {
    myVariables.put(view, new ArrayList<>(variables));
  }

  /** The model of the view that holds {@code element}; null when no controller renders it. */
  @Nullable
  public synchronized SpringMVCModel getModel(@NotNull PsiElement element) {
    List<PsiVariable> variables = myVariables.get(element.getContainingFile());
    return variables == null ? null : new SpringMVCModel(variables);
  }
}
