/*
 * Runs the import dialog. The constructor builds the table editor wrapper from the context, puts
 * it in an ImportPanel and starts validation. Pressing OK does not close the dialog. Instead it
 * hands the dialog, acting as ResultProcessorProvider, to a GenericEditingResultProcessor. The two
 * inner processors chain runImport onto the statement-running promise. runImport then reads an
 * ImportInfo from the panel and feeds the chosen input to a DataImporter. success() closes the
 * dialog with the OK code, and error() shows failures in the panel's error area.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ui.ImportDatabaseTableEditor;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.ui.GenericEditingResultProcessor;
import com.intellij.database.view.ui.ResultProcessorProvider;
import com.intellij.database.view.ui.TableDialogSettings;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.Dimension;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public class ImportDialog extends DialogWrapper implements ResultProcessorProvider {
  private static final String EMPTY_DATA = "No data for import";
  private static final String EMPTY_NAME = "Name of the table is empty";
  /**
   * The constructor fills %s with the context's name.
   */
  private static final String TITLE = "Import: \"%s\" Format";
  private static final String TABLE_EXISTS = "Table with this name already exists";
  private static final String MAPPING_ERROR = "Columns are not mapped";
  private static final String EMPTY_TABLE = "Table is empty";

  /**
   * JBUI.size scales this for the screen, and it is applied as the panel's preferred size.
   */
  private static final Dimension SIZE = JBUI.size(800, 600);
  private final ImportPanel myPanel;
  private final ImportAction.ImportEditorContext myContext;
  private final ImportTableEditorWrapper myWrapper;

  public ImportDialog(@NotNull ImportAction.ImportEditorContext context) {
    super(context.getProject());
    myContext = context;

    setTitle(String.format(TITLE, context.getName()));

    myWrapper = context.createWrapper();
    myPanel = new ImportPanel(myWrapper, context);
    myPanel.setPreferredSize(SIZE);

    // The panel registered its editor listener in its own constructor, so it exists before the
    // wrapper is initialised. init() then builds the dialog around createCenterPanel.
    myWrapper.init();
    init();
    initValidation();
  }

  @NotNull
  public ImportInfo getImportInfo() throws IOException {
    return myPanel.getInfo();
  }

  @Override
  protected void doOKAction() {
    // No range marker is passed. super.doOKAction is not called, so the dialog stays open until
    // success() closes it or error() reports a failure.
    GenericEditingResultProcessor processor = new MyResultProcessor(this, myWrapper.getSettings(), null);
    if (!processor.process()) {
      error(new RuntimeException("Failed to process"));
    }
  }

  @Override
  @Nullable
  protected ValidationInfo doValidate() {
    ImportDatabaseTableEditor<?> editor = myWrapper.getEditor();
    // While there is no editor yet, no validation message is shown.
    if (editor == null) return null;
    DataGrid grid = myContext.getPreview().getGrid();
    // The checks run in a fixed order and the first failure wins. Each message is attached to the
    // component the user must fix: the preview grid, the name field or the columns editor.
    boolean empty = grid.getVisibleColumns().size() == 0 || grid.getVisibleRows().size() == 0;
    if (empty) return new ValidationInfo(EMPTY_DATA, grid.getComponent());
    JComponent editorComponent = editor.getPreferredFocusedComponent();
    if (editor.getTableModel().getName().isEmpty()) return new ValidationInfo(EMPTY_NAME, editorComponent);
    // Checks the table object's name against the context, while the empty-name check above reads
    // the table model.
    if (myContext.isTableExists(editor.getTable().name)) return new ValidationInfo(TABLE_EXISTS, editorComponent);
    JComponent columnEditorComponent = editor.getColumnsEditor().getComponent();
    if (editor.getTableModel().getColumnsCount() == 0) return new ValidationInfo(EMPTY_TABLE, columnEditorComponent);
    if (!checkMapping()) return new ValidationInfo(MAPPING_ERROR, columnEditorComponent);
    return null;
  }

  @Override
  protected int getErrorTextAlignment() {
    return SwingConstants.RIGHT;
  }

  @Override
  protected boolean shouldAddErrorNearButtons() {
    return !isMoveHelpButtonLeft();
  }

  @Nullable
  @Override
  protected String getDimensionServiceKey() {
    return getClass().getName();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  /**
   * Passes when at least one source column is mapped to a non-null descriptor. For example,
   * {a→null, b→col} passes, while all-null values or an empty mapping fail. With no editor it
   * passes, as doValidate does.
   */
  private boolean checkMapping() {
    ImportDatabaseTableEditor<?> editor = myWrapper.getEditor();
    if (editor == null) return true;
    LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping = editor.getColumnsEditor().getMapping();
    return ContainerUtil.exists(mapping.values(), Condition.NOT_NULL);
  }

  @Override
  public void settingsChanged() {
  }

  @Override
  public @NotNull JBIterable<Pair<PsiElement, String>> collectRenames() {
    // Only an import into an existing table collects renames from the model. Other wrappers yield
    // none.
    if (!(myWrapper instanceof ExistingImportTableEditorWrapper)) return JBIterable.empty();
    return DbRenamePsiElementProcessor.collectRenameElements(getContext().getModel());
  }

  @Override
  public Project getProject() {
    return myContext.getProject();
  }

  @Override
  public boolean isPreviewUsages() {
    return true;
  }

  @Override
  public void success() {
    close(OK_EXIT_CODE);
  }

  @Override
  public void error(@NotNull Throwable t) {
    myPanel.reportError(t);
  }

  @Override
  public @NotNull String statement() {
    return myWrapper.getDdlPreview().getPreviewText();
  }

  @Override
  public @NotNull ImportAction.ImportEditorContext getContext() {
    return myContext;
  }

  @Override
  public @NotNull DeModel getModel() {
    return getContext().getModel();
  }

  @Override
  public @NotNull DatabaseEditorBaseEx getEditor() {
    // Throws if no editor exists yet, so callers must run only after the wrapper has produced one.
    return ObjectUtils.assertNotNull(myWrapper.getEditor());
  }

  /**
   * Runs only after the table statements succeed, through either inner processor.
   */
  private void runImport() {
    ImportInfo info = null;
    try {
      info = getImportInfo();
      // createInput can throw after info is built. In that case the error writer opened by the
      // panel is already open and is closed below.
      new DataImporter(getProject(), myContext.getElement(), myContext.getInputType().createInput(info), info).importData();
    }
    catch (IOException ex) {
      // No import started, so the error file's writer is closed here.
      if (info != null && info.getErrorWriter() != null) {
        try {
          info.getErrorWriter().close();
        }
        catch (IOException ignored) {
        }
      }
      // The IOException's message is shown to the user as a notification.
      DataSourceUiUtil.showNotification(getProject(), "Can't access file", ex.getMessage(), true);
    }
    finally {
      // The context's disposable is released whether the import started or failed, and also on
      // unchecked exceptions.
      Disposer.dispose(myContext.getDisposable());
    }
  }

  /**
   * Keeps the base processing and only adds runImport after statements run on the path without
   * renames.
   */
  private class MyResultProcessor extends GenericEditingResultProcessor {
    public MyResultProcessor(@NotNull ResultProcessorProvider api, @NotNull TableDialogSettings.Settings settings, @Nullable RangeMarker insertPos) {
      super(api, settings, insertPos);
    }

    @Override
    protected @NotNull RenameProcessor createRenameProcessor(@NotNull JBIterable<Pair<PsiElement, String>> renames, @NotNull DatabaseRefactoringHandler handler) {
      // Both flags are passed as true, so occurrences in comments and plain text are searched too.
      return new ImportRenameProcessor(ObjectUtils.assertNotNull(ImportDialog.this.getContext().getProject()), handler, renames, true, true);
    }

    @Override
    protected @NotNull Promise<Void> processWithoutRenames(@NotNull DatabaseRefactoringHandler handler) {
      // done fires only when the base promise succeeds, so a failed DDL run never starts the
      // import.
      return super.processWithoutRenames(handler).done(result -> runImport());
    }
  }

  private class ImportRenameProcessor extends DbRenamePsiElementProcessor.MyRenameProcessor {
    public ImportRenameProcessor(@NotNull Project project,
                                 DatabaseRefactoringHandler handler,
                                 JBIterable<Pair<PsiElement, String>> renames,
                                 boolean isSearchInComments,
                                 boolean isSearchTextOccurrences) {
      super(project, handler, renames, isSearchInComments, isSearchTextOccurrences);
    }

    @Override
    protected @NotNull Promise<Void> runStatements(@NotNull UsageInfo[] usages) {
      // The rename path gets the same chaining, so the data import follows the statements once
      // they succeed.
      return super.runStatements(usages).done(result -> runImport());
    }
  }
}
