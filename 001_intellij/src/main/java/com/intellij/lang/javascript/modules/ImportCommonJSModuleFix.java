/*
 * Adds a missing module import for an unresolved JavaScript reference, as a quick fix run either
 * from the editor (invoke) or from an inspection (applyFix), both of which reach invokeAction.
 * That method first lets a subclass reuse an existing import through modifyExistingImports. Only
 * when that returns false does it build a statement with createRequire and place it after the
 * anchor found by LastImportInScope, or at the start of the scope, and then rewrite the reference
 * through doSomethingWithCurrentFile. The reference is held through a smart pointer so it can
 * still be found after edits made between creating and invoking the fix.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.HintAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.inspections.FileHeaderKeeper;
import com.intellij.lang.javascript.intentions.CommentsMover;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public abstract class ImportCommonJSModuleFix implements ImportJSModuleBaseFix, LocalQuickFix, HintAction, HighPriorityAction {
  /**
   * The pointer follows the reference across reparses; invoke gets null from it if the reference
   * is gone and then does nothing.
   */
  private final SmartPsiElementPointer<JSReferenceExpression> myPointer;
  protected final ModuleFixCreator.@NotNull FixDescriptor myFixDescriptor;
  protected final boolean mySingleQuotes;

  protected ImportCommonJSModuleFix(final @NotNull JSReferenceExpression node, final ModuleFixCreator.@NotNull FixDescriptor descriptor, final boolean singleQuotes) {
    mySingleQuotes = singleQuotes;
    myFixDescriptor = descriptor;
    myPointer = SmartPointerManager.getInstance(node.getProject()).createSmartPsiElementPointer(node);
  }

  @Override
  public boolean isAvailable(final @NotNull Project project, final Editor editor, final PsiFile file) {
    // Offered unconditionally; invoke itself copes with a reference that no longer exists.
    return true;
  }

  @Override
  public void invoke(final @NotNull Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    final JSReferenceExpression element = myPointer.getElement();
    if (element != null) {
      // The header is cut before the edit and restored in finally, so an import placed at the
      // start of the scope does not go above it, and the header comes back even if invokeAction
      // throws.
      FileHeaderKeeper keeper = new FileHeaderKeeper(JSChangeUtil.getScopeElementInFile(element));
      keeper.cutHeader();
      try {
        invokeAction(element, editor);
      } finally {
        keeper.returnHeader();
      }
    }
  }

  private void invokeAction(PsiElement element, final Editor editor) {
    JSEmbeddedContent embedded = PsiTreeUtil.getParentOfType(element, JSEmbeddedContent.class, false);
    // Inside embedded content the scope is that block, unless both the block and its containing
    // file are JSX, in which case the whole file is the scope.
    boolean justCheckMarkup = embedded != null && (!DialectDetector.isJSX(embedded) || !DialectDetector.isJSX(element.getContainingFile()));
    PsiElement scope = justCheckMarkup ? embedded:element.getContainingFile();
    // applyFix checks the type before calling, and invoke always passes a reference from the
    // pointer.
    if (!(element instanceof JSReferenceExpression)) {
      return;
    }
    final JSReferenceExpression node = (JSReferenceExpression)element;
    // A true result means an existing import was reused and the reference already rewritten, so no
    // new statement is added.
    boolean needAddRequire = !modifyExistingImports(scope, editor, node);
    if (needAddRequire) {
      final PsiElement anchor = new LastImportInScope(isPreferImportAnchor()).findAndSelect(scope);
      final PsiElement require = createRequire(scope.getProject());
      // With no import to follow, the statement goes first in the scope; an empty scope simply
      // gets it appended.
      if (anchor == null) {
        final PsiElement firstChild = scope.getFirstChild();
        if (firstChild == null) {
          scope.add(require);
        } else {
          if (justCheckMarkup) {
            // Both the newline and the import are inserted before the same first child, so the
            // result reads newline, import, old content, and the import starts on its own line
            // inside the block.
            final PsiFile newLineFile = createDummyFile(element.getProject(), "\n");
            embedded.addBefore(newLineFile.getFirstChild(), firstChild);
            scope.addBefore(require, firstChild);
          } else {
            scope.addBefore(require, firstChild);
          }
        }
      }
      else {
        final PsiElement newImport = anchor.getParent().addAfter(require, anchor);
        // Without this line break, an import following a comment would land on the comment's own
        // line.
        if (anchor instanceof PsiComment) {
          anchor.getParent().addBefore(CommentsMover.createNewLine(anchor), newImport);
        }
      }
      doSomethingWithCurrentFile(node, editor);
    }
    // Highlighting restarts for the whole file in both branches, including when only an existing
    // import was edited. The file is the scope's: the reference itself may have been replaced.
    DaemonCodeAnalyzer.getInstance(scope.getProject()).restart(scope.getContainingFile());
  }

  protected abstract boolean modifyExistingImports(final @NotNull PsiElement scope, final Editor editor, final @NotNull JSReferenceExpression node);

  /**
   * Renames the reference to the last tail segment; with a null or empty tail the reference is
   * left unchanged.
   */
  protected void doSomethingWithCurrentFile(final JSReferenceExpression node, final Editor editor) {
    String[] tail = myFixDescriptor.getTail();
    if (tail == null || tail.length == 0) {
      return;
    }
    final String last = tail[tail.length - 1];
    replaceWithNewReference(node, editor, last);
  }

  protected void replaceWithNewReference(final @NotNull JSReferenceExpression replaceTarget, final Editor editor, final @NotNull String newReferenceName) {
    // The edit is skipped when the reference is already an unqualified use of the name, e.g. foo
    // with name foo, whereas a.foo or bar is replaced by an expression parsed from the name, and
    // the caret moves to its end.
    if (!(replaceTarget.getQualifier() == null && newReferenceName.equals(replaceTarget.getReferenceName()))) {
      final PsiFile dummy = createDummyFile(replaceTarget.getProject(), newReferenceName);
      final PsiElement newSubstitute = replaceTarget.replace(dummy.getFirstChild());
      if (editor != null) {
        editor.getCaretModel().moveToOffset(newSubstitute.getTextRange().getEndOffset());
      }
    }
  }

  protected abstract boolean isPreferImportAnchor();

  protected abstract PsiElement createRequire(final Project project);

  /**
   * Parses the text as a throwaway JavaScript file; callers copy only its first child into the
   * real tree.
   */
  protected static PsiFile createDummyFile(final Project project, final String text) {
    final PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);
    return psiFileFactory.createFileFromText("dummy." + JavaScriptFileType.INSTANCE.getDefaultExtension(), JavaScriptFileType.INSTANCE, text);
  }

  @Override
  public boolean showHint(final @NotNull Editor editor) {
    return false;
  }

  public String getPath() {
    return myFixDescriptor.getFromPath();
  }

  @Override
  public String getVarName() {
    // Matches doSomethingWithCurrentFile by taking the last tail segment when a tail exists,
    // otherwise the file's first word.
    if (myFixDescriptor.getTail() != null) {
      String[] tail = myFixDescriptor.getTail();
      return tail[tail.length-1];
    } else {
      return myFixDescriptor.getFirstWordInFile();
    }
  }

  @Override
  public boolean startInWriteAction() {
    // invoke changes the PSI tree directly, so it has to run inside a write action.
    return true;
  }

  @Nls
  @Override
  public @NotNull String getName() {
    return getText();
  }

  @Override
  public void applyFix(final @NotNull Project project, final @NotNull ProblemDescriptor descriptor) {
    final PsiElement element = descriptor.getPsiElement();
    if (element instanceof JSReferenceExpression) {
      // The inspection path passes no editor, so no caret is moved, and it does not cut and
      // restore the file header as invoke does.
      invokeAction(element, null);
    }
  }

}
