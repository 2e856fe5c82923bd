// Stand-in for the host IDE's API.
package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.psi.tree.IElementType;

public interface TypeScriptElementTypes {
  IElementType FUNCTION_TYPE = new IElementType("FUNCTION_TYPE", JavaScriptSupportLoader.TYPESCRIPT);
  IElementType TUPLE_TYPE = new IElementType("TUPLE_TYPE", JavaScriptSupportLoader.TYPESCRIPT);
}
