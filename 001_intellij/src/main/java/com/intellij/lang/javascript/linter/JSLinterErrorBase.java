/*
 * Holds one immutable linter report (position, message, optional rule code and severity) with
 * value equality over all five fields, so reports can be compared and deduplicated in sets and
 * maps.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.lang.annotation.HighlightSeverity;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One problem a linter reports at a 1-based line and column. A null severity means the inspection's
 * own severity applies.
 */
public class JSLinterErrorBase {
  private final int myLine;
  private final int myColumn;
  @NotNull private final String myDescription;
  @Nullable private final String myCode;
  @Nullable private final HighlightSeverity mySeverity;

  public JSLinterErrorBase(int line, int column, @NotNull String description, @Nullable String code, @Nullable HighlightSeverity severity) {
    myLine = line;
    myColumn = column;
    myDescription = description;
    myCode = code;
    mySeverity = severity;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  @NotNull
  public String getDescription() {
    return myDescription;
  }

  @Nullable
  public String getCode() {
    return myCode;
  }

  @Nullable
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing classes rather than using instanceof keeps different subclasses from equalling
    // each other or the base.
    if (o == null || getClass() != o.getClass()) return false;
    JSLinterErrorBase that = (JSLinterErrorBase)o;
    // The description is never null, so it is compared directly; code and severity may be null and
    // go through Objects.equals.
    return myLine == that.myLine && myColumn == that.myColumn && myDescription.equals(that.myDescription) &&
           Objects.equals(myCode, that.myCode) && Objects.equals(mySeverity, that.mySeverity);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, keeping the two consistent.
    return Objects.hash(myLine, myColumn, myDescription, myCode, mySeverity);
  }

  @Override
  public String toString() {
    return myLine + ":" + myColumn + " " + myDescription;
  }
}
