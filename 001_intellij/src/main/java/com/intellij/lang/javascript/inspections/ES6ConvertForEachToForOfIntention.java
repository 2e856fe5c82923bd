/*
 * Offers an ES6 intention that rewrites a call like list.forEach(callback) into a for (const item
 * of list) loop. The nested parser starts at the caret element, climbs to the enclosing call, and
 * records the qualifier, the callback and the callback's parameters. isAvailable and invoke each
 * build a fresh parser and act only when it reports valid. fixImpl builds the loop from a text
 * template, and replaceBody fills its body. The loop then replaces the call or the statement that
 * holds it.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.intentions.ES6CoolRefactoring;
import com.intellij.lang.javascript.intentions.JSFunctionsHelper;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ES6ConvertForEachToForOfIntention extends JavaScriptIntention implements ES6CoolRefactoring {

  /**
   * All state is filled by the constructor alone; when a check fails early, the later fields stay
   * null or zero, so callers test isValid before using any getter.
   */
  private static class MyParser {

    private final PsiElement myElement;
    /**
     * First parameter of the callback, which becomes the loop variable; null when the callback
     * declares no parameters.
     */
    private JSParameter myForEachParameter;
    /**
     * The callback, either the inline function argument or the function that a reference argument
     * resolves to.
     */
    private JSFunction myHook;

    /**
     * Parameter count of the callback, 0 to 3 once valid; replaceBody uses it to decide how many
     * arguments it passes to a referenced callback.
     */
    private int myHookArgNum;

    private JSExpression myQualifier;
    /**
     * Non-null for a valid parse only when the argument is a reference; replaceBody uses this to
     * choose calling the function over inlining its body.
     */
    private JSReferenceExpression myHookReference;
    private boolean myIsValid;

    /**
     * myElement is assigned before any check, so after a failed parse it may be null or a call
     * that is not a forEach.
     */
    public MyParser(@NotNull final PsiElement element) {
      PsiElement el = findFunctionCall(element);
      this.myElement = el;

      if (!(el instanceof JSCallExpression)) return;
      JSCallExpression callExpression = (JSCallExpression)el;

      JSExpression methodExpression = callExpression.getMethodExpression();
      JSExpression[] arguments = callExpression.getArguments();

      if (!(methodExpression instanceof JSReferenceExpression)) return;
      // Only the method name is tested, as in a.forEach(f); the receiver's type is not examined.
      if (!"forEach".equals((((JSReferenceExpression)methodExpression).getReferenceName()))) return;

      if (!checkArguments(arguments)) return;
      // A bare forEach(f) with no qualifier is rejected because the qualifier becomes the loop's
      // collection.
      if (!checkQualifier(((JSReferenceExpression)methodExpression).getQualifier())) return;

      myIsValid = true;
    }

    /**
     * Used only when the callback has no parameters; the name is generated from item relative to
     * the callback.
     */
    public String getNewForParameterName() {
      return JSChangeUtil.generateNewVarName("item", myHook);
    }

    /**
     * Punctuation the caret may sit on inside a call such as a.forEach(f); the search starts from
     * the token's parent.
     */
    private static TokenSet PRIMITIVES = TokenSet.create(
      JSTokenTypes.DOT,
      JSTokenTypes.COMMA,
      JSTokenTypes.LBRACKET,
      JSTokenTypes.RBRACKET,
      JSTokenTypes.LPAR,
      JSTokenTypes.RPAR
    );

    /**
     * Normalizes the caret element by stepping from a punctuation, operator, identifier or literal
     * token up to its expression. It then climbs through expressions to the nearest reference and
     * returns that reference's top reference parent when it is a call. Example: with the caret on
     * forEach in a.forEach(f), the identifier leads to the reference a.forEach and then to the
     * call.
     */
    private static PsiElement findFunctionCall(final PsiElement element) {
      PsiElement el = element;

      if (el instanceof JSCallExpression) return el;

      if (PRIMITIVES.contains(el.getNode().getElementType())) {
        el = el.getParent();
      }
      else if (JSTokenTypes.OPERATIONS.contains(el.getNode().getElementType())) {
        el = el.getParent();
      }

      if (el.getNode().getElementType() == JSTokenTypes.IDENTIFIER) {
        el = el.getParent();
      }

      if (JSTokenTypes.LITERALS.contains(el.getNode().getElementType())) {
        if (el.getParent() instanceof JSLiteralExpression) {
          el = el.getParent();
        }
      }

      // A non-expression ancestor, such as a statement, ends the search with null.
      while (!(el instanceof JSReferenceExpression)) {
        if (!(el instanceof JSExpression)) return null;
        el = el.getParent();
      }

      if (el instanceof JSReferenceExpression) {
        PsiElement call = JSResolveUtil.getTopReferenceParent(el);
        if (call instanceof JSCallExpression) {
          return call;
        }
      }

      return null;
    }

    @NotNull
    public PsiElement getElement() {
      return myElement;
    }

    public JSParameter getForEachParameter() {
      return myForEachParameter;
    }

    public JSFunction getHook() {
      return myHook;
    }

    public boolean isValid() {
      return myIsValid;
    }

    public JSExpression getQualifier() {
      return myQualifier;
    }

    public JSReferenceExpression getHookReference() {
      return myHookReference;
    }

    public int getHookArgNum() {
      return myHookArgNum;
    }

    private boolean checkQualifier(JSExpression qualifier) {
      if (qualifier == null) return false;
      myQualifier = qualifier;

      return true;
    }

    /**
     * Accepts exactly one argument, which must be an inline function or a reference resolving to a
     * function. That function may declare at most the three forEach parameters: item, index and
     * array.
     */
    private boolean checkArguments(JSExpression[] arguments) {
      if (arguments.length != 1) return false;

      if (arguments[0] instanceof JSReferenceExpression) {
        myHookReference = (JSReferenceExpression)arguments[0];
        PsiElement resolve = myHookReference.resolve();

        if (resolve == null || !resolve.isValid() || !(resolve instanceof JSFunction)) return false;

        myHook = (JSFunction)resolve;
      }
      else if (arguments[0] instanceof JSFunction) {
        myHook = (JSFunction)arguments[0];
      }
      else {
        return false;
      }

      JSParameter[] parameters = myHook.getParameterVariables();

      myHookArgNum = parameters.length;

      // forEach passes at most three arguments, so a callback declaring more has no mapping.
      if (myHookArgNum > 3) return false;

      if (myHookArgNum >= 1) {
        myForEachParameter = parameters[0];
      }
      // An inline callback's body moves into the loop, where its array parameter would be unbound.
      if (myHookArgNum == 3 && myHookReference == null &&
          ReferencesSearch.search(parameters[2], new LocalSearchScope(myHook)).findFirst() != null) {
        return false;
      }
      // The loop provides no index, so a used second parameter rejects the conversion. This
      // applies to referenced callbacks as well, which are later called with -1 in that slot.
      if (myHookArgNum >= 2) {
        return ReferencesSearch.search(parameters[1], new LocalSearchScope(myHook)).findFirst() == null;
      }
      return true;
    }
  }

  @Override
  public boolean isAvailable(@NotNull Project project, final Editor editor, @NotNull PsiElement element) {

    // The cheaper context checks run before the full parse.
    if (!super.isAvailable(project, editor, element)) return false;

    if (!ES6CoolRefactoring.isEs6Compatible(element)) {
      return false;
    }

    boolean js =
      (element.getContainingFile() instanceof JSFile) || PsiTreeUtil.getParentOfType(element, JSEmbeddedContent.class, false) != null;
    if (!js) return false;

    return new MyParser(element).isValid();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // The parse is repeated on the invoked element; an invalid result makes the call a no-op.
    MyParser parser = new MyParser(element);

    if (!parser.isValid()) return;

    fixImpl(parser);
  }

  private static void fixImpl(@NotNull MyParser parser) {
    // Keeping the callback's own first parameter text lets the moved body's uses of it bind to the
    // loop variable.
    String parameter = parser.getForEachParameter() != null ? parser.getForEachParameter().getText() : parser.getNewForParameterName();

    StringBuilder forText = new StringBuilder();

    // arr is only a placeholder that the qualifier replaces below; for example, list.forEach(x =>
    // g(x)) yields for (const x of list) {}.
    forText.append("for (const ").append(parameter).append(" of arr").append(") {}");

    Project project = parser.getHook().getProject();
    JSForInStatement forIn = JSChangeUtil.createStatementFromText(project, forText.toString()).getPsi(JSForInStatement.class);

    assert forIn != null;
    forIn.getCollectionExpression().replace(parser.getQualifier());

    replaceBody(project, parser, forIn, parameter);

    // When the call sits in a statement, that whole statement is swapped for the loop; otherwise
    // only the call is replaced.
    if (parser.getElement().getParent() instanceof JSStatement) {
      parser.getElement().getParent().replace(forIn);
    }
    else {
      parser.getElement().replace(forIn);
    }
  }

  /**
   * Fills the loop body by calling the referenced callback, or by moving the inline callback's
   * body in and rewriting its returns.
   */
  private static void replaceBody(Project project,
                                  @NotNull MyParser parser,
                                  JSForInStatement forIn,
                                  String parameter) {
    assert forIn.getBody() instanceof JSBlockStatement;

    if (parser.getHookReference() != null) {
      StringBuilder builder = new StringBuilder();

      builder.append("{\n");
      // For a referenced f with three parameters over list, this builds { f(item, -1, list); };
      // the index parameter was found unused by checkArguments.
      builder.append(parser.getHookReference().getText()).append("(").append(parameter);

      if (parser.getHookArgNum() > 1) {
        builder.append(", ").append("-1");
      }
      if (parser.getHookArgNum() > 2) {
        builder.append(", ").append(parser.getQualifier().getText());
      }

      builder.append(");\n}");

      JSBlockStatement block = JSChangeUtil.createStatementFromText(project, builder.toString()).getPsi(JSBlockStatement.class);
      forIn.getBody().replace(block);

    }
    else {

      // The inline callback's statements move into the loop block; the returned statement is then
      // scanned for returns.
      JSStatement block = JSFunctionsHelper.moveFunctionBody(
        parser.getHook(),
        (JSBlockStatement)forIn.getBody()
      );

      // Each return of the callback in the moved body is removed; those of nested functions stay.
      // A bare return, a returned reference, literal or array literal is dropped. Any other
      // returned expression is kept as a statement, so it is still evaluated. A return that does
      // not end the body also becomes a continue, so the rest of the iteration is still skipped.
      Collection<JSReturnStatement> returnStatements = PsiTreeUtil.findChildrenOfType(block, JSReturnStatement.class);
      for (final JSReturnStatement s : returnStatements) {
        if (PsiTreeUtil.getParentOfType(s, JSFunction.class) != null) continue;
        final JSExpression expression = s.getExpression();
        // A return counts as final only when it sits directly in the moved block with nothing
        // after it; a return inside an if is never final.
        boolean last = s.getParent() == block && PsiTreeUtil.getNextSiblingOfType(s, JSStatement.class) == null;
        boolean dropped = expression == null || expression instanceof JSReferenceExpression || expression instanceof JSLiteralExpression ||
            expression instanceof JSArrayLiteralExpression;
        if (dropped && last) {

          // The eraser is built while s is still in the tree and is run after the deletion.
          NewLineEraser eraser = new NewLineEraser(s);
          s.delete();
          eraser.process();
        }
        else {
          // The project's code style decides whether the generated statements end with a
          // semicolon.
          final String semicolon = JSCodeStyleSettings.getSemicolon(s.getProject());
          // For example, a non-final return a + b; becomes { a + b; continue; }, while a final one
          // becomes a + b;.
          final String text = last ? expression.getText() + semicolon : dropped ? "continue" + semicolon
                              : "{\n" + expression.getText() + semicolon + "\ncontinue" + semicolon + "\n}";
          final JSStatement replacement = JSChangeUtil.createStatementFromText(s.getProject(), text).getPsi(JSStatement.class);
          s.replace(replacement);
        }
      }
    }
  }

  @NotNull
  @Override
  public String getText() {
    return JSBundle.message("js.convert.for.each.to.for.of.intention.text");
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JSBundle.message("js.convert.for.each.to.for.of.intention.family");
  }
}
