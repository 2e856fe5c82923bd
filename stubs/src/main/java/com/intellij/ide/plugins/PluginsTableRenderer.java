// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.ui.*;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

/** Shows the plugin's name. */
public class PluginsTableRenderer implements TableCellRenderer {
  protected final SimpleColoredComponent myName = new SimpleColoredComponent();
  protected final IdeaPluginDescriptor myPluginDescriptor;

  /**
   * Ignores availableRender, selection and focus and draws only the plain name, while the IDE's
   * renderer shows more of the plugin's details.
   */
  public PluginsTableRenderer(IdeaPluginDescriptor pluginDescriptor, boolean availableRender) {
    myPluginDescriptor = pluginDescriptor;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    myName.clear();
    myName.append(myPluginDescriptor.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    return myName;
  }
}
