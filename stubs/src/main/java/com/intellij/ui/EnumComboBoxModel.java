// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.DefaultComboBoxModel;

public class EnumComboBoxModel<E extends Enum<E>> extends DefaultComboBoxModel<E> {
  public EnumComboBoxModel(Class<E> enumClass) {
    super(enumClass.getEnumConstants());
  }
}
