// Stand-in for the host IDE's API.
package com.intellij.util;

import org.jetbrains.annotations.*;

import java.util.Objects;

/** A URL split into scheme, authority and path; a local file URL has no scheme. */
public final class Url {
  /**
   * A final class here, while in the IntelliJ Platform Url is an interface with several
   * implementations.
   */
  @Nullable private final String myScheme;
  @NotNull private final String myAuthority;
  @NotNull private final String myPath;

  public Url(@Nullable String scheme, @NotNull String authority, @NotNull String path) {
    myScheme = scheme;
    myAuthority = authority;
    myPath = path;
  }

  @Nullable
  public String getScheme() {
    return myScheme;
  }

  @NotNull
  public String getAuthority() {
    return myAuthority;
  }

  @NotNull
  public String getPath() {
    return myPath;
  }

  public boolean isInLocalFileSystem() {
    return myScheme == null;
  }

  @NotNull
  public String toExternalForm() {
    if (myScheme == null) return myPath.startsWith("/") ? "file://" + myPath : myPath;
    return myScheme + (myAuthority.isEmpty() && !myScheme.equals("http") && !myScheme.equals("https") ? ":" : "://" + myAuthority) + myPath;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Url && Objects.equals(myScheme, ((Url)o).myScheme) && myAuthority.equals(((Url)o).myAuthority) && myPath.equals(((Url)o).myPath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myScheme, myAuthority, myPath);
  }

  @Override
  public String toString() {
    return toExternalForm();
  }
}
