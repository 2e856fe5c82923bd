// Stand-in for the host IDE's API.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** No highlighting runs in the background here, so a restart has nothing to redo: it is only counted. */
public class DaemonCodeAnalyzer {
  @NotNull
  public static DaemonCodeAnalyzer getInstance(@NotNull Project project) {
    return project.getService(DaemonCodeAnalyzer.class, DaemonCodeAnalyzer::new);
  }

  private int myRestartCount;

  public synchronized void restart() {
    myRestartCount++;
  }

  public void restart(@NotNull com.intellij.psi.PsiFile file) {
    restart();
  }

  /** How many times highlighting was restarted for the whole project. */
  public synchronized int getRestartCount() {
    return myRestartCount;
  }
}
