// Stand-in for the host IDE's API.
package com.intellij.util.ui;

import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.*;

import java.awt.event.ActionListener;
import java.util.*;

/** The text an empty list or tree shows: fragments, some of them links with a listener. */
public class StatusText {
  private final List<String> myFragments = new ArrayList<>();
  private final List<ActionListener> myListeners = new ArrayList<>();

  @NotNull
  public StatusText clear() {
    myFragments.clear();
    myListeners.clear();
    return this;
  }

  @NotNull
  public StatusText setText(@NotNull String text) {
    clear();
    return appendText(text);
  }

  @NotNull
  public StatusText appendText(@NotNull String text) {
    return appendText(text, SimpleTextAttributes.REGULAR_ATTRIBUTES, null);
  }

  @NotNull
  public StatusText appendText(@NotNull String text, @NotNull SimpleTextAttributes attributes, @Nullable ActionListener listener) {
    myFragments.add(text);
    myListeners.add(listener);
    return this;
  }

  @NotNull
  public String getText() {
    return String.join("", myFragments);
  }

  /** The listener of the fragment at {@code index}, as a click on it would call. */
  @Nullable
  public ActionListener getListener(int index) {
    return myListeners.get(index);
  }
}
