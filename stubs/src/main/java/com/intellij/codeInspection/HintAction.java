// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public interface HintAction extends IntentionAction {
  boolean showHint(@NotNull Editor editor);
}
