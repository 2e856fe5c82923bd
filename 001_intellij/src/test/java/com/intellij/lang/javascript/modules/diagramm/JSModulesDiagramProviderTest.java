/*
 * Checks the module dependency diagram provider on a small hand-built project. setUp wires the
 * imports directly with setResolveTarget: a.js imports x (as y) and z from b.js and a default d
 * from c.js; e.js requires b; amd.js defines c; index.html embeds a require of a; and a library
 * file under node_modules requires its sibling. The helpers turn virtual files into a diagram
 * subject through a data context, build a model from it, find nodes by display name and index
 * edges by "source>target". The tests check edges, rows, tooltips and header colors, the save and
 * restore of the subject as qualified names, node data and file name parts. They also cover edges
 * that a registered connection provider adds, and the cycling and caching of the color generators.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.javascript.nodejs.library.NodeJsCoreLibraryManager;
import com.intellij.lang.ecmascript6.psi.impl.*;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.ui.Gray;
import com.intellij.util.ui.EmptyIcon;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.io.File;
import java.util.*;
import java.util.stream.Collectors;
import javax.swing.Icon;

import static com.intellij.lang.javascript.JSTestTrees.*;
import static com.intellij.lang.javascript.JavaScriptSupportLoader.ECMA_SCRIPT_6;
import static org.junit.jupiter.api.Assertions.*;

class JSModulesDiagramProviderTest {
  @TempDir File myDir;
  private Project myProject;
  private JSModulesDiagramProvider myProvider;
  private PsiFile a, b, c, e, lib;
  private JSFunctionImpl x;

  @BeforeEach
  void setUp() {
    myProject = new Project(myDir.getPath());
    // The provider is taken from the registered diagram Provider extensions. orElseThrow makes
    // every test fail early if it is not registered.
    myProvider = PluginRegistry.getInstance().<Object>getExtensions("com.intellij.diagram.Provider").stream()
      .filter(JSModulesDiagramProvider.class::isInstance).map(JSModulesDiagramProvider.class::cast).findFirst().orElseThrow();
    x = new JSFunctionImpl(t("export function "), id("x"), t("() {}"));
    JSFunctionImpl z = new JSFunctionImpl(t("export function "), id("z"), t("() {}"));
    b = file(myProject, "b.js", ECMA_SCRIPT_6, x, t("\n"), z);
    c = file(myProject, "c.js", ECMA_SCRIPT_6, t("export default 1;"));
    // Resolve targets are set by hand: the first specifier resolves to x, the second to z, and the
    // from clause to b. This is what gives the a.js>b.js edge and its tooltip.
    a = file(myProject, "a.js", ECMA_SCRIPT_6,
             new ES6ImportDeclarationImpl(
               t("import {"), new ES6ImportSpecifierImpl(id("x"), t(" as "), new ES6ImportSpecifierAliasImpl(id("y"))).setResolveTarget(x),
               t(", "), new ES6ImportSpecifierImpl(id("z")).setResolveTarget(z),
               t("} "), new ES6FromClauseImpl(t("from "), lit("'./b'")).setResolveTarget(b), t(";")),
             t(" "),
             new ES6ImportDeclarationImpl(t("import "), new ES6ImportedBindingImpl(id("d")), t(" "),
                                          new ES6FromClauseImpl(t("from "), lit("'./c'")).setResolveTarget(c)));
    // The require argument resolves to b, which produces the e.js>b.js edge; amd.js below does the
    // same for c through a define array.
    e = file(myProject, "e.js", ECMA_SCRIPT_6, call("require", lit("'./b'").setResolveTarget(b)));
    file(myProject, "amd.js", ECMA_SCRIPT_6,
         call("define", new JSArrayLiteralExpressionImpl(t("["), lit("'./c'").setResolveTarget(c), t("]"))));
    file(myProject, "index.html", HTMLLanguage.INSTANCE,
         t("<html><script>"), new JSEmbeddedContentImpl(ECMA_SCRIPT_6, call("require", lit("'./a'").setResolveTarget(a))), t("</script></html>"));
    PsiFile m = file(myProject, "node_modules/lib/m.js", ECMA_SCRIPT_6, t("module.exports = 1;"));
    // Both files sit under node_modules/lib, so they show as lib/l.js and lib/m.js and share one
    // library color.
    lib = file(myProject, "node_modules/lib/l.js", ECMA_SCRIPT_6, call("require", lit("'./m'").setResolveTarget(m)));
  }

  private JSStructuralDiagramItem find(Object... data) {
    Map<String, Object> values = new HashMap<>();
    values.put(CommonDataKeys.PROJECT.getName(), myProject);
    // Arrays.copyOf with VirtualFile[].class turns the Object varargs into the typed array that
    // the VIRTUAL_FILE_ARRAY key expects. A non-VirtualFile argument would throw
    // ArrayStoreException.
    values.put(CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(), Arrays.copyOf(data, data.length, VirtualFile[].class));
    // The lambda answers only the two keys put in the map and returns null for any other data id.
    DataContext context = values::get;
    return myProvider.getElementManager().findInDataContext(context);
  }

  private JSStructuralDiagramModel model(VirtualFile... files) {
    // The cast passes the file array as the varargs array itself. A null builder and a null third
    // argument are passed to createDataModel.
    return (JSStructuralDiagramModel)myProvider.createDataModel(myProject, find((Object[])files), null, null);
  }

  private static JSStructuralUiNode node(JSStructuralDiagramModel model, String name) {
    // Matches on the item's name, which for files is the display name such as "lib/l.js".
    // orElseThrow fails the test when no node has that name.
    return (JSStructuralUiNode)model.getNodes().stream().filter(n -> n.getIdentifyingElement().getName().equals(name)).findFirst().orElseThrow();
  }

  private static List<String> rows(JSStructuralUiNode node) {
    // Rows are the names of the used exports, in the order the item keeps them.
    return node.getIdentifyingElement().getUsedExported().stream().map(JSStructuralDiagramItem::getName).collect(Collectors.toList());
  }

  private static Map<String, DiagramEdge<JSStructuralDiagramItem>> edges(JSStructuralDiagramModel model) {
    // A TreeMap keeps the keys sorted. put returns the previous edge, so assertNull fails when two
    // edges join the same pair of files.
    Map<String, DiagramEdge<JSStructuralDiagramItem>> result = new TreeMap<>();
    for (DiagramEdge<JSStructuralDiagramItem> edge : model.getEdges()) {
      String key = edge.getSource().getIdentifyingElement().getName() + ">" + edge.getTarget().getIdentifyingElement().getName();
      assertNull(result.put(key, edge), "one edge per pair: " + key);
    }
    return result;
  }

  @Test
  void showsImportsOfTheProjectAsADiagram() {
    JSStructuralDiagramModel model = model(myProject.getBaseDir());
    Map<String, DiagramEdge<JSStructuralDiagramItem>> edges = edges(model);
    // Six edges in all: ES6 imports, CommonJS require, AMD define, the script embedded in HTML and
    // the require inside node_modules.
    assertEquals(Set.of("a.js>b.js", "a.js>c.js", "e.js>b.js", "amd.js>c.js", "index.html>a.js", "lib/l.js>lib/m.js"), edges.keySet());
    // The tooltip lists each imported name, showing an alias as local->exported (y->x), with names
    // separated by <br/>.
    assertEquals("<html>y->x<br/>z</html>", ((JSStructuralUiEdge)edges.get("a.js>b.js")).getTooltip());
    assertEquals(List.of("x", "z"), rows(node(model, "b.js")));
    // a.js lists the local names d and y, while b.js lists its exported x and z.
    assertEquals(List.of("d", "y"), rows(node(model, "a.js")));

    DiagramBuilder builder = new DiagramBuilder(myProject, model, null);
    Color libColor = myProvider.getColorManager().getNodeHeaderColor(builder, node(model, "lib/l.js"));
    // A project file gets the fixed header color 0xFFFFCC. m.js gets the same color as l.js
    // because both belong to lib.
    assertEquals(new Color(0xFFFFCC), myProvider.getColorManager().getNodeHeaderColor(builder, node(model, "a.js")));
    assertEquals(libColor, myProvider.getColorManager().getNodeHeaderColor(builder, node(model, "lib/m.js")));
    // The library color must come from one of the six light palettes. The message prints the color
    // if it does not.
    assertTrue(Arrays.asList(Rainbow.LIGHT_RED).contains(libColor) || Arrays.asList(Rainbow.LIGHT_BLUE).contains(libColor) ||
               Arrays.asList(Rainbow.LIGHT_GREEN).contains(libColor) || Arrays.asList(Rainbow.LIGHT_VIOLET).contains(libColor) ||
               Arrays.asList(Rainbow.LIGHT_ORANGE).contains(libColor) || Arrays.asList(Rainbow.LIGHT_BROWN).contains(libColor), libColor.toString());

    // When the model is built for a.js alone, only a.js's own two outgoing edges appear, and
    // b.js's header uses a light gray palette color.
    JSStructuralDiagramModel fileModel = model(a.getVirtualFile());
    DiagramBuilder fileBuilder = new DiagramBuilder(myProject, fileModel, null);
    assertEquals(Set.of("a.js>b.js", "a.js>c.js"), edges(fileModel).keySet());
    assertTrue(Arrays.asList(Rainbow.LIGHT_GRAY).contains(myProvider.getColorManager().getNodeHeaderColor(fileBuilder, node(fileModel, "b.js"))));

  }

  @Test
  void savesAndRestoresTheSubject() {
    DiagramVfsResolver<JSStructuralDiagramItem> resolver = myProvider.getVfsResolver();
    String aPath = a.getVirtualFile().getPath(), ePath = e.getVirtualFile().getPath();
    // A single-file subject's qualified name is the file's path, and resolving it returns a file
    // item that points at a.
    JSStructuralDiagramItem fileItem = resolver.resolveElementByFQN(resolver.getQualifiedName(find(a.getVirtualFile())), myProject);
    assertEquals(aPath, resolver.getQualifiedName(find(a.getVirtualFile())));
    assertTrue(fileItem.isFile());
    assertSame(a, fileItem.getElementPointer().getElement());

    String selection = resolver.getQualifiedName(find(a.getVirtualFile(), e.getVirtualFile()));
    // A selection of several files is saved as their paths, each followed by ';'.
    assertEquals(aPath + ";" + ePath + ";", selection);
    assertEquals(2, resolver.resolveElementByFQN(selection, myProject).getUsedExported().size());
    // A path with no file behind it is dropped on restore, so a.js plus gone.js gives one item.
    assertEquals(1, resolver.resolveElementByFQN(aPath + ";" + myDir + "/gone.js;", myProject).getUsedExported().size());

    JSStructuralDiagramItem member = node(model(myProject.getBaseDir()), "b.js").getIdentifyingElement().getUsedExported().get(0);
    String memberName = resolver.getQualifiedName(member);
    // A member's qualified name is the file path, '#', the name and '#', then an index, giving
    // "#x#0" for the first export x.
    assertEquals(b.getVirtualFile().getPath() + "#x#0", memberName);
    JSStructuralDiagramItem back = resolver.resolveElementByFQN(memberName, myProject);
    assertFalse(back.isFile());
    assertEquals("x", back.getName());
    // The restored member points at an element whose parent is the x function, not at the function
    // itself.
    assertSame(x, back.getElementPointer().getElement().getParent());
  }

  @Test
  void actsOnANode() {
    JSStructuralDiagramModel model = model(myProject.getBaseDir());
    JSStructuralUiNode bNode = node(model, "b.js");
    DiagramBuilder builder = new DiagramBuilder(myProject, model, null);
    // The PSI_ELEMENT data for a selected file node is the file itself.
    assertSame(b, myProvider.getExtras().getData(CommonDataKeys.PSI_ELEMENT.getName(), List.of(bNode), builder));
    assertEquals(b.getVirtualFile().getPath(), bNode.getTooltip());
    JSStructuralDiagramItem member = bNode.getIdentifyingElement().getUsedExported().get(0);
    // A member's tooltip is its name followed by the file path in parentheses.
    assertEquals("x (" + b.getVirtualFile().getPath() + ")", myProvider.getElementManager().getNodeTooltip(member));

    // This points the Node.js core library at <tempdir>/core, so fs.js there is shown with the
    // "(node.js)" suffix.
    System.setProperty(NodeJsCoreLibraryManager.CORE_LIBRARY_DIR_PROPERTY, new File(myDir, "core").getPath());
    assertEquals("fs.js (node.js)", JSModulesDiagramUtils.getFileNamePart(file(myProject, "core/fs.js", ECMA_SCRIPT_6)));
    assertEquals("lib/l.js", JSModulesDiagramUtils.getFileNamePart(lib));
    // Under node_modules the package name is kept, the middle folders become "..." and the file
    // name is kept, so lib/sub/d.js shows as lib/.../d.js.
    assertEquals("lib/.../d.js", JSModulesDiagramUtils.getFileNamePart(file(myProject, "node_modules/lib/sub/d.js", ECMA_SCRIPT_6)));
    // Project files are shown by their path relative to the base directory.
    assertEquals("sub/s.js", JSModulesDiagramUtils.getFileNamePart(file(myProject, "sub/s.js", ECMA_SCRIPT_6)));
    assertEquals("a.js", JSModulesDiagramUtils.getFileNamePart(a));
  }

  @Test
  void addsLinksOfOtherPlugins() {
    Icon icon = EmptyIcon.ICON_16;
    Project project = myProject;
    // The provider returns links only for e.js in this project and null for every other file, so
    // other edges are left unchanged.
    PluginRegistry.getInstance().registerExtension(JSModuleConnectionProvider.EXTENSION_POINT_NAME.getName(), new JSModuleConnectionProvider() {
      @Override
      public List<Link> getDependencies(PsiFile file) {
        if (file != e || file.getProject() != project) return null;
        SmartPointerManager spm = SmartPointerManager.getInstance(project);
        // The link goes from e.js to an element in a.js's second import statement, named "src" at
        // the source end and "d" at the target.
        return List.of(new Link(spm.createSmartPsiElementPointer(file), spm.<PsiElement>createSmartPsiElementPointer(a.getFirstChild().getNextSibling().getNextSibling().getChildren()[1]), "src", "d"));
      }

      public String getName() {
        return "Links";
      }

      public Color getEdgeColor() {
        return Color.MAGENTA;
      }

      public Icon getIcon() {
        return icon;
      }
    });
    JSStructuralDiagramModel model = model(myProject.getBaseDir());
    // The contributed link adds an e.js>a.js edge, even though e.js has no import of a.
    JSStructuralUiEdge edge = (JSStructuralUiEdge)edges(model).get("e.js>a.js");
    // A contributed edge's tooltip adds the provider name in parentheses, and its color and the
    // source row's icon come from the provider.
    assertEquals("<html>src->d (Links)</html>", edge.getTooltip());
    assertEquals(Color.MAGENTA, myProvider.getColorManager().getEdgeColor(edge));
    JSStructuralDiagramItem src = node(model, "e.js").getIdentifyingElement().getUsedExported().get(0);
    assertEquals("src", src.getName());
    assertSame(icon, myProvider.getElementManager().getItemIcon(src, null));
  }

  @Test
  void paletteGeneratorsCycleAndCacheByName() {
    // The filter accepts every color group, and the last argument picks the light palettes.
    Rainbow.ColorGenerator light = Rainbow.createGenerator(g -> true, null, true);
    List<Color> first = new ArrayList<>();
    for (int i = 0; i < 38; i++) first.add(light.getColor());
    // After 38 colors the light generator starts over, so the 39th call returns the first color
    // again; the plain generator starts over after 66.
    assertEquals(first.get(0), light.getColor());
    Rainbow.ColorGenerator plain = Rainbow.createGenerator(g -> true, null, false);
    List<Color> plainColors = new ArrayList<>();
    for (int i = 0; i < 66; i++) plainColors.add(plain.getColor());
    assertEquals(plainColors.get(0), plain.getColor());
    // The plain palette includes every Rainbow.GRAY color but not Gray._250.
    assertTrue(plainColors.containsAll(Arrays.asList(Rainbow.GRAY)) && !plainColors.contains(Gray._250));

    JSStructuralDiagramModel.CachedColorGenerator cached =
      new JSStructuralDiagramModel.CachedColorGenerator(Rainbow.createGenerator(g -> g == Rainbow.ColorGroup.light_gray, null, true));
    Color lodash = cached.generate("lodash");
    assertNotEquals(lodash, cached.generate("react"));
    // Asking for "lodash" again returns the color it got the first time, while "react" got a new
    // one.
    assertEquals(lodash, cached.generate("lodash"));
  }
}
