// Stand-in for the host IDE's API.
package com.intellij.ui.components;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
  public JBTextField() {
    super(30);
  }
}
