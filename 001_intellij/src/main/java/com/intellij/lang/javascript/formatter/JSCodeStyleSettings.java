/*
 * Holds the JavaScript formatter options as public fields that CustomCodeStyleSettings saves and
 * loads under a settings tag. The static helpers choose the settings class for a file or dialect
 * (base, ECMA4 or TypeScript), fetch that instance from the project's current code style, and turn
 * it into a semicolon or quote string. readExternal runs after the normal load and translates the
 * SPACES_NEAR_TYPE option into the two type-colon flags.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.typescript.formatter.TypeScriptCodeStyleSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCodeStyleSettings extends CustomCodeStyleSettings {
  /**
   * Takes DO_NOT_INDENT or INDENT, the constants declared below.
   */
  public int INDENT_PACKAGE_CHILDREN = DO_NOT_INDENT;

  public boolean USE_SEMICOLON_AFTER_STATEMENT = true;
  public boolean FORCE_SEMICOLON_STYLE = false;


  public boolean SPACE_BEFORE_TYPE_COLON = false;
  public boolean SPACE_AFTER_TYPE_COLON = true;

  // Old options
  public static final String OLD_SPACES_NEAR_TYPE_FIELD = "SPACES_NEAR_TYPE";
  /**
   * Values that SPACES_NEAR_TYPE may hold; readExternal maps each one onto SPACE_BEFORE_TYPE_COLON
   * and SPACE_AFTER_TYPE_COLON.
   */
  public static final int OLD_BOTH_SPACES = 1;
  public static final int OLD_SPACE_BEFORE_TYPE = 2;
  public static final int OLD_SPACE_BEFORE_TYPE_COLON = 3;

  public String FIELD_PREFIX = "_";
  public String PROPERTY_PREFIX = "";


  public static final int DO_NOT_INDENT = 0;
  public static final int INDENT = 1;

  public boolean SPACE_BEFORE_PROPERTY_COLON = false;
  public boolean SPACE_AFTER_PROPERTY_COLON = true;
  /**
   * Takes DO_NOT_ALIGN, ALIGN_ON_VALUE or ALIGN_ON_COLON.
   */
  public int ALIGN_OBJECT_PROPERTIES = DO_NOT_ALIGN;

  public static final int DO_NOT_ALIGN = 0;
  public static final int ALIGN_ON_VALUE = 1;
  public static final int ALIGN_ON_COLON = 2;

  public boolean SPACE_AFTER_DOTS_IN_REST_PARAMETER = false;
  public boolean SPACE_BEFORE_FUNCTION_LEFT_PARENTH = true;
  public boolean SPACE_BEFORE_CLASS_LBRACE = true;


  public boolean REFORMAT_C_STYLE_COMMENTS = true;

  public boolean USE_PUBLIC_MODIFIER = false;

  public boolean ALIGN_MULTILINE_VAR_DECLARATION = false;

  public boolean ALIGN_MULTIPLE_ASSIGNMENTS = false;

  public boolean USE_DOUBLE_QUOTES = true;
  public boolean FORCE_QUOTE_STYlE = false;

  // wrapping & braces
  public boolean COMMA_ON_NEW_LINE = false;

  public int OBJECT_LITERAL_WRAP = 5;
  public int IMPORTS_WRAP = 5;

  // spaces
  public boolean SPACES_WITHIN_OBJECT_LITERAL_BRACES;
  public boolean SPACES_WITHIN_IMPORTS;

  // indentation
  public boolean INDENT_CHAINED_CALLS = true;
  public boolean USE_CHAINED_CALLS_GROUP_INDENTS = false;
  public boolean CHAINED_CALL_DOT_ON_NEW_LINE = true;


  public boolean SPACE_AROUND_ARROW_FUNCTION_OPERATOR = true;

  protected JSCodeStyleSettings(final CodeStyleSettings container) {
    super("JSCodeStyleSettings", container);
  }

  protected JSCodeStyleSettings(final String tagName, final CodeStyleSettings container) {
    super(tagName, container);
  }

  /**
   * Gives ";" when statements should end with a semicolon and "" otherwise, using the settings for
   * the file's dialect.
   */
  public static String getSemicolon(@NotNull PsiFile file) {
    return getSettings(file, file.getProject()).USE_SEMICOLON_AFTER_STATEMENT ? ";" : "";
  }

  /**
   * With no file, the base JavaScript settings always decide, whatever the dialect.
   */
  public static String getSemicolon(@NotNull Project project) {
    return getSettings(null, project).USE_SEMICOLON_AFTER_STATEMENT ? ";" : "";
  }

  public static JSCodeStyleSettings getSettings(@NotNull PsiElement element) {
    final PsiFile file =  element.getContainingFile();
    return getSettings(file, file.getProject());
  }

  /**
   * Starts from the base class and switches only for a JSFile whose dialect is known. TypeScript
   * is checked after ECMA4, so it wins if both flags are set. A null or non-JS file gets the base
   * settings.
   */
  public static JSCodeStyleSettings getSettings(@Nullable PsiFile file, final Project project) {
    Class<? extends JSCodeStyleSettings> codeStyleSettingsClass = JSCodeStyleSettings.class;
    if (file instanceof JSFile) {
      DialectOptionHolder holder = DialectDetector.dialectOfFile(file);
      if (holder != null) {
        if (holder.isECMA4) codeStyleSettingsClass = ECMA4CodeStyleSettings.class;
        if (holder.isTypeScript) codeStyleSettingsClass = TypeScriptCodeStyleSettings.class;
      }
    }
    return CodeStyleSettingsManager.getInstance(project).getCurrentSettings().getCustomSettings(codeStyleSettingsClass);
  }

  @NotNull
  public static CommonCodeStyleSettings getCommonSettings(@NotNull PsiElement element) {
    final Project project = element.getProject();
    Language language = DialectDetector.languageOfElement(element);
    return CodeStyleSettingsManager.getInstance(project).getCurrentSettings().getCommonSettings(language);
  }

  /**
   * Uses the same choice as getSettings, but by language; a null dialect gives the base class.
   */
  public static Class<? extends JSCodeStyleSettings> getSettingsClass(@Nullable Language dialect) {
    Class<? extends JSCodeStyleSettings> codeStyleSettingsClass = JSCodeStyleSettings.class;
    if (dialect != null) {
      if (JavaScriptSupportLoader.ECMA_SCRIPT_L4.is(dialect)) codeStyleSettingsClass = ECMA4CodeStyleSettings.class;
      if (JavaScriptSupportLoader.TYPESCRIPT.is(dialect)) codeStyleSettingsClass = TypeScriptCodeStyleSettings.class;
    }
    return codeStyleSettingsClass;
  }

  public void readExternal(Element parentElement) throws InvalidDataException {
    // The fields are filled first, so the code below only overrides the type-colon flags when it
    // has to.
    super.readExternal(parentElement);
    Element element = parentElement.getChild(getTagName());

    if (element!= null) {
      int spacesNearTypeValue = -1; 

      for (Object child : element.getChildren("option")) {
        Element option = (Element) child;
        final String fieldName = option.getAttributeValue("name");
        // If either new flag is already stored, the values just read are kept and the old option
        // is ignored.
        if ("SPACE_BEFORE_TYPE_COLON".equals(fieldName) ||
            "SPACE_AFTER_TYPE_COLON".equals(fieldName)) return;

        if (OLD_SPACES_NEAR_TYPE_FIELD.equals(fieldName)) {
          String value = option.getAttributeValue("value");
          // If the option appears more than once, the last value wins. A non-numeric value makes
          // parseInt throw NumberFormatException.
          spacesNearTypeValue = Integer.parseInt(value);
        }
      }

      // -1 means SPACES_NEAR_TYPE was absent. Mapping: 1 sets both flags true, 2 sets before=false
      // and after=true, 3 sets before=true and after=false, and any other non-negative value such
      // as 0 sets both false.
      if (spacesNearTypeValue>=0) {
        // apply migration logic
        SPACE_BEFORE_TYPE_COLON = spacesNearTypeValue == OLD_BOTH_SPACES || spacesNearTypeValue == OLD_SPACE_BEFORE_TYPE_COLON;
        SPACE_AFTER_TYPE_COLON = spacesNearTypeValue == OLD_BOTH_SPACES || spacesNearTypeValue == OLD_SPACE_BEFORE_TYPE;
      } 
    }
  }

  /**
   * Gives a double or single quote character following the USE_DOUBLE_QUOTES setting for the
   * element's file.
   */
  public static String getQuote(@NotNull PsiElement context) {
    final JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings(context);
    return settings.USE_DOUBLE_QUOTES ? "\"" : "'";
  }
}
