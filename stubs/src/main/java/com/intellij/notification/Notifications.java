// Stand-in for the host IDE's API.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners of shown notifications; the bus prints each one and hands it to every subscriber. */
public interface Notifications {
  void notify(@NotNull Notification notification);

  class Bus {
    private static final List<Notifications> ourListeners = new CopyOnWriteArrayList<>();

    public static void subscribe(@NotNull Notifications listener) {
      ourListeners.add(listener);
    }

    public static void unsubscribe(@NotNull Notifications listener) {
      ourListeners.remove(listener);
    }

    public static void notify(@NotNull Notification notification, @Nullable Project project) {
      System.err.println("Notification (" + notification.getType() + "): " + notification.getTitle() + " " + notification.getContent());
      for (Notifications listener : ourListeners) listener.notify(notification);
    }
  }
}
