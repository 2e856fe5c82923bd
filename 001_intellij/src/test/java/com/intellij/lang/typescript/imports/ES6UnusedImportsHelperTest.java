/*
 * Builds JavaScript PSI trees by hand from token, identifier, call and literal helpers, fixing
 * each reference's resolve target instead of resolving it. It then asks
 * ES6UnusedImportsHelper.getInfo about each import declaration. The cases cover a partly unused
 * named import, an unused default import, a side-effect import, a specifier whose resolve result
 * carries a problem message, and a default import used only from a JSX tag.
 */
package com.intellij.lang.typescript.imports;

import com.intellij.lang.ecmascript6.psi.impl.*;
import com.intellij.lang.javascript.psi.e4x.impl.JSXmlLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSExpressionStatementImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ResolveResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;
import java.util.Set;

import static com.intellij.lang.javascript.JSTestTrees.*;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.ECMA_SCRIPT_6;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.JSX_HARMONY;
import static org.junit.jupiter.api.Assertions.*;

class ES6UnusedImportsHelperTest {
  @TempDir File myDir;

  /**
   * Builds "import d from 'n';" afresh on each call. Nothing in u.js references its binding d.
   */
  private static ES6ImportDeclarationImpl importD() {
    return new ES6ImportDeclarationImpl(t("import "), new ES6ImportedBindingImpl(id("d")), t(" from 'n';\n"));
  }

  @Test
  void findsUnusedPartsOfImports() {
    Project project = new Project(myDir.getPath());
    JSFunctionImpl a = new JSFunctionImpl(t("export function "), id("a"), t("() {}\n"));
    JSFunctionImpl e = new JSFunctionImpl(t("export function "), id("e"), t("() {}\n"));
    // m.js exports the functions a and e that the imports below resolve to.
    file(project, "m.js", ECMA_SCRIPT_6, a, e);
    // b is imported under the alias c, and c is never referenced, so this is the only unused
    // specifier of the first import.
    ES6ImportSpecifierImpl bAsC = new ES6ImportSpecifierImpl(id("b"), t(" as "), new ES6ImportSpecifierAliasImpl(id("c")));
    ES6ImportDeclarationImpl first = new ES6ImportDeclarationImpl(
      t("import {"), new ES6ImportSpecifierImpl(id("a")).setResolveTarget(a), t(", "), bAsC, t("} from 'm';\n"));
    // The side-effect import has no bindings at all.
    ES6ImportDeclarationImpl second = importD(), side = new ES6ImportDeclarationImpl(t("import 'side';\n"));
    // a target found only with the problem that the file is not in the config still counts
    ES6ImportSpecifierImpl eSpecifier = new ES6ImportSpecifierImpl(id("e")) {
      @Override
      public ResolveResult[] multiResolve(boolean incompleteCode) {
        // The resolve result still points at e but carries a problem message key built by joining
        // its parts.
        return new ResolveResult[]{new JSResolveResult(e, String.join(".", "javascript", "element.need.to.be.included.to.config"))};
      }
    }.setResolveTarget(e);
    ES6ImportDeclarationImpl problem = new ES6ImportDeclarationImpl(t("import {"), eSpecifier, t("} from 'm';\n"));
    // The two calls reference a and e, so the first and the problem imports are used apart from
    // the alias c.
    file(project, "u.js", ECMA_SCRIPT_6, first, second, side, problem,
         call(ref("a").<JSReferenceExpressionImpl>setResolveTarget(a), lit("1")), call(ref("e").<JSReferenceExpressionImpl>setResolveTarget(e), lit("2")));

    ES6UnusedImportsHelper.UnusedInfo info = ES6UnusedImportsHelper.getInfo(first);
    assertEquals(Set.of(bAsC), Set.copyOf(info.getUnusedSpecifiers()));
    assertFalse(info.isAllUnused());
    assertTrue(ES6UnusedImportsHelper.getInfo(second).isAllUnused());
    // The single unused binding is d.
    assertEquals(1, ES6UnusedImportsHelper.getInfo(second).getUnusedBindings().size());
    assertTrue(ES6UnusedImportsHelper.getInfo(side).isSideEffectImport());
    // A side-effect import is flagged as such and is not reported as all unused.
    assertFalse(ES6UnusedImportsHelper.getInfo(side).isAllUnused());
    assertTrue(ES6UnusedImportsHelper.getInfo(problem).getUnusedSpecifiers().isEmpty());

    ES6ImportDeclarationImpl jsx = importD();
    // In the JSX file the tag d.Foo reads the default binding d, so the same kind of import counts
    // as used there.
    file(project, "x.jsx", JSX_HARMONY, jsx, new JSExpressionStatementImpl(new JSXmlLiteralExpressionImpl(t("<d.Foo/>")), t(";")));
    assertFalse(ES6UnusedImportsHelper.getInfo(jsx).isAllUnused());
    assertEquals(List.of(), List.copyOf(ES6UnusedImportsHelper.getInfo(jsx).getUnusedBindings()));
  }
}
