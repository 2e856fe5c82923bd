// Stand-in for the host IDE's API.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/** Delivers each message at once, on the publishing thread, to every handler subscribed to its topic. */
public class MessageBus {
  /**
   * A concrete class here, while in the IntelliJ Platform MessageBus is an interface.
   */
  final List<MessageBusConnection> myConnections = new CopyOnWriteArrayList<>();

  @NotNull
  public MessageBusConnection connect() {
    MessageBusConnection connection = new MessageBusConnection(this);
    myConnections.add(connection);
    return connection;
  }

  @NotNull
  public MessageBusConnection connect(@NotNull Disposable parentDisposable) {
    MessageBusConnection connection = connect();
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  @NotNull
  public <L> L syncPublisher(@NotNull Topic<L> topic) {
    Class<L> aClass = topic.getListenerClass();
    return aClass.cast(Proxy.newProxyInstance(aClass.getClassLoader(), new Class[]{aClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (MessageBusConnection connection : myConnections) {
        for (Object handler : connection.myHandlers.getOrDefault(topic, Collections.emptyList())) {
          try {
            method.invoke(handler, args);
          }
          catch (InvocationTargetException e) {
            throw e.getCause();
          }
        }
      }
      return null;
    }));
  }
}
