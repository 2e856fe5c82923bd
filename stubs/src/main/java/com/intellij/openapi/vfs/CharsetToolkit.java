// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import java.nio.charset.*;

public class CharsetToolkit {
  public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
}
