package com.intellij.database.dataSource;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Further options of a data source, shown below the object filter; this data source has none.
 */
public class DataSourceOptionsEditor {
  private final JPanel myComponent = new JPanel();

  public DataSourceOptionsEditor(@NotNull DataSourceConfigurable dialog) {
  }

  @NotNull
  public JPanel getComponent() {
    return myComponent;
  }

  public void saveData(@NotNull LocalDataSource dataSource) {
  }

  public void reset(@NotNull LocalDataSource dataSource) {
  }
}
