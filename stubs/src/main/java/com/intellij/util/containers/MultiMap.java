// Stand-in for the host IDE's API.
package com.intellij.util.containers;

import org.jetbrains.annotations.*;

import java.util.*;

/** A map from a key to the values put under it, in order. */
public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap = new LinkedHashMap<>();
  private final java.util.function.Supplier<Collection<V>> myValues;

  public MultiMap() {
    this(ArrayList::new);
  }

  private MultiMap(@NotNull java.util.function.Supplier<Collection<V>> values) {
    myValues = values;
  }

  /** Keys in insertion order, each with its values in order. */
  @NotNull
  public static <K, V> MultiMap<K, V> createLinked() {
    return new MultiMap<>();
  }

  /** Keys in insertion order, each with its values in order and without duplicates. */
  @NotNull
  public static <K, V> MultiMap<K, V> createLinkedSet() {
    return new MultiMap<>(java.util.LinkedHashSet::new);
  }

  public void putValue(@Nullable K key, V value) {
    myMap.computeIfAbsent(key, k -> myValues.get()).add(value);
  }

  /** Removes one value; a key left without values goes too. */
  public boolean remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values == null || !values.remove(value)) return false;
    if (values.isEmpty()) myMap.remove(key);
    return true;
  }

  @NotNull
  public java.util.Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }

  public void clear() {
    myMap.clear();
  }

  @NotNull
  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? new ArrayList<>() : values;
  }

  @Nullable
  public Collection<V> remove(K key) {
    return myMap.remove(key);
  }

  @NotNull
  public java.util.Set<K> keySet() {
    return myMap.keySet();
  }
}
