// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.graph.base;

/** A node of a graph. */
public class Node {
}
