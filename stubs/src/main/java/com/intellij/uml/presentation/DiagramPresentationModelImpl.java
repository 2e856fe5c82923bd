// Stand-in for the host IDE's API.
package com.intellij.uml.presentation;

import com.intellij.diagram.*;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.uml.core.renderers.DefaultUmlRenderer;

public class DiagramPresentationModelImpl extends DiagramPresentationModel {
  private final Graph2D myGraph;
  private final Project myProject;
  private final BaseDiagramProvider<?> myProvider;
  protected DefaultUmlRenderer myRenderer;

  public DiagramPresentationModelImpl(Graph2D graph, Project project, BaseDiagramProvider<?> provider) {
    myGraph = graph;
    myProject = project;
    myProvider = provider;
  }

  public DefaultUmlRenderer getRenderer() {
    if (myRenderer == null) myRenderer = new DefaultUmlRenderer(getBuilder(), createModificationTracker());
    return myRenderer;
  }

  protected ModificationTracker createModificationTracker() {
    return PsiModificationTracker.SERVICE.getInstance(myProject);
  }
}
