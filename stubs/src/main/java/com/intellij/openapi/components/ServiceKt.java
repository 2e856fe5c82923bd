// Stand-in for the host IDE's API.
package com.intellij.openapi.components;

import com.intellij.configurationStore.ComponentStoreImpl;
import com.intellij.openapi.application.Application;
import org.jetbrains.annotations.NotNull;

public class ServiceKt {
  /** The application's settings store, made on first use. */
  @NotNull
  public static ComponentStoreImpl getStateStore(@NotNull Application application) {
    return application.getService(ComponentStoreImpl.class, ComponentStoreImpl::new);
  }
}
