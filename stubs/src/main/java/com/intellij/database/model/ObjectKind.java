// Stand-in for the host IDE's API.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * Only DATABASE and SCHEMA exist in this stub, unlike the IDE's ObjectKind, which also has kinds
 * such as TABLE.
 */
public final class ObjectKind {
  public static final ObjectKind DATABASE = new ObjectKind("database");
  public static final ObjectKind SCHEMA = new ObjectKind("schema");

  private final String myName;

  public ObjectKind(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String name() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
