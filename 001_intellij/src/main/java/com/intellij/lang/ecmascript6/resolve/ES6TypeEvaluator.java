/*
 * Extends the JavaScript type evaluator with ES6 module and class handling.
 * addTypeFromDialectSpecificElements intercepts export-specifier aliases, default import bindings
 * and import-specifier aliases. It follows each one to the elements it imports or re-exports and
 * adds their types through addTypeFromResolvedImport; all other elements go to the superclass. In
 * JavaScript files, an imported local name is also added as a static namespace within the
 * importing module. Class expressions and do-expressions are typed here, and a require() that
 * resolves to an export assignment is typed by that assignment's expression.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamespaceImpl;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.context.JSApplyInstanceContextElement;
import com.intellij.lang.javascript.psi.types.ES6DoExpression;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6TypeEvaluator extends JSTypeEvaluator {

  public ES6TypeEvaluator(JSEvaluateContext context, JSTypeProcessor processor, boolean ecma) {
    super(context, processor, ecma);
  }

  /**
   * Returns true for the three ES6 import and export cases so the superclass never sees them;
   * every other element is delegated.
   */
  @Override
  protected boolean addTypeFromDialectSpecificElements(PsiElement resolveResult) {
    if (resolveResult instanceof ES6ExportSpecifierAlias) {
      // For an alias in `export { x as y }` the parent specifier is resolved at the default
      // evaluation place, and each valid non-null result adds its type. True is returned even when
      // the parent is not a specifier.
      resolveResult = resolveResult.getParent();
      if (resolveResult instanceof ES6ExportSpecifier) {
        processItem((ES6ExportSpecifier)resolveResult, JSEvaluateContext.JSEvaluationPlace.DEFAULT, specifier -> {
          ResolveResult[] exportSpecifierResults = specifier.multiResolve(false);
          for(ResolveResult result:exportSpecifierResults) {
            if (result.isValidResult()) {
              PsiElement element = result.getElement();
              if (element != null) addTypeFromResolvedImport(element);
            }
          }
        });
      }
      return true;
    } else if (resolveResult instanceof ES6ImportedExportedDefaultBinding) {
      // For `import d from "m"`, each element the binding refers to contributes its type.
      Collection<PsiElement> referencedElements = ((ES6ImportedExportedDefaultBinding)resolveResult).findReferencedElements();
      for (PsiElement referencedElement : referencedElements) {
        addTypeFromResolvedImport(referencedElement);
      }

      final PsiElement parent = resolveResult.getParent();
      if (parent instanceof ES6ImportDeclaration && ((ES6ImportDeclaration)parent).getImportSpecifiers().length == 0 &&
          (!DialectDetector.isTypeScript(parent) ||
           referencedElements.size() == 0)) {
        final PsiComment docComment = JSDocumentationUtils.findDocComment(parent);
        if (docComment instanceof JSDocComment) {
          String type = ((JSDocComment)docComment).getType();
          if (type != null) {
            addType(JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(docComment, true)), resolveResult);
          }
        }
      }

      // The binding's own name is also added as a namespace; see addTypeFromLocalName.
      addTypeFromLocalName((PsiNamedElement)resolveResult);

      return true;
    } else if (resolveResult instanceof ES6ImportSpecifierAlias) {
      addTypeFromES6ImportSpecifier((ES6ImportSpecifierAlias)resolveResult);
      return true;
    }

    return super.addTypeFromDialectSpecificElements(resolveResult);
  }

  /**
   * For `import { a as b }`, the aliased element is followed and its resolved type added, then the
   * local name is added as a namespace.
   */
  private void addTypeFromES6ImportSpecifier(ES6ImportSpecifierAlias resolveResult) {
    PsiElement aliasedElement = resolveResult.findAliasedElement();
    if (aliasedElement != null) {
      processItem(aliasedElement, JSEvaluateContext.JSEvaluationPlace.DEFAULT, element -> addTypeFromResolveResult(element, false));
    }

    addTypeFromLocalName(resolveResult);
  }

  /**
   * Acts only on named JavaScript elements. It adds a static namespace whose qualified name is
   * just the local name, evaluated while the context treats the containing file as the current
   * module.
   */
  private void addTypeFromLocalName(PsiNamedElement resolveResult) {
    String name = resolveResult.getName();
    if (name != null && DialectDetector.isJavaScript(resolveResult)) {
      PsiFile file = resolveResult.getContainingFile();
      myContext.withJSModule(file, () -> addNamespace(
        new JSNamespaceImpl(JSQualifiedNameImpl.create(name, null), JSContext.STATIC, false, true), resolveResult
      ));
    }
  }

  /**
   * Dispatches by kind: an export assignment has its expression evaluated, a file is typed as an
   * external module, and any other non-null element is added as a plain resolve result; null adds
   * nothing.
   */
  protected void addTypeFromResolvedImport(PsiElement referencedElement) {
    if (referencedElement instanceof JSExportAssignment) {
      evaluateExportAssignment((JSExportAssignment)referencedElement);
    } else if (referencedElement instanceof JSFile) {
      addTypeFromExternalModuleReferenceResolveResult(referencedElement);
    } else if (referencedElement != null) {
      addTypeFromResolveResult(referencedElement, false);
    }
  }

  /**
   * An export assignment without an expression adds no type.
   */
  protected void evaluateExportAssignment(JSExportAssignment exportDefaultAssignment) {
    JSExpression exportDefaultAssignmentExpression = exportDefaultAssignment.getExpression();
    if (exportDefaultAssignmentExpression != null) evaluateTypes(exportDefaultAssignmentExpression);
  }

  /**
   * A class expression yields a type and returns true. A do-expression's value is its last
   * statement when that statement is an expression statement; its type is added, but the
   * superclass result is still returned.
   */
  @Override
  protected boolean evaluateDialectSpecificTypes(JSExpression rawqualifier) {
    if (rawqualifier instanceof JSClass) {
      addTypeFromClassExpression((JSClass)rawqualifier);
      return true;
    } else if (rawqualifier instanceof ES6DoExpression) {
      ES6DoExpression doExpression = (ES6DoExpression)rawqualifier;
      // When the block has no statements or ends in a statement that is not an expression
      // statement, nothing is added.
      JSStatement lastStatement = ArrayUtil.getLastElement(doExpression.getStatements());
      final JSExpressionStatement expressionStatement = lastStatement instanceof JSExpressionStatement ? (JSExpressionStatement)lastStatement : null;
      if (expressionStatement!=null) {
        final JSExpression expression = expressionStatement.getExpression();
        if (expression != null) evaluateTypes(expression);
      }
    }

    return super.evaluateDialectSpecificTypes(rawqualifier);
  }

  /**
   * A class without a qualified name gets a structural type built from its body. A named class
   * gets a named type, in instance context when the element being applied is an instance-context
   * element and in static context otherwise. So `new A()` yields instance A, while a bare
   * reference to `A` yields static A.
   */
  protected void addTypeFromClassExpression(@NotNull final JSClass aClass) {
    final String qualifiedName = aClass.getQualifiedName();
    final boolean prototypeOrNewExpression = isPrototypeOrNewExpression();

    if (qualifiedName == null) {
      // anonymous class
      addType(TypeScriptTypeParser.buildTypeFromClass(aClass, true), aClass);
    } else {
      final JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(aClass, false);
      final JSType jsType = JSNamedType.createType(qualifiedName, typeSource, prototypeOrNewExpression? JSContext.INSTANCE : JSContext.STATIC );
      addType(jsType, aClass);
    }
  }

  /**
   * Only peeks at the top of the context's apply stack; nothing is removed.
   */
  protected boolean isPrototypeOrNewExpression() {
    return myContext.peekJSElementToApply() instanceof JSApplyInstanceContextElement;
  }

  /**
   * An ES6 class is typed as a class expression. A function is replaced by its parent and the
   * method recurses, so a function directly inside an ES6 class yields that class's type. Other
   * elements add nothing.
   */
  @Override
  protected void addTypeFromClass(@NotNull final PsiElement resolveResult, @Nullable final PsiElement constructor) {
    if (resolveResult instanceof ES6Class) {
      addTypeFromClassExpression((ES6Class)resolveResult);
    }
    else if (resolveResult instanceof JSFunction) {
      addTypeFromClass(resolveResult.getParent(), constructor);
    }
  }

  /**
   * A require() that resolves to an export assignment is typed by the assigned expression; any
   * other module uses the superclass handling.
   */
  @Override
  protected void addModuleFromRequire(PsiElement module, JSCallExpression callExpression) {
    if (module instanceof JSExportAssignment) {
      evaluateExportAssignment((JSExportAssignment)module);
    } else {
      super.addModuleFromRequire(module, callExpression);
    }
  }
}
