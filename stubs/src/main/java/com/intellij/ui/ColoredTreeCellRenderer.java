// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ui;

public class ColoredTreeCellRenderer extends SimpleColoredComponent {
}
