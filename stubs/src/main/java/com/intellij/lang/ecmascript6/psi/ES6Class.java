// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;

public interface ES6Class extends JSClass {
}
