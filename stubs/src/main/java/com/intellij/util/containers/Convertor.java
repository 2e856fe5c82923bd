// Stand-in for the host IDE's API.
package com.intellij.util.containers;

public interface Convertor<Src, Dst> {
  Dst convert(Src o);
}
