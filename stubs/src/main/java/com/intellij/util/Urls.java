// Stand-in for the host IDE's API.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.*;

public class Urls {
  private static final Pattern URL = Pattern.compile("([a-zA-Z][\\w+.-]+):(//([^/]*))?(.*)");

  @NotNull
  public static Url newLocalFileUrl(@NotNull String path) {
    return new Url(null, "", path);
  }

  /** A {@code file:} URL (its path decoded) and a plain path give a local file URL; other schemes keep theirs ({@code http://host/a.js}, {@code node:fs}). */
  @NotNull
  public static Url parse(@NotNull String url) {
    Matcher matcher = URL.matcher(url);
    if (!matcher.matches()) return newLocalFileUrl(url);
    String scheme = matcher.group(1);
    String authority = matcher.group(3) == null ? "" : matcher.group(3);
    return scheme.equals("file") ? newLocalFileUrl(URLDecoder.decode(matcher.group(4).replace("+", "%2B"), StandardCharsets.UTF_8)) : new Url(scheme, authority, matcher.group(4));
  }
}
