// Stand-in for the host IDE's API.
package com.intellij.database.vfs;

public class SearchPath {
}
