// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.*;
import com.intellij.lang.javascript.psi.resolve.context.JSApplyInstanceContextElement;
import com.intellij.psi.*;
import org.jetbrains.annotations.*;

import java.util.function.Consumer;

/** Finds the types of an expression and hands each to the processor; dialects add their own forms in subclasses. */
public class JSTypeEvaluator {
  protected final JSEvaluateContext myContext;
  private final JSTypeProcessor myProcessor;

  public JSTypeEvaluator(@NotNull JSEvaluateContext context, @NotNull JSTypeProcessor processor, boolean ecma) {
    myContext = context;
    myProcessor = processor;
  }

  /** A reference by what it resolves to, the operand of new as an instance. */
  public void evaluateTypes(@NotNull JSExpression expression) {
    if (evaluateDialectSpecificTypes(expression)) return;
    if (expression instanceof JSNewExpression && ((JSNewExpression)expression).getMethodExpression() != null) {
      myContext.pushJSElementToApply(new JSApplyInstanceContextElement());
      try {
        evaluateTypes(((JSNewExpression)expression).getMethodExpression());
      }
      finally {
        myContext.popJSElementToApply();
      }
    }
    else if (expression instanceof JSReferenceExpression) {
      for (ResolveResult result : ((JSReferenceExpression)expression).multiResolve(false)) {
        if (result.isValidResult() && result.getElement() != null) addTypeFromResolveResult(result.getElement(), false);
      }
    }
  }

  protected void addTypeFromResolveResult(@NotNull PsiElement resolveResult, boolean hasSomeType) {
    if (addTypeFromDialectSpecificElements(resolveResult)) return;
    if (resolveResult instanceof JSClass) {
      addTypeFromClass(resolveResult, null);
    }
    else if (resolveResult instanceof JSVariable && ((JSVariable)resolveResult).getInitializerOrStub() != null) {
      evaluateTypes(((JSVariable)resolveResult).getInitializerOrStub());
    }
  }

  protected boolean addTypeFromDialectSpecificElements(PsiElement resolveResult) {
    return false;
  }

  protected boolean evaluateDialectSpecificTypes(JSExpression expression) {
    return false;
  }

  protected void addTypeFromClass(@NotNull PsiElement resolveResult, @Nullable PsiElement constructor) {
  }

  protected void addModuleFromRequire(PsiElement module, JSCallExpression callExpression) {
    addTypeFromExternalModuleReferenceResolveResult(module);
  }

  /** A module file has no type of its own in the stand-in trees. */
  protected void addTypeFromExternalModuleReferenceResolveResult(PsiElement module) {
  }

  protected <T> void processItem(T item, JSEvaluateContext.JSEvaluationPlace place, Consumer<T> processor) {
    processor.accept(item);
  }

  protected void addType(@NotNull JSType type, @Nullable PsiElement source) {
    myProcessor.process(type, myContext, source);
  }

  protected void addNamespace(@NotNull JSType namespace, @Nullable PsiElement source) {
    addType(namespace, source);
  }

  /** The type of an expression, or of a variable by its initializer: array and object literals are known here. */
  @Nullable
  public static JSTypeEvaluationResult getElementType(@NotNull PsiElement element) {
    PsiElement e = element instanceof JSVariable ? ((JSVariable)element).getInitializerOrStub() : element;
    String name = e instanceof JSArrayLiteralExpression ? "Array" : e instanceof JSObjectLiteralExpression ? "Object" : null;
    return name == null ? null : new JSTypeEvaluationResult(JSNamedType.createType(name, JSTypeSourceFactory.createTypeSource(e, false), JSContext.INSTANCE));
  }
}
