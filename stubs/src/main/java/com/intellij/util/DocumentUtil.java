// Stand-in for the host IDE's API.
package com.intellij.util;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public class DocumentUtil {
  /** Runs a batch of changes to the document; they are applied one by one here. */
  public static void executeInBulk(@NotNull Document document, boolean executeInBulk, @NotNull Runnable task) {
    task.run();
  }
}
