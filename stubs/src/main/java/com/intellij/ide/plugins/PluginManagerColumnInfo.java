// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.util.ui.ColumnInfo;

/**
 * Both constructor arguments are ignored, so every column is headed "Name" and shows the name,
 * unlike the IDE, where columnIdx picks the column.
 */
public class PluginManagerColumnInfo extends ColumnInfo<IdeaPluginDescriptor, String> {
  public static final int COLUMN_NAME = 0;

  public PluginManagerColumnInfo(int columnIdx, PluginTableModel model) {
    super("Name");
  }

  @Override
  public String valueOf(IdeaPluginDescriptor descriptor) {
    return descriptor.getName();
  }
}
