// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiComment;
import org.jetbrains.annotations.Nullable;

/** A doc comment; its type is what a @type tag names. */
public interface JSDocComment extends PsiComment {
  @Nullable
  String getType();
}
