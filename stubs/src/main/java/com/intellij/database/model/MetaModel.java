// Stand-in for the host IDE's API.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** What kinds of object a database family has; here only its namespace kinds, outermost first. */
public class MetaModel {
  private final Set<ObjectKind> myNamespaces;

  public MetaModel(@NotNull Set<ObjectKind> namespaces) {
    myNamespaces = namespaces;
  }

  @NotNull
  public Set<ObjectKind> getNamespaces() {
    return myNamespaces;
  }
}
