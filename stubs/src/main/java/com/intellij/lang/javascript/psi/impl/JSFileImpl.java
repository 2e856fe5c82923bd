// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.*;

public class JSFileImpl extends PsiFileImpl implements JSFile {
  public JSFileImpl(@NotNull Project project, @Nullable VirtualFile file, @NotNull Language language, @NotNull PsiElement... children) {
    super(project, file, language, children);
  }

  @Override
  public boolean isCommonJSModule() {
    for (JSReferenceExpression reference : PsiTreeUtil.findChildrenOfType(this, JSReferenceExpression.class)) {
      JSExpression qualifier = reference.getQualifier();
      if ("exports".equals(reference.getReferenceName()) &&
          (qualifier == null || qualifier instanceof JSReferenceExpression && "module".equals(((JSReferenceExpression)qualifier).getReferenceName()))) {
        return true;
      }
    }
    return false;
  }
}
