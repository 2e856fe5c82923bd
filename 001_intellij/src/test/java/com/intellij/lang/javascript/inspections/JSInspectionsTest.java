/*
 * Checks two ES6 inspections and a forEach-to-for-of intention on hand-built trees. Each one is
 * looked up in the plugin registry by short name or class name. inspect stands in for the host: it
 * creates the inspection, walks its visitor over the tree and returns what the problems holder
 * collected. The tests then apply a problem's first offered action, or invoke the intention at a
 * caret, and compare the rewritten text of the affected statement.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.*;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import java.io.File;
import java.util.List;

import static com.intellij.lang.javascript.JSTestTrees.*;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.ECMA_SCRIPT_6;
import static org.junit.jupiter.api.Assertions.*;

class JSInspectionsTest {
  @TempDir File myDir;
  private Project myProject;

  @BeforeEach
  void setUp() {
    myProject = new Project(myDir.getPath());
  }

  /** The host's part: the registered inspection's visitor over every element of the tree. */
  private static List<ProblemDescriptor> inspect(String shortName, PsiElement root) {
    // Takes the first localInspection entry whose shortName attribute matches and instantiates its
    // implementationClass. An unknown short name fails with NoSuchElementException.
    Object inspection = PluginRegistry.getInstance().getExtensionElements("com.intellij.localInspection").stream()
      .filter(e -> e.getAttribute("shortName").equals(shortName))
      .map(e -> PluginRegistry.newInstance(e.getAttribute("implementationClass"))).findFirst().orElseThrow();
    ProblemsHolder holder = new ProblemsHolder();
    // The true argument is buildVisitor's on-the-fly flag, and each call gets a fresh session.
    walk(root, ((LocalInspectionTool)inspection).buildVisitor(holder, true, new LocalInspectionToolSession()));
    return holder.getResults();
  }

  /**
   * Pre-order walk: the element is visited before its children, recursing through getChildren.
   */
  private static void walk(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child : element.getChildren()) walk(child, visitor);
  }

  private static LeafPsiElement leaf(IElementType type, String text) {
    return new LeafPsiElement(type, text);
  }

  private static JSCallExpressionImpl callOf(JSReferenceExpressionImpl function) {
    return new JSCallExpressionImpl(function, new JSArgumentListImpl(t("()")));
  }

  /**
   * Builds "for (var name keyword c) {}". The keyword leaf carries the given type and text, and c
   * resolves to the given declaration, so the same helper makes both for-in and for-of loops.
   */
  private static JSForInStatementImpl loop(String variable, IElementType keyword, String text, PsiElement collection) {
    return new JSForInStatementImpl(leaf(JSTokenTypes.FOR_KEYWORD, "for"), t(" ("), new JSVarStatementImpl(t("var "), new JSVariableImpl(id(variable))),
                                    t(" "), leaf(keyword, text), t(" "), ref("c").setResolveTarget(collection), t(") {}\n"));
  }

  @Test
  void forInOverAnIterableBecomesForOf() {
    JSVariableImpl array = new JSVariableImpl(id("arr"), t(" = "), new JSArrayLiteralExpressionImpl(t("[1]")));
    JSVariableImpl object = new JSVariableImpl(id("o"), t(" = "), new JSObjectLiteralExpressionImpl(t("{}")));
    JSForInStatementImpl overArray = loop("x", JSTokenTypes.IN_KEYWORD, "in", array);
    PsiElement file = file(myProject, "f.js", ECMA_SCRIPT_6, new JSVarStatementImpl(t("var "), array, t(", "), object, t(";\n")), overArray,
                           loop("k", JSTokenTypes.IN_KEYWORD, "in", object), loop("y", JSTokenTypes.OF_KEYWORD, "of", array));
    List<ProblemDescriptor> problems = inspect("ES6ConvertToForOf", file);
    // Only the for-in over the array literal is reported, as two problems anchored on its "for"
    // and "in" keywords. The loop over the object literal and the existing for-of are not
    // reported.
    assertEquals(List.of("for", "in"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    assertSame(overArray, problems.get(1).getPsiElement().getParent());
    // Applying the first problem's first offered action rewrites the loop in place, turning "in"
    // into "of".
    problems.get(0).getFixes()[0].applyFix(myProject, problems.get(0));
    assertEquals("for (var x of c) {}\n", overArray.getText());
  }

  @Test
  void missingAwaitOnAnUnusedAsyncCall() {
    JSFunctionImpl load = new JSFunctionImpl(leaf(JSTokenTypes.ASYNC_KEYWORD, "async"), t(" function "), id("load"), t("() {}\n"));
    // Two call nodes are kept: bare becomes a statement of its own, and then is the receiver of
    // .then(f).
    JSCallExpressionImpl bare = callOf(ref("load").setResolveTarget(load)), then = callOf(ref("load").setResolveTarget(load));
    JSExpressionStatementImpl statement = new JSExpressionStatementImpl(bare, t(";"));
    PsiElement file = file(myProject, "a.js", ECMA_SCRIPT_6, load, new JSFunctionImpl(
      leaf(JSTokenTypes.ASYNC_KEYWORD, "async"), t(" function "), id("run"), t("() {"), statement,
      new JSPrefixExpressionImpl(leaf(JSTokenTypes.AWAIT_KEYWORD, "await"), t(" "), callOf(ref("load").setResolveTarget(load))),
      new JSAssignmentExpressionImpl(ref("x"), t(" = "), callOf(ref("load").setResolveTarget(load))),
      new JSCallExpressionImpl(new JSReferenceExpressionImpl(then, t("."), id("then")), new JSArgumentListImpl(t("(f)"))), t("}\n")),
      new JSFunctionImpl(t("function "), id("sync"), t("() {"), callOf(ref("load").setResolveTarget(load)), t("}")));
    List<ProblemDescriptor> problems = inspect("ES6MissingAwait", file);
    // Only the unused call inside the async function is reported. The awaited call, the assigned
    // call, the call chained into then, and the call in the non-async function sync are not
    // reported.
    assertEquals(1, problems.size());
    assertSame(bare, problems.get(0).getPsiElement());
    problems.get(0).getFixes()[0].applyFix(myProject, problems.get(0));
    // The offered action puts await in front of the call, inside the same statement.
    assertEquals("await load();", statement.getText());
  }

  @Test
  void forEachBecomesForOf() {
    JSParameterImpl index = new JSParameterImpl(id("i"));
    // The callback body is "use(x); return;". Its final bare return is expected to disappear in
    // the converted loop.
    JSExpressionStatementImpl converted = forEach(new PsiElement[]{new JSParameterImpl(id("x"))}, new PsiWhiteSpaceImpl(" "), call("use", ref("x")),
                                                  new PsiWhiteSpaceImpl(" "), new JSReturnStatementImpl(t("return;")), new PsiWhiteSpaceImpl(" "));
    JSExpressionStatementImpl usesIndex = forEach(new PsiElement[]{new JSParameterImpl(id("x")), t(", "), index}, call("use", ref("i").setResolveTarget(index)));
    JSParameterImpl all = new JSParameterImpl(id("all"));
    JSExpressionStatementImpl usesArray = forEach(new PsiElement[]{new JSParameterImpl(id("x")), t(", "), new JSParameterImpl(id("i")), t(", "), all},
                                                  call("use", ref("all").setResolveTarget(all)));
    // if (x) return; use(x);  and  if (x) return use(x); use(function () { return x; });
    JSExpressionStatementImpl earlyReturn = forEach(new PsiElement[]{new JSParameterImpl(id("x"))},
      new JSElementImpl(TEXT, t("if (x) "), new JSReturnStatementImpl(t("return;"))), new PsiWhiteSpaceImpl(" "), call("use", ref("x")));
    JSExpressionStatementImpl earlyCall = forEach(new PsiElement[]{new JSParameterImpl(id("x"))},
      new JSElementImpl(TEXT, t("if (x) "), new JSReturnStatementImpl(t("return "), call("use", ref("x")).getExpression(), t(";"))), new PsiWhiteSpaceImpl(" "),
      call("use", new JSFunctionExpressionImpl(t("function () { "), new JSReturnStatementImpl(t("return "), ref("x"), t(";")), t(" }"))));
    JSExpressionStatementImpl fourParameters = forEach(new PsiElement[]{new JSParameterImpl(id("a")), new JSParameterImpl(id("b")),
      new JSParameterImpl(id("c")), new JSParameterImpl(id("d"))});
    // The statements are placed in file order, so converted is child 0, earlyReturn is child 3 and
    // earlyCall is child 4.
    PsiElement file = file(myProject, "e.js", ECMA_SCRIPT_6, converted, usesIndex, usesArray, earlyReturn, earlyCall, fourParameters);
    // The intention is found by the text of its className element, which must end with the class
    // name.
    Element className = PluginRegistry.getInstance().getExtensionElements("com.intellij.intentionAction").stream()
      .map(e -> (Element)e.getElementsByTagName("className").item(0))
      .filter(e -> e.getTextContent().endsWith("ES6ConvertForEachToForOfIntention")).findFirst().orElseThrow();
    ES6ConvertForEachToForOfIntention intention = (ES6ConvertForEachToForOfIntention)PluginRegistry.newInstance(className.getTextContent());
    // The intention is not offered when the callback uses the index, uses the array parameter, or
    // has four parameters.
    assertFalse(intention.isAvailable(myProject, null, caret(usesIndex)));
    assertFalse(intention.isAvailable(myProject, null, caret(usesArray)));
    assertFalse(intention.isAvailable(myProject, null, caret(fourParameters)));
    PsiElement caret = caret(converted);
    assertTrue(intention.isAvailable(myProject, null, caret));
    intention.invoke(myProject, null, caret);
    // The body keeps its own spacing and drops the trailing return, giving "{ use(x); }".
    assertEquals("for (const x of arr) { use(x); }", file.getFirstChild().getText());
    intention.invoke(myProject, null, caret(earlyReturn));
    // A bare return in the callback becomes continue.
    assertEquals("for (const x of arr) {if (x) continue; use(x);}", file.getChildren()[3].getText());
    intention.invoke(myProject, null, caret(earlyCall));
    // "return use(x);" is split: the call becomes its own statement, and continue follows it
    // inside a new braced block. The return inside the nested function expression is left
    // unchanged.
    assertEquals("for (const x of arr) {if (x) {\nuse(x);\ncontinue;\n} use(function () { return x; });}", file.getChildren()[4].getText());
  }

  /**
   * Builds arr.forEach(function (params) {body});. The parameters go between "function (" and ")
   * ", and the body elements go after "{", followed by the closing brace.
   */
  private static JSExpressionStatementImpl forEach(PsiElement[] parameters, PsiElement... body) {
    JSFunctionExpressionImpl callback = new JSFunctionExpressionImpl(t("function ("));
    for (PsiElement e : parameters) callback.add(e);
    callback.add(t(") "));
    JSBlockStatementImpl block = new JSBlockStatementImpl(t("{"));
    for (PsiElement e : body) block.add(e);
    callback.add(block).add(t("}"));
    return new JSExpressionStatementImpl(new JSCallExpressionImpl(new JSReferenceExpressionImpl(ref("arr"), t("."), id("forEach")),
                                                                  new JSArgumentListImpl(t("("), callback, t(")"))), t(";"));
  }

  /**
   * The caret is the forEach name leaf of the call's method reference. It assumes the statement
   * has the shape that forEach builds.
   */
  private static PsiElement caret(JSExpressionStatementImpl statement) {
    return ((JSReferenceExpressionImpl)((JSCallExpressionImpl)statement.getExpression()).getMethodExpression()).getReferenceNameElement();
  }
}
