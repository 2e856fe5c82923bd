/*
 * Specializes the import fix for ES6 module syntax, producing declarations such as import {x} from
 * './path', or extending a declaration that already imports from the same path. getPrefix derives
 * from the fix descriptor what to import (default, named with an optional alias, a tail member, or
 * a namespace) and which reference to rename. modifyExistingImports, createRequire and the
 * reference rewrite all build on getPrefix. The module path and the inserted text are computed on
 * first use and cached in fields, so later calls return the same strings.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.intentions.ES6ImportsWorker;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ImportES6ModuleFix extends ImportCommonJSModuleFix{
  private String myInsertedText;
  private String myCorrectedPath;

  public ImportES6ModuleFix(final @NotNull JSReferenceExpression node, final ModuleFixCreator.@NotNull FixDescriptor descriptor, final boolean singleQuotes) {
    super(node, descriptor, singleQuotes);
  }

  @Override
  protected boolean modifyExistingImports(final @NotNull PsiElement scope, final Editor editor, final @NotNull JSReferenceExpression node) {
    final ImportData prefix = getPrefix();
    final JSReferenceExpression replaceTarget = correctReplaceTarget(node, prefix);
    // The lookup is by corrected path and imported name; the first item is used as a ready local
    // name, and the third is a declaration that can take a new specifier.
    final Trinity<String, PsiElement, ES6ImportDeclaration> existingImportedReference = ES6ImportsWorker.getExistingImport(scope, getPath(), prefix.myImportedText);
    if (existingImportedReference == null) return false;
    // When the match is an imported binding but a non-default tail member is wanted, its name is
    // not reused and the code falls through to adding a specifier.
    boolean importAllSuggestedForExactImport = existingImportedReference.getSecond() instanceof ES6ImportedBinding && isNeedMemberImport();
    boolean haveReplacement = existingImportedReference.getFirst() != null && existingImportedReference.getSecond() != null && !importAllSuggestedForExactImport;
    if (haveReplacement) {
      this.replaceWithNewReference(replaceTarget, editor, existingImportedReference.getFirst());
      return true;
    }
    // Braces cannot be combined with a namespace import, and a default import is not added as a
    // specifier, so both cases return false and the caller writes a new statement.
    if (existingImportedReference.getThird() != null && !hasNamespaceImport(existingImportedReference.getThird())) {
      if (prefix.myIsDefault) return false;
      final ES6ImportSpecifier memberImport = ES6ImportsWorker.insertImportSpecifier(existingImportedReference.getThird(), prefix.myPrefixText);
      // If no specifier or name results, false again leads the caller to insert a new import
      // statement.
      if (memberImport != null && memberImport.getDeclaredName() != null) {
        replaceWithNewReference(replaceTarget, editor, memberImport.getDeclaredName());
        return true;
      }
    }
    return false;
  }

  /**
   * Without a tail target, a.b.c resolves to a, the first word that the imported name binds.
   */
  private static @NotNull JSReferenceExpression correctReplaceTarget(final @NotNull JSReferenceExpression node, final ImportData prefix) {
    // A tail target is itself the part that is renamed.
    JSReferenceExpression replaceTarget = prefix.myReplaceTarget != null ? prefix.myReplaceTarget : node;
    if (prefix.myReplaceTarget == null) {
      // walk up to the leftmost qualifier
      while (replaceTarget.getQualifier() instanceof JSReferenceExpression) replaceTarget = (JSReferenceExpression)replaceTarget.getQualifier();
    }
    return replaceTarget;
  }

  @Override
  protected void doSomethingWithCurrentFile(final JSReferenceExpression node, final Editor editor) {
    // replaceWithNewReference skips an unqualified target that already has the name, so only a
    // qualified tail target changes, e.g. x.foo becomes foo.
    final JSReferenceExpression replaceTarget = correctReplaceTarget(node, getPrefix());
    replaceWithNewReference(replaceTarget, editor, replaceTarget.getReferenceName());
  }

  private boolean isNeedMemberImport() {
    SmartPsiElementPointer<JSReferenceExpression> replaceTarget = myFixDescriptor.getTailToReplaceReference();
    // True only when the tail reference still exists and the first tail segment is not default.
    String name = ((replaceTarget != null && replaceTarget.getElement() != null) ? myFixDescriptor.getTail()[0] : null);
    return !"default".equals(name) && (replaceTarget != null && replaceTarget.getElement() != null);
  }

  private static boolean hasNamespaceImport(final @NotNull ES6ImportDeclaration declaration) {
    for (ES6ImportedBinding binding : declaration.getImportedBindings()) {
       if (binding.isNamespaceImport()) return true;
    }
    return false;
  }

  @Override
  protected boolean isPreferImportAnchor() {
    return true;
  }

  @Override
  public String getPath() {
    // Strips an extension from the last segment: './lib/util.js' becomes './lib/util';
    // './dir.x/file' and '../x' are kept because their last dot precedes the last slash, and a dot
    // at index 0 never counts.
    if (myCorrectedPath != null) return myCorrectedPath;
    String target = super.getPath();
    int slashIdx = target.lastIndexOf('/');
    int dotIdx = target.lastIndexOf('.');
    myCorrectedPath = target;
    if (dotIdx > 0 && dotIdx > slashIdx) {
      myCorrectedPath = myCorrectedPath.substring(0, dotIdx);
    }
    return myCorrectedPath;
  }

  @Override
  protected PsiElement createRequire(final Project project) {
    // The code-style semicolon is appended, and the parsed statement becomes the node that
    // invokeAction inserts.
    final PsiFile dummyFile = createDummyFile(project, getInsertedText() + JSCodeStyleSettings.getSemicolon(project));
    return dummyFile.getFirstChild();
  }

  private String getInsertedText() {
    // Cached on first call, so the label from getText and the statement from createRequire always
    // match.
    if (myInsertedText == null) {
      final String prefixText = getPrefix().myPrefixText;
      if (mySingleQuotes) {
        myInsertedText = "import " + prefixText + " from '" + getPath() + "'";
      } else {
        myInsertedText = "import " + prefixText + " from \"" + getPath() + "\"";
      }
    }
    return myInsertedText;
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return JSBundle.message("js.inspection.es6.modules.dependencies.family.name");
  }

  @Override
  public @Nls @NotNull String getText() {
    // The label wraps the statement in the quote kind not used inside it, e.g. "import {x} from
    // './a'" when single quotes are used.
    final char quote = mySingleQuotes ? '"' : '\'';
    return "Insert " + quote + getInsertedText() + quote;
  }

  private @NotNull ImportData getPrefix() {
    // Cases are checked in order: a default export gives import x; a named export gives {foo}, or
    // {foo as x} when the first word differs, e.g. export foo with word bar gives {foo as bar};
    // otherwise a tail gives {t} and targets the tail reference; otherwise import * as x. The
    // fourth argument is the name used to match existing imports, null for the default and
    // namespace forms.
    final String varName = myFixDescriptor.getFirstWordInFile();

    if (myFixDescriptor.isDefaultExport()) {
      return new ImportData(varName, true, varName, null);
    } else if (myFixDescriptor.getFirstWordInExportsName() != null) {
      if (myFixDescriptor.getFirstWordInExportsName().equals(varName)) return new ImportData("{" + varName + "}", false, varName, varName);
      else {
        return new ImportData("{" + myFixDescriptor.getFirstWordInExportsName() + " as " + varName + "}",
                              false, varName, myFixDescriptor.getFirstWordInExportsName());
      }
    } else if (myFixDescriptor.getTail() != null) {
      String tail = myFixDescriptor.getTail()[0];
      JSReferenceExpression tailElement = myFixDescriptor.getTailToReplaceReference() == null ? null : myFixDescriptor.getTailToReplaceReference().getElement();
      return new ImportData("{" + tail + "}", false, tail, tail).withReplaceTarget(tailElement);
    } else {
      return new ImportData("* as " + varName, false, varName, null);
    }
  }

  /**
   * Holds the text that follows import, whether it is a default import, the imported member name
   * used to match existing imports, and an optional reference to rename instead of the leftmost
   * qualifier.
   */
  private static class ImportData {
    private String myPrefixText;
    private boolean myIsDefault;
    private String myVarText;
    private String myImportedText;
    private JSReferenceExpression myReplaceTarget;

    public ImportData(final String prefixText, final boolean isDefault, final String varText, final String importedText) {
      myPrefixText = prefixText;
      myIsDefault = isDefault;
      myVarText = varText;
      myImportedText = importedText;
    }

    /**
     * Sets the field and returns the same instance so the call can chain after the constructor.
     */
    public ImportData withReplaceTarget(JSReferenceExpression target) {
      this.myReplaceTarget = target;
      return this;
    }
  }
}
