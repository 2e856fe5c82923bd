// Stand-in for the host IDE's API.
package com.intellij.openapi.editor.markup;

public class TextAttributes {
}
