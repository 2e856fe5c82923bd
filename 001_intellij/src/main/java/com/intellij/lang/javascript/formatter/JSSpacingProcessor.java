package com.intellij.lang.javascript.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * Works out the spacing between two neighbouring children of a node. Dialects extend it through
 * the protected hooks; the result is null where the formatter keeps the text as it is.
 */
public class JSSpacingProcessor {
  protected final ASTNode myParent;
  protected final ASTNode myChild1;
  protected final ASTNode myChild2;
  protected final IElementType type1;
  protected final IElementType type2;
  protected final CommonCodeStyleSettings mySettings;
  protected final JSCodeStyleSettings myJSCodeStyleSettings;
  protected Spacing myResult;

  public JSSpacingProcessor(ASTNode parent,
                            ASTNode child1,
                            ASTNode child2,
                            CodeStyleSettings settings,
                            Language dialect,
                            JSCodeStyleSettings jsCodeStyleSettings) {
    myParent = parent;
    myChild1 = child1;
    myChild2 = child2;
    type1 = child1.getElementType();
    type2 = child2.getElementType();
    mySettings = settings.getCommonSettings(dialect);
    myJSCodeStyleSettings = jsCodeStyleSettings;

    IElementType parentType = parent.getElementType();
    if (parentType == TypeScriptElementTypes.FUNCTION_TYPE || parentType == TypeScriptElementTypes.TUPLE_TYPE) {
      visitTypeScriptType(parent);
    }
    else if (type2 == JSTokenTypes.EXPORT_KEYWORD) {
      visitGlobalModuleExport(child2);
    }
    else if (isFunction(type1) && isFunction(type2)) {
      int blankLines = shouldPlaceExtraLinesAroundMethod() ? mySettings.BLANK_LINES_AROUND_METHOD : 0;
      myResult = Spacing.createSpacing(0, 0, blankLines + 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    else if (type1 == JSTokenTypes.COLON || type2 == JSTokenTypes.COLON) {
      visitTypeMember(child1);
    }
  }

  private static boolean isFunction(IElementType type) {
    return type == JSElementTypes.FUNCTION_DECLARATION || type == JSStubElementTypes.TYPESCRIPT_FUNCTION;
  }

  @Nullable
  public Spacing getResult() {
    return myResult;
  }

  /**
   * Whether functions that follow each other are set apart by the blank lines around methods.
   */
  protected boolean shouldPlaceExtraLinesAroundMethod() {
    return true;
  }

  public void visitGlobalModuleExport(ASTNode node) {
  }

  protected void visitTypeScriptType(ASTNode node) {
  }

  public void visitTypeMember(ASTNode child1) {
  }

  /**
   * A decorator and what it decorates stay on one line, one space apart, unless a line break is
   * kept.
   */
  protected void decoratorSpacing() {
    myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
  }

  /**
   * One space, or none, inside the brackets; nothing between other children.
   */
  protected void forceSpacesInBrackets(boolean spaces) {
    if (type1 == JSTokenTypes.LBRACKET || type2 == JSTokenTypes.RBRACKET) {
      int count = spaces ? 1 : 0;
      myResult = Spacing.createSpacing(count, count, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }

  /**
   * The colon of a type annotation takes the spaces of the type colon options.
   */
  protected void appendSpacingForTypes() {
    if (type2 == JSTokenTypes.COLON) {
      int count = myJSCodeStyleSettings.SPACE_BEFORE_TYPE_COLON ? 1 : 0;
      myResult = Spacing.createSpacing(count, count, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    else if (type1 == JSTokenTypes.COLON) {
      int count = myJSCodeStyleSettings.SPACE_AFTER_TYPE_COLON ? 1 : 0;
      myResult = Spacing.createSpacing(count, count, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }
}
