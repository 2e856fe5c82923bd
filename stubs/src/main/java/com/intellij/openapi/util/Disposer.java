// Stand-in for the host IDE's API.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** Keeps the parent-child tree of disposables: disposing a parent disposes its children first. */
public class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new WeakHashMap<>();
  private static final Set<Disposable> ourDisposed = Collections.newSetFromMap(new WeakHashMap<>());

  /**
   * A parent that is already disposed still accepts the child here; the IDE's Disposer throws in
   * that case.
   */
  public static synchronized void register(@NotNull Disposable parent, @NotNull Disposable child) {
    ourChildren.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
  }

  public static boolean isDisposed(@NotNull Disposable disposable) {
    synchronized (Disposer.class) {
      return ourDisposed.contains(disposable);
    }
  }

  public static void dispose(@NotNull Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      if (!ourDisposed.add(disposable)) return;
      children = ourChildren.remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) dispose(children.get(i));
    }
    disposable.dispose();
  }
}
