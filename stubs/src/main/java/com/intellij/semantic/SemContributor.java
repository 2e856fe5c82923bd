// Stand-in for the host IDE's API.
package com.intellij.semantic;

import org.jetbrains.annotations.NotNull;

/** Declared in plugin.xml as {@code <semContributor implementation="..."/>}. */
public abstract class SemContributor {
  public abstract void registerSemProviders(@NotNull SemRegistrar registrar);
}
