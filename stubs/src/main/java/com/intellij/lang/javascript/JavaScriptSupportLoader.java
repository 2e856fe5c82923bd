// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.dialects.*;

import java.util.EnumSet;

public class JavaScriptSupportLoader {
  private static final EnumSet<JSLanguageFeature> MODERN = EnumSet.allOf(JSLanguageFeature.class);

  public static final JSLanguageDialect ECMA_SCRIPT_L4 =
    new JSLanguageDialect("ECMA Script Level 4", new DialectOptionHolder(true, false, false, false, EnumSet.noneOf(JSLanguageFeature.class)));
  public static final JSLanguageDialect ECMA_SCRIPT_6 = new JSLanguageDialect("ECMAScript 6", new DialectOptionHolder(false, true, false, false, MODERN));
  public static final JSLanguageDialect JSX_HARMONY = new JSXHarmonyLanguageDialect(new DialectOptionHolder(false, true, false, true, MODERN));
  public static final JSLanguageDialect TYPESCRIPT = new JSLanguageDialect("TypeScript", new DialectOptionHolder(false, true, true, false, MODERN));
}
