// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.resolve.context;

/** Applied while the operand of new is evaluated: a class then stands for its instances. */
public class JSApplyInstanceContextElement {
}
