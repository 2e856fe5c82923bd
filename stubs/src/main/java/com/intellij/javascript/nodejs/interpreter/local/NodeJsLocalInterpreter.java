// Stand-in for the host IDE's API.
package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.execution.ExecutionException;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import org.jetbrains.annotations.*;

import java.io.File;

/** A node executable on this machine. */
public class NodeJsLocalInterpreter implements NodeJsInterpreter {
  private final String myPath;

  public NodeJsLocalInterpreter(@NotNull String path) {
    myPath = path;
  }

  /** The first {@code node} (or Debian's {@code nodejs}) executable on PATH. */
  @Nullable
  public static NodeJsLocalInterpreter findOnPath() {
    String path = System.getenv("PATH");
    for (String dir : path == null ? new String[0] : path.split(File.pathSeparator)) {
      for (String name : new String[]{"node", "nodejs"}) {
        File file = new File(dir, name);
        if (file.isFile() && file.canExecute()) return new NodeJsLocalInterpreter(file.getAbsolutePath());
      }
    }
    return null;
  }

  @NotNull
  public static NodeJsLocalInterpreter castAndValidate(@Nullable NodeJsInterpreter interpreter) throws ExecutionException {
    if (interpreter == null) throw new ExecutionException("Please specify Node.js interpreter");
    if (!(interpreter instanceof NodeJsLocalInterpreter)) throw new ExecutionException("Please specify local Node.js interpreter");
    NodeJsLocalInterpreter local = (NodeJsLocalInterpreter)interpreter;
    File file = new File(local.myPath);
    if (!file.isFile() || !file.canExecute()) throw new ExecutionException("Node.js interpreter not found: " + local.myPath);
    return local;
  }

  @NotNull
  public String getInterpreterSystemDependentPath() {
    return myPath.replace('/', File.separatorChar);
  }

  @NotNull
  @Override
  public String getReferenceName() {
    return myPath;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return myPath;
  }
}
