package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DdlBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL of one database family: how names are written in statements.
 */
public interface DatabaseDialect {
  /**
   * Appends the parent's name, the separator and the kid's name, each quoted as the family quotes
   * identifiers. A null builder starts a new one.
   */
  @NotNull DdlBuilder qualifiedIdentifier(@Nullable DdlBuilder qualifiedName, @NotNull String sep, @Nullable DasObject parent, @NotNull DasObject kid);

  @NotNull DatabaseFamilyId getFamilyId();
}
