// Stand-in for the host IDE's API.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.*;

import javax.swing.Icon;

/** A lookup item for an object under a string, with the type and icon shown beside it. */
public class LookupElementBuilder extends LookupElement {
  private final Object myObject;
  private final String myLookupString;
  private String myTypeText;
  private Icon myIcon;

  private LookupElementBuilder(@NotNull Object object, @NotNull String lookupString) {
    myObject = object;
    myLookupString = lookupString;
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull Object object, @NotNull String lookupString) {
    return new LookupElementBuilder(object, lookupString);
  }

  @NotNull
  public LookupElementBuilder withTypeText(@Nullable String typeText) {
    // Changes and returns this builder; IntelliJ's builder is immutable and returns a new one.
    myTypeText = typeText;
    return this;
  }

  @NotNull
  public LookupElementBuilder withTailText(@Nullable String tailText, boolean grayed) {
    // Drops both arguments; IntelliJ's builder keeps the tail text and shows it after the item.
    return this;
  }

  @NotNull
  public LookupElementBuilder withIcon(@Nullable Icon icon) {
    myIcon = icon;
    return this;
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myLookupString;
  }

  @NotNull
  @Override
  public Object getObject() {
    return myObject;
  }

  @Nullable
  public String getTypeText() {
    return myTypeText;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }
}
