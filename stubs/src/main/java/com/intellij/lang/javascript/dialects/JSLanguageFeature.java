// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.dialects;

public enum JSLanguageFeature {
  IMPORT_DECLARATIONS,
  ASYNC_AWAIT
}
