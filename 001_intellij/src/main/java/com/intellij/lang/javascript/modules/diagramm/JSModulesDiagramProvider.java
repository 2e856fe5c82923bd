/*
 * Builds a diagram of JavaScript module dependencies for the current editor file, one selected
 * file or directory, or a group of selected files. findInDataContext turns the selection into a
 * JSStructuralDiagramItem; several selections become children of a "Selected" item anchored at the
 * project base directory. createDataModel turns that item into a search scope, has
 * JSModuleDependencyData compute nodes and edges, and wraps them in a JSStructuralDiagramModel.
 * The resolver turns items into path strings and back, so a diagram can be rebuilt from text. The
 * visibility, color, renderer and extras objects then shape how the nodes and edges look.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.AbstractDiagramNodeContentManager;
import com.intellij.diagram.AbstractUmlVisibilityManager;
import com.intellij.diagram.BaseDiagramProvider;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramColorManager;
import com.intellij.diagram.DiagramColorManagerBase;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.VisibilityLevel;
import com.intellij.diagram.components.DiagramNodeContainer;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.layout.organic.SmartOrganicLayouter;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.graph.settings.GraphSettingsProvider;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ui.GotItMessage;
import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.ui.LightColors;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.uml.core.renderers.DefaultUmlRenderer;
import com.intellij.uml.presentation.DiagramPresentationModelImpl;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Color;
import java.awt.Point;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSModulesDiagramProvider extends BaseDiagramProvider<JSStructuralDiagramItem> {
  /**
   * Application-wide property that becomes true once the user acknowledges the got-it balloon;
   * after that the balloon reappears only for diagrams with no nodes.
   */
  private static final String FIRST_SHOW_KEY = "js.modules.notification.shown";

  public static final String JAVASCRIPT_MODULES_DIAGRAMM = "JavaScript-modules-diagram";

  public static final VisibilityLevel OVERVIEW = new VisibilityLevel("Overview");
  public static final VisibilityLevel DETAILS = new VisibilityLevel("Details");
  /**
   * Puts OVERVIEW before any other level; with the two levels this provider uses,
   * compare(OVERVIEW, DETAILS) is -1, compare(DETAILS, OVERVIEW) is 1, and equal levels give 0.
   */
  public static final Comparator<VisibilityLevel> COMPARATOR = (o1, o2) -> {
    if (o1.equals(o2)) {
      return 0;
    }
    return OVERVIEW.equals(o1) ? -1 : 1;
  };
  /**
   * The only content category; getNodeContentManager enables it and puts every element in it.
   */
  public static final DiagramCategory ALL = new DiagramCategory("All", null);

  private final DiagramVfsResolver<JSStructuralDiagramItem> myResolver = new DiagramVfsResolver<JSStructuralDiagramItem>() {

    // A group item is written as each child's serialized form joined by ';' plus a trailing ';',
    // so even a one-child group contains ';'. That ';' is the marker resolveElementByFQN tests
    // for, e.g. children /p/a.js and /p/lib give "/p/a.js;/p/lib;".
    public String getQualifiedName(final JSStructuralDiagramItem element) {
      if (!element.getUsedExported().isEmpty()) {
        return StringUtil.join(element.getUsedExported().stream().map(i -> serializeOneItem(i)).collect(Collectors.toList()), ";") + ";";
      }
      return serializeOneItem(element);
    }

    @Nullable
    public JSStructuralDiagramItem resolveElementByFQN(final String fqn, final Project project) {
      // String.split drops the trailing empty segment, and the group's own anchor is not stored
      // but rebuilt from the project base directory.
      if (fqn.contains(";")) {
        String[] strings = fqn.split(";");
        JSStructuralDiagramItem item = createProjectItem(project, SmartPointerManager.getInstance(project));
        if (item == null) return null;
        for (String string : strings) {
          JSStructuralDiagramItem child = deserializeOneItem(string, project);
          // An unresolvable child, or an empty segment such as one produced when serializeOneItem
          // returns "", is skipped, as findInDataContext skips selected files with no PSI.
          if (child != null) item.addExported(child);
        }
        return item;
      }
      return deserializeOneItem(fqn, project);
    }
  };

  private final DiagramElementManager<JSStructuralDiagramItem> myElementManager = new AbstractDiagramElementManager<JSStructuralDiagramItem>() {

    // A group item's children become its node items; the result is whatever getUsedExported holds
    // for any other item.
    public Object[] getNodeItems(final JSStructuralDiagramItem parent) {
      return ArrayUtil.toObjectArray(parent.getUsedExported());
    }

    @Nullable
    public JSStructuralDiagramItem findInDataContext(final DataContext context) {
      // While the registry flag is off, no item is found, so the diagram cannot be opened from
      // this context.
      if (!Registry.is("WebStorm.JavaScript.Modules.Diagram")) {
        return null;
      }
      Project project = CommonDataKeys.PROJECT.getData(context);
      if (project == null) {
        return null;
      }
      final VirtualFile[] data = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(context);

      SmartPointerManager spm = SmartPointerManager.getInstance(project);
      PsiManager psiManager = PsiManager.getInstance(project);

      // Without a file selection, the PSI file in the context is used, named through
      // getFileNamePart like a restored single path.
      if (data == null) {
        final PsiFile element = CommonDataKeys.PSI_FILE.getData(context);
        return element == null ? null : new JSStructuralDiagramItem(spm.createSmartPsiElementPointer(element.getContainingFile())
          , JSModulesDiagramUtils.getFileNamePart(element.getContainingFile()), true);
      }

      // An empty array falls to the else branch and yields a "Selected" item with no children,
      // which createDataModel then scopes to the project base directory.
      if (data.length == 1) {
        PsiElement psiFile = data[0].isDirectory() ? psiManager.findDirectory(data[0]) : psiManager.findFile(data[0]);
        if (psiFile == null) return null;
        return new JSStructuralDiagramItem(spm.createSmartPsiElementPointer(psiFile), data[0].getName(), true);
      }
      else {
        // Selections without PSI are skipped, and if the project base directory has no PSI
        // directory the whole lookup gives null.
        JSStructuralDiagramItem item = createProjectItem(project, spm);
        if (item == null) return null;
        for (VirtualFile file : data) {
          PsiElement psiFile = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
          if (psiFile != null) {
            item.addExported(new JSStructuralDiagramItem(spm.createSmartPsiElementPointer(psiFile), file.getName(), true));
          }
        }
        return item;
      }
    }

    public boolean isAcceptableAsNode(final Object element) {
      return element instanceof JSStructuralDiagramItem;
    }

    @Nullable
    public String getElementTitle(final JSStructuralDiagramItem element) {
      return element.getName();
    }

    @Nullable
    public SimpleColoredText getItemName(final Object element, final DiagramState presentation) {
      if (element instanceof JSStructuralDiagramItem) {
        return new SimpleColoredText(((JSStructuralDiagramItem)element).getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      }
      return null;
    }

    // An icon stored on the item wins; otherwise the PSI element's own icon with the read-status
    // flag is used, and an item whose PSI is gone falls back to the default.
    public Icon getItemIcon(final Object element, final DiagramState presentation) {
      if (element instanceof JSStructuralDiagramItem) {
        JSStructuralDiagramItem item = (JSStructuralDiagramItem)element;
        if (item.getIcon() != null) {
          return item.getIcon();
        }
        PsiElement psiElement = item.getElementPointer().getElement();
        if (psiElement != null) {
          return psiElement.getIcon(Iconable.ICON_FLAG_READ_STATUS);
        }
      }
      return super.getItemIcon(element, presentation);
    }

    @Override
    public String getNodeTooltip(JSStructuralDiagramItem element) {
      return JSModulesDiagramUtils.getJSStructuralItemTooltip(element);
    }
  };

  /**
   * Anchors group items at the project base directory under the name "Selected", passing false as
   * the third argument, as deserializeOneItem does for elements inside a file.
   */
  @Nullable
  private JSStructuralDiagramItem createProjectItem(final Project project,
                                                    final SmartPointerManager spm) {
    final VirtualFile baseDir = project.getBaseDir();
    PsiElement projectPsiFile = PsiManager.getInstance(project).findDirectory(baseDir);
    if (projectPsiFile == null) {
      return null;
    }
    final SmartPsiElementPointer<PsiElement> pointer = spm.createSmartPsiElementPointer(projectPsiFile);
    return new JSStructuralDiagramItem(pointer, "Selected", false);
  }

  @Nullable private static JSStructuralDiagramItem deserializeOneItem(String fqn, Project project) {
    // Blank segments give null, so empty strings from serializeOneItem are dropped rather than
    // resolved.
    if (StringUtil.isEmptyOrSpaces(fqn)) return null;

    // Only one part (a plain path) or the three '#'-separated parts that serializeOneItem writes
    // are accepted: index 1 is the display name and index 2 is the start offset.
    String[] strings = fqn.split("#");
    if (strings.length != 1 && strings.length != 3) return null;
    // Paths are looked up only in the local file system; a path that no longer exists gives null.
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(strings[0]);
    if (file == null) return null;

    PsiManager psiManager = PsiManager.getInstance(project);
    PsiElement psiFile = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
    if (psiFile == null) return null;
    // A bare path is named the way findInDataContext names it: files through getFileNamePart,
    // directories by their file name.
    if (strings.length == 1) {
      String name = psiFile instanceof PsiFile ? JSModulesDiagramUtils.getFileNamePart((PsiFile)psiFile) : file.getName();
      return new JSStructuralDiagramItem(SmartPointerManager.getInstance(project).createSmartPsiElementPointer(psiFile), name, true);
    }

    String name = strings[1];
    int offset;
    // A non-numeric offset gives null instead of an exception.
    try {
      offset = Integer.parseInt(strings[2]);
    }
    catch (NumberFormatException ex) {
      return null;
    }

    // Takes the leaf element at the stored offset, e.g. "/p/a.js#foo#120" gives the element at
    // offset 120 of /p/a.js with display name "foo"; an offset outside the file gives null.
    PsiElement element = psiFile.findElementAt(offset);
    if (element == null || !element.isValid()) return null;
    return new JSStructuralDiagramItem(SmartPointerManager.getInstance(project).createSmartPsiElementPointer(element), name, false);
  }

  @NotNull
  private static String serializeOneItem(JSStructuralDiagramItem element) {
    PsiElement psiElement = element.getElementPointer().getElement();
    if (psiElement == null) {
      return "";
    }
    // A file or directory uses its own path; any other element uses the path of the file
    // containing it.
    String path = psiElement instanceof PsiFileSystemItem
                  ? ((PsiFileSystemItem)psiElement).getVirtualFile().getPath()
                  : psiElement.getContainingFile().getVirtualFile().getPath();
    StringBuilder sb = new StringBuilder(path);
    // Only elements that are neither file-system items nor flagged as files get the "#name#offset"
    // suffix, e.g. "foo" starting at 120 in /p/a.js gives "/p/a.js#foo#120", the three-part form
    // deserializeOneItem reads.
    if (!(psiElement instanceof PsiFileSystemItem) && !element.isFile()) {
      if (psiElement.getTextRange() == null) {
        return "";
      }
      sb.append("#").append(element.getName()).append("#").append(String.format("%d", psiElement.getTextRange().getStartOffset()));
    }
    return sb.toString();
  }

  @Pattern("[a-zA-Z0-9_-]*")
  public String getID() {
    return JAVASCRIPT_MODULES_DIAGRAMM;
  }

  private AbstractUmlVisibilityManager myVisibilityManager = new AbstractUmlVisibilityManager() {

    public VisibilityLevel[] getVisibilityLevels() {
      return new VisibilityLevel[] {OVERVIEW, DETAILS};
    }

    @Nullable
    public VisibilityLevel getVisibilityLevel(Object element) {
      // Elements inside files show only at DETAILS; files, directories and any non-item object are
      // OVERVIEW, so the overview shows whole modules.
      if (element instanceof JSStructuralDiagramItem && !((JSStructuralDiagramItem)element).isFile()) {
        return DETAILS;
      }
      return OVERVIEW;
    }

    public Comparator<VisibilityLevel> getComparator() {
      return COMPARATOR;
    }

    // Changing the level adds or removes nodes, so the graph is laid out again.
    public boolean isRelayoutNeeded() {
      return true;
    }
  };

  @Override
  public DiagramVisibilityManager createVisibilityManager() {
    return myVisibilityManager;
  }

  /**
   * A new manager is made on each call; its single ALL category is enabled in the initializer and
   * every element belongs to it, so category filtering never hides a node.
   */
  public DiagramNodeContentManager getNodeContentManager() {
    return new AbstractDiagramNodeContentManager() {

      {
        setEnabled(ALL, true);
      }

      public boolean isInCategory(final Object element, final DiagramCategory category, final DiagramState presentation) {
        return true;
      }

      public DiagramCategory[] getContentCategories() {
        return new DiagramCategory[] {ALL};
      }
    };
  }

  @Nullable
  @Override
  public DiagramPresentationModel createPresentationModel(Project project, Graph2D graph) {
    return new DiagramPresentationModelImpl(graph, project, this) {
      // Users cannot change categories, which keeps ALL the only, always-visible category.
      public boolean allowChangeVisibleCategories() {
        return false;
      }

      @Override
      public void customizeSettings(final Graph2DView view, final EditMode editMode) {
        super.customizeSettings(view, editMode);

        // Runs after the superclass setup so ALL is enabled even if restored settings had turned
        // it off.
        getPresentation().setCategoryEnabled(ALL, true);


        final JComponent component = getBuilder().getView().getJComponent();

        // The balloon shows until the user acknowledges it, and also whenever the model has no
        // nodes; doWhenFirstShown waits until the component is displayed so the point below it can
        // be computed.
        if (!PropertiesComponent.getInstance().isTrueValue(FIRST_SHOW_KEY) || getBuilder().getDataModel().getNodes().size() == 0) {
          UiNotifyConnector.doWhenFirstShown(component, () -> GotItMessage.createMessage(
            JSBundle.message("javascript.module.dependencies.got.it.title"),
            JSBundle.message("javascript.module.dependencies.got.it.text"))
            .setCallback(() -> {
              // Only this callback stores the key, so closing the diagram without acknowledging
              // shows the balloon again next time.
              PropertiesComponent.getInstance().setValue(FIRST_SHOW_KEY, true);
            })
            .setDisposable(getBuilder())
            .show(RelativePoint.getSouthOf(component), Balloon.Position.below));
        }
      }

      @NotNull
      @Override
      public NodeRealizer getNodeRealizer(DiagramNode node) {
        return super.getNodeRealizer(node);
      }

      @Override
      public DefaultUmlRenderer getRenderer() {
        // The renderer is made once per presentation model and cached in myRenderer.
        if (myRenderer == null) {
          final DiagramBuilder builder = getBuilder();
          myRenderer = new DefaultUmlRenderer(builder, createModificationTracker()) {

            @Override
            public void tuneNode(final NodeRealizer realizer, final JPanel wrapper) {
              // Borders default to light gray; only in-scope items whose containing file is not a
              // probable library file get a black border.
              Border border = JBUI.Borders.customLine(Gray._190);
              final DiagramNode object = builder.getNodeObject(realizer.getNode());
              if (object instanceof JSStructuralUiNode) {
                final JSStructuralDiagramItem element = ((JSStructuralUiNode)object).getIdentifyingElement();
                if (element.isInScope()) {
                  PsiFile file = element.getElementPointer().getContainingFile();
                  if (file != null && !JSLibraryUtil.isProbableLibraryFile(file.getVirtualFile())) {
                    border = JBUI.Borders.customLine(JBColor.black);
                  }
                }
              }

              wrapper.setBorder(border);
              // The parent's border is cleared so that only the wrapper's border is drawn around
              // the node.
              if(wrapper.getParent() instanceof JComponent) {
                ((JComponent)wrapper.getParent()).setBorder(JBUI.Borders.empty());
              }
              // Called after the borders are set, so the base tuning runs on the adjusted wrapper.
              super.tuneNode(realizer, wrapper);
            }
          };
        }
        return myRenderer;
      }

      @Override
      public String getNodeTooltip(DiagramNode node) {
        return node.getTooltip();
      }

      @Override
      public String getEdgeTooltip(DiagramEdge edge) {
        if (edge instanceof JSStructuralUiEdge) {
          return ((JSStructuralUiEdge)edge).getTooltip();
        }
        return super.getEdgeTooltip(edge);
      }
    };
  }

  @Override
  public DiagramDataModel<JSStructuralDiagramItem> createDataModel(@NotNull final Project project,
                                                                   @Nullable final JSStructuralDiagramItem element,
                                                                   @Nullable final VirtualFile file,
                                                                   final DiagramPresentationModel presentationModel) {
    GlobalSearchScope scope;
    // For a group, the scope is the union of recursive directory scopes and file scopes of its
    // children, starting from the empty scope; children whose PSI is gone or that are not files or
    // directories add nothing, so the result may be empty.
    if (element != null && !element.getUsedExported().isEmpty()) {
      GlobalSearchScope current = GlobalSearchScope.EMPTY_SCOPE;
      for (JSStructuralDiagramItem item : element.getUsedExported()) {
        final PsiElement child = item.getElementPointer().getElement();
        if (child instanceof PsiFileSystemItem) {
          if (child instanceof PsiDirectory) {
            current = current.union(GlobalSearchScopesCore.directoryScope((PsiDirectory)child, true));
          }
          else if (child instanceof PsiFile) {
            current = current.union(GlobalSearchScope.fileScope((PsiFile)child));
          }
        }
      }
      scope = current;
    }
    else if (element != null) {
      PsiElement psiElement = element.getElementPointer().getElement();
      if (psiElement instanceof PsiFileSystemItem) {
        if (psiElement instanceof PsiDirectory) {
          scope = GlobalSearchScopesCore.directoryScope(project, ((PsiDirectory)psiElement).getVirtualFile(), true);
        }
        else if (psiElement instanceof PsiFile) {
          scope = GlobalSearchScope.fileScope((PsiFile)psiElement);
        }
        else {
          scope = GlobalSearchScope.projectScope(project);
        }
      }
      else {
        PsiFile psiFile = element.getElementPointer().getContainingFile();
        if (psiFile == null) {
          // An element with no containing file yields no data model at all.
          return null;
        }
        scope = GlobalSearchScope.fileScope(project, psiFile.getVirtualFile());
      }
    }
    else {
      // With no item the whole project is analysed.
      scope = GlobalSearchScope.projectScope(project);
    }

    JSModuleDependencyData data = new JSModuleDependencyData(project, scope);
    // calculate must run before getNodesAndEdges, which reads what it computed.
    data.calculate();

    final Pair<List<JSStructuralUiNode>, List<JSStructuralUiEdge>> nodesAndEdges = data.getNodesAndEdges(JSModulesDiagramProvider.this);
    return new JSStructuralDiagramModel(project, JSModulesDiagramProvider.this, nodesAndEdges.getFirst(), nodesAndEdges.getSecond());
  }

  public DiagramColorManager getColorManager() {
    return new DiagramColorManagerBase() {
      @Override
      public Color getNodeHeaderColor(final DiagramBuilder builder, @Nullable final DiagramNode node) {
        final Object element = node == null ? null : node.getIdentifyingElement();
        if (element instanceof JSStructuralDiagramItem) {
          // The cast relies on the data model being the JSStructuralDiagramModel built by
          // createDataModel.
          final JSStructuralDiagramModel model = (JSStructuralDiagramModel)builder.getDataModel();
          final String name = ((JSStructuralDiagramItem)element).getName();
          // The module key is the text before the first '/', only when '/' is not at index 0, e.g.
          // "lodash/map.js" gives "lodash"; "a.js" and "/a.js" both give "", so they share one
          // key.
          int idx = name.indexOf("/");
          final String module = idx > 0 ? name.substring(0, idx) : "";
          final Color color;
          // In-scope library files get colors from the colored generator, in-scope project files
          // from the in-project generator, and out-of-scope items from the gray generator, each
          // keyed by the module.
          if (((JSStructuralDiagramItem)element).isInScope()) {
            PsiFile file = ((JSStructuralDiagramItem)element).getElementPointer().getContainingFile();
            if (file != null && JSLibraryUtil.isProbableLibraryFile(file.getVirtualFile())) {
              color = model.getColoredGenerator().generate(module);
            }
            else {
              color = model.getInProjectGenerator().generate(module);
            }
          }
          else {
            color = model.getGrayGenerator().generate(module);
          }
          return color;
        }
        return super.getNodeHeaderColor(builder, node);
      }

      public boolean drawGradientInHeader() {
        return false;
      }

      @Override
      public Color getNodeForegroundColor(boolean selected) {
        return super.getNodeForegroundColor(selected);
      }

      // An edge's own color is used when set; every other edge, including non-module edges, is
      // gray.
      public Color getEdgeColor(DiagramEdge edge) {
        if (edge instanceof JSStructuralUiEdge) {
          Color color = ((JSStructuralUiEdge)edge).getColor();
          if (color != null) {
            return color;
          }
        }
        return JBColor.gray;
      }

      // Items with a parent are white, in-scope top-level items yellow, and other top-level items
      // near-white gray.
      public Color getNodeBackground(final Project project, final Object element, final boolean selected) {
        if (element instanceof JSStructuralDiagramItem) {
          if (((JSStructuralDiagramItem)element).getParent() != null) {
            return JBColor.WHITE;
          }
          if(((JSStructuralDiagramItem)element).isInScope()) return LightColors.YELLOW;
          return Gray._250;
        }
        return super.getNodeBackground(project, element, selected);
      }

      @Override
      public Color getToolbarColor() {
        return super.getToolbarColor();
      }
    };
  }

  public DiagramElementManager<JSStructuralDiagramItem> getElementManager() {
    return myElementManager;
  }

  public DiagramVfsResolver<JSStructuralDiagramItem> getVfsResolver() {
    return myResolver;
  }

  public String getPresentableName() {
    return "JavaScript Modules Diagram";
  }

  @NotNull
  public DiagramExtras<JSStructuralDiagramItem> getExtras() {
    return new DiagramExtras<JSStructuralDiagramItem>() {

      @Nullable
      public Object getData(final String dataId, final List<DiagramNode<JSStructuralDiagramItem>> nodes, final DiagramBuilder builder) {
        // The PSI element is offered only when exactly one node is selected; it is null if the
        // pointer's element no longer exists.
        if (CommonDataKeys.PSI_ELEMENT.is(dataId) && nodes.size() == 1) {
          return nodes.get(0).getIdentifyingElement().getElementPointer().getElement();
        }
        return super.getData(dataId, nodes, builder);
      }

      @NotNull
      public JComponent createNodeComponent(DiagramNode<JSStructuralDiagramItem> node, DiagramBuilder builder,
                                            Point basePoint, JPanel wrapper) {
        DiagramNodeContainer container = new DiagramNodeContainer(node, builder, basePoint);
        // Group nodes with children get a thin line under the header, separating it from the child
        // rows.
        if (!node.getIdentifyingElement().getUsedExported().isEmpty()) {
          container.getHeader().setBorder(JBUI.Borders.customLine(Gray._190, 0, 0, 1, 0));
        }

        container.setBackground(JBColor.WHITE);
        return container;
      }

      @Nullable
      public Layouter getCustomLayouter(Graph2D graph, Project project) {
        // Uses the organic layouter held by the graph's settings and changes it in place to avoid
        // node-edge overlap and to lay out the same graph the same way each time.
        final GraphSettingsProvider settingsProvider = GraphSettingsProvider.getInstance(project);
        final GraphSettings settings = settingsProvider.getSettings(graph);
        final SmartOrganicLayouter layouter = settings.getOrganicLayouter();
        layouter.setNodeEdgeOverlapAvoided(true);
        layouter.setDeterministic(true);
        return layouter;
      }
    };
  }
}
