/*
 * The fallback dialect used when no family-specific dialect applies. It answers only what imports
 * and naming need: the GENERIC family id, names wrapped in double quotes, a meta-model whose only
 * object kind is the schema, and exact casing. The support queries return false. Every statement
 * builder and loader calls unsupported, which throws UnsupportedOperationException before touching
 * its builder or connection.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.Casing;
import com.intellij.database.model.DasCluster;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.util.Case;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.SearchPath;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Consumer;

import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dialect of a database that no family dialect claims: standard double-quoted names, schemas
 * as the only namespace. Statements that no job builds are not written and throw.
 */
public class GenericDialect extends DatabaseDialectEx {
  /**
   * One shared instance; the class keeps no fields, so it can serve every caller.
   */
  public static final GenericDialect INSTANCE = new GenericDialect();

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    // ImportManager.of checks for this id and turns fast mode off for it.
    return DatabaseFamilyId.GENERIC;
  }

  /**
   * The name in the family's identifier quotes, embedded quotes doubled.
   */
  @NotNull
  protected String quote(@NotNull String name) {
    // my"tab becomes "my""tab"; plain names are quoted too, so order becomes "order".
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }

  @Override
  public String convertNameCatalogFormToScriptForm(String name) {
    // A null name comes back as null instead of failing.
    return name == null ? null : quote(name);
  }

  @NotNull
  @Override
  public DdlBuilder qualifiedIdentifier(DdlBuilder qualifiedName, @NotNull String sep, @Nullable DasObject parent, @NotNull DasObject kid) {
    // Appending to a builder that is passed in lets callers extend a statement they have already
    // started.
    DdlBuilder b = qualifiedName == null ? new DdlBuilder() : qualifiedName;
    // With parent public, separator . and kid t this gives "public"."t"; a null parent leaves only
    // the kid's quoted name.
    if (parent != null) b.append(quote(parent.getName())).append(sep);
    return b.append(quote(kid.getName()));
  }

  @NotNull
  @Override
  public MetaModel getMetaModel() {
    // Built anew on each call; only schemas are modelled, with no catalogs or databases.
    return new MetaModel(Collections.singleton(ObjectKind.SCHEMA));
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Exact for both parts, so names are neither upper-cased nor lower-cased.
    return new Casing(Case.EXACT, Case.EXACT);
  }

  /**
   * Generic so every override, whatever its return type, can return this call; it always throws,
   * so no value is ever produced.
   */
  private static <T> T unsupported() {
    throw new UnsupportedOperationException();
  }

  @Override
  public @NotNull SchemaEditor getSchemaEditor() {
    // The schema editor cannot open for this family; callers get UnsupportedOperationException.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropColumn(@NotNull DdlBuilder b, @NotNull DasColumn column) {
    // The builder b is untouched when this throws, so a script built so far gets nothing
    // half-appended.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropTable(@NotNull DdlBuilder b, @NotNull DasTable tableToDrop, boolean ifExists, boolean purge, @NotNull DasModel tables) {
    // Drops, renames and creates in this class all fail the same way, whatever flags such as
    // ifExists or purge say.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey key) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder b, @NotNull DasColumn modifiedColumn, @NotNull DasColumn initialColumn, boolean ifExists) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey primaryKey) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder b, @NotNull DasTable table, @Nullable DasForeignKey key, @NotNull String name) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlCreateTable(@NotNull DdlBuilder b, @NotNull List<? extends DasTable> tables, boolean withFks, @Nullable Set<? extends DasForeignKey> customFksToCorrectOrder) {
    // Table creation is not built here; the import wrapper writes its own CREATE TABLE text and
    // uses the dialect only for names.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder b, DasForeignKey fk, boolean normalizeNames) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDefineColumn(@NotNull DdlBuilder b, DasColumn c, boolean normalizeNames) {
    // Column definitions fail the same way as foreign-key definitions, whatever normalizeNames
    // says.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDefineProcedure(@NotNull DdlBuilder parent, @NotNull DasRoutine procedure) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDefinePrototype(DdlBuilder parent, DasRoutine routine, boolean writeColumnNames, boolean skipBody) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlRenameTable(@NotNull DdlBuilder b, @NotNull DasTable table, @NotNull String newName) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlCreateView(@NotNull DdlBuilder parent, final @NotNull DasTable view, @NotNull String name, @NotNull String definition) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlRenameView(@NotNull DdlBuilder b, @NotNull DasTable view, @NotNull String newName) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropView(final @NotNull DdlBuilder b, final @NotNull DasTable view, boolean ifExists) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder b, @NotNull DasRoutine dasProcedure) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropTrigger(@NotNull DdlBuilder b, @NotNull DasTrigger child) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropRule(@NotNull DdlBuilder b, @NotNull DasTableChild child) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropSchema(@NotNull DdlBuilder b, @NotNull DasNamespace schema) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropPackage(@NotNull DdlBuilder b, @NotNull DasSchemaChild pkg) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropCluster(@NotNull DdlBuilder b, @NotNull DasCluster cluster) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropSynonym(@NotNull DdlBuilder b, @NotNull DasSynonym synonym) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropMaterializedView(@NotNull DdlBuilder b, @NotNull DasTable view) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropOperator(@NotNull DdlBuilder b, @NotNull final DasOperator operator) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropType(@NotNull DdlBuilder b, @NotNull final DasUserDefinedType type) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlCreateIndex(@NotNull DdlBuilder b, final @NotNull DasIndex index, final @NotNull String catName, final @NotNull String objName, final @NotNull String columns) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropIndex(@NotNull DdlBuilder parent, @NotNull DasTable table, @Nullable DasIndex index, @NotNull String name, boolean quoteName) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlCreateSequence(@NotNull DdlBuilder b, @NotNull DasTable table, @NotNull String name, @NotNull String increment, @NotNull String min, @NotNull String max, @NotNull String cycle, boolean ifNotExists) {
    // Sequence statements fail whatever increment, min, max or cycle strings are passed.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlAlterSequence(@NotNull DdlBuilder b, @NotNull DasTable table, @NotNull String name, @NotNull String increment, @NotNull String min, @NotNull String max, @NotNull String cycle, boolean ifNotExists) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder b, @NotNull DasTable table) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder b, @NotNull DasObject table, boolean ifNotExists) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder b, final @NotNull DasForeignKey foreignKey, boolean withConstraintName, boolean onlyRef) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder b, @NotNull DasTable table, @Nullable DasObject kid, @NotNull String name, @NotNull List<DasColumn> cols) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder b, @NotNull DasColumn column) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder b, @NotNull DasColumn column, @NotNull String name) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDropConstraint(@NotNull DdlBuilder b, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String name) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlInsertInto(@NotNull DdlBuilder b, @NotNull DasTable table, @NotNull List<String> names, @NotNull List<String> values) {
    // Import inserts do not use this method; ImportDatabaseModifier builds its INSERT from
    // qualifiedIdentifier and convertNameCatalogFormToScriptForm.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlSelectAll(@NotNull DdlBuilder b, @NotNull DasTable table, @Nullable DatabaseSystem family, @Nullable BiConsumer<String, DdlBuilder> columnAnnotator, @Nullable Consumer<DdlBuilder> tailClause, boolean baseTable, int maxIdentifierLength) {
    // Throws for any arguments, including a null family, annotator or tail clause.
    return unsupported();
  }

  @Override
  public boolean hasRowId(@Nullable DatabaseSystem dbms) {
    // Answers false instead of throwing, so callers can ask before relying on row ids.
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumn(@NotNull DdlBuilder ddlBuilder, @NotNull DasColumn underlyingColumn, @NotNull Set<DasColumn.Attribute> attributes) {
    return unsupported();
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject object) {
    return unsupported();
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject object) {
    return unsupported();
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    // The false here pairs with tryToLoadDatabaseList, which throws, so a caller that checks first
    // never reaches it.
    return false;
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull Connection connection) {
    // The connection is never used; the call throws before any query runs.
    return unsupported();
  }

  @Override
  public @NotNull String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull Connection connection) {
    return unsupported();
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable table, @NotNull Connection connection) {
    // The table-info loader throws as well, and no map is returned.
    return unsupported();
  }

  @Override
  public boolean supportsSearchPath() {
    // The false here matches tryToLoadSearchPath and sqlSetSearchPath, which both throw.
    return false;
  }

  @Override
  public @Nullable SearchPath tryToLoadSearchPath(@NotNull Connection connection) {
    // Throws instead of returning null, even though the result is marked nullable.
    return unsupported();
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath searchPath) {
    return unsupported();
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine routine) {
    // Definition builders that return a Pair throw before building either part.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlDefinePrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey key) {
    return unsupported();
  }

  @Override
  public @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine procedure, @NotNull Connection connection) {
    return unsupported();
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject object) {
    return unsupported();
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject object) {
    return unsupported();
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject object) {
    return unsupported();
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSynonymDefinition(@NotNull DasObject object) {
    return unsupported();
  }

  @Override
  public @NotNull String tryToLoadSynonymDefinition(DasTable table, Connection connection) {
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlExplainPlan(@NotNull DdlBuilder b, @NotNull String name, boolean addFormat) {
    // No explain-plan text is produced; neither the plan name nor addFormat is read.
    return unsupported();
  }

  @Override
  public @NotNull DdlBuilder sqlPostExplainPlan(@NotNull DdlBuilder b, boolean addFormat) {
    return unsupported();
  }

  @Override
  public boolean supportsInlineAddPrimaryKey() {
    // This flag and the next two answer false, so the family reports no inline primary keys and no
    // default-value inserts.
    return false;
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return false;
  }

  @Override
  public boolean supportsInsertDefaultIntoAutoVal() {
    return false;
  }

  @Override
  public DdlBuilder sqlAlterObjectComment(@NotNull DdlBuilder b, @NotNull DasObject object) {
    // Object comments are not written for this family either; this builder throws like the others.
    return unsupported();
  }
}
