// Stand-in for the host IDE's API.
package com.intellij.ui;

public class ColoredTreeCellRenderer extends SimpleColoredComponent {
}
