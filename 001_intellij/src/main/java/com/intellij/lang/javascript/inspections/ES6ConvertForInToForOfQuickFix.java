/*
 * Quick fix that replaces the in keyword of the for-in statement it was built with by an of
 * keyword, leaving the loop variable and the iterated expression as written.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Turns `for (x in c)` into `for (x of c)`: the in keyword becomes of.
 */
public class ES6ConvertForInToForOfQuickFix implements LocalQuickFix {
  /**
   * Captured at construction, so the fix acts on this statement and not on the descriptor's
   * element.
   */
  private final JSForInStatement myStatement;

  public ES6ConvertForInToForOfQuickFix(@NotNull JSForInStatement statement) {
    myStatement = statement;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return JSBundle.message("js.convert.for.in.to.for.of.fix.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // Only direct children of type IN_KEYWORD are replaced, so an in operator nested in the
    // iterated expression, as in for (k in (a in b)), is left alone; each match gets its own new
    // leaf.
    for (ASTNode in : myStatement.getNode().getChildren(TokenSet.create(JSTokenTypes.IN_KEYWORD))) {
      in.getPsi().replace(new LeafPsiElement(JSTokenTypes.OF_KEYWORD, "of"));
    }
  }
}
