// Stand-in for the host IDE's API.
package com.intellij.openapi.editor;

/** The caret of an editor: one offset in its document. */
public class CaretModel {
  private int myOffset;

  public synchronized int getOffset() {
    return myOffset;
  }

  public synchronized void moveToOffset(int offset) {
    myOffset = offset;
  }
}
