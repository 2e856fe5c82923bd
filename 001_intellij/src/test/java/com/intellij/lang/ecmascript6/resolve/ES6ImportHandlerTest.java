/*
 * Checks which declarations count as exported, using small JS and TypeScript trees written into a
 * temporary project folder. One ES6 file exports a function by its own name, another only under an
 * alias, and a third only as the default. Two TypeScript files then compare a plain top-level
 * function with one assigned to module.exports.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.impl.*;
import com.intellij.lang.javascript.psi.impl.JSExpressionStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static com.intellij.lang.javascript.JSTestTrees.*;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.ECMA_SCRIPT_6;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.TYPESCRIPT;
import static org.junit.jupiter.api.Assertions.*;

class ES6ImportHandlerTest {
  @TempDir File myDir;

  /**
   * Builds a function declaration whose identifier leaf carries the name, so its text reads
   * "function name() {}".
   */
  private static JSFunctionImpl function(String name) {
    return new JSFunctionImpl(t("function "), id(name), t("() {}\n"));
  }

  @Test
  void exportedByStatementsAndTypeScriptDeclarations() {
    Project project = new Project(myDir.getPath());
    JSFunctionImpl foo = function("foo"), bar = function("bar"), qux = function("qux");
    ES6ExportSpecifierAliasImpl baz = new ES6ExportSpecifierAliasImpl(id("baz"));
    file(project, "m.js", ECMA_SCRIPT_6,
         new ES6ExportDeclarationImpl(t("export {"), new ES6ExportSpecifierImpl(id("foo")), t(", "),
                                      new ES6ExportSpecifierImpl(id("bar"), t(" as "), baz), t("};\n")),
         new ES6ExportDefaultAssignmentImpl(t("export default "), ref("qux"), t(";\n")), foo, bar, qux);
    assertTrue(ES6ImportHandler.isExported(foo));
    assertTrue(ES6ImportHandler.isExported(baz));
    // bar is exported only under the alias baz, so the alias counts as exported and bar itself
    // does not.
    assertFalse(ES6ImportHandler.isExported(bar));
    // qux is reached only through the default export's reference: isExported rejects it, while
    // isExportedWithNameOrDefault accepts it.
    assertFalse(ES6ImportHandler.isExported(qux));
    assertTrue(ES6ImportHandler.isExportedWithNameOrDefault(qux));
    assertFalse(ES6ImportHandler.isExportedWithNameOrDefault(bar));

    JSFunctionImpl top = function("top"), common = function("common");
    file(project, "t.ts", TYPESCRIPT, top);
    file(project, "c.ts", TYPESCRIPT, common, new JSExpressionStatementImpl(
      new JSReferenceExpressionImpl(ref("module"), t("."), id("exports")), t(" = common;")));
    // The expected results: a top-level function in a TypeScript file with no export statement
    // counts as exported, but one that its file assigns to module.exports does not.
    assertTrue(ES6ImportHandler.isExported(top));
    assertFalse(ES6ImportHandler.isExported(common));
  }
}
