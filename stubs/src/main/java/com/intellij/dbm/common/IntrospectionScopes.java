// Stand-in for the host IDE's API.
package com.intellij.dbm.common;

import com.intellij.openapi.util.Couple;
import com.intellij.util.containers.MultiMap;
import org.jetbrains.annotations.*;

import java.util.*;

public class IntrospectionScopes {
  /** The scope holding the (database, schema) pairs of the map. */
  @NotNull
  public static Scope collapse(@NotNull MultiMap<String, String> map) {
    return new Scope(map);
  }

  /** (database, schema) pairs; "*" for either part stands for all. */
  public static class Scope {
    private final MultiMap<String, String> myPairs = MultiMap.createLinkedSet();

    public Scope(@NotNull MultiMap<String, String> pairs) {
      for (Map.Entry<String, Collection<String>> e : pairs.entrySet()) {
        for (String schema : e.getValue()) myPairs.putValue(e.getKey(), schema);
      }
    }

    public boolean isEmpty() {
      return myPairs.isEmpty();
    }

    public boolean containsSchema(@Nullable Couple<String> pair) {
      if (pair == null) return false;
      for (Map.Entry<String, Collection<String>> e : myPairs.entrySet()) {
        if (!e.getKey().equals("*") && !e.getKey().equals(pair.first)) continue;
        for (String schema : e.getValue()) {
          if (schema.equals("*") || schema.equals(pair.second)) return true;
        }
      }
      return false;
    }

    /** The pairs of the context that the scope holds, with the scope's own pairs. */
    @NotNull
    public MultiMap<String, String> applyToContext(@NotNull MultiMap<String, String> context) {
      MultiMap<String, String> result = MultiMap.createLinkedSet();
      for (Map.Entry<String, Collection<String>> e : myPairs.entrySet()) {
        for (String schema : e.getValue()) result.putValue(e.getKey(), schema);
      }
      for (Map.Entry<String, Collection<String>> e : context.entrySet()) {
        for (String schema : e.getValue()) {
          if (containsSchema(Couple.of(e.getKey(), schema))) result.putValue(e.getKey(), schema);
        }
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<String, Collection<String>> e : myPairs.entrySet()) sb.append(e.getKey()).append(':').append(e.getValue()).append(';');
      return sb.toString();
    }
  }
}
