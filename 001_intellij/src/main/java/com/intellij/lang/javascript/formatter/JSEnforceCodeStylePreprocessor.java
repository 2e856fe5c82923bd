/*
 * Before a JavaScript or TypeScript range is reformatted, rewrites string literals to the
 * configured quote style and adds or removes statement-ending semicolons, but only when the
 * matching FORCE flag is on. A recursive visitor walks the PSI tree and edits the Document
 * directly. The PSI offsets stay those of the unedited text until the final commit, so the visitor
 * keeps a running length change that shifts each later offset. The range returned is stretched by
 * that net change.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.StringUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.DocumentUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Enforces the forced quote and semicolon styles on the document before reformatting.
 */
public class JSEnforceCodeStylePreprocessor implements PreFormatProcessor {

  /**
   * If a statement starting with one of these tokens followed a line without a semicolon, it could
   * join that line. For example, `a = b` followed by `(c)` parses as the call `b(c)`.
   */
  private static TokenSet possiblyAmbiguousTokens = TokenSet.create(JSTokenTypes.LBRACKET, JSTokenTypes.LPAR, JSTokenTypes.PLUS,
                                                                    JSTokenTypes.MINUS, JSTokenTypes.DIV, JSTokenTypes.BACKQUOTE);

  @NotNull
  @Override
  public TextRange process(@NotNull final ASTNode element, @NotNull final TextRange range) {
    PsiElement rootPsi = element.getPsi();
    final JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(rootPsi);

    if (dialect != null && (dialect.getOptionHolder().isJavaScript() || dialect.getOptionHolder().isTypeScript)) {
      final JSCodeStyleSettings languageSettings = JSCodeStyleSettings.getSettings(rootPsi);
      // With neither style forced there is nothing to rewrite.
      if (!languageSettings.FORCE_QUOTE_STYlE && !languageSettings.FORCE_SEMICOLON_STYLE) return range;

      final PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(rootPsi.getProject());
      final Document document = psiDocumentManager.getDocument(rootPsi.getContainingFile());

      if (document == null) return range;

      final var visitor = new JSRecursiveElementVisitor() {
        // Net length change so far. Children are visited before their parent's trailing semicolon,
        // so edits happen in increasing offset order and each earlier edit moves every later
        // original offset by this amount.
        int myDelta = 0;

        @Override
        public void visitElement(PsiElement element) {
          // Children are handled first, so nested literals are edited before anything that comes
          // after them in the text.
          super.visitElement(element);

          if (!languageSettings.FORCE_QUOTE_STYlE) return;

          ASTNode node = element.getNode();
          if (!JSTokenTypes.STRING_LITERALS.contains(node.getElementType())) return;
          // Strings outside the formatted range are left alone.
          if (!range.contains(node.getTextRange())) return;

          String stringValue = node.getText();

          String result = applyQuoteStyle(stringValue, languageSettings.USE_DOUBLE_QUOTES);

          if (stringValue.equals(result)) return;

          // The original offsets are shifted by myDelta. If the new literal differs in length, the
          // delta grows or shrinks by the difference.
          document.replaceString(node.getStartOffset() + myDelta, node.getStartOffset() + node.getTextLength() + myDelta, result);
          myDelta += result.length() - stringValue.length();
        }

        @Override
        public void visitES6ImportDeclaration(ES6ImportDeclaration importDeclaration) {
          super.visitES6ImportDeclaration(importDeclaration);
          applySemicolonStyle(importDeclaration);
        }

        @Override
        public void visitES6ExportDeclaration(ES6ExportDeclaration exportDeclaration) {
          super.visitES6ExportDeclaration(exportDeclaration);
          applySemicolonStyle(exportDeclaration);
        }

        @Override
        public void visitES6ExportDefaultAssignment(ES6ExportDefaultAssignment node) {
          super.visitES6ExportDefaultAssignment(node);
          applySemicolonStyle(node);
        }

        @Override
        public void visitJSStatement(JSStatement node) {
          super.visitJSStatement(node);
          // Blocks and other statements that normally end without a semicolon are skipped.
          if (!JSUtils.isStatementUsuallyRequiringSemicolon(node)) return;

          applySemicolonStyle(node);
        }

        @Override
        public void visitJSForStatement(JSForStatement node) {
          // Only the body is visited, so the semicolons and strings inside the for header are
          // never changed. Incomplete code may have no body yet.
          if (node.getBody() != null) visitElement(node.getBody());
        }

        private void applySemicolonStyle(@NotNull JSElement node) {
          if (!languageSettings.FORCE_SEMICOLON_STYLE) return;
          if (!range.contains(node.getTextRange())) return;

          // The semicolon, if there is one, is the element's last child token.
          boolean hasSemicolon = node.getLastChild().getNode().getElementType() == JSTokenTypes.SEMICOLON;
          boolean needSemicolon = languageSettings.USE_SEMICOLON_AFTER_STATEMENT;

          if (hasSemicolon == needSemicolon) return;

          // End offset in the unedited text; myDelta is added when editing.
          int endOffset = node.getNode().getStartOffset() + node.getTextLength();

          if (needSemicolon) {
            // Example: the statement ends at 10 and two characters were added earlier, so ";" goes
            // in at 12 and the delta becomes 3.
            document.insertString(endOffset + myDelta, ";");
            myDelta++;
          } else {
            // If the removal is judged unsafe, the semicolon stays and the delta is unchanged.
            if (isSafeToDeleteSemicolon(node)) {
              // Deletes the final character, which is the semicolon found above.
              document.deleteString(endOffset - 1 + myDelta, endOffset + myDelta);
              myDelta--;
            }
          }

        }
      };

      // The document is unblocked first so it can be edited while PSI changes are pending. It is
      // committed afterwards so the formatter sees a tree that matches the edited text.
      DocumentUtil.executeInBulk(document, true, () -> {
        psiDocumentManager.doPostponedOperationsAndUnblockDocument(document);
        rootPsi.accept(visitor);
        psiDocumentManager.commitDocument(document);
      });
      // The edits all lie inside the range, so its end moves by their net length change.
      return new TextRange(range.getStartOffset(), range.getEndOffset() + visitor.myDelta);
    }
    return range;
  }

  /**
   * Imports and exports are not JSStatements and always pass. So does the last statement, which
   * has nothing after it to merge with. Otherwise the first leaf token of the next statement
   * decides.
   */
  private static boolean isSafeToDeleteSemicolon(@NotNull JSElement jsElement) {
    if (!(jsElement instanceof JSStatement)) return true;
    JSStatement nextStatement = PsiTreeUtil.getNextSiblingOfType(jsElement, JSStatement.class);
    if (nextStatement == null) return true;

    final PsiElement firstLeaf = PsiTreeUtil.getDeepestFirst(nextStatement);
    return !possiblyAmbiguousTokens.contains(firstLeaf.getNode().getElementType());
  }

  /**
   * Returns the text unchanged when it already uses the wanted quotes; otherwise
   * StringUtil.changeQuotes switches them.
   */
  private static String applyQuoteStyle(@NotNull String original, boolean useDoubleQuotes) {
    if (useDoubleQuotes == StringUtil.isDoubleQuotedString(original)) {
      return original;
    }
    return StringUtil.changeQuotes(original);
  }
}
