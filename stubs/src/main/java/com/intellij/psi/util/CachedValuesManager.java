// Stand-in for the host IDE's API.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.*;

/** Values computed from PSI. Nothing tracks tree edits here, so each request computes the value anew. */
public class CachedValuesManager {
  private static final CachedValuesManager ourInstance = new CachedValuesManager();

  @NotNull
  public static CachedValuesManager getManager(@NotNull Project project) {
    return ourInstance;
  }

  @Nullable
  public <T, P> T getParameterizedCachedValue(@NotNull Object dataHolder,
                                              @NotNull Key<ParameterizedCachedValue<T, P>> key,
                                              @NotNull ParameterizedCachedValueProvider<T, P> provider,
                                              boolean trackValue,
                                              P parameter) {
    CachedValueProvider.Result<T> result = provider.compute(parameter);
    return result == null ? null : result.getValue();
  }
}
