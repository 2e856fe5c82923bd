// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.*;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.*;

/** The modifiers of a declaration; the {@code export} keyword makes it public. */
public class JSAttributeListImpl extends JSElementImpl implements JSAttributeList {
  public JSAttributeListImpl(@NotNull PsiElement... children) {
    super(JSStubElementTypes.ATTRIBUTE_LIST, children);
  }

  @Nullable
  @Override
  public AccessType getExplicitAccessType() {
    return findChildByType(JSTokenTypes.EXPORT_KEYWORD) == null ? null : AccessType.PUBLIC;
  }
}
