// Stand-in for the host IDE's API.
package com.intellij.util;

import org.jetbrains.annotations.*;

import java.util.Collection;

/** The results of a search. */
public interface Query<T> {
  @NotNull
  Collection<T> findAll();

  @Nullable
  T findFirst();
}
