// Stand-in for the host IDE's API.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

/** Text with line offsets and a stamp that grows with every change. */
public class Document {
  private static long ourStamps;
  private String myText;
  private long myModificationStamp = nextStamp();

  public Document(@NotNull CharSequence text) {
    myText = text.toString();
  }

  private static synchronized long nextStamp() {
    return ++ourStamps;
  }

  @NotNull
  public synchronized String getText() {
    return myText;
  }

  @NotNull
  public CharSequence getCharsSequence() {
    return getText();
  }

  public int getTextLength() {
    return getText().length();
  }

  /**
   * No write access is needed here, whereas IntelliJ's document asserts write access before any
   * change.
   */
  public synchronized void setText(@NotNull CharSequence text) {
    myText = text.toString();
    myModificationStamp = nextStamp();
  }

  public synchronized void replaceString(int startOffset, int endOffset, @NotNull CharSequence text) {
    setText(myText.substring(0, startOffset) + text + myText.substring(endOffset));
  }

  public void insertString(int offset, @NotNull CharSequence text) {
    replaceString(offset, offset, text);
  }

  public void deleteString(int startOffset, int endOffset) {
    replaceString(startOffset, endOffset, "");
  }

  public synchronized long getModificationStamp() {
    return myModificationStamp;
  }

  public int getLineCount() {
    String text = getText();
    int count = 1;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') count++;
    return count;
  }

  public int getLineStartOffset(int line) {
    String text = getText();
    int offset = 0;
    for (int i = 0; i < line; i++) {
      offset = text.indexOf('\n', offset) + 1;
      if (offset == 0) throw new IndexOutOfBoundsException("Wrong line: " + line);
    }
    return offset;
  }

  public int getLineEndOffset(int line) {
    String text = getText();
    int end = text.indexOf('\n', getLineStartOffset(line));
    return end < 0 ? text.length() : end;
  }

  public int getLineNumber(int offset) {
    String text = getText();
    int line = 0;
    for (int i = 0; i < offset && i < text.length(); i++) if (text.charAt(i) == '\n') line++;
    return line;
  }
}
