// Stand-in for the host IDE's API.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import org.jetbrains.annotations.Nullable;

/** Declared in plugin.xml as {@code <renameHandler implementation="..."/>}: renames the bean property at the caret. */
public abstract class BeanPropertyRenameHandler {
  @Nullable
  public abstract BeanProperty getProperty(@Nullable DataContext context);
}
