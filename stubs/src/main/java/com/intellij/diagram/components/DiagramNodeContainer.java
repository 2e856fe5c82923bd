// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.diagram.components;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramNode;
import org.jetbrains.annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Point;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A node's component: a header with its title above its rows. */
public class DiagramNodeContainer extends JPanel {
  private final JPanel myHeader = new JPanel(new BorderLayout());

  public DiagramNodeContainer(@NotNull DiagramNode<?> node, @NotNull DiagramBuilder builder, Point basePoint) {
    super(new BorderLayout());
    myHeader.add(new JLabel(builder.getDataModel().getProvider().getElementManager().getElementTitle(cast(node.getIdentifyingElement()))));
    add(myHeader, BorderLayout.NORTH);
  }

  @SuppressWarnings("unchecked")
  private static <T> T cast(Object o) {
    return (T)o;
  }

  @NotNull
  public JComponent getHeader() {
    return myHeader;
  }
}
