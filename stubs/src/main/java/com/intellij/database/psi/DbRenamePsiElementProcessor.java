// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public class DbRenamePsiElementProcessor {
  /** The renamed elements of the model and their new names; the model here records no renames. */
  @NotNull
  public static JBIterable<Pair<PsiElement, String>> collectRenameElements(@NotNull DeModel model) {
    return JBIterable.empty();
  }

  public static class MyRenameProcessor extends RenameProcessor {
    private final DatabaseRefactoringHandler myHandler;

    public MyRenameProcessor(@NotNull Project project, DatabaseRefactoringHandler handler, JBIterable<Pair<PsiElement, String>> renames,
                             boolean isSearchInComments, boolean isSearchTextOccurrences) {
      super(project);
      myHandler = handler;
    }

    @Override
    protected void performRefactoring(UsageInfo[] usages) {
      runStatements(usages);
    }

    @NotNull
    protected Promise<Void> runStatements(@NotNull UsageInfo[] usages) {
      return myHandler.runStatements();
    }
  }
}
