/*
 * Gives the generic dialect its PostgreSQL behaviour: the family id, a meta model whose levels are
 * database and then schema, and one casing for all names.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.Casing;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;

import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PostgreSQL: databases hold schemas, and plain names are stored in lower case.
 */
public class PostgresDialect extends GenericDialect {
  public static final PostgresDialect INSTANCE = new PostgresDialect();

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.POSTGRES;
  }

  @NotNull
  @Override
  public MetaModel getMetaModel() {
    // LinkedHashSet keeps the insertion order, so DATABASE stays ahead of SCHEMA in the model.
    return new MetaModel(new LinkedHashSet<>(List.of(ObjectKind.DATABASE, ObjectKind.SCHEMA)));
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Kind and context are both ignored, so every object of any kind gets LOWER and EXACT casing.
    return new Casing(Case.LOWER, Case.EXACT);
  }
}
