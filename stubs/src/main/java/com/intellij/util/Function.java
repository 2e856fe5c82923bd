// Stand-in for the host IDE's API.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
