/*
 * Abstract contract for a SQL dialect that extends DatabaseDialect and CasingProvider with
 * operations each concrete dialect must supply. Most methods are DDL generators: they take a
 * DdlBuilder plus model objects such as DasTable, DasColumn or DasForeignKey, and return a
 * non-null DdlBuilder that callers can keep building from. A second group returns an object's
 * definition text paired with DbImplUtil.ConcatenationProps. A third group reads directly from a
 * live JDBC Connection and may throw. Boolean supports and has methods report which capabilities
 * the dialect offers.
 */
package com.intellij.database.dialects;

import com.intellij.database.model.CasingProvider;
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
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.SearchPath;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Consumer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseDialectEx implements DatabaseDialect, CasingProvider {
  /**
   * Under the contract, a non-null name yields a non-null result and null yields null, so callers
   * may pass a possibly-null name straight through; implementations must keep this mapping.
   */
  @Contract("!null->!null; null->null")
  public abstract String convertNameCatalogFormToScriptForm(String name);

  public abstract @NotNull SchemaEditor getSchemaEditor();

  public abstract @NotNull MetaModel getMetaModel();

  /**
   * Redeclaring the inherited method as abstract forces every concrete subclass to implement it,
   * even if a supertype provides a body.
   */
  @Override
  public abstract @NotNull DdlBuilder qualifiedIdentifier(DdlBuilder qualifiedName, @NotNull String sep, @Nullable DasObject parent, @NotNull DasObject kid);

  /**
   * UnsupportedOperationException is listed, so callers must allow for a dialect that refuses to
   * generate this statement.
   */
  public abstract @NotNull DdlBuilder sqlDropColumn(@NotNull DdlBuilder b, @NotNull DasColumn column) throws UnsupportedOperationException;

  public abstract @NotNull DdlBuilder sqlDropTable(@NotNull DdlBuilder b, @NotNull DasTable tableToDrop, boolean ifExists, boolean purge,
                                                   @NotNull DasModel tables);

  public abstract @NotNull DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey key);

  /**
   * Both the modified and the initial column are passed, so an implementation can compare the two
   * states when building the statement.
   */
  public abstract @NotNull DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder b, @NotNull DasColumn modifiedColumn, @NotNull DasColumn initialColumn,
                                                               boolean ifExists);

  public abstract @NotNull DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey primaryKey);

  /**
   * The key object may be null while the name may not, so the name alone must be enough to write
   * the statement when no DasForeignKey is available.
   */
  public abstract @NotNull DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder b, @NotNull DasTable table, @Nullable DasForeignKey key, @NotNull String name);

  /**
   * Takes a whole list of tables in one call, and the foreign-key set may be null.
   */
  public abstract @NotNull DdlBuilder sqlCreateTable(@NotNull DdlBuilder b, @NotNull List<? extends DasTable> tables, boolean withFks,
                                                     @Nullable Set<? extends DasForeignKey> customFksToCorrectOrder);

  public abstract @NotNull DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder b, DasForeignKey fk, boolean normalizeNames);

  public abstract @NotNull DdlBuilder sqlDefineColumn(@NotNull DdlBuilder b, DasColumn c, boolean normalizeNames);

  public abstract @NotNull DdlBuilder sqlDefineProcedure(@NotNull DdlBuilder parent, @NotNull DasRoutine procedure);

  public abstract @NotNull DdlBuilder sqlDefinePrototype(DdlBuilder parent, DasRoutine routine, boolean writeColumnNames, boolean skipBody);

  public abstract @NotNull DdlBuilder sqlRenameTable(@NotNull DdlBuilder b, @NotNull DasTable table, @NotNull String newName);

  public abstract @NotNull DdlBuilder sqlCreateView(@NotNull DdlBuilder parent, final @NotNull DasTable view, @NotNull String name, @NotNull String definition);

  public abstract @NotNull DdlBuilder sqlRenameView(@NotNull DdlBuilder b, @NotNull DasTable view, @NotNull String newName);

  public abstract @NotNull DdlBuilder sqlDropView(final @NotNull DdlBuilder b, final @NotNull DasTable view, boolean ifExists);

  public abstract @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder b, @NotNull DasRoutine dasProcedure);

  public abstract @NotNull DdlBuilder sqlDropTrigger(@NotNull DdlBuilder b, @NotNull DasTrigger child);

  public abstract @NotNull DdlBuilder sqlDropRule(@NotNull DdlBuilder b, @NotNull DasTableChild child);

  public abstract @NotNull DdlBuilder sqlDropSchema(@NotNull DdlBuilder b, @NotNull DasNamespace schema);

  public abstract @NotNull DdlBuilder sqlDropPackage(@NotNull DdlBuilder b, @NotNull DasSchemaChild pkg);

  public abstract @NotNull DdlBuilder sqlDropCluster(@NotNull DdlBuilder b, @NotNull DasCluster cluster);

  public abstract @NotNull DdlBuilder sqlDropSynonym(@NotNull DdlBuilder b, @NotNull DasSynonym synonym);

  public abstract @NotNull DdlBuilder sqlDropMaterializedView(@NotNull DdlBuilder b, @NotNull DasTable view);

  public abstract @NotNull DdlBuilder sqlDropOperator(@NotNull DdlBuilder b, @NotNull final DasOperator operator);

  public abstract @NotNull DdlBuilder sqlDropType(@NotNull DdlBuilder b, @NotNull final DasUserDefinedType type);

  /**
   * Besides the index object, the catalog name, object name and column list arrive as ready-made
   * strings that the implementation does not have to derive from the index.
   */
  public abstract @NotNull DdlBuilder sqlCreateIndex(@NotNull DdlBuilder b, final @NotNull DasIndex index, final  @NotNull String catName, final  @NotNull String objName, final @NotNull String columns);

  /**
   * The index may be null, so the name string is the part an implementation can always rely on.
   */
  public abstract @NotNull DdlBuilder sqlDropIndex(@NotNull DdlBuilder parent, @NotNull DasTable table, @Nullable DasIndex index, @NotNull String name, boolean quoteName);

  /**
   * Every sequence setting arrives as a string rather than a number, so the caller formats the
   * values and the implementation inserts them as text.
   */
  public abstract @NotNull DdlBuilder sqlCreateSequence(@NotNull DdlBuilder b, @NotNull DasTable table, @NotNull String name, @NotNull String increment, @NotNull String min,
                                                        @NotNull String max, @NotNull String cycle, boolean ifNotExists);

  public abstract @NotNull DdlBuilder sqlAlterSequence(@NotNull DdlBuilder b, @NotNull DasTable table, @NotNull String name, @NotNull String increment, @NotNull String min,
                                                       @NotNull String max, @NotNull String cycle, boolean ifNotExists);

  public abstract @NotNull DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder b, @NotNull DasTable table);

  public abstract @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder b, @NotNull DasObject table, boolean ifNotExists);

  public abstract @NotNull DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder b, final @NotNull DasForeignKey foreignKey, boolean withConstraintName, boolean onlyRef);

  public abstract @NotNull DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder b, @NotNull DasTable table, @Nullable DasObject kid, @NotNull String name,
                                                             @NotNull List<DasColumn> cols);

  public abstract @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder b, @NotNull DasColumn column);

  /**
   * Overload of the method above that also takes an explicit name string.
   */
  public abstract @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder b, @NotNull DasColumn column, @NotNull String name);

  /**
   * As with the foreign-key drop, the constraint object may be null and the required name has to
   * be enough on its own.
   */
  public abstract @NotNull DdlBuilder sqlDropConstraint(@NotNull DdlBuilder b,
                                                        @NotNull DasTable table,
                                                        @Nullable DasObject constraint,
                                                        @NotNull String name);

  public abstract @NotNull DdlBuilder sqlInsertInto(@NotNull DdlBuilder b, @NotNull DasTable table, @NotNull List<String> names, @NotNull List<String> values);

  /**
   * Several hooks are optional. columnAnnotator receives a string and the builder, tailClause
   * receives only the builder, and family may be null. maxIdentifierLength is passed as a plain
   * int.
   */
  public abstract @NotNull DdlBuilder sqlSelectAll(@NotNull DdlBuilder b,
                                                   @NotNull DasTable table,
                                                   @Nullable DatabaseSystem family,
                                                   @Nullable BiConsumer<String, DdlBuilder> columnAnnotator,
                                                   @Nullable Consumer<DdlBuilder> tailClause,
                                                   boolean baseTable,
                                                   int maxIdentifierLength);

  public abstract boolean hasRowId(@Nullable DatabaseSystem dbms);

  /**
   * The set of DasColumn.Attribute values is passed together with the column.
   */
  public abstract @NotNull DdlBuilder sqlAddColumn(@NotNull DdlBuilder ddlBuilder,
                                                   @NotNull DasColumn underlyingColumn,
                                                   @NotNull Set<DasColumn.Attribute> attributes);

  public abstract Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject object);

  /**
   * Unlike the DDL generators, this returns the text together with its ConcatenationProps as a
   * Pair instead of writing into a builder.
   */
  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject object);

  public abstract boolean supportsLoadDatabaseList();

  /**
   * Throws the general Exception type, so callers must handle any failure raised while using the
   * connection.
   */
  public abstract @NotNull List<String> tryToLoadDatabaseList(@NotNull Connection connection) throws Exception;

  public abstract @NotNull String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull Connection connection) throws Exception;

  public abstract @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable table, @NotNull Connection connection) throws Exception;

  public abstract boolean supportsSearchPath();

  /**
   * May return null, and only SQLException is declared here, unlike the tryToLoad methods that
   * throw Exception.
   */
  public abstract @Nullable SearchPath tryToLoadSearchPath(@NotNull Connection connection) throws SQLException;

  public abstract String sqlSetSearchPath(@NotNull SearchPath searchPath);

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine routine);

  public abstract @NotNull DdlBuilder sqlDefinePrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey key);

  public abstract @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine procedure, @NotNull Connection connection) throws Exception;

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject object);

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject object);

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject object);

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSynonymDefinition(@NotNull DasObject object);

  public abstract @NotNull String tryToLoadSynonymDefinition(DasTable table, Connection connection) throws Exception;

  /**
   * Both declared exceptions are unchecked, so the throws clause records possible failures without
   * forcing callers to catch them.
   */
  public abstract @NotNull DdlBuilder sqlExplainPlan(@NotNull DdlBuilder b, @NotNull String name, boolean addFormat)
    throws UnsupportedOperationException, IllegalArgumentException;

  /**
   * Declares the same two unchecked exceptions as sqlExplainPlan and takes the same addFormat
   * flag, but no name.
   */
  public abstract @NotNull DdlBuilder sqlPostExplainPlan(@NotNull DdlBuilder b, boolean addFormat) throws UnsupportedOperationException, IllegalArgumentException;

  public abstract boolean supportsInlineAddPrimaryKey();

  public abstract boolean supportsInsertDefaultValues();

  public abstract boolean supportsInsertDefaultIntoAutoVal();

  public abstract DdlBuilder sqlAlterObjectComment(@NotNull DdlBuilder b, @NotNull DasObject object);
}
