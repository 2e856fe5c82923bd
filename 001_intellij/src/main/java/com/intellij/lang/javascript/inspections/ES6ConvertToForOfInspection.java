/*
 * Reports for-in loops in ES6 code whose collection has an iterable collection type, and attaches
 * a quick fix that converts them to for-of. The visitor skips for-each loops, loops whose variable
 * name cannot be obtained, and collections whose type cannot be evaluated or is not iterable. It
 * then highlights the for and in keywords.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.intentions.ES6CoolRefactoring;
import com.intellij.lang.javascript.intentions.JSConvertToForEachIntention;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class ES6ConvertToForOfInspection extends JSInspection implements ES6CoolRefactoring {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSForInStatement(JSForInStatement node) {
        if (node.isForEach()) return;

        if (!ES6CoolRefactoring.isEs6Compatible(node)) {return;}

        // getForInVarName returns a pair; a null first value means there is no variable name to
        // carry over, so the loop is not reported.
        String varName = JSConvertToForEachIntention.getForInVarName(node).getFirst();
        if (varName == null) return;

        JSExpression aCollectionExpression = node.getCollectionExpression();

        // A reference collection is typed through its resolved named declaration, and an
        // unresolved or unnamed target ends the check. Any other expression is typed directly.
        PsiElement target = null;
        if (aCollectionExpression instanceof JSReferenceExpression) {
          PsiElement resolve = ((JSReferenceExpression)aCollectionExpression).resolve();
          if (resolve != null && resolve.isValid() && resolve instanceof JSNamedElement) {
            target = resolve;
          }
        } else {
          target = aCollectionExpression;
        }
        if (target == null) return;

        JSTypeEvaluationResult types = JSTypeEvaluator.getElementType(target);
        if (types == null || types.getType() == null || !JSTypeUtils.isIterableCollectionType(types.getType())) return;

        // Problems go on the for and in keyword tokens that are direct children; when neither is
        // found, the whole statement is highlighted instead.
        ASTNode[] keywords = node.getNode().getChildren(TokenSet.create(JSTokenTypes.FOR_KEYWORD, JSTokenTypes.IN_KEYWORD));
        Collection<PsiElement> elementsToHighlight =
          keywords.length == 0 ?
          Collections.<PsiElement>singleton(node) :
          ContainerUtil.map(keywords, keyword -> keyword.getPsi());

        // One fix instance is shared by every problem registered for this loop.
        LocalQuickFix fix = new ES6ConvertForInToForOfQuickFix(node);

        for (PsiElement e : elementsToHighlight) {
          holder.registerProblem(
            e,
            JSBundle.message("js.convert.for.in.to.for.of.inspection.text"),
            fix
          );
        }
      }
    };
  }
}
