// Stand-in for the host IDE's API.
package com.intellij.database.schemaEditor;

public interface SchemaEditor {
}
