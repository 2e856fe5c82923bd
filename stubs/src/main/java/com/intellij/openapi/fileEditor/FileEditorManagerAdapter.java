// Stand-in for the host IDE's API.
package com.intellij.openapi.fileEditor;

public abstract class FileEditorManagerAdapter implements FileEditorManagerListener {
}
