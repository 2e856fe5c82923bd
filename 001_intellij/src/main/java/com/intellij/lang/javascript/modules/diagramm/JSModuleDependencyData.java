/*
 * Builds a dependency graph between project files and then turns it into diagram nodes and edges.
 * calculate walks every indexable file in the scope and, by file type, finds ES6 imports, require
 * and define calls, HTML or CSS includes and links from registered connection providers. Each
 * finding goes through getNode, which keeps one ES6ModuleDataNode per virtual file in myNodes, and
 * is stored on the source node together with a pointer to the importing element. getNodesAndEdges
 * only reads myNodes, so calculate must run first; until it does, getNodesAndEdges returns two
 * empty lists.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.frameworks.amd.JSAmdUtil;
import com.intellij.lang.javascript.intentions.ES6CoolRefactoring;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIterator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JSModuleDependencyData {
  @NotNull
  private final Project myProject;
  @NotNull
  private final GlobalSearchScope myScope;
  /**
   * Graph keyed by virtual file and filled lazily by getNode. It also holds target files outside
   * myScope, which is why calculate marks in-scope nodes in a separate pass.
   */
  @NotNull
  private final Map<VirtualFile, ES6ModuleDataNode> myNodes;
  @NotNull
  private final SmartPointerManager mySpm;

  public JSModuleDependencyData(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    myProject = project;
    myScope = scope;
    mySpm = SmartPointerManager.getInstance(myProject);
    myNodes = new HashMap<VirtualFile, ES6ModuleDataNode>();
  }

  public void calculate() {
    final JSModuleConnectionProvider[] providers = Extensions.getExtensions(JSModuleConnectionProvider.EXTENSION_POINT_NAME);
    final PsiManager psiManager = PsiManager.getInstance(myProject);
    // The walk resolves references through indexes, so the walk and the scope marking run as one
    // read action after indexing has finished.
    DumbService.getInstance(myProject).runReadActionInSmartMode(() -> {
      FileBasedIndex.getInstance().iterateIndexableFiles(new ContentIterator() {
        @Override
        public boolean processFile(VirtualFile fileOrDir) {
          // Files outside the scope are never scanned as sources, but they still get nodes when an
          // in-scope file depends on them.
          if (myScope.contains(fileOrDir)) {
            if (!fileOrDir.isDirectory()) {
              final PsiFile psiFile = psiManager.findFile(fileOrDir);
              if (psiFile == null) {
                // Returning true continues the walk. This processor never returns false, so every
                // indexable file is visited.
                return true;
              }

              setProgressText(psiFile);

              // isKindOf also accepts languages derived from JavaScript, so their files take this
              // same path.
              if (fileOrDir.getFileType() instanceof LanguageFileType && ((LanguageFileType)fileOrDir.getFileType()).getLanguage().isKindOf(
                JavascriptLanguage.INSTANCE)) {  // js
                jsDetection(psiFile);
              }
              else if (HtmlFileType.INSTANCE.equals(fileOrDir.getFileType())) { // html
                // An HTML file can hold several inline scripts. Each one is scanned on its own,
                // but getNode maps all of them to the HTML file's single node.
                final Collection<JSEmbeddedContent> jsEmbeddedContents = PsiTreeUtil.findChildrenOfType(psiFile, JSEmbeddedContent.class);
                if (!jsEmbeddedContents.isEmpty()) {
                  for (JSEmbeddedContent content : jsEmbeddedContents) {
                    jsDetection(content);
                  }
                }
                // Files that the include manager reports for this HTML file become file-level
                // dependencies.
                includedFilesDetection(psiFile);
              }
              else if (CssFileType.INSTANCE.equals(fileOrDir.getFileType())) { // css
                includedFilesDetection(psiFile);
              }

              // custom
              for (JSModuleConnectionProvider provider : providers) {
                // Providers run for every file, whatever its type. A null result means the
                // provider has no links.
                final List<JSModuleConnectionProvider.Link> links = provider.getDependencies(psiFile);
                if (links != null) {
                  for (JSModuleConnectionProvider.Link link : links) {
                    final ES6ModuleDataNode file = getNode(psiFile);
                    final ES6ModuleDataNode target = getNode(link.getTarget().getElement());
                    // Unlike the built-in detectors, this record keeps the provider.
                    // getNodesAndEdges later uses it for the edge's name and color and for the
                    // member icons.
                    ImportedData importedData = new ImportedData(link.getSourceName(), link.getTargetName(), link.getTarget(), target);
                    importedData.setProvider(provider);
                    file.dependsOn(link.getSource(), importedData);
                  }
                }
              }
            }
          }
          return true;
        }
      }, myProject, ProgressManager.getInstance().getProgressIndicator());
      // Only nodes whose file lies in myScope are flagged. Nodes created as targets outside the
      // scope stay unflagged, and the flag is passed on to the diagram item.
      for (Map.Entry<VirtualFile, ES6ModuleDataNode> entry : myNodes.entrySet()) {
        if (myScope.contains(entry.getKey())) {
          entry.getValue().inScope();
        }
      }
    });
  }

  /**
   * Shows the file name, and the parent folder path when there is one, on the current progress
   * indicator. Does nothing when no indicator is present.
   */
  private static void setProgressText(@NotNull PsiFile psiFile) {
    final ProgressIndicator pi = ProgressManager.getInstance().getProgressIndicator();
    if (pi != null) {
      pi.setText("Processing " + psiFile.getName() + (psiFile.getParent() == null ? "" : " (" + psiFile.getParent().getVirtualFile().getPath() + ")"));
    }
  }

  private void includedFilesDetection(final PsiFile file) {
    final VirtualFile[] includedFiles = FileIncludeManager.getManager(file.getProject()).getIncludedFiles(file.getVirtualFile(), true);
    for (VirtualFile virtualFile : includedFiles) {
      final PsiFile dependencyFile = file.getManager().findFile(virtualFile);
      if (dependencyFile != null) {
        final ES6ModuleDataNode node = getNode(file);
        final ES6ModuleDataNode target = getNode(dependencyFile);
        // Both names are the included file's name and the member pointer is the file itself, so
        // the diagram shows only an edge, with no member items.
        node.dependsOn(mySpm.createSmartPsiElementPointer(file),
                       new ImportedData(dependencyFile.getName(), dependencyFile.getName(), mySpm.createSmartPsiElementPointer(dependencyFile), target));
      }
    }
  }

  private void jsDetection(PsiElement context) {
    // ES6 imports are searched only where the context supports ES6. require and define calls are
    // scanned in every case.
    if (ES6CoolRefactoring.isEs6Compatible(context)) { // es6
      es6Detection(context);
    }
    // amd, commonjs
    requireAndDefineArgumentDetection(context);
  }

  private void requireAndDefineArgumentDetection(PsiElement context) {
    // findChildrenOfType collects calls at any depth, so calls nested inside functions are found
    // too.
    final Collection<JSCallExpression> requireCalls = PsiTreeUtil.findChildrenOfType(context, JSCallExpression.class);
    for (JSCallExpression requireCall : requireCalls) {
      if (requireCall.isRequireCall()) {
        // A require call used as a qualifier, as in require('a').b, resolves the top reference
        // expression, and the record names the member that reference resolves to.
        if (requireCall.getParent() instanceof JSReferenceExpression) { // commonjs
          final JSReferenceExpression topReference =
            (JSReferenceExpression)JSResolveUtil.getTopReferenceExpression(requireCall.getParent());
          final PsiElement resolve = topReference.resolve();
          // Only named results count, because that name becomes both the source name and the
          // target name of the record.
          if (resolve instanceof JSNamedElement && resolve.isValid() && ((JSNamedElement)resolve).getName() != null) {
            final ES6ModuleDataNode source = getNode(context);
            final ES6ModuleDataNode target = getNode(resolve.getContainingFile());
            source.dependsOn(mySpm.createSmartPsiElementPointer(topReference),
                             new ImportedData(((JSNamedElement)resolve).getName(), ((JSNamedElement)resolve).getName(),
                                              mySpm.createSmartPsiElementPointer(resolve), target));
          }
        }
        else {
          // plain require of a single module
          final JSExpression[] arguments = requireCall.getArguments();
          // Calls with zero arguments or with several arguments are ignored.
          if (arguments.length == 1) {
            final JSExpression expr = arguments[0];
            final PsiReference reference = findReference(context, expr);
            if (reference != null) {
              addFileReference(context, expr, reference);
            }
          }
        }
      }
      else if (requireCall.isDefineCall()) { // define
        final JSAmdUtil.AmdLoaderCallParametersChecker
          amdChecker = new JSAmdUtil.AmdLoaderCallParametersChecker(requireCall.getArguments());
        // Calls whose arguments the AMD checker rejects are skipped entirely.
        if (!amdChecker.isCorrect()) {
          continue;
        }
        final JSArrayLiteralExpression array = amdChecker.getArray();
        // When the checker yields no dependency array, the call adds nothing.
        if (array != null) {
          for (JSExpression expr : array.getExpressions()) {
            final PsiReference reference = findReference(context, expr);
            if (reference != null) {
              addFileReference(context, expr, reference);
            }
          }
        }
      }
    }
  }

  /**
   * Records a file-level dependency only when the reference resolves to a file; directories and
   * other elements are dropped. Both names are the target file's name, so the diagram draws an
   * edge without member items.
   */
  private void addFileReference(PsiElement context, JSExpression expr, PsiReference reference) {
    final PsiElement resolve = reference.resolve();
    if (resolve instanceof PsiFile && resolve.isValid()) {
      final ES6ModuleDataNode source = getNode(context);
      final ES6ModuleDataNode target = getNode(resolve.getContainingFile());
      source.dependsOn(mySpm.createSmartPsiElementPointer(expr),
                       new ImportedData(resolve.getContainingFile().getName(), resolve.getContainingFile().getName(),
                                        mySpm.createSmartPsiElementPointer(resolve), target));
    }
  }

  private static PsiReference findReference(PsiElement context, JSExpression expr) {
    // Looks at the last character inside the expression, since the end offset is exclusive. For
    // example, range [10,17) gives offset 16. An empty range uses its start offset instead.
    // findReferenceAt takes the offset relative to the context, which for an HTML inline script
    // does not start at 0.
    int offset = expr.getTextRange().isEmpty() ? expr.getTextRange().getStartOffset() : expr.getTextRange().getEndOffset() - 1;
    return context.findReferenceAt(offset - context.getTextRange().getStartOffset());
  }

  /**
   * An import declaration is kept only when its from clause resolves to a valid element. That
   * element's file is the target of the declaration's bindings.
   */
  private void es6Detection(PsiElement context) {
    final Collection<ES6ImportDeclaration> es6Imports = PsiTreeUtil.findChildrenOfType(context, ES6ImportDeclaration.class);
    for (ES6ImportDeclaration importDeclaration : es6Imports) {
      final ES6FromClause fromClause = importDeclaration.getFromClause();
      if (fromClause == null) continue;
      final PsiReference fromClauseReference = fromClause.getReference();
      if (fromClauseReference == null) continue;
      final PsiElement referencedFile = fromClauseReference.resolve();
      if (referencedFile == null || !referencedFile.isValid()) {
        continue;
      }
      final ES6ImportedBinding[] importedBindings = importDeclaration.getImportedBindings();
      final ES6ImportSpecifier[] importSpecifiers = importDeclaration.getImportSpecifiers();
      // import {x as y} from 'file'; import {x} from 'file';
      for (ES6ImportSpecifier importSpecifier : importSpecifiers) {
        // The instanceof test also rules out a null reference.
        if (importSpecifier.getReference() instanceof PsiElement) {
          final PsiElement resolve = importSpecifier.getReference().resolve();
          if (resolve instanceof JSNamedElement && resolve.isValid()) {
            final ES6ModuleDataNode source = getNode(context);
            final ES6ModuleDataNode target = getNode(resolve.getContainingFile());
            // The alias wins when present. import {x as y} records source name y and target name
            // x, while import {x} records x for both.
            final String name = importSpecifier.getAlias() != null ? importSpecifier.getAlias().getName() : importSpecifier.getReferenceName();
            assert name != null;
            source.dependsOn(mySpm.createSmartPsiElementPointer(importSpecifier),
                             new ImportedData(name, ((JSNamedElement)resolve).getName(),
                                              mySpm.createSmartPsiElementPointer(resolve), target));
          }
        }
      }
      // Bindings, as in import d from 'file', have no member pointer and take the target file's
      // name as target name. The diagram therefore adds an import item d on the source side but no
      // export item on the target.
      for (ES6ImportedBinding importedBinding : importedBindings) {
        if (importedBinding.getName() != null) {
          final ES6ModuleDataNode source = getNode(context);
          final ES6ModuleDataNode target = getNode(referencedFile.getContainingFile());
          source.dependsOn(mySpm.createSmartPsiElementPointer(importedBinding),
                           new ImportedData(importedBinding.getName(), referencedFile.getContainingFile().getName(), null, target)); // file
        }
      }
    }
  }

  /**
   * Works in two passes. The first builds one UI node per resolvable file, ordered by file name,
   * and fills created. The second builds edges and needs created to be complete, so that an edge
   * can reach any target wherever it falls in the order.
   */
  public Pair<List<JSStructuralUiNode>, List<JSStructuralUiEdge>> getNodesAndEdges(@NotNull JSModulesDiagramProvider provider) {
    if (myNodes.isEmpty()) {
      return Pair.create(Collections.<JSStructuralUiNode>emptyList(), Collections.<JSStructuralUiEdge>emptyList());
    }
    List<VirtualFile> sorted = new ArrayList<VirtualFile>(myNodes.keySet());
    // Sorting fixes the order of the returned node list. Files with equal names have no defined
    // relative order, because they come from HashMap key order.
    Collections.sort(sorted, Comparator.comparing(VirtualFile::getName));
    SmartPointerManager spm = SmartPointerManager.getInstance(myProject);

    Map<PsiElement, JSStructuralUiNode> created = new HashMap<PsiElement, JSStructuralUiNode>();
    List<JSStructuralUiNode> nodes = new ArrayList<JSStructuralUiNode>();
    // Edges are looked up by equality, so repeated source and target pairs share one stored edge
    // that gathers all their links.
    Map<JSStructuralUiEdge, JSStructuralUiEdge> edges = new HashMap<JSStructuralUiEdge, JSStructuralUiEdge>(); // unique map

    for (VirtualFile virtualFile : sorted) {
      ES6ModuleDataNode node = myNodes.get(virtualFile);
      final PsiFile psiFile = node.getFilePointer().getContainingFile(); // file
      // Skips nodes whose file can no longer be resolved. Edges to such files are dropped below.
      if (psiFile == null) continue;
      final JSStructuralDiagramItem file = new JSStructuralDiagramItem(spm.createSmartPsiElementPointer(psiFile),
                                                                       JSModulesDiagramUtils.getFileNamePart(psiFile),
                                                                       true).setInScope(node.isInScope());
      JSStructuralUiNode uiNode = new JSStructuralUiNode(file, provider);
      nodes.add(uiNode);
      created.put(psiFile, uiNode);
    }

    for (VirtualFile virtualFile : sorted) {
      ES6ModuleDataNode node = myNodes.get(virtualFile);
      final PsiFile psiFile = node.getFilePointer().getContainingFile(); // file
      if (psiFile == null) continue;
      for (Map.Entry<SmartPsiElementPointer<PsiElement>, Collection<ImportedData>> e : node.getDependsMap().entrySet()) {  // iterate over imports
        final PsiFile file = e.getKey().getContainingFile();
        final JSStructuralUiNode source = created.get(file);
        // Dependencies recorded from elements whose file got no UI node are skipped.
        if (source == null) continue;
        for (ImportedData importedData : e.getValue()) {
          ES6ModuleDataNode targetNode = importedData.getTargetNode();
          final JSStructuralUiNode targetObj = created.get(targetNode.getFilePointer().getContainingFile());
          // Targets whose file no longer resolves are dropped.
          if (targetObj == null) continue;
          JSStructuralUiEdge edge = new JSStructuralUiEdge(source, targetObj);
          Icon icon = null;
          if (importedData.getProvider() != null) {
            edge.setProviderName(importedData.getProvider().getName());
            edge.setColor(importedData.getProvider().getEdgeColor());
            icon = importedData.getProvider().getIcon();
          }
          // When an equal edge is already stored, the stored one is reused. The provider name and
          // color just set on the new edge are then discarded.
          if (edges.containsKey(edge)) {
            edge = edges.get(edge);
          }
          else {
            edges.put(edge, edge);
          }
          // Export items are added only for members that are still valid and are not the target
          // file itself. File-level records from require or include point at the file, so they add
          // just the edge.
          if (importedData.getTargetMemberPointer() != null) {
            final PsiElement element = importedData.getTargetMemberPointer().getElement();
            if (element != null && element.isValid()) { // export_member
              if (!Comparing.equal(element, targetNode.getFilePointer().getElement())) {
                JSStructuralDiagramItem importedMember = new JSStructuralDiagramItem(importedData.getTargetMemberPointer(),
                                                                                     importedData.getTargetName(), false);
                if (icon != null) {
                  importedMember.setIcon(icon);
                }
                targetObj.getIdentifyingElement().addExported(importedMember);
                edge.links(importedData.getSourceName(), importedData.getTargetName());
              }
            }
          }
          // An import item is added on the source side only when the local name differs from both
          // the source file name and the imported name. For example, import {x as y} adds y, while
          // import {x} adds nothing here.
          if (!file.getName().equals(importedData.getSourceName()) && !importedData.getSourceName().equals(importedData.getTargetName())) {// import_member
            JSStructuralDiagramItem importedMember = new JSStructuralDiagramItem(e.getKey(), importedData.getSourceName(), false);
            if (icon != null) {
              importedMember.setIcon(icon);
            }
            source.getIdentifyingElement().addExported(importedMember);
          }
        }
      }
      // Sorting also merges exported items that share a name, as sortExported keeps one item per
      // name.
      for (JSStructuralUiNode uiNode : nodes) {
        uiNode.getIdentifyingElement().sortExported();
      }
    }
    return Pair.create(nodes, new ArrayList<>(edges.values()));
  }

  /**
   * Returns the node for the file that contains context, creating it on first use. All elements of
   * one file, including the separate inline scripts of an HTML file, share that one node.
   */
  private ES6ModuleDataNode getNode(PsiElement context) {
    final PsiFile psiFile = context.getContainingFile();
    ES6ModuleDataNode node = myNodes.get(psiFile.getVirtualFile());
    if (node == null) {
      myNodes.put(psiFile.getVirtualFile(), node = new ES6ModuleDataNode(mySpm.createSmartPsiElementPointer(psiFile)));
    }
    return node;
  }
}
