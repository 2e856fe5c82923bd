// Stand-in for the host IDE's API.
package com.intellij.lang;

import org.jetbrains.annotations.*;

public class Language {
  public static final Language ANY = new Language("");

  private final Language myBaseLanguage;
  private final String myID;

  protected Language(@NotNull String id) {
    this(null, id);
  }

  /**
   * Nothing is registered here, unlike the IntelliJ Platform, whose constructor throws on an ID
   * already registered.
   */
  protected Language(@Nullable Language baseLanguage, @NotNull String id) {
    myBaseLanguage = baseLanguage;
    myID = id;
  }

  @NotNull
  public String getID() {
    return myID;
  }

  @NotNull
  public String getDisplayName() {
    return myID;
  }

  @Nullable
  public Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public final boolean is(Language another) {
    return this == another;
  }

  public boolean isKindOf(Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) {
      if (l.equals(another)) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
