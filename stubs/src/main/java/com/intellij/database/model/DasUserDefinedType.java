// Stand-in for the host IDE's API.
package com.intellij.database.model;

public interface DasUserDefinedType extends DasObject {
}
