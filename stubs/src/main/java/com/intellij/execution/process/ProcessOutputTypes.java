// Stand-in for the host IDE's API.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessOutputTypes {
  Key SYSTEM = new Key("system");
  Key STDOUT = new Key("stdout");
  Key STDERR = new Key("stderr");
}
