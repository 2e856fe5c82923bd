// Stand-in for the host IDE's API.
package com.intellij.openapi.compiler;

import org.jetbrains.annotations.NotNull;

/** Declared in plugin.xml as {@code <compiler.task execute="AFTER" implementation="..."/>}. */
public interface CompileTask {
  /** Returns false to stop the build. */
  boolean execute(@NotNull CompileContext context);
}
