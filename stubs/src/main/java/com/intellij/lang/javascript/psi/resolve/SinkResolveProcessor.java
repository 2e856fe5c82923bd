// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.psi.*;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

/** Offers declarations to a sink; a declaration with the sink's name ends the resolve. */
public class SinkResolveProcessor<T extends ResolveResultSink> {
  private final T mySink;
  private boolean myTypeContext;
  private boolean myLocalResolve;

  public SinkResolveProcessor(@NotNull T sink) {
    mySink = sink;
  }

  public void setTypeContext(boolean typeContext) {
    myTypeContext = typeContext;
  }

  public void setLocalResolve(boolean localResolve) {
    myLocalResolve = localResolve;
  }

  /** Returns false when {@code element} declares the name, having handed it to the sink. */
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    String name;
    if (element instanceof ES6ImportSpecifier) {
      ES6ImportSpecifierAlias alias = ((ES6ImportSpecifier)element).getAlias();
      name = alias != null ? alias.getName() : ((ES6ImportSpecifier)element).getReferenceName();
    }
    else {
      name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    }
    return !mySink.getName().equals(name) || mySink.addResult(element);
  }
}
