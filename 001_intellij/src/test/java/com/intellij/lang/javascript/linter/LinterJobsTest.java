package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.impl.ExternalToolPass;
import com.intellij.idea.Launcher;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.util.JSLinterPackage;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.css.linter.stylelint.StylelintInspection;
import com.intellij.lang.css.linter.stylelint.StylelintPackage;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.lang.javascript.linter.eslint.EslintCheckstyleProblems;
import com.intellij.lang.javascript.linter.eslint.EslintConfiguration;
import com.intellij.lang.javascript.linter.eslint.EslintInspection;
import com.intellij.lang.javascript.linter.eslint.EslintState;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;
import com.intellij.ui.LightColors;
import com.intellij.webcore.libraries.ui.ScriptingLibraryIcons;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** The linter jobs through the launcher and the registry, on the npm packages the build installs into node_modules. */
class LinterJobsTest {
  /**
   * Absolute path of node_modules under the working directory, ending in a separator so a package
   * name can be appended.
   */
  private static final String PACKAGES = new File("node_modules").getAbsolutePath() + File.separator;
  /**
   * Two statements with no semicolons, so a semi rule reports one error at the end of each line.
   */
  private static final String JS = "var a = 1\nvar b = \"x\"\n";
  @TempDir Path myDir;

  @BeforeAll
  static void start() {
    // The application starts once for the whole class, before any test opens a project.
    Launcher.startApplication();
  }

  /**
   * Takes alternating relative paths and texts and writes each file, creating its folders. It then
   * opens the folder and forces both packages with a null interpreter. An odd count fails on the
   * last path with an index out of bounds.
   */
  private Project open(String... pathsAndTexts) throws IOException {
    for (int i = 0; i < pathsAndTexts.length; i += 2) {
      Files.createDirectories(myDir.resolve(pathsAndTexts[i]).getParent());
      Files.writeString(myDir.resolve(pathsAndTexts[i]), pathsAndTexts[i + 1]);
    }
    Project project = Launcher.openProject(myDir.toFile());
    new JSLinterPackage(project, "eslint").force(null, PACKAGES + "eslint");
    new JSLinterPackage(project, "stylelint").force(null, PACKAGES + "stylelint");
    return project;
  }

  private String annotate(Project project, String path) {
    return printed(() -> Launcher.annotate(project, myDir.resolve(path).toFile()));
  }

  /**
   * Redirects System.out into a buffer while the job runs, and the finally block restores it even
   * when the job fails. Any exception from the job fails the test through assertDoesNotThrow.
   * Carriage returns are dropped, so expected output uses "\n" alone.
   */
  private static String printed(Executable job) {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      assertDoesNotThrow(job);
    }
    finally {
      System.setOut(out);
    }
    return bytes.toString().replace("\r", "");
  }

  private VirtualFile file(String path) {
    return LocalFileSystem.getInstance().findFileByIoFile(myDir.resolve(path).toFile());
  }

  /**
   * Returns the first notification panel among the editor component's direct children, or null
   * when none is shown.
   */
  private static EditorNotificationPanel banner(FileEditor editor) {
    return (EditorNotificationPanel)Arrays.stream(editor.getComponent().getComponents())
      .filter(c -> c instanceof EditorNotificationPanel).findFirst().orElse(null);
  }

  /**
   * An event whose data context answers only the PSI file and project keys, matched by key name,
   * and returns null for any other key.
   */
  private static AnActionEvent event(Project project, PsiFile file) {
    return new AnActionEvent(id -> CommonDataKeys.PSI_FILE.getName().equals(id) ? file : CommonDataKeys.PROJECT.getName().equals(id) ? project : null,
                             new Presentation());
  }

  @Test
  void eslintAnnotatesFileThroughLauncher() throws IOException {
    Project project = open("package.json", "{\"devDependencies\": {\"eslint\": \"8\"}}", ".eslintrc.json", "{\"root\": true, \"rules\": {\"semi\": \"error\"}}",
                           "a.js", JS);
    // Columns point just past each line's end: "var a = 1" has 9 characters, giving column 10, and
    // var b = "x" has 11, giving column 12.
    assertEquals("a.js:1:10: ERROR: ESLint: Missing semicolon. (semi)\na.js:2:12: ERROR: ESLint: Missing semicolon. (semi)\n", annotate(project, "a.js"));
  }

  @Test
  void eslintRunFailuresBecomeBanners() throws IOException {
    Project project = open("package.json", "{\"eslintConfig\": {}}", "a.js", JS);
    EslintConfiguration configuration = EslintConfiguration.getInstance(project);
    // Each state below breaks one input, and the expected banner names it. In turn these are a
    // config file that does not exist, an empty package path, a folder without bin/eslint.js, and
    // a missing interpreter.
    configuration.setExtendedState(new EslintState(NodeJsInterpreterRef.createProjectRef(), PACKAGES + "eslint", true, myDir + "/missing.json", "", ""));
    assertEquals("a.js: banner: ESLint: Please correct path to ESLint configuration file\n", annotate(project, "a.js"));
    configuration.setExtendedState(new EslintState(NodeJsInterpreterRef.createProjectRef(), "", false, "", "", ""));
    assertEquals("a.js: banner: ESLint: Please specify ESLint package\n", annotate(project, "a.js"));
    configuration.setExtendedState(new EslintState(NodeJsInterpreterRef.createProjectRef(), myDir.toString(), false, "", "", ""));
    assertEquals("a.js: banner: ESLint: Please specify ESLint package correctly: \"bin/eslint.js\" file not found\n", annotate(project, "a.js"));
    configuration.setExtendedState(new EslintState(NodeJsInterpreterRef.create(myDir + "/node"), PACKAGES + "eslint", false, "", "", ""));
    assertEquals("a.js: banner: ESLint: node.js interpreter not found: " + myDir + "/node\n", annotate(project, "a.js"));
    // A config holding only "{" is not valid JSON. The banner for that case is checked on the
    // editor: the short message is the label, and the tooltip continues after a blank line.
    Files.writeString(myDir.resolve("bad.json"), "{");
    configuration.setExtendedState(new EslintState(NodeJsInterpreterRef.createProjectRef(), PACKAGES + "eslint", true, myDir + "/bad.json", "", ""));
    annotate(project, "a.js");
    EditorNotificationPanel panel = banner(FileEditorManager.getInstance(project).getAllEditors(file("a.js"))[0]);
    assertEquals("<html>ESLint: Oops! Something went wrong! :(</html>", panel.myLabel.getText());
    assertTrue(panel.getToolTipText().startsWith("<html>ESLint: Oops! Something went wrong! :(<br/><br/>ESLint: 8"));
  }

  @Test
  void eslintFixActionRewritesFile() throws Exception {
    Project project = open("package.json", "{\"eslintConfig\": {\"root\": true, \"rules\": {\"semi\": \"error\"}}}", "a.js", JS);
    // Two semi errors are printed before the action runs.
    assertEquals(2, annotate(project, "a.js").lines().count());
    PsiFile psiFile = ExternalToolPass.findOrCreatePsiFile(project, file("a.js"));
    ((AnAction)PluginRegistry.getInstance().getAction("ESLint.Fix")).actionPerformed(event(project, psiFile));
    // The ESLint.Fix action writes semicolons into the file on disk, and a new run then prints
    // nothing.
    assertEquals("var a = 1;\nvar b = \"x\";\n", Files.readString(myDir.resolve("a.js")));
    assertEquals("", annotate(project, "a.js"));
  }

  @Test
  void stylelintAnnotatesCssAndScss() throws IOException {
    Project project = open("package.json", "{\"stylelint\": {}}", "css/.stylelintrc", "{\"rules\": {\"color-no-invalid-hex\": true, \"block-no-empty\": true}}",
                           "css/s.css", "a { color: #ZZZ; }\nb {  }\n", "css/t.scss", "$c: #ZZZ;\na { color: $c; }\nb {\n}\n");
    // The columns follow the text: "#ZZZ" begins at column 12 of "a { color: #ZZZ; }", and the
    // empty block's "{" is at column 3. Messages give only the file name, not its css folder.
    assertEquals("s.css:1:12: ERROR: stylelint: Unexpected invalid hex color \"#ZZZ\" (color-no-invalid-hex)\n" +
                 "s.css:2:3: ERROR: stylelint: Unexpected empty block (block-no-empty)\n", annotate(project, "css/s.css"));
    assertEquals("t.scss:1:5: ERROR: stylelint: Unexpected invalid hex color \"#ZZZ\" (color-no-invalid-hex)\n" +
                 "t.scss:3:3: ERROR: stylelint: Unexpected empty block (block-no-empty)\n", annotate(project, "css/t.scss"));
    List<Annotation> annotations = ExternalToolPass.annotate(ExternalToolPass.findOrCreatePsiFile(project, file("css/s.css")), null);
    // The first annotation offers edits of the config file and of the stylelint settings, in that
    // order.
    assertEquals(List.of("Edit .stylelintrc", "Edit Stylelint settings"),
                 annotations.get(0).getQuickFixes().stream().map(fix -> fix.quickFix.getText()).collect(Collectors.toList()));
  }

  @Test
  void bannerIsShownCopiedToLaterEditorsAndCleared() throws IOException {
    Project project = open("package.json", "{\"eslintConfig\": {}}", "a.js", "var a = 1;\n");
    // The package path does not exist, so the banner is red, reports the missing package, and has
    // a single link.
    EslintConfiguration.getInstance(project).setExtendedState(new EslintState(NodeJsInterpreterRef.createProjectRef(), myDir + "/none", false, "", "", ""));
    annotate(project, "a.js");
    FileEditor first = FileEditorManager.getInstance(project).getAllEditors(file("a.js"))[0];
    EditorNotificationPanel panel = banner(first);
    assertEquals(LightColors.RED, panel.getBackground());
    assertEquals("<html>ESLint: ESLint package not found: " + myDir + "/none</html>", panel.myLabel.getText());
    assertEquals(List.of("Edit ESLint settings"),
                 Arrays.stream(panel.myLinksPanel.getComponents()).map(c -> ((JButton)c).getText()).collect(Collectors.toList()));

    // A second editor opened on the same file gets the banner after an update, with the same
    // tooltip.
    FileEditor second = FileEditorManager.getInstance(project).openFile(file("a.js"), true)[1];
    EditorNotifications.getInstance(project).updateNotifications(file("a.js"));
    assertEquals(panel.getToolTipText(), banner(second).getToolTipText());
    // After the file is closed and reopened, its new editor shows no banner.
    FileEditorManager.getInstance(project).closeFile(file("a.js"));
    first = FileEditorManager.getInstance(project).openFile(file("a.js"), true)[0];
    EditorNotifications.getInstance(project).updateNotifications(file("a.js"));
    assertNull(banner(first));

    // Setting a warning-level notification directly gives a yellow banner, and the newline in its
    // text becomes <br/> in the tooltip.
    JSLinterEditorNotificationPanel.setNotification(project, "ESLint", file("a.js"),
      new JSLinterFileLevelAnnotation(null, "Warning\nmore", HighlightSeverity.WARNING, new JSLinterStandardFixes()));
    assertEquals(LightColors.YELLOW, banner(first).getBackground());
    assertEquals("<html>Warning<br/>more</html>", banner(first).getToolTipText());

    EslintConfiguration.getInstance(project).setExtendedState(null);
    annotate(project, "a.js");
    // After setExtendedState(null) and another run, no editor of the file shows a banner.
    for (FileEditor editor : FileEditorManager.getInstance(project).getAllEditors(file("a.js"))) assertNull(banner(editor));
  }

  /** The settings page that the banner's "Edit ESLint settings" opens: the package chosen there is the one that runs. */
  @Test
  void settingsPageChoosesThePackage() throws Exception {
    Project project = open("package.json", "{\"eslintConfig\": {\"root\": true, \"rules\": {\"semi\": \"error\"}}}", "a.js", JS);
    EslintConfiguration.getInstance(project).setExtendedState(new EslintState(NodeJsInterpreterRef.createProjectRef(), myDir + "/none", false, "", "", ""));
    annotate(project, "a.js");
    // The banner's first link is clicked through invokeLater, without waiting. The test then polls
    // for the dialog that the click opens.
    SwingUtilities.invokeLater(((JButton)banner(FileEditorManager.getInstance(project).getAllEditors(file("a.js"))[0]).myLinksPanel.getComponent(0))::doClick);
    Container page = ((JDialog)dialog("ESLint")).getContentPane();
    // On the event thread, the fourth component of the page's first panel gets the ESLint path
    // from node_modules. Then the second button of the second panel is clicked.
    SwingUtilities.invokeAndWait(() -> {
      ((JTextField)((Container)page.getComponent(0)).getComponent(3)).setText(PACKAGES + "eslint");
      ((JButton)((Container)page.getComponent(1)).getComponent(1)).doClick();
    });
    SwingUtilities.invokeAndWait(() -> {}); // the page applies once its dialog has closed
    // Two semi errors show that the package chosen on the page is the one that runs.
    assertEquals(2, annotate(project, "a.js").lines().filter(line -> line.endsWith("(semi)")).count());
  }

  /**
   * Looks through all windows up to 200 times, 50 ms apart (about 10 seconds), for a showing
   * dialog with exactly this title. If none appears, it throws AssertionError.
   */
  static Window dialog(String title) throws InterruptedException {
    for (int i = 0; i < 200; i++, Thread.sleep(50)) {
      for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof Dialog && ((Dialog)w).getTitle().equals(title)) return w;
    }
    throw new AssertionError("no dialog " + title);
  }

  @Test
  void directoryConfiguratorEnablesLinters() throws IOException {
    // eslint in devDependencies together with a stylelint key enables both inspections.
    Project project = open("package.json", "{\"devDependencies\": {\"eslint\": \"8\"}, \"stylelint\": {}}");
    assertTrue(JSLinterInspection.isToolEnabled(project, EslintInspection.class));
    assertTrue(JSLinterInspection.isToolEnabled(project, StylelintInspection.class));
    Files.delete(myDir.resolve("package.json"));
    Files.createDirectories(myDir.resolve("src"));
    Files.writeString(myDir.resolve("src/.stylelintrc.json"), "{}");
    project = Launcher.openProject(myDir.toFile());
    // With package.json gone and only a stylelint config under src, reopening the folder leaves
    // ESLint off and stylelint on.
    assertFalse(JSLinterInspection.isToolEnabled(project, EslintInspection.class));
    assertTrue(JSLinterInspection.isToolEnabled(project, StylelintInspection.class));
  }

  @Test
  void linterPackageIsDetectedRememberedAndForced() throws IOException {
    Project project = open("node_modules/eslint/package.json", "{\"version\": \"8.0.0\"}");
    // The stored path is cleared first, so the expected path below can only come from detection.
    PropertiesComponent.getInstance(project).setValue(JSLinterPackage.PACKAGE + "eslint", null);
    JSLinterPackage eslint = new JSLinterPackage(project, "eslint");
    eslint.detect();
    // Only node_modules/eslint exists in the folder, and detect picks that local package and
    // stores its path.
    assertEquals(myDir.resolve("node_modules/eslint").toString(), eslint.getPackagePath());
    assertEquals(eslint.getPackagePath(), PropertiesComponent.getInstance(project).getValue(JSLinterPackage.PACKAGE + "eslint"));
    // force replaces the stored package and interpreter, and a new instance for the same project
    // reads both back on detect.
    eslint.force(NodeJsInterpreterRef.create("/opt/node"), "/opt/eslint");
    JSLinterPackage again = new JSLinterPackage(project, "eslint");
    again.detect();
    assertEquals("/opt/eslint", again.getPackagePath());
    assertEquals("/opt/node", again.getInterpreter().getReferenceName());

    assertEquals("7.6.0", new StylelintPackage(project, new NodePackage(PACKAGES + "stylelint")).getVersionStr());
    // An empty path throws the does-not-exist exception. Pointing at the ESLint package throws a
    // different IOException.
    assertThrows(JSLinterNpmPackageDoesNotExistsException.class, () -> new StylelintPackage(project, new NodePackage("")));
    IOException wrong = assertThrows(IOException.class, () -> new StylelintPackage(project, new NodePackage(PACKAGES + "eslint")));
    assertFalse(wrong instanceof JSLinterNpmPackageDoesNotExistsException);
  }

  @Test
  void libraryGroupListsAndTogglesLibraries() throws Exception {
    Project project = open("lib/a.js", "", "lib/z.js", "", "src/x.js", "", "dom.js", "");
    JSLibraryManager manager = JSLibraryManager.getInstance(project);
    manager.createLibrary("zeta", new VirtualFile[]{file("lib/z.js")}, new VirtualFile[0], false);
    manager.createLibrary("DOM", new VirtualFile[]{file("dom.js")}, new VirtualFile[0], true);
    manager.createLibrary("Alpha", new VirtualFile[]{file("lib/a.js")}, new VirtualFile[0], false);
    // css has no files. DOM and css, the two created with true, are listed after the Predefined
    // entry.
    manager.createLibrary("css", new VirtualFile[0], new VirtualFile[0], true);
    manager.getLibraryMappings().associate(file("src"), "zeta", false);
    manager.commitChanges();
    PsiFile psiFile = ExternalToolPass.findOrCreatePsiFile(project, file("src/x.js"));
    ActionGroup group = (ActionGroup)PluginRegistry.getInstance().getAction("JSLibraryListGroup");
    AnAction[] children = group.getChildren(event(project, psiFile));
    // Expected order: Alpha, zeta, a Predefined entry, css, DOM.
    assertEquals(List.of("Alpha", "zeta", "Predefined", "css", "DOM"),
                 Arrays.stream(children).map(a -> a.getTemplatePresentation().getText()).collect(Collectors.toList()));

    AnActionEvent update = event(project, psiFile);
    children[1].update(update);
    // zeta is already mapped to src, the file's folder, so its entry is disabled and shows the
    // checked icon.
    assertFalse(update.getPresentation().isEnabled());
    assertSame(ScriptingLibraryIcons.CHECKED_ICON, update.getPresentation().getIcon());

    // Alpha's action associates the library with the file. Running it again from a fresh child
    // list removes the association.
    children[0].actionPerformed(event(project, psiFile));
    assertTrue(JSLibraryMappings.getInstance(project).isAssociatedWith(file("src/x.js"), "Alpha"));
    group.getChildren(event(project, psiFile))[0].actionPerformed(event(project, psiFile));
    assertFalse(JSLibraryMappings.getInstance(project).isAssociatedWith(file("src/x.js"), "Alpha"));

    Launcher.jsLibrary(project, "lib=" + myDir.resolve("lib/a.js") + "," + myDir.resolve("dom.js"));
    // jsLibrary adds a library named lib with the two comma-separated files, and it becomes the
    // fifth library, at index 4.
    assertEquals(Set.of(file("lib/a.js"), file("dom.js")), manager.getAllLibraries()[4].getSourceFiles());
    String popup = "Alpha: Use library\nlib: Use library\nzeta: Already set for containing folder or project. (disabled)\n--- Predefined\ncss: Use library\nDOM: Use library\n";
    assertEquals(popup, printed(() -> Launcher.popup(project, psiFile, "JSLibraryListGroup")));
    // The path JSLibraryListGroup/lib selects lib's entry, so the next listing offers "Don't use"
    // for it.
    Launcher.popup(project, psiFile, "JSLibraryListGroup/lib");
    assertEquals(popup.replace("lib: Use", "lib: Don't use"), printed(() -> Launcher.popup(project, psiFile, "JSLibraryListGroup")));
  }

  @Test
  void checkstyleParserSkipsIgnoredFileMarker() {
    String xml = "<?xml version=\"1.0\"?><checkstyle><file name=\"a.js\"><error line=\"0\" column=\"0\" severity=\"warning\" " +
                 "message=\"File ignored because of a matching ignore pattern.\"/><error line=\"3\" column=\"2\" severity=\"warning\" message=\"m\"/></file></checkstyle>";
    assertEquals(List.of(new JSLinterError(3, 2, "m", null, HighlightSeverity.WARNING)), EslintCheckstyleProblems.parse(xml, true).getErrors());
  }
}
