// Stand-in for the host IDE's API.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.*;

import java.util.*;

/** A message on a range of a file, with its fixes. */
public class Annotation {
  private final int myStartOffset;
  private final int myEndOffset;
  private final HighlightSeverity mySeverity;
  private final String myMessage;
  private final List<QuickFixInfo> myQuickFixes = new ArrayList<>();

  public static class QuickFixInfo {
    public final IntentionAction quickFix;
    public final TextRange textRange;
    public final HighlightDisplayKey key;

    QuickFixInfo(@NotNull IntentionAction fix, @NotNull TextRange range, @Nullable HighlightDisplayKey key) {
      quickFix = fix;
      textRange = range;
      this.key = key;
    }
  }

  public Annotation(int startOffset, int endOffset, @NotNull HighlightSeverity severity, String message) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    mySeverity = severity;
    myMessage = message;
  }

  public void registerFix(@NotNull IntentionAction fix, @Nullable TextRange range, @Nullable HighlightDisplayKey key) {
    myQuickFixes.add(new QuickFixInfo(fix, range != null ? range : new TextRange(myStartOffset, myEndOffset), key));
  }

  public void registerFix(@NotNull IntentionAction fix) {
    registerFix(fix, null, null);
  }

  /**
   * Gives an empty list when no fix was registered, unlike the IntelliJ Platform's Annotation,
   * which gives null then.
   */
  @NotNull
  public List<QuickFixInfo> getQuickFixes() {
    return myQuickFixes;
  }

  /**
   * The attributes are dropped in this stub; the IntelliJ Platform's Annotation keeps them for
   * highlighting.
   */
  public void setEnforcedTextAttributes(@Nullable TextAttributes attributes) {
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  public String getMessage() {
    return myMessage;
  }

  @Override
  public String toString() {
    return mySeverity + " [" + myStartOffset + "," + myEndOffset + "] " + myMessage;
  }
}
