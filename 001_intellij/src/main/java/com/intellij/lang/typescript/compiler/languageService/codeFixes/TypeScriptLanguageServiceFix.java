/*
 * Presents one code action from the TypeScript service as an intention whose slot number is fixed
 * but whose content arrives later through update. getText and isAvailable first run the refresh
 * callback given at construction, then read the state that update sets. invoke applies the stored
 * edits to the document of each file they name. myState is volatile, so a state set by update on
 * one thread is seen by readers on another.
 */
package com.intellij.lang.typescript.compiler.languageService.codeFixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCodeActionInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One slot of a fix set: it asks the set to refresh before it tells its text or availability, and
 * applies the text changes of the code action the service gave for its slot.
 */
public class TypeScriptLanguageServiceFix implements IntentionAction {
  /**
   * Run before every read in getText and isAvailable, so it may run many times.
   */
  @NotNull private final Runnable myRefresh;
  /**
   * A 0-based slot shown 1-based in the family name: index 0 reads as "TypeScript fix 1".
   */
  private final int myIndex;
  @Nullable private volatile State myState;

  public TypeScriptLanguageServiceFix(@NotNull Runnable refresh, int index) {
    myRefresh = refresh;
    myIndex = index;
  }

  public static class State {
    @NotNull final TypeScriptCodeActionInfo myInfo;

    public State(@NotNull TypeScriptCodeActionInfo info) {
      myInfo = info;
    }
  }

  public void update(@Nullable State state) {
    myState = state;
  }

  @NotNull
  @Override
  public String getText() {
    myRefresh.run();
    // Read once into a local so a concurrent update can't change it between the null check and its
    // use.
    State state = myState;
    return state == null ? getFamilyName() : state.myInfo.description;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "TypeScript fix " + (myIndex + 1);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    myRefresh.run();
    // Available exactly while some state is set, so a refresh that leaves the state null hides the
    // fix.
    return myState != null;
  }

  /**
   * Each file's changes are applied from the last to the first, so earlier offsets stay valid.
   */
  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    State state = myState;
    // No state, or a state without changes, leaves every document untouched.
    if (state == null || state.myInfo.changes == null) return;
    for (TypeScriptCodeActionInfo.FileCodeEdits edits : state.myInfo.changes) {
      VirtualFile changed = LocalFileSystem.getInstance().findFileByIoFile(new File(edits.fileName));
      Document document = changed == null ? null : FileDocumentManager.getInstance().getDocument(changed);
      // A file not found on the local file system, or without a document, is skipped while the
      // other files are still edited.
      if (document == null) continue;
      List<int[]> ranges = new ArrayList<>();
      for (TypeScriptCodeActionInfo.CodeEdit edit : edits.textChanges) {
        // The third element keeps the edit's position in textChanges so its new text can be found
        // again after sorting.
        ranges.add(new int[]{toOffset(document, edit.start), toOffset(document, edit.end), ranges.size()});
      }
      // Highest start first: with edits at offsets 10 and 40, the one at 40 is applied first, so
      // text it inserts doesn't shift offset 10.
      ranges.sort((a, b) -> b[0] - a[0]);
      for (int[] range : ranges) {
        document.replaceString(range[0], range[1], edits.textChanges.get(range[2]).newText);
      }
    }
  }

  private static int toOffset(@NotNull Document document, @NotNull TypeScriptCodeActionInfo.Location location) {
    return document.getLineStartOffset(location.line - 1) + location.offset - 1;
  }

  @Override
  public boolean startInWriteAction() {
    // True has the platform run invoke inside a write action, which replaceString needs.
    return true;
  }
}
