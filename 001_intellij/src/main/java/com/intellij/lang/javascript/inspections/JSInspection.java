package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the JavaScript inspections: each builds its visitor from the holder and the session.
 */
public abstract class JSInspection extends LocalInspectionTool {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return createVisitor(holder, session);
  }

  @NotNull
  protected abstract PsiElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session);
}
