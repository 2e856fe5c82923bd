/*
 * Decides whether a PSI element is exported from its ES6 or TypeScript module. isExported trusts
 * the element's own flag when it is a JSElementBase; otherwise calculateIsExported applies access,
 * TypeScript module, ambient and JSX component rules, then falls back to isExportedViaStatement.
 * That fallback looks the element's name up in a per-file cache. The cache holds the unaliased
 * names from export declarations and the reference named by the default export assignment. It is
 * built from the file's top-level stubs when a green stub exists, or else from its top-level PSI
 * children, and it is tied to the file as its dependency.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSXHarmonyLanguageDialect;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.util.PsiTreeUtil;

import gnu.trove.THashSet;

import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ImportHandler {
  public static final String DEFAULT_EXPORT_NAMESPACE = "\"default\"";

  /**
   * Key under which each file's export cache is stored on that file.
   */
  private static final Key<ParameterizedCachedValue<ES6ExportCache, PsiFile>> CACHED_VALUE_KEY = Key.create("es6.exported.names.cache");
  /**
   * Builds the cache for one file; the file is returned as the dependency, so a change to the file
   * drops the cached result.
   */
  private static final ParameterizedCachedValueProvider<ES6ExportCache, PsiFile> CACHED_VALUE_PROVIDER = new ParameterizedCachedValueProvider<ES6ExportCache, PsiFile>() {
    @Nullable
    @Override
    public CachedValueProvider.Result<ES6ExportCache> compute(PsiFile file) {
      ES6ExportCache result = null;

      if (file instanceof PsiFileImpl) {
        // Using the already loaded green stub avoids walking the AST; only the stub's direct
        // children are scanned, so exports nested deeper are not collected.
        StubElement fileStub = ((PsiFileImpl)file).getGreenStub();
        if (fileStub != null) {
          result = calcExportSpecifiersAndDefaults(fileStub.getChildrenStubs().stream().map((childStub) -> childStub.getPsi()));
        }
      }

      // Reached when the file is not a PsiFileImpl or has no green stub; the file's direct PSI
      // children are walked in order instead.
      if (result == null) {
        Spliterator<PsiElement> spliterator = Spliterators.spliteratorUnknownSize(PsiTreeUtil.childIterator(file, PsiElement.class), Spliterator.ORDERED);
        result = calcExportSpecifiersAndDefaults(StreamSupport.stream(spliterator, false/* non parallel for psi */));
      }

      return new CachedValueProvider.Result(result, file);
    }

    // A specifier with an alias is skipped, so `export { a, b as c }` adds only "a". If several
    // default assignments have a non-null reference, the last one scanned wins.
    private ES6ExportCache calcExportSpecifiersAndDefaults(Stream<? extends PsiElement> fileElements) {
      THashSet<String> exportSpecifiers = new THashSet<String>();
      Ref<String> exportDefault = Ref.create();

      fileElements.forEach((psi) -> {
        if (psi instanceof ES6ExportDeclaration) {
          for (ES6ExportSpecifier exportSpecifier : ((ES6ExportDeclaration)psi).getExportSpecifiers()) {
            String referenceName = exportSpecifier.getReferenceName();
            if (referenceName != null && exportSpecifier.getAlias() == null) {
              exportSpecifiers.add(referenceName);
            }
          }
        }
        else if (psi instanceof ES6ExportDefaultAssignment) {
          String initializerReference = ((ES6ExportDefaultAssignment)psi).getInitializerReference();
          if (initializerReference != null) {
            exportDefault.set(initializerReference);
          }
        }
      });
      return new ES6ExportCache(exportDefault.get(), exportSpecifiers);
    }
  };

  /**
   * Result of one scan: the default export's reference name, or null when there is none, and the
   * set of unaliased named exports.
   */
  private static class ES6ExportCache {
    @Nullable
    private final String myExportDefaultReference;

    @NotNull
    private final Set<String> myNamedExports;

    private ES6ExportCache(@Nullable String exportDefaultReference, @NotNull Set<String> exports) {
      myExportDefaultReference = exportDefaultReference;
      myNamedExports = exports;
    }
  }

  public static boolean isExported(@NotNull PsiElement element) {
    return element instanceof JSElementBase ? ((JSElementBase)element).isExported() : calculateIsExported(element);
  }

  /**
   * Counts three cases: elements exported by their own flag or rules, elements that are the direct
   * child of an export default assignment, and elements whose name equals the file's default
   * export reference.
   */
  public static boolean isExportedWithNameOrDefault(@NotNull PsiElement element) {
    if (isExported(element)) return true;

    final PsiElement parent = element.getParent();
    if (parent instanceof ES6ExportDefaultAssignment) {
      return true;
    }

    return isExportedViaStatement(element, true);
  }

  /**
   * Each rule returns true as soon as it matches, so the cached export lookup is only reached when
   * no rule applies; an explicit public access type is enough on its own.
   */
  public static boolean calculateIsExported(@NotNull PsiElement element) {
    if (element instanceof JSAttributeListOwner) {
      JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      if (attributeList != null && attributeList.getExplicitAccessType() == JSAttributeList.AccessType.PUBLIC) return true;

      // TypeScript rules, skipped for import statements: a non-internal module, a child of an
      // implicit module, a top-level declaration in a file that is not a CommonJS module, or an
      // ambient declaration.
      if (DialectDetector.isTypeScript(element) && !(element instanceof TypeScriptImportStatement)) {
        if (element instanceof TypeScriptModule && !((TypeScriptModule)element).isInternal()) {
          return true;
        }
        if (element.getParent() instanceof TypeScriptImplicitModule) return true;

        if (element.getParent() instanceof JSFile) {
          JSFile file = (JSFile)element.getParent();
          if (!file.isCommonJSModule()) {
            return true;
          }
        }

        if (TypeScriptPsiUtil.isAmbientDeclaration(element)) {
          return true;
        }
      }

      // In JSX, a variable whose initializer is recognized as a React component is treated as
      // exported.
      if (DialectDetector.isJSX(element) && element instanceof JSVariable &&
          JSXHarmonyLanguageDialect.isReactComponent(((JSVariable)element).getInitializerOrStub())) {
        return true;
      }
    }

    // Export aliases and exported default bindings are exported by their position in an export
    // construct, with no name lookup.
    if (element instanceof ES6ExportSpecifierAlias || element instanceof ES6ExportedDefaultBinding) {
      return true;
    }

    // Passes false, so only the named exports are checked here and never the default reference.
    return isExportedViaStatement(element, false);
  }

  /**
   * The name comes from an import specifier's reference name or from a JSElement's name; any other
   * element, or one with no name, gives false. checkDefault chooses between comparing with the
   * default reference and looking in the named set.
   */
  private static boolean isExportedViaStatement(@NotNull PsiElement element, boolean checkDefault) {
    String name = element instanceof ES6ImportSpecifier ? ((ES6ImportSpecifier)element).getReferenceName() :
                  element instanceof JSElement ?  ((JSElement) element).getName() : null;
    if (name == null) {
      return false;
    }
    PsiFile file = element.getContainingFile();
    // Returns the cached result for the containing file, computing it on first use; a null cache
    // makes the method return false.
    ES6ExportCache exportedNames =
      CachedValuesManager.getManager(file.getProject()).getParameterizedCachedValue(file, CACHED_VALUE_KEY, CACHED_VALUE_PROVIDER, false, file);

    return exportedNames != null && (checkDefault ? name.equals(exportedNames.myExportDefaultReference) : exportedNames.myNamedExports.contains(name));
  }
}
