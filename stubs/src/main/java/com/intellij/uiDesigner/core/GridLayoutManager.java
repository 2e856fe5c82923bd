// Stand-in for the host IDE's API.
package com.intellij.uiDesigner.core;

import java.awt.*;

/** A form's grid, laid out by a GridBagLayout: a cell fills as its constraints say, and columns or rows that want to grow get the spare room. */
public class GridLayoutManager implements LayoutManager2 {
  private final GridBagLayout myLayout = new GridBagLayout();
  private final Insets myMargin;

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap, boolean sameSizeHorizontally, boolean sameSizeVertically) {
    // Ignores the counts, gaps and same-size flags, which the IDE's manager applies.
    myMargin = margin;
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    GridConstraints c = (GridConstraints)constraints;
    GridBagConstraints g = new GridBagConstraints();
    g.gridx = c.column;
    g.gridy = c.row;
    g.gridwidth = c.colSpan;
    g.gridheight = c.rowSpan;
    boolean h = (c.fill & GridConstraints.FILL_HORIZONTAL) != 0;
    boolean v = (c.fill & GridConstraints.FILL_VERTICAL) != 0;
    g.fill = h && v ? GridBagConstraints.BOTH : h ? GridBagConstraints.HORIZONTAL : v ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
    // Anchors other than west become centered here; the IDE's manager honors each anchor.
    g.anchor = c.anchor == GridConstraints.ANCHOR_WEST ? GridBagConstraints.WEST : GridBagConstraints.CENTER;
    g.weightx = (c.hSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : 0;
    g.weighty = (c.vSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : 0;
    // Margin goes around each cell; the IDE's puts it around the grid.
    g.insets = new Insets(myMargin.top, myMargin.left, myMargin.bottom, myMargin.right);
    if (c.preferredSize != null) comp.setPreferredSize(c.preferredSize);
    myLayout.addLayoutComponent(comp, g);
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
    myLayout.addLayoutComponent(name, comp);
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    myLayout.removeLayoutComponent(comp);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return myLayout.preferredLayoutSize(parent);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return myLayout.minimumLayoutSize(parent);
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
    return myLayout.maximumLayoutSize(target);
  }

  @Override
  public void layoutContainer(Container parent) {
    myLayout.layoutContainer(parent);
  }

  @Override
  public float getLayoutAlignmentX(Container target) {
    return myLayout.getLayoutAlignmentX(target);
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
    return myLayout.getLayoutAlignmentY(target);
  }

  @Override
  public void invalidateLayout(Container target) {
    myLayout.invalidateLayout(target);
  }
}
