// Stand-in for the host IDE's API.
package com.intellij.database.view.ui;

import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.*;
import org.jetbrains.concurrency.Promise;

/** Applies a schema editor's result: runs its statement (through a rename when it has renames) and reports back. */
public class GenericEditingResultProcessor {
  private final ResultProcessorProvider myApi;

  public GenericEditingResultProcessor(@NotNull ResultProcessorProvider api, @NotNull TableDialogSettings.Settings settings, @Nullable RangeMarker insertPos) {
    myApi = api;
  }

  /** True when the statements were started. */
  public boolean process() {
    DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(myApi.getProject(), myApi.getContext().getDataSource(), myApi.statement());
    JBIterable<Pair<PsiElement, String>> renames = myApi.collectRenames();
    if (!renames.isEmpty()) {
      createRenameProcessor(renames, handler).run();
      return true;
    }
    processWithoutRenames(handler).done(result -> myApi.success()).onError(myApi::error);
    return true;
  }

  @NotNull
  protected RenameProcessor createRenameProcessor(@NotNull JBIterable<Pair<PsiElement, String>> renames, @NotNull DatabaseRefactoringHandler handler) {
    return new RenameProcessor(myApi.getProject());
  }

  @NotNull
  protected Promise<Void> processWithoutRenames(@NotNull DatabaseRefactoringHandler handler) {
    return handler.runStatements();
  }
}
