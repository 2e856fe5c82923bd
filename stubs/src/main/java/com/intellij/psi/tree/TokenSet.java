// Stand-in for the host IDE's API.
package com.intellij.psi.tree;

import org.jetbrains.annotations.NotNull;

import java.util.*;

public class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new HashSet<>());

  private final Set<IElementType> myTypes;

  private TokenSet(Set<IElementType> types) {
    myTypes = types;
  }

  @NotNull
  public static TokenSet create(@NotNull IElementType... types) {
    return new TokenSet(new HashSet<>(Arrays.asList(types)));
  }

  public boolean contains(IElementType type) {
    return myTypes.contains(type);
  }
}
