/*
 * Exercises the TypeScript service UI in three ways. Two tests start the application and open a
 * project in a temporary folder; the third builds the options panel and dialog on their own. The
 * tool window test reads the tree panel's empty text after each settings change, then prints to
 * the console and follows the link in the empty text. The settings test finds dialogs by title and
 * finds buttons and check boxes by their position in the component tree, so it depends on those
 * layouts. It queues its Swing calls on the event thread and waits for them before asserting.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.codeInsight.daemon.impl.ExternalToolPass;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.idea.Launcher;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.TypeScriptToolWindowProvider;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.StatusText;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.*;

/** The TypeScript tool window and the service settings panel with its dialog. */
class TypeScriptServiceUiTest {
  /**
   * JUnit gives each test a fresh temporary folder, which serves as the project root.
   */
  @TempDir File myDir;

  /**
   * Walks the tree depth first and appends every JBCheckBox in component order, so callers can
   * pick one by index. A check box is never searched for nested boxes because the first branch
   * wins. The same list is returned for chaining.
   */
  private static List<JBCheckBox> checkBoxes(Container container, List<JBCheckBox> result) {
    for (Component component : container.getComponents()) {
      if (component instanceof JBCheckBox) result.add((JBCheckBox)component);
      else if (component instanceof Container) checkBoxes((Container)component, result);
    }
    return result;
  }

  /**
   * Each empty-text assertion follows a setName call with the same name, made after the setting it
   * depends on has changed.
   */
  @Test
  void toolWindowShowsConsoleOutputAndEmptyTexts() {
    Launcher.startApplication();
    Project project = Launcher.openProject(myDir);
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    JSLanguageServiceToolWindowManager manager = TypeScriptToolWindowProvider.getToolWindow(project);
    // This text object is kept and read again after each change below, so every assertion sees the
    // panel's current empty text.
    StatusText text = manager.createOrGetCurrentTreeViewPanel().getEmptyText();

    settings.setUseService(false);
    manager.setName("TypeScript");
    assertEquals(JSBundle.message("javascript.language.service.tracking.disabled"), text.getText());
    settings.setUseService(true);
    manager.setName("TypeScript");
    assertEquals(JSBundle.message("javascript.language.service.tracking.is.not.started"), text.getText());

    ConsoleViewImpl console = manager.getOrCreateConsole("TypeScript");
    console.print("failed\n", ConsoleViewContentType.ERROR_OUTPUT);
    console.print("quiet\n", ConsoleViewContentType.NORMAL_OUTPUT);
    // The compiler's logger is raised to FINE while a 1500-character line is printed. The expected
    // text keeps only the first 1000 characters plus the truncation marker, so 500 are dropped,
    // and the "quiet" normal line does not appear.
    Logger logger = Logger.getLogger("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");
    logger.setLevel(Level.FINE);
    try {
      console.print("x".repeat(1500), ConsoleViewContentType.NORMAL_OUTPUT);
    }
    finally {
      // A null level makes the logger inherit its parent's level again. Doing this in finally
      // keeps FINE from leaking into other tests if the print throws.
      logger.setLevel(null);
    }
    assertEquals("failed\n" + "x".repeat(1000) + "............(truncated)\n", console.getText());

    manager.setName("TypeScript");
    assertEquals("No errors in the current file. Show project errors", text.getText());
    // Listener 1 belongs to the second fragment of the empty text, the "Show project errors" link,
    // and it is invoked with no event.
    text.getListener(1).actionPerformed(null);
    assertTrue(settings.isShowAllProjectErrors());
    assertEquals("No errors", text.getText());
    project.dispose();
  }

  /**
   * Polls every 50 ms for up to 200 rounds, about 10 seconds, for a showing JDialog with exactly
   * this title, and returns its content pane. The sleep sits in the loop update, so it runs only
   * after a miss.
   */
  private static Container dialog(String title) throws InterruptedException {
    for (int i = 0; i < 200; i++, Thread.sleep(50)) {
      for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof JDialog && ((JDialog)w).getTitle().equals(title)) return ((JDialog)w).getContentPane();
    }
    throw new AssertionError("no dialog " + title);
  }

  /** The TypeScript settings page, as the launcher's --settings opens it: highlighting switched off gives no errors. */
  @Test
  void settingsPageSwitchesHighlightingOff() throws Exception {
    // A string assigned to a number variable, so the first annotation pass must report a "not
    // assignable" error.
    Files.writeString(new File(myDir, "a.ts").toPath(), "let x: number = \"s\";\n");
    Launcher.startApplication();
    Project project = Launcher.openProject(myDir);
    PsiFile file = ExternalToolPass.findOrCreatePsiFile(project, LocalFileSystem.getInstance().findFileByIoFile(new File(myDir, "a.ts")));
    assertTrue(ExternalToolPass.annotate(file, null).stream().anyMatch(a -> a.getMessage().contains("not assignable")));
    // Queued with invokeLater so the test thread stays free to poll for the dialog while it is
    // open.
    SwingUtilities.invokeLater(() -> ShowSettingsUtil.getInstance().showSettingsDialog(project, "TypeScript"));
    Container page = dialog("TypeScript");
    // The button at index 1 of the page's first child opens the service dialog. It is clicked
    // later on the event thread, and the next line waits for that dialog by title.
    SwingUtilities.invokeLater(((JButton)((Container)page.getComponent(0)).getComponent(1))::doClick);
    Container service = dialog(JSBundle.message("typescript.compiler.configurable.service.title"));
    SwingUtilities.invokeAndWait(() -> {
      // Index 1 is the annotation check box, which the third test shows as the second label. The
      // button at index 1 of the dialog's second child then closes the dialog.
      checkBoxes(service, new ArrayList<>()).get(1).setSelected(false);
      ((JButton)((Container)service.getComponent(1)).getComponent(1)).doClick();
    });
    SwingUtilities.invokeAndWait(((JButton)((Container)page.getComponent(1)).getComponent(1))::doClick);
    // An empty invokeAndWait returns only after every event queued before it has run.
    SwingUtilities.invokeAndWait(() -> {}); // the page applies once its dialog has closed
    assertTrue(ExternalToolPass.annotate(file, null).stream().noneMatch(a -> a.getMessage().contains("not assignable")));
    project.dispose();
  }

  @Test
  void panelAndDialogEditTheServiceOptions() {
    // No application is started here; the panel and dialog work on a plain settings object.
    TypeScriptCompilerSettings settings = new TypeScriptCompilerSettings();
    // A one-element array lets the anonymous class read and write the flag while the local
    // variable stays effectively final.
    boolean[] additional = {true};
    TypeScriptServerServiceSettings extra = new TypeScriptServerServiceSettings() {
      @NotNull
      @Override
      public String getTitle() {
        return "Extra service";
      }

      @Override
      public boolean isUseService() {
        return additional[0];
      }

      @Override
      public void setUseService(boolean value) {
        additional[0] = value;
      }
    };
    TypeScriptLanguageServicePanel panel = new TypeScriptLanguageServicePanel(null, settings, List.of(extra));
    // The panel loads its values from the settings, so right after loading it reports no
    // modification.
    panel.setDefaultValues();
    assertFalse(panel.isModified());

    // Changing the settings after the panel has loaded makes the panel's pending annotation value,
    // true, differ from the settings.
    settings.setUseServiceAnnotation(false);
    TypeScriptLanguageServiceDialog dialog = new TypeScriptLanguageServiceDialog(null, panel, List.of(extra));
    List<String> labels = new ArrayList<>();
    // The labels come out in component order: completion, annotation, then the extra service's
    // title.
    checkBoxes((Container)dialog.createCenterPanel(), new ArrayList<>()).forEach(box -> labels.add(box.getText()));
    assertEquals(List.of(JSBundle.message("typescript.compiler.configurable.service.use.completion"),
                         JSBundle.message("typescript.compiler.configurable.service.use.annotation"), "Extra service"), labels);
    assertTrue(dialog.isUseAnnotation(), "the dialog starts from the panel's pending value");
    assertTrue(panel.isModified());

    // Unticking the first box, completion, ends with isUseService false after apply. The pending
    // annotation value true is written back, and the extra service's flag is set false through its
    // setter.
    checkBoxes(panel, new ArrayList<>()).get(0).setSelected(false);
    panel.getAdditionalSettingsValues().put(extra, false);
    panel.apply();
    assertFalse(settings.isUseService());
    assertTrue(settings.isUseServiceAnnotation());
    assertFalse(additional[0]);
    assertFalse(panel.isModified());
  }
}
