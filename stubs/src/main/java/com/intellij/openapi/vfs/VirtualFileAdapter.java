// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

public abstract class VirtualFileAdapter implements VirtualFileListener {
}
