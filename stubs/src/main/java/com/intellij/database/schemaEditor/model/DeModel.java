// Stand-in for the host IDE's API.
package com.intellij.database.schemaEditor.model;

/** The schema editor's model of the objects being created or changed. */
public class DeModel {
}
