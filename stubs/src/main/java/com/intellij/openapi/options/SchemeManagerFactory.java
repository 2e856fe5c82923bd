// Stand-in for the host IDE's API.
package com.intellij.openapi.options;

import com.intellij.configurationStore.SchemeManagerFactoryBase;
import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

public abstract class SchemeManagerFactory {
  @NotNull
  public static SchemeManagerFactory getInstance() {
    return ApplicationManager.getApplication().getService(SchemeManagerFactory.class, SchemeManagerFactoryBase::new);
  }
}
