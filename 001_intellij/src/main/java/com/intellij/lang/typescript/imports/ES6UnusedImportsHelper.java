/*
 * Works out which parts of an ES6 import declaration go unused within the declaration's export
 * scope. getInfo builds an UnusedInfo and fills it by checking each import specifier (or its
 * alias, when present) and each imported binding. A name counts as used when it is React in a JSX
 * dialect, when it matches the first segment of a JSX tag name in the scope, or when a reference
 * search in that scope finds a qualifying reference. The set of JSX tag names is cached per
 * container element.
 */
package com.intellij.lang.typescript.imports;

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6UnusedImportsHelper {
  public static final String REACT = "React";

  /**
   * Computes the tag set for the container passed in as the parameter. The result is dropped
   * whenever the JavaScript type invalidation dependency changes.
   */
  private static ParameterizedCachedValueProvider<Collection<String>, JSElement> PROVIDER_JSX_TAGS =
    new ParameterizedCachedValueProvider<Collection<String>, JSElement>() {
      @Nullable
      @Override
      public CachedValueProvider.Result<Collection<String>> compute(JSElement param) {
        return CachedValueProvider.Result.create(calcUsedJSXTags(param), JSTypeUtils.getTypeInvalidationDependency());
      }
    };

  public static final Key<ParameterizedCachedValue<Collection<String>, JSElement>> TAGS_JSX_KEY = Key.create("typescript.possible.tags");

  /**
   * Holds the result for one import declaration. It is filled only once, by getInfo through
   * fillUsages.
   */
  public static class UnusedInfo {
    @NotNull
    private final ES6ImportDeclaration myDeclaration;
    private final Collection<ES6ImportedBinding> myUnusedBindings;
    private final Collection<ES6ImportSpecifier> myUnusedSpecifiers;

    /**
     * Stays false for side-effect imports, because fillUsages sets exactly one of the two flags.
     */
    private boolean myIsUnused;
    private boolean mySideEffectImport;

    @NotNull
    public ES6ImportDeclaration getDeclaration() {
      // noinspection ConstantConditions
      return myDeclaration;
    }

    public Collection<ES6ImportedBinding> getUnusedBindings() {
      return myUnusedBindings;
    }

    public Collection<ES6ImportSpecifier> getUnusedSpecifiers() {
      return myUnusedSpecifiers;
    }

    public boolean isAllUnused() {
      return myIsUnused;
    }

    public UnusedInfo(@NotNull ES6ImportDeclaration declaration) {
      myUnusedBindings = ContainerUtil.newHashSet();
      myUnusedSpecifiers = ContainerUtil.newHashSet();
      myDeclaration = declaration;
    }

    public boolean isSideEffectImport() {
      return mySideEffectImport;
    }

    private void fillUsages() {
      boolean hasUsages = false;

      ES6ImportSpecifier[] specifiers = myDeclaration.getImportSpecifiers();
      for (ES6ImportSpecifier specifier : specifiers) {
        ES6ImportSpecifierAlias alias = specifier.getAlias();
        // When an alias exists, local code uses the alias name, so the alias is checked instead of
        // resolving the specifier.
        if (alias != null && isUnusedAlias(alias) ||
            alias == null && isUnusedSpecifier(specifier)) {

          myUnusedSpecifiers.add(specifier);
        }
        else {
          hasUsages = true;
        }
      }

      ES6ImportedBinding[] bindings = myDeclaration.getImportedBindings();
      for (ES6ImportedBinding binding : bindings) {
        if (isUnusedImportedBinding(binding)) {
          myUnusedBindings.add(binding);
        }
        else {
          hasUsages = true;
        }
      }

      // For example, import "./x" has neither bindings nor specifiers, so it is a side-effect
      // import and isAllUnused stays false. For import {a, b} where only a is used, b lands in the
      // unused specifiers and isAllUnused is false.
      if (bindings.length <= 0 && specifiers.length <= 0) {
        mySideEffectImport = true;
      }
      else {
        myIsUnused = !hasUsages;
      }
    }
  }

  @NotNull
  public static UnusedInfo getInfo(@NotNull ES6ImportDeclaration declaration) {
    UnusedInfo info = new UnusedInfo(declaration);
    info.fillUsages();

    // noinspection ConstantConditions
    return info;
  }

  private static boolean isUnusedAlias(@NotNull ES6ImportSpecifierAlias alias) {
    return isUnusedInContainerImpl(alias.getName(), alias);
  }

  private static boolean isUnusedSpecifier(@NotNull ES6ImportSpecifier specifier) {
    // In a JSX dialect, a React import always counts as used, whatever references exist.
    if (REACT.equals(specifier.getReferenceName()) && DialectDetector.isJSX(specifier)) return false;
    ResolveResult[] results = specifier.multiResolve(false);
    // A specifier that resolves to nothing counts as used, so it is never reported.
    if (results.length == 0) {
      return false;
    }
    // With no export scope there is no place to search, so the specifier counts as used.
    PsiElement container = ES6PsiUtil.getExportScope(specifier);
    if (container == null) return false;

    Collection<String> tags = getUsedJSXTags((JSElement)container);
    if (tags.contains(specifier.getReferenceName())) {
      return false;
    }

    // A specifier counts as used as soon as any reference to a resolved target, found inside the
    // container, resolves back through this specifier.
    for (ResolveResult result : results) {
      PsiElement element = result.getElement();
      if (isValid(result, element)) {
        Collection<PsiReference> references = getLocalReferences(element, container);
        for (PsiReference reference : references) {
          PsiElement referenceElement = reference.getElement();
          if (referenceElement instanceof ES6ImportSpecifier) {
            //import specifiers in the same scope resolve to each other
            PsiElement containerForReference = ES6PsiUtil.getExportScope(referenceElement);
            // Skips other import specifiers in the same scope, because they resolve to each other
            // and would always count as usages.
            if (container == containerForReference) {
              continue;
            }
          }
          // A reference counts only if its canonical name resolves, in type context and locally,
          // to this specifier.
          if (referenceElement != null && isReferenceCanBeResolvedToSpecifier(referenceElement, specifier, reference.getCanonicalText())) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Accepts valid results plus one resolve problem, an element that needs to be included in the
   * config, so such targets are still searched for references.
   */
  private static boolean isValid(ResolveResult result, PsiElement element) {
    if (element == null) return false;
    if (result.isValidResult()) return true;
    if (result instanceof JSResolveResult) {
      JSResolveResult jsResolveResult = ((JSResolveResult)result);
      String key = jsResolveResult.getResolveProblemKey();
      if ("javascript.element.need.to.be.included.to.config".equals(key)) return true;
    }
    return false;
  }

  private static boolean isUnusedImportedBinding(@NotNull ES6ImportedBinding binding) {
    String name = binding.getName();
    if (REACT.equals(name) && DialectDetector.isJSX(binding)) return false;
    return isUnusedInContainerImpl(name, binding);
  }

  private static boolean isReferenceCanBeResolvedToSpecifier(@NotNull PsiElement refElement,
                                                             @NotNull PsiElement importSpecifier,
                                                             @NotNull String name) {
    ResolveResultSink sink = new ResolveResultSink(refElement, name);
    SinkResolveProcessor<ResolveResultSink> processor = new SinkResolveProcessor<>(sink);
    processor.setTypeContext(true);
    processor.setLocalResolve(true);
    // Resolves the name in type context and locally. A false result from execute is taken to mean
    // the reference resolves to the specifier.
    return !processor.execute(importSpecifier, ResolveState.initial());
  }

  private static boolean isUnusedInContainerImpl(String name, @NotNull PsiElement refElement) {
    PsiElement container = ES6PsiUtil.getExportScope(refElement);
    if (container == null) return false;

    // An empty or null name skips the JSX tag check and depends only on the reference search.
    if (!StringUtil.isEmpty(name)) {
      Collection<String> tags = getUsedJSXTags((JSElement)container);
      if (tags.contains(name)) {
        return false;
      }
    }
    // The element is unused only when no reference to it exists within the container.
    return getLocalReferences(refElement, container).isEmpty();
  }

  private static Collection<PsiReference> getLocalReferences(@NotNull PsiElement refElement, @NotNull PsiElement container) {
    LocalSearchScope scope = new LocalSearchScope(container);
    // The true argument ignores access scope, so every reference inside the container is
    // collected.
    return ReferencesSearch.search(refElement, scope, true).findAll();
  }

  public static Collection<String> getUsedJSXTags(JSElement element) {
    //noinspection ConstantConditions
    return CachedValuesManager.getManager(element.getProject()).getParameterizedCachedValue(
      element, TAGS_JSX_KEY, PROVIDER_JSX_TAGS, false, element
    );
  }

  // collects the first segment of JSX tag names, skipping import declarations
  private static Collection<String> calcUsedJSXTags(JSElement container) {
    final Collection<String> results = ContainerUtil.newHashSet();
    container.accept(new JSRecursiveElementVisitor() {
      @Override
      public void visitJSLiteralExpression(JSLiteralExpression node) {
        if (node instanceof XmlTag) {
          String name = node.getName();
          if (!StringUtil.isEmpty(name)) {
            // For example, a tag named Foo.Bar adds "Foo", which makes an import named Foo count
            // as used. A tag named div adds "div".
            List<String> strings = StringUtil.split(name, ".");
            if (strings.size() > 0) results.add(ContainerUtil.getFirstItem(strings));
          }
        }
        super.visitJSLiteralExpression(node);
      }

      // The empty override stops the visit from descending into import declarations, so nothing
      // inside them is collected.
      @Override
      public void visitES6ImportDeclaration(ES6ImportDeclaration importDeclaration) {
      }
    });
    return results;
  }
}
