// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.editor.colors;

/** The colours an editor paints with; none are rebuilt here. */
public interface EditorColorsScheme {
}
