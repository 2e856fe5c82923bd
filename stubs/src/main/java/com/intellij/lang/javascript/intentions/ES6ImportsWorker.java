// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.ecmascript6.psi.*;
import com.intellij.lang.ecmascript6.psi.impl.*;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.*;
import org.jetbrains.annotations.*;

public class ES6ImportsWorker {
  /**
   * The scope's import from the path: with the local name and specifier of the imported name when it
   * imports that name, else with nulls for them; null when nothing is imported from the path.
   */
  @Nullable
  public static Trinity<String, PsiElement, ES6ImportDeclaration> getExistingImport(@NotNull PsiElement scope, @NotNull String path,
                                                                                    @Nullable String importedName) {
    for (PsiElement child : scope.getChildren()) {
      if (!(child instanceof ES6ImportDeclaration)) continue;
      ES6ImportDeclaration declaration = (ES6ImportDeclaration)child;
      ES6FromClause from = declaration.getFromClause();
      if (from == null || !from.getText().matches("from\\s*['\"]" + java.util.regex.Pattern.quote(path) + "['\"]")) continue;
      for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) {
        if (specifier.getReferenceName() != null && specifier.getReferenceName().equals(importedName)) {
          return Trinity.create(specifier.getDeclaredName(), specifier, declaration);
        }
      }
      return Trinity.create(null, null, declaration);
    }
    return null;
  }

  /** Adds {@code x} or {@code x as y} (braces allowed) after the declaration's last specifier. */
  @Nullable
  public static ES6ImportSpecifier insertImportSpecifier(@NotNull ES6ImportDeclaration declaration, @NotNull String text) {
    ES6ImportSpecifier[] specifiers = declaration.getImportSpecifiers();
    if (specifiers.length == 0) return null;
    String[] names = text.replaceAll("[{}]", "").trim().split("\\s+as\\s+");
    ES6ImportSpecifierImpl specifier = names.length == 1 ? new ES6ImportSpecifierImpl(id(names[0]))
      : new ES6ImportSpecifierImpl(id(names[0]), new PsiWhiteSpaceImpl(" "), new LeafPsiElement(JSTokenTypes.IDENTIFIER, "as"),
                                   new PsiWhiteSpaceImpl(" "), new ES6ImportSpecifierAliasImpl(id(names[1])));
    PsiElement last = specifiers[specifiers.length - 1];
    PsiElement parent = last.getParent();
    PsiElement space = parent.addAfter(new PsiWhiteSpaceImpl(" "), parent.addAfter(new LeafPsiElement(JSTokenTypes.COMMA, ","), last));
    return (ES6ImportSpecifier)parent.addAfter(specifier, space);
  }

  private static LeafPsiElement id(String name) {
    return new LeafPsiElement(JSTokenTypes.IDENTIFIER, name);
  }
}
