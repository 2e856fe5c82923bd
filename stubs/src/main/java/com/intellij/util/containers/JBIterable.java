// Stand-in for the host IDE's API.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.*;
import java.util.function.Predicate;

public class JBIterable<E> implements Iterable<E> {
  private final Iterable<E> myIterable;

  private JBIterable(@NotNull Iterable<E> iterable) {
    myIterable = iterable;
  }

  @NotNull
  public static <E> JBIterable<E> empty() {
    return new JBIterable<>(Collections.emptyList());
  }

  @SafeVarargs
  @NotNull
  public static <E> JBIterable<E> of(@NotNull E... elements) {
    return new JBIterable<>(Arrays.asList(elements));
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <E> JBIterable<E> from(@NotNull Iterable<? extends E> iterable) {
    return new JBIterable<>((Iterable<E>)iterable);
  }

  @NotNull
  public static <E> JBIterable<E> once(@NotNull Iterator<? extends E> iterator) {
    List<E> list = new ArrayList<>();
    iterator.forEachRemaining(list::add);
    return new JBIterable<>(list);
  }

  /**
   * Filters eagerly into a new list when called, unlike the platform's JBIterable, whose filter
   * and transform are lazy views recomputed on each iteration.
   */
  @NotNull
  public JBIterable<E> filter(@NotNull Predicate<? super E> condition) {
    List<E> list = new ArrayList<>();
    for (E e : myIterable) if (condition.test(e)) list.add(e);
    return new JBIterable<>(list);
  }

  @NotNull
  public <T> JBIterable<T> transform(@NotNull com.intellij.util.Function<? super E, ? extends T> function) {
    List<T> list = new ArrayList<>();
    for (E e : myIterable) list.add(function.fun(e));
    return new JBIterable<>(list);
  }

  public boolean isEmpty() {
    return !myIterable.iterator().hasNext();
  }

  @NotNull
  public List<E> toList() {
    List<E> list = new ArrayList<>();
    for (E e : myIterable) list.add(e);
    return list;
  }

  @NotNull
  @Override
  public Iterator<E> iterator() {
    return myIterable.iterator();
  }
}
