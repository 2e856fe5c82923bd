// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.database.model;

public interface DasOperator extends DasObject {
}
