// Stand-in for the host IDE's API.
package com.intellij.execution;

public interface CommonProgramRunConfigurationParameters {
  String getProgramParameters();
}
