// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ui.components;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
  public JBTextField() {
    super(30);
  }
}
