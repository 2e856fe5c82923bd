// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util.containers;

public interface Convertor<Src, Dst> {
  Dst convert(Src o);
}
