/*
 * Runs an import into a database element and marks its target table busy while statements run.
 * importData stores the import settings, takes the lock, builds an ImportDatabaseModifier over the
 * input and starts its statements; the lock is released when the returned promise settles, or at
 * once if setup fails. A static set shared by all instances records busy tables, and isBusy lets
 * other code check a table or any of its children.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public class DataImporter {
  /**
   * Concurrent because it is written by importData and by promise callbacks and read by isBusy
   * callers, which need not share a thread.
   */
  private static final Set<DasTable> ourBusyTables = ContainerUtil.newConcurrentSet();
  private final Project myProject;

  private final DbElement myElement;
  private final ReaderTask.Input myInput;

  private final ImportInfo myInfo;

  public DataImporter(@NotNull Project project,
                      @NotNull DbElement element,
                      @NotNull ReaderTask.Input input,
                      @Nullable ImportInfo info) throws FileNotFoundException {
    myProject = project;
    myElement = element;
    myInput = input;
    myInfo = info;
  }

  public void importData() {
    // Without import info nothing is stored, locked or run.
    if (myInfo == null) return;

    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myElement);
    DbDataSource dataSource = myElement.getDataSource();
    ImportSettings.store(myInfo, dialect, dataSource.getDatabaseProductVersion());

    // The lock is taken before any statement runs, and only when the info asks for locking.
    lockTable();
    // Cleared once the promise callback owns the unlock; if anything throws before then, finally
    // releases the lock so the table is not left busy.
    boolean shouldUnlock = true;
    try {
      DbNamespaceImpl namespace = DatabaseView.getLowestSchema(myElement);

      ImportDatabaseModifier modifier = new ImportDatabaseModifier(dataSource, myInfo, myProject, dialect, myInput, namespace);
      modifier.getContext().include(myElement);
      // An existing table target gets no focus element; otherwise focus goes to the table named in
      // the info.
      modifier.getContext().setElementToFocus(myElement instanceof DbTable ? null : myInfo.getTable());
      Promise<Void> callback = modifier.runStatements(false);
      // processed runs on both success and failure, so the table is unlocked either way.
      callback.processed(result -> unlockTable());
      shouldUnlock = false;
    }
    catch (IOException e) {
      // The IOException only shows a notification; finally still unlocks.
      DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification("Can't access to file.", NotificationType.ERROR).notify(myProject);
    }
    finally {
      if (shouldUnlock) {
        unlockTable();
      }
    }
  }

  private void lockTable() {
    if (!ObjectUtils.assertNotNull(myInfo).shouldLockTable()) return;
    ourBusyTables.add(getTable());
  }

  private void unlockTable() {
    // Checks the same flag as lockTable, so removal only happens when an add could have.
    if (!ObjectUtils.assertNotNull(myInfo).shouldLockTable()) return;
    ourBusyTables.remove(getTable());
  }

  /**
   * The table imported into: the selected one, or the one that the import creates in a schema.
   */
  @NotNull
  private DasTable getTable() {
    return myElement instanceof DasTable ? (DasTable)myElement : ObjectUtils.assertNotNull(myInfo).getTable();
  }

  /**
   * Children such as columns map to their table; null or other objects are never busy.
   */
  public static boolean isBusy(@Nullable Object element) {
    DasTable table = tableOf(element);
    return table != null && ourBusyTables.contains(table);
  }

  private static DasTable tableOf(@Nullable Object element) {
    return element instanceof DasTableChild
           ? ((DasTableChild)element).getTable()
           : element instanceof DasTable
             ? (DasTable)element
             : null;
  }
}
