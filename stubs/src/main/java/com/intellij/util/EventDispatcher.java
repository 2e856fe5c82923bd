// Stand-in for the host IDE's API.
package com.intellij.util;

import java.util.EventListener;

public class EventDispatcher<T extends EventListener> {
  public static <T extends EventListener> EventDispatcher<T> create(Class<T> listenerClass) {
    return new EventDispatcher<>();
  }
}
