// Stand-in for the host IDE's API.
package com.intellij.openapi.util;

/**
 * Lacks the platform's value equals: trinities compare by identity.
 */
public class Trinity<A, B, C> {
  private final A myFirst;
  private final B mySecond;
  private final C myThird;

  private Trinity(A first, B second, C third) {
    myFirst = first;
    mySecond = second;
    myThird = third;
  }

  public static <A, B, C> Trinity<A, B, C> create(A first, B second, C third) {
    return new Trinity<>(first, second, third);
  }

  public A getFirst() {
    return myFirst;
  }

  public B getSecond() {
    return mySecond;
  }

  public C getThird() {
    return myThird;
  }
}
