// Stand-in for the host IDE's API.
package com.intellij.uiDesigner.core;

import javax.swing.JComponent;

/** Empty room in a form's grid. */
public class Spacer extends JComponent {
}
