// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.graph.view;

public class EditMode {
}
