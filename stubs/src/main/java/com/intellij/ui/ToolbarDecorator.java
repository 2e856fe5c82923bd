// Stand-in for the host IDE's API.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.awt.*;
import java.util.*;

/** Puts a list in a scroll pane under a toolbar with a button per given action. */
public class ToolbarDecorator {
  private final JList<?> myList;
  private final Map<String, AnActionButtonRunnable> myActions = new LinkedHashMap<>();

  private ToolbarDecorator(JList<?> list) {
    myList = list;
  }

  @NotNull
  public static ToolbarDecorator createDecorator(@NotNull JList<?> list) {
    return new ToolbarDecorator(list);
  }

  @NotNull
  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    myActions.put("Remove", action);
    return this;
  }

  /** The buttons keep the order in which their actions were set. */
  @NotNull
  public ToolbarDecorator setButtonComparator(String... names) {
    return this;
  }

  @NotNull
  public JPanel createPanel() {
    JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    myActions.forEach((name, action) -> {
      AnActionButton button = new AnActionButton(name) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          action.run(this);
        }
      };
      JButton component = new JButton(name);
      component.addActionListener(e -> action.run(button));
      toolbar.add(component);
    });
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(toolbar, BorderLayout.NORTH);
    panel.add(new JScrollPane(myList), BorderLayout.CENTER);
    return panel;
  }
}
