/*
 * A whole-file problem message with an icon, a severity and a set of standard fixes; the short
 * constructors give no icon and ERROR severity. Icon and message can change after construction
 * through withIcon and prefix, while severity and fixes stay as set.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.HighlightSeverity;

import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A problem of the whole run rather than of a place in the file (a missing package, a failed
 * process...), shown as a banner over the file's editors.
 */
public class JSLinterFileLevelAnnotation {
  @Nullable private Icon myIcon;
  @NotNull private String myMessage;
  @NotNull private final HighlightSeverity mySeverity;
  @NotNull private final JSLinterStandardFixes myFixes;

  public JSLinterFileLevelAnnotation(@NotNull String message) {
    this(message, null);
  }

  public JSLinterFileLevelAnnotation(@NotNull String message, @Nullable IntentionAction detailsAction) {
    // The details action, possibly null, goes into a fresh fixes set.
    this(null, message, HighlightSeverity.ERROR, new JSLinterStandardFixes().setDetailsAction(detailsAction));
  }

  public JSLinterFileLevelAnnotation(@Nullable Icon icon, @NotNull String message, @NotNull HighlightSeverity severity,
                                     @NotNull JSLinterStandardFixes fixes) {
    myIcon = icon;
    myMessage = message;
    mySeverity = severity;
    myFixes = fixes;
  }

  public JSLinterFileLevelAnnotation(@NotNull JSLinterFileLevelAnnotation annotation) {
    // The fixes are taken through copy() rather than shared, and prefix or withIcon on the copy
    // change only the copy's own message and icon fields.
    this(annotation.myIcon, annotation.myMessage, annotation.mySeverity, annotation.myFixes.copy());
  }

  @NotNull
  public JSLinterFileLevelAnnotation withIcon(@Nullable Icon icon) {
    // Changes this object and returns it for chaining; no copy is made.
    myIcon = icon;
    return this;
  }

  /**
   * Puts the linter's prefix before the message once; applying the same result again leaves it as it is.
   */
  public void prefix(@NotNull String prefix) {
    // With prefix "ESLint: ", "bad config" becomes "ESLint: bad config"; a second call finds the
    // prefix already there and leaves the message alone.
    if (!myMessage.startsWith(prefix)) {
      myMessage = prefix + myMessage;
    }
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  @NotNull
  public String getMessage() {
    return myMessage;
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  @NotNull
  public JSLinterStandardFixes getFixes() {
    return myFixes;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    JSLinterFileLevelAnnotation that = (JSLinterFileLevelAnnotation)o;
    // Fixes take no part in equality; hashCode uses message and severity, a subset of the fields
    // compared here, so equal annotations hash alike.
    return Objects.equals(myIcon, that.myIcon) && myMessage.equals(that.myMessage) && mySeverity.equals(that.mySeverity);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myMessage, mySeverity);
  }
}
