/*
 * Checks the types that the ES6 evaluator reports for references that go through imports. m.js
 * holds class Foo and a default export of it. u.js imports Foo under the alias Bar and imports the
 * default as Def. Resolution is wired by hand with setResolveTarget, and each expression's
 * reported type texts are compared in the order the evaluator reports them.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.impl.*;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSArgumentListImpl;
import com.intellij.lang.javascript.psi.impl.JSExpressionStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSNewExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.intellij.lang.javascript.JSTestTrees.*;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.ECMA_SCRIPT_6;
import static org.junit.jupiter.api.Assertions.*;

class ES6TypeEvaluatorTest {
  @TempDir File myDir;

  /**
   * Collects the text of each type the evaluator hands to its callback, in reporting order, using
   * a context built on the expression's own file.
   */
  private static List<String> types(JSExpression expression) {
    List<String> types = new ArrayList<>();
    new ES6TypeEvaluator(new JSEvaluateContext(expression.getContainingFile()), (type, context, source) -> types.add(type.getTypeText()), true)
      .evaluateTypes(expression);
    return types;
  }

  @Test
  void typesThroughImports() {
    Project project = new Project(myDir.getPath());
    ES6ClassImpl foo = new ES6ClassImpl(t("export class "), id("Foo"), t(" {}\n"));
    // The default export's reference resolves straight to the class, so the binding Def can be
    // followed through it to Foo.
    ES6ExportDefaultAssignmentImpl exportDefault = new ES6ExportDefaultAssignmentImpl(t("export default "), ref("Foo").setResolveTarget(foo), t(";\n"));
    file(project, "m.js", ECMA_SCRIPT_6, foo, exportDefault);
    ES6ImportSpecifierAliasImpl bar = new ES6ImportSpecifierAliasImpl(id("Bar"));
    // Def resolves to the default export statement, while both Bar references resolve to the
    // import alias, whose specifier in turn resolves to Foo.
    ES6ImportedBindingImpl def = new ES6ImportedBindingImpl(id("Def")).setResolveTarget(exportDefault);
    JSExpression alias = ref("Bar").setResolveTarget(bar), defaultImport = ref("Def").setResolveTarget(def);
    JSExpression instance = new JSNewExpressionImpl(t("new "), ref("Bar").setResolveTarget(bar), new JSArgumentListImpl(t("()")));
    file(project, "u.js", ECMA_SCRIPT_6,
         new ES6ImportDeclarationImpl(t("import {"), new ES6ImportSpecifierImpl(id("Foo"), t(" as "), bar).setResolveTarget(foo), t("} from './m';\n")),
         new ES6ImportDeclarationImpl(t("import "), def, t(" from './m';\n")),
         new JSExpressionStatementImpl(alias, t(";\n")), new JSExpressionStatementImpl(instance, t(";\n")),
         new JSExpressionStatementImpl(defaultImport, t(";\n")));
    // A bare reference to the alias yields the class's constructor type first, and then a second
    // type named after the alias.
    assertEquals(List.of("typeof Foo", "typeof Bar"), types(alias));
    // new Bar() yields the instance type Foo in place of typeof Foo, still followed by typeof Bar.
    assertEquals(List.of("Foo", "typeof Bar"), types(instance));
    // The default import follows the same pattern as the alias: typeof Foo from the export's
    // target, then typeof Def.
    assertEquals(List.of("typeof Foo", "typeof Def"), types(defaultImport));
  }
}
