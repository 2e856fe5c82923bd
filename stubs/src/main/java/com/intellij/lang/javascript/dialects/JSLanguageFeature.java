// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.dialects;

public enum JSLanguageFeature {
  IMPORT_DECLARATIONS,
  ASYNC_AWAIT
}
