// Stand-in for the host IDE's API.
package com.intellij.ui;

import com.intellij.util.EventDispatcher;

import javax.swing.*;
import javax.swing.tree.TreePath;
import java.awt.event.*;

/** Draws a tree's nodes with check boxes; a click on a checked node's row toggles it. */
public class CheckboxTreeHelper {
  public static final Object DEFAULT_POLICY = new Object();

  public CheckboxTreeHelper(Object policy, EventDispatcher<CheckboxTreeListener> dispatcher) {
  }

  public void initTree(JTree tree, JComponent mainComponent, CheckboxTreeBase.CheckboxTreeCellRendererBase renderer) {
    tree.setCellRenderer(renderer);
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && path.getLastPathComponent() instanceof CheckedTreeNode) {
          CheckedTreeNode node = (CheckedTreeNode)path.getLastPathComponent();
          node.setChecked(!node.isChecked());
          mainComponent.repaint();
        }
      }
    });
  }
}
