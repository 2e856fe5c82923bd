// Stand-in for the host IDE's API.
package com.intellij.openapi.ui;

import javax.swing.JPanel;

public class DialogPanel extends JPanel {
}
