// Stand-in for the host IDE's API.
package com.intellij.lang.css;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/** The file types of the CSS dialects the host's style sheet plugins add (SCSS, Less, PostCSS): languages based on CSS. */
public class CssDialectFileType extends LanguageFileType {
  public static final CssDialectFileType SCSS = new CssDialectFileType("SCSS", "scss");
  public static final CssDialectFileType LESS = new CssDialectFileType("LESS", "less");
  public static final CssDialectFileType POSTCSS = new CssDialectFileType("PostCSS", "pcss");

  private final String myName;
  private final String myExtension;

  private CssDialectFileType(@NotNull String name, @NotNull String extension) {
    super(new Language(CSSLanguage.INSTANCE, name) {});
    myName = name;
    myExtension = extension;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return myExtension;
  }
}
