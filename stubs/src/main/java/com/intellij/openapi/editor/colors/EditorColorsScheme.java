// Stand-in for the host IDE's API.
package com.intellij.openapi.editor.colors;

/** The colours an editor paints with; none are rebuilt here. */
public interface EditorColorsScheme {
}
