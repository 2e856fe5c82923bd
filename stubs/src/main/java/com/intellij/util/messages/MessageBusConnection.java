// Stand-in for the host IDE's API.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.util.*;
import java.util.concurrent.*;

/** The handlers one subscriber gave to a bus; disposing it unsubscribes them. */
public class MessageBusConnection implements Disposable {
  private final MessageBus myBus;
  final Map<Topic<?>, List<Object>> myHandlers = new ConcurrentHashMap<>();

  MessageBusConnection(@NotNull MessageBus bus) {
    myBus = bus;
  }

  public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
    myHandlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
  }

  public void disconnect() {
    myBus.myConnections.remove(this);
  }

  @Override
  public void dispose() {
    disconnect();
  }
}
