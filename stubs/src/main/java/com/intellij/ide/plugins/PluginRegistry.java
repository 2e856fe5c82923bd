// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.*;
import org.w3c.dom.*;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.*;

/**
 * Reads every META-INF/plugin.xml on the class path and answers, from what they declare, the
 * components, services, extensions and actions that the host creates.
 */
public class PluginRegistry {
  private static PluginRegistry ourInstance;

  /** One loaded plugin.xml. */
  public static class Plugin {
    public final String id;
    public final String name;
    public final Element root;

    Plugin(String id, String name, Element root) {
      this.id = id;
      this.name = name;
      this.root = root;
    }
  }

  private final List<Plugin> myPlugins = new ArrayList<>();
  private final Map<String, List<Element>> myExtensionElements = new LinkedHashMap<>();
  private final Map<String, List<Object>> myExtensions = new HashMap<>();
  private final Map<String, Object> myActions = new HashMap<>();

  @NotNull
  public static synchronized PluginRegistry getInstance() {
    if (ourInstance == null) {
      ourInstance = new PluginRegistry(Thread.currentThread().getContextClassLoader());
    }
    return ourInstance;
  }

  private PluginRegistry(ClassLoader loader) {
    try {
      for (URL url : Collections.list(loader.getResources("META-INF/plugin.xml"))) {
        try (InputStream in = url.openStream()) {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          String id = text(root, "id");
          String name = text(root, "name");
          Plugin plugin = new Plugin(id != null ? id : name, name != null ? name : id, root);
          // The depends entries are never read, so a plugin is kept even when a plugin it needs is
          // absent; the IDE does not load such a plugin.
          myPlugins.add(plugin);
          for (Element extensions : children(root, "extensions")) {
            String ns = extensions.getAttribute("defaultExtensionNs");
            for (Element extension : children(extensions, null)) {
              // Extensions keep the order in which plugin.xml files and elements were read; their
              // order attribute is ignored, while the IDE sorts extensions by it.
              String ep = ns.isEmpty() ? extension.getTagName() : ns + "." + extension.getTagName();
              myExtensionElements.computeIfAbsent(ep, k -> new ArrayList<>()).add(extension);
            }
          }
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read plugin descriptors", e);
    }
  }

  @NotNull
  public List<Plugin> getPlugins() {
    return myPlugins;
  }

  /** The implementation classes of the components declared under {@code <application-components>} or {@code <project-components>}. */
  @NotNull
  public List<String> getComponentClasses(@NotNull String area) {
    List<String> result = new ArrayList<>();
    for (Plugin plugin : myPlugins) {
      for (Element components : children(plugin.root, area + "-components")) {
        for (Element component : children(components, "component")) {
          // Only implementation-class is read; the IDE also takes interface-class, under which the
          // component is registered, and headless-implementation-class.
          result.add(text(component, "implementation-class"));
        }
      }
    }
    return result;
  }

  /** The elements plugged into an extension point, by its qualified name. */
  @NotNull
  public List<Element> getExtensionElements(@NotNull String extensionPoint) {
    return myExtensionElements.getOrDefault(extensionPoint, Collections.emptyList());
  }

  /** The extension objects of an extension point, created once from their implementation class. */
  @SuppressWarnings("unchecked")
  @NotNull
  public synchronized <T> List<T> getExtensions(@NotNull String extensionPoint) {
    return (List<T>)myExtensions.computeIfAbsent(extensionPoint, ep -> {
      List<Object> result = new ArrayList<>();
      for (Element element : getExtensionElements(ep)) {
        String className = firstAttribute(element, "implementation", "implementationClass", "instance", "serviceImplementation");
        if (className != null) result.add(newInstance(className));
      }
      return result;
    });
  }

  /** Adds an extension at run time, as the host does for extensions registered in code. */
  public synchronized void registerExtension(@NotNull String extensionPoint, @NotNull Object extension) {
    getExtensions(extensionPoint);
    myExtensions.get(extensionPoint).add(extension);
  }

  /** The implementation class name of a service declared for {@code area} ("application" or "project"). */
  @Nullable
  public String findServiceImplementation(@NotNull String area, @NotNull Class<?> serviceClass) {
    for (Element element : getExtensionElements("com.intellij." + area + "Service")) {
      // Only serviceImplementation is read; the IDE may use headlessImplementation or
      // testServiceImplementation instead when it runs headless or under tests.
      String implementation = element.getAttribute("serviceImplementation");
      String serviceInterface = element.getAttribute("serviceInterface");
      if (serviceClass.getName().equals(serviceInterface.isEmpty() ? implementation : serviceInterface)) return implementation;
    }
    return null;
  }

  /** The action registered under {@code id}, created once. */
  @Nullable
  public synchronized Object getAction(@NotNull String id) {
    if (!myActions.containsKey(id)) {
      Object action = null;
      for (Plugin plugin : myPlugins) {
        for (Element actions : children(plugin.root, "actions")) {
          Element element = findAction(actions, id);
          if (element != null) action = newInstance(element.getAttribute("class"));
        }
      }
      myActions.put(id, action);
    }
    return myActions.get(id);
  }

  private static Element findAction(Element parent, String id) {
    for (Element child : children(parent, null)) {
      if (id.equals(child.getAttribute("id")) && !child.getAttribute("class").isEmpty()) return child;
      Element found = findAction(child, id);
      if (found != null) return found;
    }
    return null;
  }

  /** Creates a class of a plugin, passing those of {@code args} that its constructor takes. */
  @NotNull
  public static Object newInstance(@NotNull String className, Object... args) {
    try {
      Class<?> aClass = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
      for (java.lang.reflect.Field field : aClass.getFields()) {
        // a Kotlin object: its one instance, not a new one through its private constructor
        if (field.getName().equals("INSTANCE") && field.getType() == aClass) return field.get(null);
      }
      Constructor<?> best = null;
      for (Constructor<?> constructor : aClass.getDeclaredConstructors()) {
        if (Arrays.stream(constructor.getParameterTypes()).allMatch(p -> Arrays.stream(args).anyMatch(p::isInstance)) &&
            (best == null || constructor.getParameterCount() > best.getParameterCount())) {
          best = constructor;
        }
      }
      if (best == null) throw new IllegalStateException("No usable constructor in " + className);
      best.setAccessible(true);
      Object[] values = Arrays.stream(best.getParameterTypes())
        .map(p -> Arrays.stream(args).filter(p::isInstance).findFirst().orElseThrow()).toArray();
      return best.newInstance(values);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }

  @Nullable
  private static String firstAttribute(Element element, String... names) {
    for (String name : names) {
      if (!element.getAttribute(name).isEmpty()) return element.getAttribute(name);
    }
    return null;
  }

  @Nullable
  private static String text(Element parent, String tag) {
    List<Element> found = children(parent, tag);
    return found.isEmpty() ? null : found.get(0).getTextContent().trim();
  }

  @NotNull
  public static List<Element> children(@NotNull Element parent, @Nullable String tag) {
    List<Element> result = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && (tag == null || tag.equals(((Element)node).getTagName()))) result.add((Element)node);
    }
    return result;
  }
}
