// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.diagram;

public abstract class AbstractUmlVisibilityManager implements DiagramVisibilityManager {
}
