/*
 * Flags calls to async functions made inside an async function without await, and offers a fix
 * that inserts await. For each call, the visitor checks that the dialect supports async/await.
 * needProcess then examines the call's parent, and the execution scope must be an async function.
 * Finally, at least one valid resolution of the callee must be async.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.validation.fixes.ES6InsertAwaitFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6MissingAwaitInspection extends JSInspection {
  public static final String SHORT_NAME = calcShortNameFromClass(ES6MissingAwaitInspection.class);

  @NotNull
  @Override
  public String getDisplayName() {
    return JSBundle.message("js.missing.await.symbol.inspection.name");
  }

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSCallExpression(final JSCallExpression node) {
        // Dialects without async/await are skipped before any other work.
        final DialectOptionHolder optionHolder = DialectDetector.dialectOfElement(node);
        if (optionHolder == null || !optionHolder.hasFeature(JSLanguageFeature.ASYNC_AWAIT)) {
          return;
        }
        super.visitJSCallExpression(node);

        // The parent, found by skipping parentheses, decides whether the result is left unawaited;
        // the variable is then reused for the execution scope.
        PsiElement parent = JSUtils.getParentSkipParentheses(node);
        if (!needProcess(node, parent)) return;

        // Calls whose execution scope is not a function, such as top-level calls, are never
        // reported.
        parent = JSPsiImplUtils.getExecutionScope(node);
        if (!(parent instanceof JSFunction)) return;
        final JSFunction context = (JSFunction)parent;

        if (!ES6PsiUtil.isAsyncContext(context)) {
          return;
        }

        final JSExpression methodExpression = node.getMethodExpression();
        boolean isAsyncFunctionCall = false;

        if (methodExpression instanceof JSReferenceExpression) {
          // Every resolution is examined; one valid async target among them is enough to report
          // the call.
          final ResolveResult[] resolveResults = ((JSReferenceExpression)methodExpression).multiResolve(false);
          for (ResolveResult result : resolveResults) {
            if (result.isValidResult()) {
              PsiElement resolve = result.getElement();

              // A non-function target is passed to calculatePossibleFunction to find a function it
              // may stand for.
              if (resolve != null && !(resolve instanceof JSFunction)) {
                resolve = JSPsiImplUtils.calculatePossibleFunction(resolve, methodExpression);
              }

              if (resolve instanceof JSFunction) {
                if (ES6PsiUtil.isAsyncContext((JSFunction)resolve)) {
                  isAsyncFunctionCall = true;
                  break;
                }
              }
            }
          }
        }
        if (!isAsyncFunctionCall) return;

        holder.registerProblem(
          node,
          JSBundle.message("js.missing.await.symbol.inspection.name"),
          new ES6InsertAwaitFix(node)
        );
      }
    };
  }

  /**
   * Returns false for no parent, an argument list, an assignment, a reference such as the f() in
   * f().then, the file, an await, or a variable with a type annotation. An array literal, or a
   * conditional in which the call is a branch, defers to its own parent. Every other parent
   * returns true. Example: in const x = c ? f() : g; the conditional defers to the unannotated
   * variable, giving true.
   */
  private static boolean needProcess(@NotNull JSCallExpression call, @Nullable PsiElement parent) {
    if (parent != null &&
        !(parent instanceof JSArgumentList) &&
        !(parent instanceof JSAssignmentExpression) &&
        !(parent instanceof JSReferenceExpression) &&
        !(parent instanceof JSFile)) {
      if (ES6PsiUtil.isAwaitExpression(parent)) {
        return false;
      }

      if (parent instanceof JSVariable && ((JSVariable)parent).getTypeElement() != null) {
        return false;
      }

      if (parent instanceof JSArrayLiteralExpression) {
        return needProcess(call, JSUtils.getParentSkipParentheses(parent));
      }

      if (parent instanceof JSConditionalExpression) {
        JSConditionalExpression expression = (JSConditionalExpression)parent;
        // A call used as the condition is reported whatever encloses the conditional.
        if (expression.getCondition() == call) {
          return true;
        }
        return needProcess(call, JSUtils.getParentSkipParentheses(parent));
      }

      return true;
    }
    return false;
  }
}
