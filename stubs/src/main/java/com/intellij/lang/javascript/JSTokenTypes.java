// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.*;

public interface JSTokenTypes {
  IElementType IDENTIFIER = token("IDENTIFIER");
  IElementType STRING_LITERAL = token("STRING_LITERAL");
  IElementType NUMERIC_LITERAL = token("NUMERIC_LITERAL");
  IElementType BACKQUOTE = token("BACKQUOTE");
  IElementType LPAR = token("LPAR");
  IElementType RPAR = token("RPAR");
  IElementType LBRACKET = token("LBRACKET");
  IElementType RBRACKET = token("RBRACKET");
  IElementType COMMA = token("COMMA");
  IElementType COLON = token("COLON");
  IElementType DOT = token("DOT");
  IElementType SEMICOLON = token("SEMICOLON");
  IElementType EQGT = token("EQGT");
  IElementType DIV = token("DIV");
  IElementType MINUS = token("MINUS");
  IElementType PLUS = token("PLUS");
  IElementType FOR_KEYWORD = token("FOR_KEYWORD");
  IElementType IN_KEYWORD = token("IN_KEYWORD");
  IElementType OF_KEYWORD = token("OF_KEYWORD");
  IElementType EXPORT_KEYWORD = token("EXPORT_KEYWORD");
  IElementType ASYNC_KEYWORD = token("ASYNC_KEYWORD");
  IElementType AWAIT_KEYWORD = token("AWAIT_KEYWORD");

  TokenSet STRING_LITERALS = TokenSet.create(STRING_LITERAL);
  TokenSet LITERALS = TokenSet.create(STRING_LITERAL, NUMERIC_LITERAL);
  /**
   * This stub's OPERATIONS has only these four tokens, while the IDE's set spans all its operator
   * tokens.
   */
  TokenSet OPERATIONS = TokenSet.create(DIV, MINUS, PLUS, EQGT);

  private static IElementType token(String name) {
    return new IElementType(name, JavascriptLanguage.INSTANCE);
  }
}
