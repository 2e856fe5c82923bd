// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionImpl;
import com.intellij.psi.tree.IElementType;

public interface JSStubElementTypes {
  IElementType ATTRIBUTE_LIST = new IElementType("ATTRIBUTE_LIST", JavascriptLanguage.INSTANCE);
  IElementType TYPESCRIPT_FUNCTION = TypeScriptFunctionImpl.TYPE;
}
