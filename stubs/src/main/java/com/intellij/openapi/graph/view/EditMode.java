// Stand-in for the host IDE's API.
package com.intellij.openapi.graph.view;

public class EditMode {
}
