// Stand-in for the host IDE's API.
package com.intellij.openapi.graph.view;

/** A graph to lay out and draw; nothing is drawn here. */
public class Graph2D {
}
