// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import java.util.function.Supplier;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.BaseComponent;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.*;

import java.util.*;

/** The components and services that the host keeps for the application or for one project. */
public abstract class ComponentContainer implements Disposable {
  private final String myArea;
  private final Map<Class<?>, Object> myServices = new HashMap<>();
  private final List<BaseComponent> myComponents = new ArrayList<>();
  private boolean myDisposed;
  private final MessageBus myMessageBus = new MessageBus();

  @NotNull
  public MessageBus getMessageBus() {
    return myMessageBus;
  }

  protected ComponentContainer(@NotNull String area) {
    myArea = area;
  }

  /** Creates the components declared for this area and calls {@code initComponent()} on each. */
  public void createComponents() {
    for (String className : PluginRegistry.getInstance().getComponentClasses(myArea)) {
      BaseComponent component = (BaseComponent)PluginRegistry.newInstance(className, injectables(className));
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
      service = PluginRegistry.newInstance(implementation, injectables(implementation));
      myServices.put(serviceClass, service);
      // Declared services that are disposable go with their container.
      if (service instanceof Disposable) Disposer.register(this, (Disposable)service);
    }
    return serviceClass.cast(service);
  }

  /** This container and the services its constructors take, as the host injects them. */
  private Object[] injectables(@NotNull String className) {
    List<Object> args = new ArrayList<>(List.of(this));
    try {
      for (java.lang.reflect.Constructor<?> constructor : Class.forName(className, false, Thread.currentThread().getContextClassLoader()).getDeclaredConstructors()) {
        for (Class<?> type : constructor.getParameterTypes()) {
          if (!type.isInstance(this) && PluginRegistry.getInstance().findServiceImplementation(myArea, type) != null) args.add(getService(type));
          else if (!type.isInstance(this)) args.add(hostService(type));
        }
      }
    }
    catch (ClassNotFoundException ignored) {
    }
    return args.toArray();
  }

  /** A host stand-in's service, by its static {@code getInstance(container)} or {@code getInstance()}; null if it has none. */
  private Object hostService(@NotNull Class<?> type) {
    for (java.lang.reflect.Method method : type.getMethods()) {
      if (method.getName().equals("getInstance") && java.lang.reflect.Modifier.isStatic(method.getModifiers()) && type.isAssignableFrom(method.getReturnType()) &&
          (method.getParameterCount() == 0 || method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(this))) {
        try {
          return method.getParameterCount() == 0 ? method.invoke(null) : method.invoke(null, this);
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return null;
  }

  public synchronized <T> void registerService(@NotNull Class<T> serviceClass, @NotNull T service) {
    myServices.put(serviceClass, service);
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  public void dispose() {
    // Children registered with the Disposer go first; Disposer then calls this again.
    if (!Disposer.isDisposed(this)) {
      Disposer.dispose(this);
      return;
    }
    for (BaseComponent component : myComponents) {
      component.disposeComponent();
    }
    myDisposed = true;
  }

  /** A host-side service of this container, made by {@code creator} on first use. */
  public synchronized <T> T getService(@NotNull Class<T> serviceClass, @NotNull Supplier<? extends T> creator) {
    T service = getService(serviceClass);
    if (service == null) registerService(serviceClass, service = creator.get());
    return service;
  }
}
