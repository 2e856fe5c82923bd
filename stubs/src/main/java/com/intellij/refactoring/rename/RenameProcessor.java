// Stand-in for the host IDE's API.
package com.intellij.refactoring.rename;

import com.intellij.openapi.project.Project;
import com.intellij.usageView.UsageInfo;

public class RenameProcessor {
  public RenameProcessor(Project project) {
  }

  /** Finds no usages here, and performs the refactoring. */
  public void run() {
    performRefactoring(new UsageInfo[0]);
  }

  protected void performRefactoring(UsageInfo[] usages) {
  }
}
