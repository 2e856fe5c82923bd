// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.*;
import org.jetbrains.annotations.Nullable;

public interface JSExportAssignment extends JSStatement {
  @Nullable
  JSExpression getExpression();
}
