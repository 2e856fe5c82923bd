// Stand-in for the host IDE's API.
package com.intellij.openapi.graph.base;

/** A node of a graph. */
public class Node {
}
