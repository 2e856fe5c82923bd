// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import org.jetbrains.annotations.*;

import java.util.Collection;

/** The nodes and edges that a provider builds for a diagram. */
public abstract class DiagramDataModel<T> implements Disposable {
  private final Project myProject;
  private final BaseDiagramProvider<T> myProvider;

  protected DiagramDataModel(@NotNull Project project, @NotNull BaseDiagramProvider<T> provider) {
    myProject = project;
    myProvider = provider;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public BaseDiagramProvider<T> getProvider() {
    return myProvider;
  }

  @NotNull
  public abstract Collection<? extends DiagramNode<T>> getNodes();

  @NotNull
  public abstract Collection<? extends DiagramEdge<T>> getEdges();

  @NotNull
  public abstract String getNodeName(DiagramNode<T> node);

  @Nullable
  public abstract DiagramNode<T> addElement(T element);

  public abstract void refreshDataModel();

  @NotNull
  public abstract ModificationTracker getModificationTracker();
}
