/*
 * Adds TypeScript-specific spacing rules on top of the JavaScript spacing processor, for the child
 * pair being formatted under a parent node. The overrides cover overload chains, decorators before
 * export, the arrow in function types, tuple brackets and type members. Each override adjusts
 * spacing for its own case and then delegates to the superclass.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSSpacingProcessor;
import com.intellij.lang.javascript.formatter.JavascriptFormattingModelBuilder;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;

public class TypeScriptSpacingProcessor extends JSSpacingProcessor {
  public TypeScriptSpacingProcessor(ASTNode parent,
                                    ASTNode child1,
                                    ASTNode child2,
                                    CodeStyleSettings settings,
                                    Language dialect) {
    super(parent, child1, child2, settings, dialect, JavascriptFormattingModelBuilder.getCustomSettings(settings, dialect));
  }

  @Override
  protected boolean shouldPlaceExtraLinesAroundMethod() {
    // A TypeScript function whose next declaration is another overload gets no extra blank lines,
    // so consecutive overload signatures stay together. The last function in the chain falls
    // through to the default rule.
    if (type1 == JSStubElementTypes.TYPESCRIPT_FUNCTION) {
      final PsiElement psi = myChild1.getPsi();
      if (psi instanceof JSFunction) {
        if (TypeScriptFunctionImpl.hasNextOverloadDeclaration(((JSFunction)psi))) {
          return false;
        }
      }
    }
    return super.shouldPlaceExtraLinesAroundMethod();
  }

  @Override
  public void visitGlobalModuleExport(ASTNode node) {
    // A decorator attribute list directly followed by the export keyword gets decorator spacing
    // before the default export handling runs.
    if (type1 == JSStubElementTypes.ATTRIBUTE_LIST && type2 == JSTokenTypes.EXPORT_KEYWORD) {
      decoratorSpacing();
    }
    super.visitGlobalModuleExport(node);
  }

  @Override
  protected void visitTypeScriptType(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == TypeScriptElementTypes.FUNCTION_TYPE) {
      // In a function type such as (a: T) => U, the arrow gets one space on each side when
      // SPACE_AROUND_ARROW_FUNCTION_OPERATOR is set and none otherwise. Line breaks and blank
      // lines are kept according to the general settings.
      if (type1 == JSTokenTypes.EQGT || type2 == JSTokenTypes.EQGT) {
        int spaces = myJSCodeStyleSettings.SPACE_AROUND_ARROW_FUNCTION_OPERATOR ? 1 : 0;
        myResult = Spacing.createSpacing(spaces, spaces, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
      }
    }
    else if (type == TypeScriptElementTypes.TUPLE_TYPE) {
      // Tuple brackets follow the same within-brackets setting as array brackets.
      forceSpacesInBrackets(mySettings.SPACE_WITHIN_BRACKETS);
    }

    super.visitTypeScriptType(node);
  }

  @Override
  public void visitTypeMember(ASTNode child1) {
    // Applies the type-specific spacing before the generic type member handling.
    appendSpacingForTypes();
    super.visitTypeMember(child1);
  }
}
