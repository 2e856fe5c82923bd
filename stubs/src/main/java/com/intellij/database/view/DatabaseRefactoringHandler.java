// Stand-in for the host IDE's API.
package com.intellij.database.view;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;
import org.jetbrains.concurrency.*;

import java.sql.*;

/** Runs a schema editor's statements over JDBC, one after another, each ending with a semicolon and a line break. */
public class DatabaseRefactoringHandler {
  private final Project myProject;
  private final DbDataSource myDataSource;
  private final String myStatements;

  public DatabaseRefactoringHandler(@NotNull Project project, @NotNull DbDataSource dataSource, @NotNull String statements) {
    myProject = project;
    myDataSource = dataSource;
    myStatements = statements;
  }

  @NotNull
  public Promise<Void> runStatements() {
    AsyncPromise<Void> promise = new AsyncPromise<>();
    Connection connection = null;
    try {
      connection = myDataSource.getDelegate().getConnection(myProject);
      try (Statement statement = connection.createStatement()) {
        for (String sql : (myStatements + "\n").split(";\\s*\\n")) {
          if (!sql.isBlank()) statement.execute(sql.trim());
        }
      }
      promise.setResult(null);
    }
    catch (Exception e) {
      promise.setError(e);
    }
    finally {
      myDataSource.getDelegate().releaseConnection(myProject, connection);
    }
    return promise;
  }
}
