// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.database.run.ui;

public enum DataAccessType { DATABASE_DATA }
