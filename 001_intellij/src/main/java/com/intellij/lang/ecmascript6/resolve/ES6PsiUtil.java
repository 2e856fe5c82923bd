package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Questions about ES6 modules and async functions that several inspections and resolvers ask.
 */
public class ES6PsiUtil {
  /**
   * The scope whose imports and exports an element belongs to: the nearest enclosing script
   * block, TypeScript module or file.
   */
  @Nullable
  public static PsiElement getExportScope(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JSEmbeddedContent.class, TypeScriptModule.class, JSFile.class);
  }

  /**
   * Whether await may be used directly in the function's body.
   */
  public static boolean isAsyncContext(@NotNull JSFunction function) {
    return function.isAsync();
  }

  public static boolean isAwaitExpression(@Nullable PsiElement element) {
    return element instanceof JSPrefixExpression && ((JSPrefixExpression)element).getOperationSign() == JSTokenTypes.AWAIT_KEYWORD;
  }
}
