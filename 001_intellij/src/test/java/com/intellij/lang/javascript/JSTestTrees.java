/*
 * Builds PSI trees by hand from leaf and composite nodes, using short factories for plain text,
 * identifiers, string literals, references and call statements. file gathers the given children
 * into a file under the project's base path and writes the tree's text to the matching path on
 * disk. Because of that, a file's tree and its text on disk start out the same.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Builds the plain JS trees that the tests work on, and writes each file's text to disk. */
public class JSTestTrees {
  /**
   * Element type for leaves that are only text to the tests; it is created with a null language.
   */
  public static final IElementType TEXT = new IElementType("TEXT", null);

  public static LeafPsiElement t(String text) {
    return new LeafPsiElement(TEXT, text);
  }

  public static LeafPsiElement id(String name) {
    return new LeafPsiElement(JSTokenTypes.IDENTIFIER, name);
  }

  public static JSLiteralExpressionImpl lit(String text) {
    return new JSLiteralExpressionImpl(new LeafPsiElement(JSTokenTypes.STRING_LITERAL, text));
  }

  public static JSReferenceExpressionImpl ref(String name) {
    return new JSReferenceExpressionImpl(id(name));
  }

  public static JSExpressionStatementImpl call(String function, JSExpression argument) {
    return call(ref(function), argument);
  }

  public static JSExpressionStatementImpl call(JSExpression function, JSExpression argument) {
    // The argument sits between plain-text parentheses, and the statement ends in a plain-text ";"
    // leaf rather than a semicolon token.
    return new JSExpressionStatementImpl(new JSCallExpressionImpl(function, new JSArgumentListImpl(t("("), argument, t(")"))), t(";"));
  }

  /** A file of the project below its folder, as a JS tree (or another language's, for non-JS languages). */
  public static PsiFile file(Project project, String path, Language language, PsiElement... children) {
    File io = new File(project.getBasePath(), path);
    // A language that is a kind of JavaScript, dialects included, gets a JS file; any other
    // language gets a plain PSI file with the same children.
    PsiFileImpl file = language.isKindOf(JavascriptLanguage.INSTANCE)
                       ? new JSFileImpl(project, new VirtualFile(io), language, children)
                       : new PsiFileImpl(project, new VirtualFile(io), language, children);
    try {
      // Parent folders are created first because the path may name subfolders. An IOException is
      // rethrown as IllegalStateException, so callers need not declare it.
      Files.createDirectories(io.getParentFile().toPath());
      Files.writeString(io.toPath(), file.getText());
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return file;
  }
}
