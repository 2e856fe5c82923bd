// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.intentions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** An intention offered at the element under the caret (registered as com.intellij.intentionAction). */
public abstract class JavaScriptIntention {
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return element.isValid();
  }

  public abstract void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element);

  @NotNull
  public abstract String getText();

  @NotNull
  public abstract String getFamilyName();
}
