// Stand-in for the host IDE's API.
package com.intellij.util.text;

import org.jetbrains.annotations.*;

/** A version major.minor.patch with its raw text. */
public class SemVer implements Comparable<SemVer> {
  private final String myRawVersion;
  private final int myMajor;
  private final int myMinor;
  private final int myPatch;

  public SemVer(@NotNull String rawVersion, int major, int minor, int patch) {
    myRawVersion = rawVersion;
    myMajor = major;
    myMinor = minor;
    myPatch = patch;
  }

  @Nullable
  public static SemVer parseFromText(@Nullable String text) {
    if (text == null) return null;
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:[-+].*)?").matcher(text.trim());
    if (!m.matches()) return null;
    return new SemVer(text.trim(), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
  }

  @NotNull
  public String getRawVersion() {
    return myRawVersion;
  }

  public int getMajor() {
    return myMajor;
  }

  @Override
  public int compareTo(@NotNull SemVer o) {
    // Ignores any pre-release or build suffix, so 1.2.3-beta equals 1.2.3; the platform's SemVer
    // ranks pre-releases lower.
    return myMajor != o.myMajor ? myMajor - o.myMajor : myMinor != o.myMinor ? myMinor - o.myMinor : myPatch - o.myPatch;
  }

  @Override
  public String toString() {
    return myRawVersion;
  }
}
