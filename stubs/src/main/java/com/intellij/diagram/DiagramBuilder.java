// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

import java.util.*;

/** Holds a diagram: its data model, its presentation and one graph node per model node. */
public class DiagramBuilder implements Disposable {
  private final Project myProject;
  private final DiagramDataModel<?> myDataModel;
  private final DiagramPresentationModel myPresentationModel;
  private final Graph2DView myView = new Graph2DView();
  private final Map<Node, DiagramNode<?>> myNodes = new LinkedHashMap<>();

  public DiagramBuilder(@NotNull Project project, @NotNull DiagramDataModel<?> dataModel, @Nullable DiagramPresentationModel presentationModel) {
    myProject = project;
    myDataModel = dataModel;
    myPresentationModel = presentationModel;
    if (presentationModel != null) presentationModel.setBuilder(this);
    // Graph nodes are made once here, one per model node at construction; this stub never adds or
    // removes them later as the IDE's builder does on update.
    for (DiagramNode<?> node : dataModel.getNodes()) {
      myNodes.put(new Node(), node);
    }
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DiagramDataModel<?> getDataModel() {
    return myDataModel;
  }

  @NotNull
  public Graph2DView getView() {
    return myView;
  }

  @NotNull
  public Map<Node, DiagramNode<?>> getGraphNodes() {
    return myNodes;
  }

  @Nullable
  public DiagramNode getNodeObject(@NotNull Node node) {
    return myNodes.get(node);
  }

  @Override
  public void dispose() {
    myDataModel.dispose();
  }
}
