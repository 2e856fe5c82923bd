// Stand-in for the host IDE's API.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

public abstract class DiagramNodeBase<T> implements DiagramNode<T> {
  private final BaseDiagramProvider<T> myProvider;

  protected DiagramNodeBase(@NotNull BaseDiagramProvider<T> provider) {
    myProvider = provider;
  }

  @NotNull
  @Override
  public BaseDiagramProvider<T> getProvider() {
    return myProvider;
  }
}
