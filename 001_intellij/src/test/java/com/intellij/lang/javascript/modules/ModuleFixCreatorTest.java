/*
 * Checks that the ES6 import fix made by ModuleFixCreator either adds a new import statement or
 * extends an existing one, on PSI trees built by hand with the JSTestTrees helpers. The fix helper
 * puts the reference into a new file, checks that the fix is available, runs it and returns the
 * file's statements. The single test covers named, default and exported-function exports, a
 * namespace import for a qualified reference, and a descriptor whose tail rewrites part of the
 * reference. It ends with a reference that the module does not export, for which no fix is made.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.psi.impl.*;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.JSAttributeListImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.intellij.lang.javascript.JSTestTrees.*;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.ECMA_SCRIPT_6;
import static org.junit.jupiter.api.Assertions.*;

class ModuleFixCreatorTest {
  @TempDir File myDir;
  private Project myProject;
  private JSFile myUtil;

  private static ES6ImportDeclarationImpl importFrom(String path, PsiElement specifier) {
    // Builds `import {<specifier>} from '<path>';\n`. The trailing newline is part of the last
    // token, so it stays in the statement text that the tests compare.
    return new ES6ImportDeclarationImpl(t("import {"), specifier, t("} "), new ES6FromClauseImpl(t("from "), lit("'" + path + "'")), t(";\n"));
  }

  /** The statements of the file after the fix that the creator makes for the reference ran. */
  private List<String> fix(JSFile module, JSReferenceExpressionImpl reference, PsiElement... children) {
    PsiFile file = file(myProject, "f.js", ECMA_SCRIPT_6, children);
    ImportES6ModuleFix fix = new ModuleFixCreator(reference).createES6Fix(module);
    assertTrue(fix.isAvailable(myProject, null, file));
    fix.invoke(myProject, null, file);
    // Whitespace children are dropped. A newline inside a declaration's own token survives, as in
    // the first expected `import {x} from './x';\n`.
    return Arrays.stream(file.getChildren()).filter(e -> !(e instanceof PsiWhiteSpace)).map(PsiElement::getText).toList();
  }

  @Test
  void insertsOrExtendsAnImport() {
    myProject = new Project(myDir.getPath());
    myUtil = (JSFile)file(myProject, "lib/util.js", ECMA_SCRIPT_6, new JSFunctionImpl(t("function "), id("foo"), t("() {}\n")),
                          new ES6ExportDeclarationImpl(t("export {"), new ES6ExportSpecifierImpl(id("foo")), t("};\n")));
    JSFile def = (JSFile)file(myProject, "lib/def.js", ECMA_SCRIPT_6, new ES6ExportDefaultAssignmentImpl(t("export default "), ref("bar"), t(";")));
    // Single quotes are chosen so that the inserted path reads `'./lib/util'` in every expected
    // string.
    JSCodeStyleSettings.getSettings(myUtil).USE_DOUBLE_QUOTES = false;

    JSReferenceExpressionImpl foo = ref("foo");
    // The new import is placed after the existing import from another module, not before it.
    assertEquals(List.of("import {x} from './x';\n", "import {foo} from './lib/util';", "foo(1);"),
                 fix(myUtil, foo, importFrom("./x", new ES6ImportSpecifierImpl(id("x"))), call(foo, lit("1"))));
    assertEquals("Insert \"import {foo} from './lib/util'\"", new ModuleFixCreator(foo).createES6Fix(myUtil).getText());
    // Each file is given a fresh reference element, because fix() puts its children into the new
    // file's tree.
    foo = ref("foo");
    // A leading comment stays first, and the import goes after it and before the call.
    assertEquals(List.of("// header", "import {foo} from './lib/util';", "foo(1);"),
                 fix(myUtil, foo, new PsiCommentImpl(TEXT, "// header"), new PsiWhiteSpaceImpl("\n"), call(foo, lit("1"))));
    foo = ref("foo");
    // An import from the same module already exists, so foo is appended to its specifier list
    // instead of adding a second statement.
    assertEquals(List.of("import {bar, foo} from './lib/util';\n", "foo(1);"),
                 fix(myUtil, foo, importFrom("./lib/util", new ES6ImportSpecifierImpl(id("bar"))), call(foo, lit("1"))));
    JSReferenceExpressionImpl bar = ref("bar");
    // The target module has only a default export of bar, so the fix writes a default import.
    assertEquals(List.of("import bar from './lib/def';", "bar(1);"), fix(def, bar, call(bar, lit("1"))));
    JSFile exp = (JSFile)file(myProject, "lib/exp.js", ECMA_SCRIPT_6,
                              new JSFunctionImpl(new JSAttributeListImpl(new LeafPsiElement(JSTokenTypes.EXPORT_KEYWORD, "export")), t(" function "), id("bar"), t("() {}")));
    bar = ref("bar");
    // bar is exported through an `export` keyword in the function's attribute list, which gives a
    // named import.
    assertEquals(List.of("import {bar} from './lib/exp';", "bar(1);"), fix(exp, bar, call(bar, lit("1"))));
    assertEquals("Add ES6 import", new ModuleFixCreator(bar).createES6Fix(exp).getFamilyName());
    JSReferenceExpressionImpl util = new JSReferenceExpressionImpl(ref("util"), t("."), id("foo"));
    // For the qualified reference util.foo, the qualifier name is used as a namespace import of
    // the module.
    assertEquals(List.of("import * as util from './lib/util';", "util.foo(1);"), fix(myUtil, util, call(util, lit("1"))));
    // util.foo.bar(1) with the tail foo: its member import is added and util.foo becomes foo.
    JSReferenceExpressionImpl utilFoo = new JSReferenceExpressionImpl(ref("util"), t("."), id("foo"));
    JSReferenceExpressionImpl member = new JSReferenceExpressionImpl(utilFoo, t("."), id("bar"));
    PsiFile tailed = file(myProject, "h.js", ECMA_SCRIPT_6, importFrom("./lib/util", new ES6ImportSpecifierImpl(id("x"))), call(member, lit("1")));
    // A descriptor with the module path and the name util is overridden to report the tail foo and
    // the element util.foo to replace.
    new ImportES6ModuleFix(member, new ModuleFixCreator.FixDescriptor("./lib/util", "util", null, false) {
      @Override
      public String[] getTail() {
        return new String[]{"foo"};
      }

      @Override
      public SmartPsiElementPointer<JSReferenceExpression> getTailToReplaceReference() {
        return SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(utilFoo);
      }
    }, true).invoke(myProject, null, tailed);
    // The existing import gains foo after x, and util.foo in the call is replaced by foo, which
    // leaves foo.bar(1).
    assertEquals("import {x, foo} from './lib/util';\nfoo.bar(1);", tailed.getText());
    JSReferenceExpressionImpl other = ref("other");
    file(myProject, "g.js", ECMA_SCRIPT_6, call(other, lit("1")));
    // util.js exports nothing named other, so createES6Fix returns null instead of a fix.
    assertNull(new ModuleFixCreator(other).createES6Fix(myUtil));
  }
}
