// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.execution.configurations;

public interface RunProfile {
  String getName();
}
