// Stand-in for the host IDE's API.
package com.intellij.javascript.debugger;

import com.intellij.util.Url;
import org.jetbrains.annotations.NotNull;

/** A debug process that sets breakpoints by a regular expression over the script URL rather than by the URL. */
public interface FilePathRegExpCreator {
  @NotNull
  String createFilePathRegExp(@NotNull Url url, boolean removeExtIfNotJs);
}
