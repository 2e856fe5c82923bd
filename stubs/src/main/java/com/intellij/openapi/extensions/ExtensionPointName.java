// Stand-in for the host IDE's API.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

import java.lang.reflect.Array;
import java.util.List;

/** An extension point by its qualified name; its extensions come from the registry. */
public class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  /** The extensions, in an array of the interface (or bean class) that the extension point declares. */
  @SuppressWarnings("unchecked")
  @NotNull
  public T[] getExtensions() {
    List<T> extensions = PluginRegistry.getInstance().getExtensions(myName);
    Class<?> type = Object.class;
    for (PluginRegistry.Plugin plugin : PluginRegistry.getInstance().getPlugins()) {
      for (Element points : PluginRegistry.children(plugin.root, "extensionPoints")) {
        for (Element point : PluginRegistry.children(points, "extensionPoint")) {
          String name = point.getAttribute("qualifiedName").isEmpty() ? plugin.id + "." + point.getAttribute("name") : point.getAttribute("qualifiedName");
          String typeName = point.getAttribute("interface").isEmpty() ? point.getAttribute("beanClass") : point.getAttribute("interface");
          if (name.equals(myName) && !typeName.isEmpty()) {
            try {
              type = Class.forName(typeName, false, Thread.currentThread().getContextClassLoader());
            }
            catch (ClassNotFoundException e) {
              throw new IllegalStateException(e);
            }
          }
        }
      }
    }
    return extensions.toArray((T[])Array.newInstance(type, 0));
  }
}
