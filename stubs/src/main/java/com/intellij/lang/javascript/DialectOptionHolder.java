// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** What a JavaScript dialect is and which language features it has. */
public class DialectOptionHolder {
  public final boolean isECMA4;
  public final boolean isECMA6;
  public final boolean isTypeScript;
  public final boolean isJSX;
  private final Set<JSLanguageFeature> myFeatures;

  public DialectOptionHolder(boolean isECMA4, boolean isECMA6, boolean isTypeScript, boolean isJSX, @NotNull Set<JSLanguageFeature> features) {
    this.isECMA4 = isECMA4;
    this.isECMA6 = isECMA6;
    this.isTypeScript = isTypeScript;
    this.isJSX = isJSX;
    myFeatures = features.isEmpty() ? EnumSet.noneOf(JSLanguageFeature.class) : EnumSet.copyOf(features);
  }

  public boolean isJavaScript() {
    return !isECMA4 && !isTypeScript;
  }

  public boolean hasFeature(@NotNull JSLanguageFeature feature) {
    return myFeatures.contains(feature);
  }
}
