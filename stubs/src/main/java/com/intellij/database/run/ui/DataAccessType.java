// Stand-in for the host IDE's API.
package com.intellij.database.run.ui;

public enum DataAccessType { DATABASE_DATA }
