// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.diagram.presentation;

public enum DiagramLineType {
  SOLID, DASHED, DOTTED
}
