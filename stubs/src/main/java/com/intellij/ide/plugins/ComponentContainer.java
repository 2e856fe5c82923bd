// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ide.plugins;

import com.intellij.openapi.components.BaseComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/** The components and services that the host keeps for the application or for one project. */
public abstract class ComponentContainer {
  private final String myArea;
  private final Map<Class<?>, Object> myServices = new HashMap<>();
  private final List<BaseComponent> myComponents = new ArrayList<>();
  private boolean myDisposed;

  protected ComponentContainer(@NotNull String area) {
    myArea = area;
  }

  /** Creates the components declared for this area and calls {@code initComponent()} on each. */
  public void createComponents() {
    for (String className : PluginRegistry.getInstance().getComponentClasses(myArea)) {
      BaseComponent component = (BaseComponent)PluginRegistry.newInstance(className, this);
      myComponents.add(component);
      component.initComponent();
    }
  }

  @NotNull
  public List<BaseComponent> getComponents() {
    return myComponents;
  }

  @Nullable
  public <T> T getComponent(@NotNull Class<T> componentClass) {
    for (BaseComponent component : myComponents) {
      if (componentClass.isInstance(component)) return componentClass.cast(component);
    }
    return null;
  }

  /** The service declared in a plugin.xml for this class, created on first use; else a registered instance. */
  public synchronized <T> T getService(@NotNull Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      String implementation = PluginRegistry.getInstance().findServiceImplementation(myArea, serviceClass);
      if (implementation == null) return null;
      service = PluginRegistry.newInstance(implementation, this);
      myServices.put(serviceClass, service);
    }
    return serviceClass.cast(service);
  }

  public synchronized <T> void registerService(@NotNull Class<T> serviceClass, @NotNull T service) {
    myServices.put(serviceClass, service);
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  public void dispose() {
    for (BaseComponent component : myComponents) {
      component.disposeComponent();
    }
    myDisposed = true;
  }
}
