// Stand-in for the host IDE's API.
package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

/** Names an interpreter: "project" for the project's own (here the node found on PATH), else the interpreter's path. */
public class NodeJsInterpreterRef {
  private static final String PROJECT_REF_NAME = "project";
  private final String myReferenceName;

  private NodeJsInterpreterRef(@NotNull String referenceName) {
    myReferenceName = referenceName;
  }

  @NotNull
  public static NodeJsInterpreterRef createProjectRef() {
    return new NodeJsInterpreterRef(PROJECT_REF_NAME);
  }

  @NotNull
  public static NodeJsInterpreterRef create(@NotNull String referenceName) {
    return new NodeJsInterpreterRef(referenceName);
  }

  @NotNull
  public String getReferenceName() {
    return myReferenceName;
  }

  public boolean isProjectRef() {
    return PROJECT_REF_NAME.equals(myReferenceName);
  }

  @Nullable
  public NodeJsInterpreter resolve(@NotNull Project project) {
    if (isProjectRef()) return NodeJsLocalInterpreter.findOnPath();
    return myReferenceName.isEmpty() ? null : new NodeJsLocalInterpreter(myReferenceName);
  }
}
