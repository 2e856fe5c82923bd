// Stand-in for the host IDE's API.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;

/** Takes its path as an argument; used bare it expands to nothing. */
public class UnixSeparatorsMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "UnixSeparators";
  }

  @Override
  public String expand(@NotNull DataContext dataContext) {
    return null;
  }
}
