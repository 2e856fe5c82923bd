// Stand-in for the host IDE's API.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** One extension point of an area: the extensions the descriptors declare, then those registered in code. */
public class ExtensionPoint<T> {
  private final String myName;
  private final List<T> myRegistered = new ArrayList<>();

  ExtensionPoint(@NotNull String name) {
    myName = name;
  }

  public synchronized void registerExtension(@NotNull T extension) {
    myRegistered.add(extension);
  }

  @NotNull
  public synchronized List<T> getExtensionList() {
    List<T> result = new ArrayList<>(PluginRegistry.getInstance().<T>getExtensions(myName));
    result.addAll(myRegistered);
    return result;
  }
}
