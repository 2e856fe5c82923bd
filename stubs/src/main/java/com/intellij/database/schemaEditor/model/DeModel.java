// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.database.schemaEditor.model;

/** The schema editor's model of the objects being created or changed. */
public class DeModel {
}
