// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.*;

import java.util.*;

/** The state of one type evaluation: the module it reads names in and what is being applied (as new X does). */
public class JSEvaluateContext {
  public enum JSEvaluationPlace { DEFAULT }

  private final Deque<Object> myElementsToApply = new ArrayDeque<>();
  private PsiFile myJSModule;

  public JSEvaluateContext(@Nullable PsiFile file) {
    myJSModule = file;
  }

  public void withJSModule(@Nullable PsiFile module, @NotNull Runnable runnable) {
    PsiFile outer = myJSModule;
    myJSModule = module;
    try {
      runnable.run();
    }
    finally {
      myJSModule = outer;
    }
  }

  @Nullable
  public Object peekJSElementToApply() {
    return myElementsToApply.peek();
  }

  public void pushJSElementToApply(@NotNull Object element) {
    myElementsToApply.push(element);
  }

  public void popJSElementToApply() {
    myElementsToApply.pop();
  }
}
