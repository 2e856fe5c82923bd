/*
 * Serves a diagram whose nodes and edges are fixed at construction: the lists passed in are
 * returned as they are, no element can be added, and refresh and dispose do nothing. Whether the
 * diagram is stale is judged by the project's PSI modification tracker. The model also owns three
 * per-name color caches, built on Rainbow generators, that give a name the same color for as long
 * as the model lives.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.util.PsiModificationTracker;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStructuralDiagramModel extends DiagramDataModel<JSStructuralDiagramItem> {

  /**
   * Fill value of the in-project generator, which returns it for every name.
   */
  public static final Color YELLOW = new Color(0xFFFFCC);

  private final List<JSStructuralUiNode> myNodes;
  private final List<JSStructuralUiEdge> myEdges;
  private final PsiModificationTracker myModificationTracker;
  /**
   * Draws only from light groups other than light_gray and light_yellow: light_orange, light_red,
   * light_violet, light_green, light_brown and light_blue, 2+6+5+6+3+5 = 27 colors.
   */
  private final CachedColorGenerator myColoredGenerator;
  /**
   * The selector passes only light_gray and the light flag keeps it, so this cycles through the
   * six LIGHT_GRAY entries.
   */
  private final CachedColorGenerator myGrayGenerator;
  private final CachedColorGenerator myInProjectGenerator;

  public JSStructuralDiagramModel(@NotNull Project project,
                                  @NotNull JSModulesDiagramProvider provider,
                                  List<JSStructuralUiNode> nodes,
                                  List<JSStructuralUiEdge> edges) {
    super(project, provider);
    myNodes = nodes;
    myEdges = edges;
    myModificationTracker = PsiModificationTracker.SERVICE.getInstance(getProject());
    myColoredGenerator = new CachedColorGenerator(Rainbow.createGenerator(cg -> !Rainbow.ColorGroup.light_gray.equals(cg) && !Rainbow.ColorGroup.light_yellow.equals(cg), null, true));
    myGrayGenerator = new CachedColorGenerator(Rainbow.createGenerator(cg -> Rainbow.ColorGroup.light_gray.equals(cg), null, true));
    myInProjectGenerator = new CachedColorGenerator(() -> YELLOW);
  }

  @Override
  public void dispose() {
  }

  @NotNull
  @Override
  public Collection<? extends DiagramNode<JSStructuralDiagramItem>> getNodes() {
    // Returns the constructor's list itself, so later changes to that list show here.
    return myNodes;
  }

  @NotNull
  @Override
  public Collection<? extends DiagramEdge<JSStructuralDiagramItem>> getEdges() {
    return myEdges;
  }


  @NotNull
  @Override
  public String getNodeName(DiagramNode<JSStructuralDiagramItem> n) {
    // The node's tooltip serves as its name.
    return n.getTooltip();
  }

  @Nullable
  @Override
  public DiagramNode<JSStructuralDiagramItem> addElement(JSStructuralDiagramItem element) {
    // Always null: adding an element creates no node.
    return null;
  }

  @Override
  public void refreshDataModel() {

  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    return myModificationTracker;
  }

  public CachedColorGenerator getColoredGenerator() {
    return myColoredGenerator;
  }

  public CachedColorGenerator getGrayGenerator() {
    return myGrayGenerator;
  }

  public CachedColorGenerator getInProjectGenerator() {
    return myInProjectGenerator;
  }

  public static class CachedColorGenerator {
    private final Rainbow.ColorGenerator myGenerator;
    private final Map<String, Color> myCache = new HashMap<>();

    public CachedColorGenerator(Rainbow.ColorGenerator generator) {
      myGenerator = generator;
    }

    /**
     * The first call for a name takes the generator's next color and stores it, and later calls
     * return the stored one. Distinct names are not promised distinct colors: once the generator
     * wraps, two names can share one.
     */
    public Color generate(@NotNull String name) {
      Color color = myCache.get(name);
      if (color != null) {
        return color;
      }
      color = myGenerator.getColor();
      myCache.put(name, color);
      return color;
    }
  }
}
