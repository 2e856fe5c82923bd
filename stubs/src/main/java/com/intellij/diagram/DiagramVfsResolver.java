// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/** Saves a diagram's subject as a string and finds it again. */
public interface DiagramVfsResolver<T> {
  String getQualifiedName(T element);

  @Nullable
  T resolveElementByFQN(String fqn, Project project);
}
