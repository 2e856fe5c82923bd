// Stand-in for the host IDE's API.
package com.intellij.ui.components;

import javax.swing.JCheckBox;

public class JBCheckBox extends JCheckBox {
  public JBCheckBox(String text) {
    super(text);
  }

  public JBCheckBox() {
  }
}
