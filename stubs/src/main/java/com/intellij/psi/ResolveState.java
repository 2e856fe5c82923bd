// Stand-in for the host IDE's API.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/** What a resolve has learnt on its way; nothing is carried here. */
public class ResolveState {
  private static final ResolveState ourInitial = new ResolveState();

  @NotNull
  public static ResolveState initial() {
    return ourInitial;
  }
}
