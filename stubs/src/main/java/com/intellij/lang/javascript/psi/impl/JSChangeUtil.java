// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.*;
import com.intellij.lang.javascript.psi.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.*;

public class JSChangeUtil {
  /** The statement that the text starts with. */
  @NotNull
  public static ASTNode createStatementFromText(@NotNull Project project, @NotNull String text) {
    PsiElement first = PsiFileFactory.getInstance(project).createFileFromText("dummy.js", JavaScriptFileType.INSTANCE, text).getFirstChild();
    return (first instanceof PsiWhiteSpace ? first.getNextSibling() : first).getNode();
  }

  /** Where the element's file-level statements sit: its script block or its file. */
  public static PsiElement getScopeElementInFile(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JSEmbeddedContent.class, JSFile.class);
  }

  /** The base name, or the base with the first number that no declaration in the scope is named by. */
  @NotNull
  public static String generateNewVarName(@NotNull String base, @NotNull PsiElement scope) {
    Set<String> used = new HashSet<>();
    for (JSNamedElement element : PsiTreeUtil.findChildrenOfType(scope, JSNamedElement.class)) used.add(element.getName());
    String name = base;
    for (int i = 1; used.contains(name); i++) name = base + i;
    return name;
  }
}
