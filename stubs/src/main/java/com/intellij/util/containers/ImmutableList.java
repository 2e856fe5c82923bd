// Stand-in for the host IDE's API.
package com.intellij.util.containers;

import java.util.AbstractList;

public abstract class ImmutableList<E> extends AbstractList<E> {
}
