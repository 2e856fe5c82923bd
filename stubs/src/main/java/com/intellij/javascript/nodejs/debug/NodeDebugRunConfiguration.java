// Stand-in for the host IDE's API.
package com.intellij.javascript.nodejs.debug;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.configurations.*;
import org.jetbrains.annotations.*;

import java.io.File;
import java.net.InetSocketAddress;

/** A Node run configuration: a script run by node (system property {@code nodejs.interpreter}, else {@code node} on the PATH). */
public class NodeDebugRunConfiguration implements RunProfile, CommonProgramRunConfigurationParameters {
  private final String myScriptPath;

  public NodeDebugRunConfiguration(@NotNull String scriptPath) {
    myScriptPath = scriptPath;
  }

  @Override
  public String getName() {
    return new File(myScriptPath).getName();
  }

  /** The script's parameters: none here. */
  @Nullable
  @Override
  public String getProgramParameters() {
    return null;
  }

  /** The configured address for the debugger: none here, so any free one is taken. */
  @Nullable
  public InetSocketAddress getDebugAddress() {
    return null;
  }

  /** node with its inspector waiting on {@code debugAddress} before the first line, and the script, in the script's folder. */
  @NotNull
  public GeneralCommandLine createCommandLine(@NotNull InetSocketAddress debugAddress) {
    return new GeneralCommandLine(System.getProperty("nodejs.interpreter", "node"), "--inspect-brk=" + debugAddress.getHostString() + ":" + debugAddress.getPort(), myScriptPath)
      .withWorkDirectory(new File(myScriptPath).getAbsoluteFile().getParentFile());
  }
}
