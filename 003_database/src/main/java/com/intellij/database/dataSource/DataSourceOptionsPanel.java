/*
 * Shows a data source's schema and filter options: a checkbox tree-table of databases and schemas,
 * an object filter field with regex help, a JDBC-metadata introspection toggle and a
 * source-loading choice. When the panel is shown or the Refresh action runs, refreshSchemas
 * connects on a pooled thread, reads schema names from JDBC metadata and rebuilds the tree on the
 * UI thread, but only if the connection key saved when the load began still matches. The checkbox
 * column edits the introspection scope and the second column edits the default (resolve) schemas,
 * both held in a shared DefaultsInstaller. saveData copies these choices into a data source and
 * reset reloads them.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.srcStorage.DbSrcStorage;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.Case;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.dbm.common.IntrospectionScopes;
import com.intellij.find.impl.RegExHelpPopup;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.ide.IdeTooltipManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.CheckboxTreeBase;
import com.intellij.ui.CheckboxTreeHelper;
import com.intellij.ui.CheckboxTreeListener;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.ui.HintHint;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.UI;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.components.panels.NonOpaquePanel;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.ui.treeStructure.treetable.TreeTable;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceOptionsPanel {
  /**
   * Identifier for the schema-loading notification, so a later successful load can clear the error
   * shown by an earlier failed one.
   */
  private static final String SCHEMA_LOADING_ERROR = "SCHEMA_LOADING_ERROR";
  /**
   * Wildcard used both as a database key and as a schema value; a pair of wildcards stands for
   * every database and every schema.
   */
  private static final String ASTERISK = "*";

  private final DataSourceConfigurable myDialog;

  private JPanel myRootPanel;
  private JPanel myTablePanel;
  private JBCheckBox myLegacyIntrospector;
  private JEditorPane myObjectFilterHelp;
  private RawCommandLineEditor myObjectFilterField;
  private DataSourceOptionsEditor myOptionsPanel;
  private JPanel myOptionsPanelComponent;
  private ComboBox mySourceLoading;
  private JPanel mySourceLoadingPanel;
  private final TreeTable mySchemasTable;
  private final JBLoadingPanel myLoadingPanel;
  private final DefaultsInstaller myDefaultsInstaller;
  /**
   * Key of the connection settings of the latest requested load; compared against the dialog's
   * current key to skip repeat loads and to drop results of loads that were superseded.
   */
  private Object mySavedKey;
  @NotNull
  private MultiMap<String, String> myAllSchemaNames = new MultiMap<>();

  private static final DataKey<DataSourceOptionsPanel> OPTIONS_PANEL = DataKey.create("OPTIONS_PANEL");
  /**
   * Shared by every panel, so the action finds its panel through the data provider that
   * setupTableView registers, and forces a reload even if the connection settings have not
   * changed.
   */
  private static final DefaultActionGroup TABLE_POPUP = new DefaultActionGroup(new AnAction("Refresh", "Refresh Schemas", AllIcons.Actions.Refresh) {
    @Override
    public void actionPerformed(AnActionEvent e) {
      DataSourceOptionsPanel panel = OPTIONS_PANEL.getData(e.getDataContext());
      if (panel == null) return;
      panel.refreshSchemas(panel.getTitle(), true);
    }
  });

  public DataSourceOptionsPanel(@NotNull DataSourceConfigurable dialog) {
    myDialog = dialog;
    myOptionsPanel = new DataSourceOptionsEditor(dialog);
    // Preferred height is cut to two thirds with integer math, e.g. 300 gives 300/3*2 = 200 and
    // 301 also gives 200.
    myLoadingPanel = new JBLoadingPanel(new BorderLayout(), myDialog) {
      @Override
      public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width, size.height / 3 * 2);
      }
    };

    EventDispatcher<CheckboxTreeListener> dispatcher = EventDispatcher.create(CheckboxTreeListener.class);
    CheckboxTreeHelper helper = new CheckboxTreeHelper(CheckboxTreeHelper.DEFAULT_POLICY, dispatcher);
    // The model is replaced on each load, so setModel re-binds the checkbox helper and renderer to
    // the tree every time; without this a new model would show no checkboxes.
    mySchemasTable = new TreeTableView(emptyModel()) {
      @Override
      public void setModel(TreeTableModel treeTableModel) {
        super.setModel(treeTableModel);
        helper.initTree(getTree(), this, new CheckboxTreeBase.CheckboxTreeCellRendererBase() {
          @Override
          public void customizeRenderer(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
            if (value instanceof CheckedTreeNode) {
              final ColoredTreeCellRenderer renderer = getTextRenderer();
              renderer.append(value.toString());
              getCheckbox().setSelected(((CheckedTreeNode)value).isChecked());
              SpeedSearchUtil.applySpeedSearchHighlighting(mySchemasTable, renderer, false, selected);
            }
          }
        });
        getTree().setRootVisible(true);
      }
    };

    // myOptionsPanel must exist before this call, because createUIComponents reads its component;
    // the fields used below are only assigned by this layout step.
    $$$setupUI$$$();

    mySourceLoading.setModel(new EnumComboBoxModel<>(DBIntrospectionOptions.SourceLoading.class));
    mySourceLoading.setRenderer(new ListCellRendererWrapper<DBIntrospectionOptions.SourceLoading>() {
      @Override
      public void customize(JList list, DBIntrospectionOptions.SourceLoading value, int index, boolean selected, boolean hasFocus) {
        // Any value other than the two user/system choices, null included, is shown as None.
        String text = "None";
        if (value == DBIntrospectionOptions.SourceLoading.USER_AND_SYSTEM_SOURCES) text = "All schemas";
        if (value == DBIntrospectionOptions.SourceLoading.USER_SOURCES) text = "Except system schemas";
        setText(text);
      }
    });
    // The source-loading row is hidden entirely unless source storage is enabled, though its value
    // is still saved.
    mySourceLoadingPanel.setVisible(DbSrcStorage.isEnabled());

    myRootPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    myLoadingPanel.add(ScrollPaneFactory.createScrollPane(mySchemasTable));
    myLoadingPanel.setBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 1, 1, 1, 1));
    myTablePanel.add(myLoadingPanel, BorderLayout.CENTER);

    LocalDataSource dataSource = myDialog.getDataSource();
    myDefaultsInstaller = new DefaultsInstaller(dataSource);

    myObjectFilterField.setText(StringUtil.notNullize(dataSource.getTablePattern()));
    myObjectFilterHelp.addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        RegExHelpPopup.createRegExLinkRunnable(myRootPanel, null).run();
      }
    });

    // The JDBC-metadata checkbox is only offered when a modern introspector exists for this
    // database family.
    myLegacyIntrospector.setVisible(DBIntrospectorFactory.hasModerIntrospector(
      GenericIntrospectorLegacyModelUtils.findRdbms(DatabaseFamilyId.forDataSource(dataSource))));

    myLegacyIntrospector.setSelected(dataSource.useLegacyIntrospector());
    mySourceLoading.setSelectedItem(dataSource.getSourceLoading());

    // Seeds the shared installer with the stored scopes; the tree cells read from and write to it
    // from here on.
    myDefaultsInstaller.setIntrospectionScope(dataSource.getIntrospectionScope());
    myDefaultsInstaller.setDefaultSchemas(dataSource.getResolveScope());

    setupTableView();
  }

  public void setSourceLoading(@NotNull DBIntrospectionOptions.SourceLoading mode) {
    mySourceLoading.setSelectedItem(mode);
  }

  @NotNull
  private ListTreeTableModelOnColumns emptyModel() {
    // A model with no root, used before loading, when driver or URL is missing, and when a load
    // returns no names.
    return new ListTreeTableModelOnColumns(null, getColumns());
  }

  @NotNull
  private ColumnInfo[] getColumns() {
    // Rebuilt on each call so the tree column header follows the current dialect's title.
    return new ColumnInfo[]{new TreeColumnInfo(getTitle()), new ResolveColumnInfo()};
  }

  private void setupTableView() {

    new TreeTableSpeedSearch(mySchemasTable);
    // Dialects with no namespace kinds get a hidden table and no popup, data provider or automatic
    // refresh.
    boolean visible = !getNamespaces().isEmpty();
    mySchemasTable.setVisible(visible);
    mySchemasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mySchemasTable.setCellSelectionEnabled(true);
    mySchemasTable.getEmptyText().setText("");
    if (!visible) return;

    PopupHandler.installPopupHandler(mySchemasTable, TABLE_POPUP, "unknown", ActionManager.getInstance());
    // Lets the shared Refresh action look this panel up from the table's data context.
    DataManager.registerDataProvider(mySchemasTable, dataId -> OPTIONS_PANEL.getName().equals(dataId) ? this : null);
    new UiNotifyConnector(myRootPanel, new Activatable() {
      @Override
      public void showNotify() {
        // Each time the panel is shown a non-forced refresh is queued, so it only reloads when the
        // connection key has changed since the last load.
        ApplicationManager.getApplication().invokeLater(() -> refreshSchemas(getTitle(), false));
      }

      @Override
      public void hideNotify() {
      }
    });
  }

  @NotNull
  private String getTitle() {
    // Joins the capitalized plural presentable names of the namespace kinds; for names database
    // and schema, in that order, it gives "Databases and Schemas".
    return StringUtil.join(getNamespaces(),
                           s -> StringUtil.capitalize(StringUtil.pluralize(DbPresentation.getPresentableName(s, getDialect()))),
                           " and ");
  }

  @NotNull
  private Set<ObjectKind> getNamespaces() {
    return getDialect().getMetaModel().getNamespaces();
  }

  @NotNull
  private DatabaseDialectEx getDialect() {
    // Falls back to the generic dialect when none can be guessed from the data source, so callers
    // never get null.
    return ObjectUtils.notNull(DbImplUtil.guessDatabaseDialect(myDialog.getDataSource()), GenericDialect.INSTANCE);
  }

  /**
   * Runs on the UI thread: it checks settings, saves the new key and starts a background load
   * whose result is applied later on the UI thread under the modality current at the call.
   */
  public void refreshSchemas(final String columnTitle, boolean force) {
    final LocalDataSource tempDataSource = myDialog.getTempDataSourceForConnection();
    // Without a driver class or URL no connection is tried; the table is emptied and shows "No"
    // plus the title.
    boolean emptyProps = StringUtil.isEmptyOrSpaces(tempDataSource.getDriverClass()) ||
                         StringUtil.isEmptyOrSpaces(tempDataSource.getUrl());
    if (emptyProps) {
      mySchemasTable.setModel(emptyModel());
      mySchemasTable.getEmptyText().setText("No " + columnTitle);
      return;
    }
    final Object newKey = myDialog.createKey(tempDataSource);
    // A non-forced call with an unchanged key keeps the current tree and does nothing.
    if (!force && Comparing.equal(mySavedKey, newKey)) {
      return;
    }

    mySchemasTable.getEmptyText().setText("");
    // Saved before loading starts, so a later call with other settings makes this load's result
    // stale and the check in run() discards it.
    mySavedKey = newKey;

    final Ref<String> currentCatalogRef = Ref.create();
    // This load's schemas. They become the panel's only if this load is still the latest one.
    final Ref<MultiMap<String, String>> schemaNamesRef = Ref.create(new MultiMap<>());
    final ModalityState state = ModalityState.current();
    final Project project = myDialog.getProject();

    myLoadingPanel.startLoading();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      final Ref<Exception> exRef = Ref.create(null);
      // Stays true until the connection is obtained, to tell connection failures from metadata
      // failures when building the error message.
      Ref<Boolean> connecting = Ref.create(true);
      Connection connection = null;
      try {
        connection = tempDataSource.getConnection(project);
        // A null connection returns early, but the finally block still posts the update, which
        // then shows an empty tree with "Found" text and no error.
        if (connection == null) return;
        connecting.set(false);

        schemaNamesRef.set(loadSchemaNamesAndSetIntrospectionScopeByDefault(connection, tempDataSource));

        DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(tempDataSource);
        // MySQL databases carry no real schema names: entries whose values are only empty strings
        // or wildcards are regrouped under the wildcard key, e.g. {db1:["", *], *:[*]} becomes
        // {*:[db1, *]}. If any entry has a real schema name the map is left as loaded.
        if (dialect.getFamilyId().isMysql()) {
          boolean toInvert = true;
          MultiMap<String, String> inverted = MultiMap.createLinked();
          for (Map.Entry<String, Collection<String>> entry : schemaNamesRef.get().entrySet()) {
            final Collection<String> schemas = entry.getValue();
            if (schemas.isEmpty()) {
              continue;
            }
            if (!JBIterable.from(schemas).filter(schema -> realName(schema)).isEmpty()) {
              toInvert = false;
              break;
            }
            inverted.putValue(ASTERISK, entry.getKey());
          }
          if (toInvert) {
            schemaNamesRef.set(inverted);
          }
        }
        // The user name is converted with the dialect's schema casing before it is used to pick
        // the default introspection scope.
        Case casing = dialect.getCasing(ObjectKind.SCHEMA, null).choose(true);
        myDefaultsInstaller.setupIntrospectionScopeByDefault(connection, casing.apply(myDialog.getUserName()));
        currentCatalogRef.set(connection.getCatalog());
      }
      catch (Exception e) {
        exRef.set(e);
      }
      finally {
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            // The dialog may have been closed or its settings changed while loading; in both cases
            // the result is dropped and the loading indicator stays as it is.
            if (Disposer.isDisposed(myDialog)) return;
            if (!Comparing.equal(mySavedKey, myDialog.createKey(tempDataSource))) return;

            myLoadingPanel.stopLoading();
            myAllSchemaNames = schemaNamesRef.get();
            // Cancellation is not reported as an error; it shows the same "No ... Found" text as
            // an empty result.
            Exception ex = exRef.get() instanceof ProcessCanceledException ? null : exRef.get();
            String emptyText = ex == null ? "No " + columnTitle + " Found" : "Error Loading " + columnTitle;
            mySchemasTable.getEmptyText().setText(emptyText);
            // A pending first sync flag is cleared once a load result has been applied.
            if (tempDataSource.getFirstSync() == ThreeState.YES) {
              tempDataSource.setFirstSync(ThreeState.NO);
            }
            mySchemasTable.setModel(createModel(myAllSchemaNames));
            if (ex != null) {
              String msg;
              // Connection failures are summarized by the data source's connection error handling,
              // which may produce no message; failures after connecting are described from the
              // JDBC exception and the dialect family.
              if (connecting.get()) {
                ErrorHandler handler = new ErrorHandler();
                LocalDataSource.handleConnectionError(ex, handler, myDialog.getNameValue());
                msg = handler.hasErrors() ? handler.getSummary() : null;
              }
              else {
                msg = JdbcEngine.getErrorMessage(ex, myDialog.getNameValue(), DbImplUtil.getDatabaseDialect(tempDataSource).getFamilyId());
              }
              UIUtil.invokeLaterIfNeeded(() -> myDialog.showErrorNotification(msg, SCHEMA_LOADING_ERROR));
            }
            else {
              // On success the dialog's database information is updated and any earlier
              // schema-loading notification is cleared by passing null.
              myDialog.updateDatabaseInfo(tempDataSource);
              myDialog.showErrorNotification(null, SCHEMA_LOADING_ERROR);
            }
          }

          @NotNull
          private TreeTableModel createModel(@NotNull MultiMap<String, String> schemas) {
            // Rows: a wildcard root, then one database node per key holding its real schema names.
            // With one namespace kind the schemas hang straight under the root and the database
            // nodes are never attached.
            if (schemas.isEmpty()) {
              return emptyModel();
            }
            boolean singleRoot = getNamespaces().size() == 1;
            final CheckedTreeNode root = new MyCheckedTreeNode(Couple.of(ASTERISK, ASTERISK));

            for (Map.Entry<String, Collection<String>> e : schemas.entrySet()) {
              String database = e.getKey();
              // Skips the entry that holds only the all-wildcard pair, so it does not become a
              // database row of its own.
              if (ASTERISK.equals(database) && e.getValue().size() == 1 && ASTERISK.equals(ContainerUtil.getFirstItem(e.getValue()))) continue;

              final CheckedTreeNode db = new MyCheckedTreeNode(Couple.of(database, ASTERISK), true);
              if (!singleRoot) root.add(db);
              for (String schema : e.getValue()) {
                // Empty and wildcard schema values are not shown as rows; the database node itself
                // stands for the database-wide wildcard.
                if (realName(schema)) (singleRoot ? root : db).add(new MyCheckedTreeNode(Couple.of(database, schema)));
              }
            }
            return new ListTreeTableModelOnColumns(root, getColumns());
          }
        };
        // When the project is closed the connection is not released and the update is not posted,
        // so the panel keeps loading.
        if (project.isOpen()) {
          tempDataSource.releaseConnection(project, connection);
          ApplicationManager.getApplication().invokeLater(runnable, state);
        }
      }
    });
  }

  /**
   * True for any name that is neither null, empty nor the wildcard.
   */
  private static boolean realName(@Nullable String name) {
    if (StringUtil.isEmpty(name) || ASTERISK.equals(name))return false;
    return true;
  }

  @NotNull
  public MultiMap<String, String> loadSchemaNamesAndSetIntrospectionScopeByDefault(@NotNull Connection connection,
                                                                                   @NotNull LocalDataSource dataSource) throws SQLException
  {
    // Also refreshes the data source's stored database info from the same metadata before listing
    // schemas.
    DatabaseMetaData metaData = connection.getMetaData();
    dataSource.refreshDatabaseInfo(metaData);

    // Linked set map keeps metadata order and drops duplicate pairs; null database or schema names
    // become empty strings.
    MultiMap<String, String> result = MultiMap.createLinkedSet();
    DatabaseMetaDataWrapper meta = DatabaseMetaDataWrapper.create(connection, metaData, new ErrorHandler(), DatabaseFamilyId.forDataSource(dataSource));
    for (DatabaseMetaDataWrapper.Schema schema : JBIterable.once(meta.schemas(true))) {
      result.putValue(StringUtil.notNullize(schema.database), StringUtil.notNullize(schema.schema));
    }
    // Each database gets a wildcard entry, then a global wildcard pair is added, e.g.
    // (db1,s1),(db1,s2) gives {db1:[s1, s2, *], *:[*]}. The loop only adds values to existing
    // keys, which is why the global key is added after it.
    for (String database : result.keySet()) {
      result.putValue(database, ASTERISK);
    }
    result.putValue(ASTERISK, ASTERISK);
    return result;
  }

  public JPanel getComponent() {
    return myRootPanel;
  }

  public void saveData(@NotNull LocalDataSource dataSource) {
    // Copies the shared installer's current scopes, so edits made in the table are saved even if
    // no load finished.
    dataSource.setIntrospectionScope(myDefaultsInstaller.getIntrospectionScope());
    dataSource.setResolveScope(myDefaultsInstaller.getDefaultSchemas());
    // An empty filter field is saved as null rather than an empty pattern.
    dataSource.setTablePattern(StringUtil.nullize(myObjectFilterField.getText()));
    dataSource.setUseLegacyIntrospector(myLegacyIntrospector.isSelected());
    // A null combo selection is saved as NO_SOURCES.
    dataSource.setSourceLoading(ObjectUtils.chooseNotNull((DBIntrospectionOptions.SourceLoading)mySourceLoading.getSelectedItem(), DBIntrospectionOptions.SourceLoading.NO_SOURCES));
    myOptionsPanel.saveData(dataSource);
  }

  /**
   * Mirrors the constructor's initial setup for another data source, but does not reload schemas
   * or reset the saved key.
   */
  public void reset(LocalDataSource source) {
    myOptionsPanel.reset(source);
    myObjectFilterField.setText(StringUtil.notNullize(source.getTablePattern()));
    myLegacyIntrospector.setSelected(source.useLegacyIntrospector());

    mySourceLoading.setSelectedItem(source.getSourceLoading());
    myDefaultsInstaller.setIntrospectionScope(source.getIntrospectionScope());
    myDefaultsInstaller.setDefaultSchemas(source.getResolveScope());
  }


  private void createUIComponents() {
    // Splits the filter on "||" and trims each part for the list editor, and joins trimmed parts
    // back with "||", e.g. "table:A.* || view:B" becomes "table:A.*||view:B".
    myObjectFilterField = new RawCommandLineEditor(
      s -> JBIterable.of(s.split("\\|\\|")).transform(StringUtil.TRIMMER).toList(),
      strings -> StringUtil.join(JBIterable.from(strings).transform(StringUtil.TRIMMER), "||")) ;
    myObjectFilterField.setDialogCaption("Object Filter");
    //noinspection deprecation
    myObjectFilterHelp = IdeTooltipManager.initPane("", new HintHint(), null);
    myObjectFilterHelp.setEditable(false);
    NonOpaquePanel.setTransparent(myObjectFilterHelp);
    myObjectFilterHelp.setBorder(null);
    myObjectFilterHelp.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    // Styles the help pane so links use the theme's link color, the list has no bullets, and text
    // uses a small disabled-label font.
    StyleSheet sheet = ((HTMLDocument)myObjectFilterHelp.getDocument()).getStyleSheet();
    sheet.addRule("a { color: #" + ColorUtil.toHex(UI.getColor("link.foreground")) + " }");
    sheet.addRule("ol { margin: 0px; padding-left: 10px; padding-bottom: 4px; list-style-type:none; }");
    sheet.addRule(UIUtil.displayPropertiesToCSS(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground()));
    myObjectFilterHelp.setText("<html>" +
                               "A &lt;pattern&gt; or a list of &lt;type&gt;:[-]&lt;pattern&gt; separated by ||. Where:" +
                               "<ol>" +
                               "  <li>&lt;type&gt; is a <b>table</b>, <b>view</b>, <b>mview</b>, <b>sequence</b>, <b>routine</b>, <b>package</b> or <b>synonym</b>,</li>" +
                               "  <li>&lt;pattern&gt is a <a href=\"#help\">regular expression</a>; prepend with - (minus) for exclusion.</li>" +
                               "</ol>" +
                               "Examples: <b>table:CUR_.*</b> or <b>table:-OLD_.*||routine:DO.*||view:V_.*</b>" +
                               "</html>");
    myObjectFilterHelp.setBorder(IdeBorderFactory.createEmptyBorder(0, 4, 4, 4));
    // Read here because the layout step below places this component; the editor must therefore be
    // created first.
    myOptionsPanelComponent = myOptionsPanel.getComponent();
  }

  // form layout
  private void $$$setupUI$$$() {
    createUIComponents();
    JPanel rootPanel = new JPanel();
    myRootPanel = rootPanel;
    // Rows from top: filter panel, schema table, JDBC-metadata checkbox, source-loading row, and a
    // spacer that takes the leftover height.
    rootPanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));

    Container filterPanel = new JPanel();
    filterPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rootPanel.add(filterPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    filterPanel.add(myObjectFilterHelp, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 0, null, new Dimension(150, 50), null));
    JBLabel filterLabel = new JBLabel();
    filterLabel.setText("Object filter:");
    filterLabel.setDisplayedMnemonic('F');
    // Index 7 underlines the "f" of "filter" in "Object filter:".
    filterLabel.setDisplayedMnemonicIndex(7);
    filterPanel.add(filterLabel, new GridConstraints(0, 0, 1, 1, 0, 1, 0, 0, null, null, null));
    filterPanel.add(myObjectFilterField, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
    filterPanel.add(myOptionsPanelComponent, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));

    JBCheckBox legacyIntrospector = new JBCheckBox();
    myLegacyIntrospector = legacyIntrospector;
    legacyIntrospector.setText("Introspect using JDBC metadata");
    legacyIntrospector.setMnemonic('M');
    // Index 22 underlines the "m" of "metadata" in the checkbox text.
    legacyIntrospector.setDisplayedMnemonicIndex(22);
    rootPanel.add(legacyIntrospector, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    rootPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    JPanel sourceLoadingPanel = new JPanel();
    mySourceLoadingPanel = sourceLoadingPanel;
    sourceLoadingPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rootPanel.add(sourceLoadingPanel, new GridConstraints(3, 0, 1, 1, 8, 2, 3, 0, null, null, null));
    JLabel sourceLoadingLabel = new JBLabel();
    sourceLoadingLabel.setText("Load sources for");
    sourceLoadingPanel.add(sourceLoadingLabel, new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, null, null));
    ComboBox sourceLoading = new ComboBox();
    mySourceLoading = sourceLoading;
    // A placeholder model; the constructor replaces it with the source-loading enum model after
    // this layout step.
    sourceLoading.setModel(new DefaultComboBoxModel<>());
    sourceLoadingPanel.add(sourceLoading, new GridConstraints(0, 1, 1, 1, 0, 0, 2, 0, null, null, null));

    JPanel tablePanel = new JPanel();
    myTablePanel = tablePanel;
    tablePanel.setLayout(new BorderLayout(0, 0));
    // The table panel is empty here; the constructor adds the loading panel with the schema table
    // to its center.
    rootPanel.add(tablePanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 7, null, null, null));
    filterLabel.setLabelFor(myObjectFilterField);
  }

  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }

  /**
   * A tree row whose user object is a (database, schema) pair; database rows use (database, *) and
   * show the database part, other rows show the schema part.
   */
  private class MyCheckedTreeNode extends CheckedTreeNode {
    private final boolean myDb;

    public MyCheckedTreeNode(Couple<String> couple) {
      this(couple, false);
    }

    public MyCheckedTreeNode(Couple<String> couple, boolean db) {
      super(couple);
      myDb = db;
    }

    @Override
    public boolean isChecked() {
      // Checked state is not stored on the node; it is read from the installer's introspection
      // scope each time, so it always matches the scope.
      return containsSchema(this, myDefaultsInstaller);
    }

    @Override
    public void setChecked(boolean checked) {
      Couple<String> couple = databaseAndSchema(this);
      if (couple == null) return;
      String first = couple.first;
      String second = couple.second;

      // Expands the current scope against the loaded names into an editable map, adds or removes
      // the pair, then stores the collapsed result.
      final MultiMap<String, String> allSchemas = myDefaultsInstaller.getIntrospectionScope().applyToContext(myAllSchemaNames);
      if (checked) {
        allSchemas.putValue(first, second);
      }
      else {
        // Unchecking also removes the wildcard entries for this database and for everything, so
        // they stop covering the unchecked pair.
        allSchemas.remove(first, second);
        allSchemas.remove(first, ASTERISK);
        allSchemas.remove(ASTERISK, ASTERISK);
      }
      myDefaultsInstaller.setIntrospectionScope(IntrospectionScopes.collapse(allSchemas));
    }

    @Override
    public String toString() {
      Couple couple = ObjectUtils.tryCast(getUserObject(), Couple.class);
      return couple == null ? super.toString() : myDb ? (String)couple.first : (String)couple.second;
    }
  }

  @Nullable
  private static Couple<String> databaseAndSchema(@NotNull DefaultMutableTreeNode o) {
    // Null when the node's user object is not a pair; setChecked and setValue then ignore the
    // edit.
    return ObjectUtils.tryCast(o.getUserObject(), Couple.class);
  }

  /**
   * Second column: whether a row is one of the default schemas used to resolve unqualified
   * references, read from and written to the installer's default schemas.
   */
  private class ResolveColumnInfo extends ColumnInfo<DefaultMutableTreeNode, Boolean> {
    private BooleanTableCellRenderer myRenderer = new BooleanTableCellRenderer(SwingConstants.LEFT);
    private BooleanTableCellEditor myEditor = new BooleanTableCellEditor(false, SwingConstants.LEFT);

    public ResolveColumnInfo() {
      super("Resolve Unqualified References");
    }

    @Nullable
    @Override
    public Boolean valueOf(@NotNull DefaultMutableTreeNode c) {
      return myDefaultsInstaller.getDefaultSchemas().containsSchema(databaseAndSchema(c));
    }

    @Override
    public boolean isCellEditable(@NotNull DefaultMutableTreeNode c) {
      // Every row is editable, including database and root rows whose pair holds a wildcard.
      return true;
    }

    @Override
    public void setValue(@NotNull DefaultMutableTreeNode c, Boolean value) {
      Couple<String> couple = databaseAndSchema(c);
      if (couple == null) return;
      String database = couple.first;
      String schema = couple.second;

      // Expands the default schemas against the loaded names so single pairs can be added or
      // removed before collapsing back.
      final MultiMap<String, String> map = myDefaultsInstaller.getDefaultSchemas().applyToContext(myAllSchemaNames);
      if (Boolean.TRUE.equals(value)) {
        map.putValue(database, schema);
      }
      else {
        map.remove(database, schema);
        map.remove(database, ASTERISK);
        map.remove(ASTERISK, ASTERISK);
        // Unchecking the root row, the pair (*, *), clears every default schema.
        if (ASTERISK.equals(database) && ASTERISK.equals(schema)) {
          map.clear();
        }
        // Unchecking a database row, (db, *), removes all of that database's entries, not just its
        // wildcard.
        if (ASTERISK.equals(schema)) {
          map.remove(database);
        }
      }
      myDefaultsInstaller.setDefaultSchemas(IntrospectionScopes.collapse(map));
      // Other rows' values come from the same scope, so the whole table is redrawn, not just the
      // edited cell.
      mySchemasTable.revalidate();
      mySchemasTable.repaint();
    }

    @Override
    public TableCellRenderer getRenderer(DefaultMutableTreeNode o) {
      return myRenderer;
    }

    @Override
    public TableCellEditor getEditor(DefaultMutableTreeNode o) {
      return myEditor;
    }
  }

  /**
   * Used by the tree nodes' isChecked: tests a node's pair against the installer's introspection
   * scope.
   */
  public static boolean containsSchema(@NotNull DefaultMutableTreeNode c, @NotNull DefaultsInstaller defaultsInstaller) {
    return defaultsInstaller.getIntrospectionScope().containsSchema(databaseAndSchema(c));
  }

}
