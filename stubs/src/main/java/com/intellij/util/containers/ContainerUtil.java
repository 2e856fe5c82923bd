// Stand-in for the host IDE's API.
package com.intellij.util.containers;

import com.intellij.openapi.util.*;
import com.intellij.util.Function;
import org.jetbrains.annotations.*;


import java.util.*;
import java.util.concurrent.*;

public class ContainerUtil {
  @NotNull
  public static <E> com.intellij.util.SmartList<E> newSmartList() {
    return new com.intellij.util.SmartList<>();
  }

  public static <T> void addIfNotNull(@NotNull Collection<? super T> result, @Nullable T element) {
    if (element != null) result.add(element);
  }

  @SafeVarargs
  @NotNull
  public static <E> ImmutableList<E> immutableList(@NotNull E... elements) {
    return immutableList(Arrays.asList(elements));
  }

  @NotNull
  public static <E> ImmutableList<E> immutableList(@NotNull List<? extends E> list) {
    List<E> copy = new ArrayList<>(list);
    return new ImmutableList<E>() {
      @Override
      public E get(int index) {
        return copy.get(index);
      }

      @Override
      public int size() {
        return copy.size();
      }
    };
  }

  @SafeVarargs
  @NotNull
  public static <E> ArrayList<E> newArrayList(@NotNull E... elements) {
    return new ArrayList<>(Arrays.asList(elements));
  }

  @NotNull
  public static <E> ArrayList<E> newArrayList(@NotNull Iterable<? extends E> elements) {
    ArrayList<E> result = new ArrayList<>();
    for (E element : elements) result.add(element);
    return result;
  }

  @NotNull
  public static <E> ArrayList<E> newArrayListWithCapacity(int capacity) {
    return new ArrayList<>(capacity);
  }

  @NotNull
  public static <K, V> ConcurrentMap<K, V> newConcurrentMap() {
    return new ConcurrentHashMap<>();
  }

  @NotNull
  public static <E> Set<E> newConcurrentSet() {
    return ConcurrentHashMap.newKeySet();
  }

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap() {
    return new HashMap<>();
  }

  @NotNull
  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
    return new LinkedHashMap<>();
  }

  @SafeVarargs
  @NotNull
  public static <E> HashSet<E> newHashSet(@NotNull E... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }

  @NotNull
  public static <E> List<E> emptyList() {
    return Collections.emptyList();
  }

  @SafeVarargs
  @NotNull
  public static <E> List<E> list(@NotNull E... elements) {
    return Arrays.asList(elements);
  }

  public static <E> E getLastItem(List<E> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  public static <E> E getFirstItem(Collection<E> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }

  public static <E> boolean exists(@NotNull Iterable<? extends E> iterable, @NotNull com.intellij.openapi.util.Condition<? super E> condition) {
    for (E e : iterable) if (condition.value(e)) return true;
    return false;
  }

  @Nullable
  public static <T> T find(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  @NotNull
  public static <T> List<T> filter(@NotNull Collection<? extends T> collection, @NotNull Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  @NotNull
  public static <T, V> List<V> map(@NotNull T[] array, @NotNull Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<>();
    for (T t : array) result.add(mapper.fun(t));
    return result;
  }

  public static <T, V> Set<V> map2Set(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapper) {
    Set<V> result = new HashSet<>();
    for (T t : collection) result.add(mapper.fun(t));
    return result;
  }

  @NotNull
  public static <T, K, V> Map<K, V> map2Map(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends Pair<? extends K, ? extends V>> mapper) {
    Map<K, V> result = new HashMap<>();
    for (T t : collection) {
      Pair<? extends K, ? extends V> pair = mapper.fun(t);
      result.put(pair.first, pair.second);
    }
    return result;
  }

  @NotNull
  public static <T, K, V> Map<K, V> map2Map(@NotNull T[] array, @NotNull Function<? super T, ? extends Pair<? extends K, ? extends V>> mapper) {
    return map2Map(Arrays.asList(array), mapper);
  }

  @SafeVarargs
  public static <T> void addAll(@NotNull Collection<? super T> collection, @NotNull T... elements) {
    Collections.addAll(collection, elements);
  }

  @NotNull
  public static <T> Set<T> set(@NotNull T... items) {
    return new HashSet<>(Arrays.asList(items));
  }
}
