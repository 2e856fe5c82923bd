// Stand-in for the host IDE's API.
package com.intellij.diagram.components;

import com.intellij.diagram.*;
import org.jetbrains.annotations.NotNull;

import java.awt.*;
import javax.swing.*;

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
