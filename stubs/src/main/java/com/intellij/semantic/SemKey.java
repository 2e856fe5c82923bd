// Stand-in for the host IDE's API.
package com.intellij.semantic;

import org.jetbrains.annotations.*;

/** A kind of semantic element; a sub-key's elements are also answered for its super keys. */
public class SemKey<T> {
  private final String myDebugName;
  private final SemKey<?>[] mySupers;

  private SemKey(@NotNull String debugName, @NotNull SemKey<?>... supers) {
    myDebugName = debugName;
    mySupers = supers;
  }

  @NotNull
  public static <T> SemKey<T> createKey(@NonNls @NotNull String debugName) {
    return new SemKey<>(debugName);
  }

  @NotNull
  public <K> SemKey<K> subKey(@NonNls @NotNull String debugName) {
    return new SemKey<>(debugName, this);
  }

  public boolean isKindOf(@NotNull SemKey<?> key) {
    if (key == this) return true;
    for (SemKey<?> superKey : mySupers) {
      if (superKey.isKindOf(key)) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
