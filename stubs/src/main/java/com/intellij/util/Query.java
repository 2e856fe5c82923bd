// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** The results of a search. */
public interface Query<T> {
  @NotNull
  Collection<T> findAll();

  @Nullable
  T findFirst();
}
