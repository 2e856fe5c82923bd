// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.lang.ecmascript6.psi.impl.*;
import com.intellij.lang.javascript.*;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.*;
import java.util.regex.*;

/** Makes JavaScript trees from text: the small forms that fixes insert (statements, blocks, for-of, return, import, calls). */
public class PsiFileFactory {
  private static final IElementType KEYWORD = new IElementType("KEYWORD", JavascriptLanguage.INSTANCE);
  private static final Map<String, IElementType> TOKENS = Map.ofEntries(
    Map.entry("for", JSTokenTypes.FOR_KEYWORD), Map.entry("in", JSTokenTypes.IN_KEYWORD), Map.entry("of", JSTokenTypes.OF_KEYWORD),
    Map.entry("await", JSTokenTypes.AWAIT_KEYWORD), Map.entry("(", JSTokenTypes.LPAR), Map.entry(")", JSTokenTypes.RPAR),
    Map.entry("[", JSTokenTypes.LBRACKET), Map.entry("]", JSTokenTypes.RBRACKET), Map.entry(",", JSTokenTypes.COMMA),
    Map.entry(".", JSTokenTypes.DOT), Map.entry(";", JSTokenTypes.SEMICOLON), Map.entry("-", JSTokenTypes.MINUS));
  private static final Set<String> KEYWORDS = Set.of("var", "let", "const", "return", "import", "from", "as");
  private static final Pattern TOKEN = Pattern.compile("\\s+|[A-Za-z_$][\\w$]*|\\d+|'[^']*'|\"[^\"]*\"|.");

  private final Project myProject;

  private PsiFileFactory(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiFileFactory getInstance(@NotNull Project project) {
    return project.getService(PsiFileFactory.class, () -> new PsiFileFactory(project));
  }

  @NotNull
  public PsiFile createFileFromText(@NotNull String name, @NotNull LanguageFileType fileType, @NotNull String text) {
    Parser parser = new Parser(text);
    List<PsiElement> out = new ArrayList<>();
    parser.whiteSpace(out);
    while (!parser.peek().isEmpty()) {
      out.add(parser.statement());
      parser.whiteSpace(out);
    }
    return new JSFileImpl(myProject, null, fileType.getLanguage(), out.toArray(PsiElement.EMPTY_ARRAY));
  }

  private static class Parser {
    private final List<String> myTokens = new ArrayList<>();
    private int myIndex;

    Parser(String text) {
      Matcher matcher = TOKEN.matcher(text);
      while (matcher.find()) myTokens.add(matcher.group());
    }

    String peek() {
      return myIndex < myTokens.size() ? myTokens.get(myIndex) : "";
    }

    void whiteSpace(List<PsiElement> out) {
      if (peek().isBlank() && !peek().isEmpty()) out.add(new PsiWhiteSpaceImpl(myTokens.get(myIndex++)));
    }

    LeafPsiElement leaf() {
      String text = myTokens.get(myIndex++);
      char c = text.charAt(0);
      // Punctuation without a table entry, such as + or {, gets the KEYWORD type here, unlike the
      // JavaScript lexer, which gives each its own token type.
      IElementType type = TOKENS.getOrDefault(text, KEYWORDS.contains(text) ? KEYWORD : Character.isDigit(c) ? JSTokenTypes.NUMERIC_LITERAL
        : c == '\'' || c == '"' ? JSTokenTypes.STRING_LITERAL : Character.isJavaIdentifierStart(c) ? JSTokenTypes.IDENTIFIER : KEYWORD);
      return new LeafPsiElement(type, text);
    }

    /** The next token, and the white space after it, into out. */
    void token(List<PsiElement> out) {
      out.add(leaf());
      whiteSpace(out);
    }

    PsiElement statement() {
      List<PsiElement> out = new ArrayList<>();
      switch (peek()) {
        case "{":
          token(out);
          while (!peek().equals("}") && !peek().isEmpty()) {
            out.add(statement());
            whiteSpace(out);
          }
          out.add(leaf());
          return new JSBlockStatementImpl(out.toArray(PsiElement.EMPTY_ARRAY));
        // Only the form for (kind name of|in expression) body is read, so a three-part for loop is
        // not parsed.
        case "for":
          token(out);
          token(out);
          List<PsiElement> declaration = new ArrayList<>();
          token(declaration);
          List<PsiElement> variable = new ArrayList<>();
          token(variable);
          out.add(new JSVarStatementImpl(declaration.get(0), declaration.get(1), new JSVariableImpl(variable.get(0))));
          out.addAll(variable.subList(1, variable.size()));
          token(out);
          out.add(expression());
          whiteSpace(out);
          token(out);
          out.add(statement());
          return new JSForInStatementImpl(out.toArray(PsiElement.EMPTY_ARRAY));
        case "return":
          token(out);
          if (!peek().equals(";") && !peek().equals("}") && !peek().isEmpty()) out.add(expression());
          if (peek().equals(";")) out.add(leaf());
          return new JSReturnStatementImpl(out.toArray(PsiElement.EMPTY_ARRAY));
        case "import":
          token(out);
          boolean braces = false;
          while (!peek().equals("from") && !peek().isEmpty()) {
            String next = peek();
            List<PsiElement> named = new ArrayList<>();
            if (next.equals("{") || next.equals("}") || next.equals(",")) {
              braces = next.equals("{") || braces && !next.equals("}");
              token(out);
              continue;
            }
            if (next.equals("*")) {
              token(named);
              token(named);
            }
            named.add(leaf());
            List<PsiElement> space = new ArrayList<>();
            whiteSpace(space);
            if (peek().equals("as")) {
              named.addAll(space);
              token(named);
              named.add(new ES6ImportSpecifierAliasImpl(leaf()));
              space.clear();
              whiteSpace(space);
            }
            PsiElement[] parts = named.toArray(PsiElement.EMPTY_ARRAY);
            out.add(braces ? new ES6ImportSpecifierImpl(parts) : new ES6ImportedBindingImpl(parts));
            out.addAll(space);
          }
          if (peek().equals("from")) {
            List<PsiElement> from = new ArrayList<>();
            token(from);
            from.add(new JSLiteralExpressionImpl(leaf()));
            out.add(new ES6FromClauseImpl(from.toArray(PsiElement.EMPTY_ARRAY)));
          }
          if (peek().equals(";")) out.add(leaf());
          return new ES6ImportDeclarationImpl(out.toArray(PsiElement.EMPTY_ARRAY));
        default:
          out.add(expression());
          if (peek().equals(";")) out.add(leaf());
          return new JSExpressionStatementImpl(out.toArray(PsiElement.EMPTY_ARRAY));
      }
    }

    /**
     * Handles only prefix await or minus, literals, array literals, names, member access and
     * calls. There are no binary operators, so a + b does not form one expression.
     */
    PsiElement expression() {
      List<PsiElement> out = new ArrayList<>();
      if (peek().equals("await") || peek().equals("-")) {
        token(out);
        out.add(expression());
        return new JSPrefixExpressionImpl(out.toArray(PsiElement.EMPTY_ARRAY));
      }
      LeafPsiElement first = leaf();
      PsiElement result = first.getText().equals("[") ? new JSArrayLiteralExpressionImpl(list(first, "]"))
        : first.getElementType() == JSTokenTypes.IDENTIFIER ? new JSReferenceExpressionImpl(first)
        : new JSLiteralExpressionImpl(first);
      while (peek().equals(".") || peek().equals("(")) {
        LeafPsiElement next = leaf();
        result = next.getElementType() == JSTokenTypes.DOT ? new JSReferenceExpressionImpl(result, next, leaf())
          : new JSCallExpressionImpl(result, new JSArgumentListImpl(list(next, ")")));
      }
      return result;
    }

    /** The opening token, the comma-separated expressions and the closing token. */
    PsiElement[] list(LeafPsiElement open, String close) {
      List<PsiElement> out = new ArrayList<>(List.of(open));
      whiteSpace(out);
      while (!peek().equals(close)) {
        out.add(expression());
        whiteSpace(out);
        if (peek().equals(",")) token(out);
      }
      out.add(leaf());
      return out.toArray(PsiElement.EMPTY_ARRAY);
    }
  }
}
