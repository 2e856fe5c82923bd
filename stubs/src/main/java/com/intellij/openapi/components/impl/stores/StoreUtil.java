// Stand-in for the host IDE's API.
package com.intellij.openapi.components.impl.stores;

import com.intellij.openapi.components.State;
import org.jetbrains.annotations.*;

public class StoreUtil {
  @Nullable
  public static State getStateSpec(@NotNull Class<?> aClass) {
    return aClass.getAnnotation(State.class);
  }
}
