// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public class JSFunctionsHelper {
  /** Moves what stands between the braces of the function's body into the block, before its closing brace. */
  @NotNull
  public static JSStatement moveFunctionBody(@NotNull JSFunction function, @NotNull JSBlockStatement block) {
    JSBlockStatement body = PsiTreeUtil.findChildOfType(function, JSBlockStatement.class);
    PsiElement[] children = body == null ? PsiElement.EMPTY_ARRAY : body.getChildren();
    for (int i = 1; i < children.length - 1; i++) {
      block.addBefore(children[i], block.getLastChild());
      children[i].delete();
    }
    return block;
  }
}
