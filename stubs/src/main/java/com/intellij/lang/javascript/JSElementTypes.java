// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

public interface JSElementTypes {
  IElementType EMBEDDED_CONTENT = type("EMBEDDED_CONTENT");
  IElementType EXPRESSION_STATEMENT = type("EXPRESSION_STATEMENT");
  IElementType CALL_EXPRESSION = type("CALL_EXPRESSION");
  IElementType PREFIX_EXPRESSION = type("PREFIX_EXPRESSION");
  IElementType ARGUMENT_LIST = type("ARGUMENT_LIST");
  IElementType REFERENCE_EXPRESSION = type("REFERENCE_EXPRESSION");
  IElementType LITERAL_EXPRESSION = type("LITERAL_EXPRESSION");
  IElementType ARRAY_LITERAL_EXPRESSION = type("ARRAY_LITERAL_EXPRESSION");
  IElementType FUNCTION_DECLARATION = type("FUNCTION_DECLARATION");
  IElementType VARIABLE = type("VARIABLE");
  IElementType ES6_IMPORT_DECLARATION = type("ES6_IMPORT_DECLARATION");
  IElementType ES6_FROM_CLAUSE = type("ES6_FROM_CLAUSE");
  IElementType ES6_IMPORT_SPECIFIER = type("ES6_IMPORT_SPECIFIER");
  IElementType ES6_IMPORT_SPECIFIER_ALIAS = type("ES6_IMPORT_SPECIFIER_ALIAS");
  IElementType ES6_IMPORTED_BINDING = type("ES6_IMPORTED_BINDING");
  IElementType ES6_EXPORT_DECLARATION = type("ES6_EXPORT_DECLARATION");
  IElementType ES6_EXPORT_SPECIFIER = type("ES6_EXPORT_SPECIFIER");
  IElementType ES6_EXPORT_SPECIFIER_ALIAS = type("ES6_EXPORT_SPECIFIER_ALIAS");
  IElementType ES6_EXPORT_DEFAULT_ASSIGNMENT = type("ES6_EXPORT_DEFAULT_ASSIGNMENT");

  private static IElementType type(String name) {
    return new IElementType(name, JavascriptLanguage.INSTANCE);
  }
}
