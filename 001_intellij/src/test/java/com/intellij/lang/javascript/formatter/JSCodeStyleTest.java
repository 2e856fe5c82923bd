/*
 * Checks three things on hand-built trees in a temporary project: the JS code style settings, the
 * pre-format pass of the predefined style, and the TypeScript spacing processor. Which settings
 * class applies is picked from the file's language. Legacy options are read back through
 * readExternal. Extensions are taken from the plugin registry by extension point and type. Each
 * processing result is read from the document or from the spacing result.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.ecmascript6.psi.impl.ES6FromClauseImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportDeclarationImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportSpecifierImpl;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.formatter.TypeScriptCodeStyleSettings;
import com.intellij.lang.typescript.formatter.TypeScriptSpacingProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import org.jdom.Element;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.EnumSet;

import static com.intellij.lang.javascript.JSTestTrees.*;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.*;
import static org.junit.jupiter.api.Assertions.*;

class JSCodeStyleTest {
  @TempDir File myDir;
  private Project myProject;

  /**
   * A fresh project for each test, built on that test's own temporary folder.
   */
  @BeforeEach
  void setUp() {
    myProject = new Project(myDir.getPath());
  }

  /**
   * Returns the first extension registered for the point that is an instance of the class. If
   * there is none, orElseThrow fails with NoSuchElementException.
   */
  private static <T> T extension(String ep, Class<T> aClass) {
    return PluginRegistry.getInstance().<Object>getExtensions(ep).stream().filter(aClass::isInstance).map(aClass::cast).findFirst().orElseThrow();
  }

  /**
   * Builds a call statement whose parentheses and semicolon are real tokens, unlike
   * JSTestTrees.call. A null argument leaves empty text between the parentheses; otherwise the
   * argument is a string literal.
   */
  private static JSExpressionStatementImpl statement(PsiElement method, String argument) {
    return new JSExpressionStatementImpl(new JSCallExpressionImpl(method, new JSArgumentListImpl(
      new LeafPsiElement(JSTokenTypes.LPAR, "("), argument == null ? t("") : lit(argument), t(")"))), new LeafPsiElement(JSTokenTypes.SEMICOLON, ";"));
  }

  private static JSLiteralExpressionImpl lit(String text) {
    return new JSLiteralExpressionImpl(new LeafPsiElement(JSTokenTypes.STRING_LITERAL, text));
  }

  @Test
  void settingsFollowTheDialectAndMigrateLegacyOptions() throws Exception {
    // A custom dialect built from option flags. A .js file in this dialect is expected to get
    // TypeScript settings, just as a .ts file does.
    JSLanguageDialect both = new JSLanguageDialect("both", new DialectOptionHolder(true, false, true, false, EnumSet.noneOf(com.intellij.lang.javascript.dialects.JSLanguageFeature.class)));
    assertInstanceOf(TypeScriptCodeStyleSettings.class, JSCodeStyleSettings.getSettings(file(myProject, "a.ts", TYPESCRIPT), myProject));
    assertInstanceOf(TypeScriptCodeStyleSettings.class, JSCodeStyleSettings.getSettings(file(myProject, "d.js", both), myProject));
    assertInstanceOf(ECMA4CodeStyleSettings.class, JSCodeStyleSettings.getSettings(file(myProject, "b.as", ECMA_SCRIPT_L4), myProject));
    PsiFile js = file(myProject, "c.js", ECMA_SCRIPT_6);
    JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings(js, myProject);
    // Plain ES6 gets exactly the base settings class, not a subclass of it.
    assertSame(JSCodeStyleSettings.class, settings.getClass());

    // The defaults give ";" and a double quote. Clearing the two fields switches them to "" and a
    // single quote, so the getters read the live settings object.
    assertEquals(";", JSCodeStyleSettings.getSemicolon(js));
    assertEquals("\"", JSCodeStyleSettings.getQuote(js));
    settings.USE_SEMICOLON_AFTER_STATEMENT = false;
    settings.USE_DOUBLE_QUOTES = false;
    assertEquals("", JSCodeStyleSettings.getSemicolon(js));
    assertEquals("'", JSCodeStyleSettings.getQuote(js));

    // Legacy SPACES_NEAR_TYPE values are moved into the two type-colon flags. Value 3 sets the
    // space before the colon and clears the one after; value 2 does the reverse.
    settings.readExternal(options("SPACES_NEAR_TYPE", "3"));
    assertTrue(settings.SPACE_BEFORE_TYPE_COLON);
    assertFalse(settings.SPACE_AFTER_TYPE_COLON);
    settings.readExternal(options("SPACES_NEAR_TYPE", "2"));
    assertFalse(settings.SPACE_BEFORE_TYPE_COLON);
    assertTrue(settings.SPACE_AFTER_TYPE_COLON);
    // With legacy value 1 plus an explicit SPACE_AFTER_TYPE_COLON of false in the same scheme,
    // both flags end up false.
    Element saved = options("SPACES_NEAR_TYPE", "1");
    saved.getChild("JSCodeStyleSettings").addContent(new Element("option").setAttribute("name", "SPACE_AFTER_TYPE_COLON").setAttribute("value", "false"));
    settings.readExternal(saved);
    assertFalse(settings.SPACE_BEFORE_TYPE_COLON);
    assertFalse(settings.SPACE_AFTER_TYPE_COLON);
  }

  /**
   * Wraps a single option in the shape readExternal reads: a code_scheme element, holding a
   * JSCodeStyleSettings element, holding an option with name and value attributes.
   */
  private static Element options(String name, String value) {
    return new Element("code_scheme").addContent(
      new Element("JSCodeStyleSettings").addContent(new Element("option").setAttribute("name", name).setAttribute("value", value)));
  }

  @Test
  void standardStyleEnforcesQuotesAndSemicolons() {
    // The first registered predefined style is applied to the project's current settings before
    // any processing.
    extension("com.intellij.predefinedCodeStyle", PredefinedCodeStyle.class).apply(CodeStyleSettingsManager.getInstance(myProject).getCurrentSettings());
    // The source is an import from "m" ending in a semicolon, then foo("x"); and finally (bar)()
    // with nothing after it.
    PsiFile file = file(myProject, "s.js", ECMA_SCRIPT_6,
                        new ES6ImportDeclarationImpl(t("import {"), new ES6ImportSpecifierImpl(id("a")), t("} "),
                                                     new ES6FromClauseImpl(t("from "), lit("\"m\"")), new LeafPsiElement(JSTokenTypes.SEMICOLON, ";")),
                        new PsiWhiteSpaceImpl("\n"), statement(ref("foo"), "\"x\""), new PsiWhiteSpaceImpl("\n"),
                        statement(new JSElementImpl(JSElementTypes.LITERAL_EXPRESSION, new LeafPsiElement(JSTokenTypes.LPAR, "("), ref("bar"), t(")")), null));
    PreFormatProcessor processor = extension("com.intellij.preFormatProcessor", PreFormatProcessor.class);
    processor.process(file.getNode(), file.getTextRange());
    // After the whole file is processed, every quote is single and the import loses its semicolon.
    // foo('x') keeps its semicolon, since the line after it opens with a parenthesis, and (bar)()
    // gains none.
    assertEquals("import {a} from 'm'\nfoo('x');\n(bar)()", PsiDocumentManager.getInstance(myProject).getDocument(file).getText());

    PsiFile two = file(myProject, "t.js", ECMA_SCRIPT_6, statement(ref("foo"), "\"x\""), new PsiWhiteSpaceImpl("\n"), statement(ref("bar"), "\"y\""));
    // Only the first statement's range is processed. It becomes foo('x') with no semicolon, and
    // the returned range (0, 8) covers exactly those 8 characters. bar("y"); after it is left
    // untouched.
    assertEquals(new TextRange(0, 8), processor.process(two.getNode(), two.getFirstChild().getTextRange()));
    assertEquals("foo('x')\nbar(\"y\");", PsiDocumentManager.getInstance(myProject).getDocument(two).getText());

    PsiFile three = file(myProject, "u.js", ECMA_SCRIPT_6, new JSVarStatementImpl(t("var "), new JSVariableImpl(id("v"), t(" = "), lit("'w'")),
      new LeafPsiElement(JSTokenTypes.SEMICOLON, ";")), new PsiWhiteSpaceImpl("\n"), new JSReturnStatementImpl(t("return "), lit("\"x\""), new LeafPsiElement(JSTokenTypes.SEMICOLON, ";")),
      new PsiWhiteSpaceImpl("\n"), new JSForStatementImpl(t("for (;;)")));
    processor.process(three.getNode(), three.getTextRange());
    // The var and return statements lose their semicolons and get single quotes. The for header
    // has no semicolon to remove.
    assertEquals("var v = 'w'\nreturn 'x'\nfor (;;)", PsiDocumentManager.getInstance(myProject).getDocument(three).getText());
  }

  @Test
  void typeScriptSpacing() {
    // New settings, so arrow and bracket spacing start from their defaults.
    CodeStyleSettings settings = new CodeStyleSettings();
    LeafPsiElement arrow = new LeafPsiElement(JSTokenTypes.EQGT, "=>");
    CompositePsiElement functionType = new CompositePsiElement(TypeScriptElementTypes.FUNCTION_TYPE, t("(a)"), arrow, t("void"));
    // By default one space is allowed between a function type's parameter list and "=>". Once the
    // arrow option is turned off, no space is allowed after "=>".
    assertEquals(1, new TypeScriptSpacingProcessor(functionType, functionType.getFirstChild(), arrow, settings, TYPESCRIPT).getResult().getMaxSpaces());
    settings.getCustomSettings(TypeScriptCodeStyleSettings.class).SPACE_AROUND_ARROW_FUNCTION_OPERATOR = false;
    assertEquals(0, new TypeScriptSpacingProcessor(functionType, arrow, functionType.getLastChild(), settings, TYPESCRIPT).getResult().getMaxSpaces());

    TypeScriptFunctionImpl overload = new TypeScriptFunctionImpl(t("function "), id("f"), t("(a: string);"));
    TypeScriptFunctionImpl implementation = new TypeScriptFunctionImpl(t("function "), id("f"), t("(a) {}"));
    TypeScriptFunctionImpl other = new TypeScriptFunctionImpl(t("function "), id("g"), t("() {}"));
    PsiFile file = file(myProject, "o.ts", TYPESCRIPT, overload, new PsiWhiteSpaceImpl("\n"), implementation, new PsiWhiteSpaceImpl("\n\n"), other);
    // An overload signature and the implementation right after it need at least one line feed
    // between them. The next, unrelated function needs at least two.
    assertEquals(1, new TypeScriptSpacingProcessor(file.getNode(), overload, implementation, settings, TYPESCRIPT).getResult().getMinLineFeeds());
    assertEquals(2, new TypeScriptSpacingProcessor(file.getNode(), implementation, other, settings, TYPESCRIPT).getResult().getMinLineFeeds());

    LeafPsiElement open = new LeafPsiElement(JSTokenTypes.LBRACKET, "[");
    CompositePsiElement tuple = new CompositePsiElement(TypeScriptElementTypes.TUPLE_TYPE, open, t("a, b"), new LeafPsiElement(JSTokenTypes.RBRACKET, "]"));
    // Inside a tuple type's brackets no space is allowed by default. Turning on the common
    // SPACE_WITHIN_BRACKETS option for TypeScript allows one.
    assertEquals(0, new TypeScriptSpacingProcessor(tuple, open, tuple.getChildList().get(1), settings, TYPESCRIPT).getResult().getMaxSpaces());
    settings.getCommonSettings(TYPESCRIPT).SPACE_WITHIN_BRACKETS = true;
    assertEquals(1, new TypeScriptSpacingProcessor(tuple, open, tuple.getChildList().get(1), settings, TYPESCRIPT).getResult().getMaxSpaces());
  }
}
