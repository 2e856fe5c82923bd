// Stand-in for the host IDE's API.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.*;

public class DataKey<T> {
  private final String myName;

  private DataKey(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> DataKey<T> create(@NotNull String name) {
    // Makes a new key on each call, while the IDE hands back one shared key per name.
    return new DataKey<>(name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public boolean is(@NotNull String dataId) {
    return myName.equals(dataId);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public T getData(@NotNull DataContext dataContext) {
    return (T)dataContext.getData(myName);
  }
}
