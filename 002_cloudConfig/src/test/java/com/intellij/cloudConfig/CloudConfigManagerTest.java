/*
 * Simulates several machines syncing settings through one shared store folder. Each Machine is a
 * separate start of the application with its own config folder, and use() switches the current
 * application and config path back to it. The class-level setup fixes the sync flag and a plugin
 * repository holding one jar, and each test gets a fresh store folder set through a system
 * property. The tests check the status, the entries of the store's 7z archives read through
 * stored, the local files, the loaded component state, and the status bar widget, menu and popup.
 */
package com.intellij.cloudConfig;

import com.intellij.ide.license.impl.JetprofileSource;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.IdeaPluginDescriptorImpl;
import com.intellij.ide.plugins.InstalledPluginsState;
import com.intellij.ide.plugins.PluginInstaller;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.ide.plugins.RepositoryHelper;
import com.intellij.ide.ui.laf.LafManagerImpl;
import com.intellij.idea.Launcher;
import com.intellij.idea.cloudConfig.CloudConfigClientUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceKt;
import com.intellij.openapi.keymap.impl.KeymapManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.updateSettings.impl.PluginDownloader;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.openapi.wm.impl.status.IdeStatusBarImpl;
import icons.CloudConfigIcons;
import messages.CloudConfigBundle;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.*;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

/** Two machines are two starts of the program with their own settings folders and one store folder. */
class CloudConfigManagerTest {
  /**
   * Keymap entries in the store carry this prefix, as in OS + ".keymaps/Custom.xml", while entries
   * such as laf.xml do not.
   */
  private static final String OS = CloudConfigClientUtil.getOS();
  /**
   * The static folder lives for the whole class, so the repository written in setUpRepository
   * serves every test.
   */
  @TempDir static File ourRepository;
  @TempDir File myDir;
  private File myStore;

  @BeforeAll
  static void setUpRepository() throws IOException {
    // Set before any machine starts, so every start in the class sees them.
    System.setProperty("use.jba.cloud.config", "true");
    System.setProperty("plugins.repository.dir", ourRepository.getPath());
    // The only file in the repository, loaded later as shared.plugin in the plugin test.
    FileUtil.writeToFile(new File(ourRepository, "shared.plugin.jar"), "plugin");
  }

  @BeforeEach
  void setUpStore() {
    myStore = new File(myDir, "store");
    // mkdirs returning true proves the store folder is new for this test.
    assertTrue(myStore.mkdirs());
    System.setProperty("cloud.config.store", myStore.getPath());
  }

  @AfterEach
  void tearDown() {
    // Clears the scripted dialog answer so it cannot reach a later test.
    Messages.setTestDialog(null);
  }

  /**
   * One simulated installation; myApp, myProject and myManager are filled by start.
   */
  private final class Machine {
    final File myConfig;
    Application myApp;
    Project myProject;
    CloudConfigManager myManager;

    Machine(String name, String laf) throws IOException {
      myConfig = new File(myDir, name);
      // Only the laf file exists before start; other files are added with write.
      write("options/laf.xml", laf);
    }

    /**
     * Calling start again on the same machine restarts it from the same config folder, which the
     * tests use as a restart. The empty invokeAndWait lets work queued on the event thread during
     * startup finish before the caller asserts.
     */
    Machine start() throws Exception {
      System.setProperty("idea.config.path", myConfig.getPath());
      myApp = Launcher.startApplication();
      myManager = CloudConfigManager.getInstance();
      myProject = Launcher.openProject(new File(myDir, "project"));
      SwingUtilities.invokeAndWait(() -> {});
      return this;
    }

    /**
     * Needed before touching this machine's manager or store when another machine started later
     * and became current.
     */
    Machine use() {
      System.setProperty("idea.config.path", myConfig.getPath());
      ApplicationManager.setApplication(myApp);
      return this;
    }

    /** Changes a settings file as the settings dialog does, then saves. */
    void edit(String fileSpec, String text) {
      use();
      // A null text, as in editAndDeletionArePushed, stands for deleting the file. saveSettings
      // then writes the change out.
      ServiceKt.getStateStore(myApp).setFileContent(fileSpec, text);
      myApp.saveSettings();
    }

    void write(String path, String text) throws IOException {
      FileUtil.writeToFile(new File(myConfig, path), text);
    }

    String read(String path) throws IOException {
      return FileUtil.loadFile(new File(myConfig, path));
    }

    <T extends com.intellij.openapi.components.PersistentStateComponent<String>> T component(Class<T> aClass) {
      return ServiceKt.getStateStore(myApp).getComponent(aClass);
    }

    AnActionEvent event() {
      // The event carries the project as its data context and a fresh presentation for the menu's
      // update to fill in.
      return new AnActionEvent(SimpleDataContext.getProjectContext(myProject), new Presentation());
    }
  }

  /** A with a keymap, its laf and a keymaps folder, connected as the first machine. */
  private Machine first() throws Exception {
    Machine a = new Machine("A", "<laf a/>");
    a.write("options/keymap.xml", "<keymap active='Custom'/>");
    a.write("keymaps/Custom.xml", "<keymap a/>");
    // connectFirstInstance uploads A's settings as the first machine.
    a.start().myManager.connectFirstInstance(false);
    return a;
  }

  /** B, joined to the data A uploaded. */
  private Machine second() throws Exception {
    Machine b = new Machine("B", "<laf b/>").start();
    // The store already holds A's data, so a fresh B is in the "this machine not connected" state.
    assertEquals(StatusInfo.JBA_THIS_NOT_CONNECTED, b.myManager.getStatusInfo());
    b.myManager.connectThisInstance(true, false);
    return b;
  }

  /** Entry name to content of an archive in the store. */
  private Map<String, String> stored(String name) throws IOException {
    // Reads the archive named CloudConfigClientUtil.getName() plus the given name from the store,
    // mapping each entry name to its UTF-8 text. A missing archive gives an empty map.
    Map<String, String> result = new HashMap<>();
    File file = new File(myStore, CloudConfigClientUtil.getName() + name);
    if (!file.exists()) return result;
    try (SevenZFile archive = SevenZFile.builder().setFile(file).get()) {
      // Reads entries until getNextEntry returns null, decoding each entry's content with its size
      // cast to int.
      for (SevenZArchiveEntry entry; (entry = archive.getNextEntry()) != null; ) {
        result.put(entry.getName(), new String(CloudConfigClientUtil.loadBytes(archive, (int)entry.getSize()), StandardCharsets.UTF_8));
      }
    }
    return result;
  }

  @Test
  void startUpPullsOthersChangesAndPushesQueuedEdits() throws Exception {
    Machine a = first();
    Machine b = second();
    File away = new File(myDir, "away");
    // Moving the store folder away makes it unreachable until it is renamed back.
    assertTrue(myStore.renameTo(away));
    b.edit("keymaps/Offline.xml", "<keymap b/>");
    assertEquals(StatusInfo.JBA_IO_ERROR, b.myManager.getStatusInfo());
    // The offline edit is queued under its prefixed name, followed by an empty line.
    assertEquals(OS + ".keymaps/Offline.xml\n\n", b.read("jba_config/local.changes"));
    // JBA_IO_ERROR comes after DISABLED, so the widget shows, and it comes after
    // JBA_THIS_NOT_CONNECTED, so the menu is hidden.
    b.start(); // still unreachable: the widget shows, the menu does not
    assertEquals(StatusInfo.JBA_IO_ERROR, b.myManager.getStatusInfo());
    assertNotNull(WindowManager.getInstance().getStatusBar(b.myProject).getWidget("CloudConfig"));
    AnActionEvent event = b.event();
    ((AnAction)PluginRegistry.getInstance().getAction("CloudConfig.Menu")).update(event);
    assertFalse(event.getPresentation().isVisible());
    assertTrue(away.renameTo(myStore));
    a.edit("laf.xml", "<laf a2/>");
    // A changes laf.xml and writes the same keymap file B queued, so B's restart must both pull
    // and push.
    a.edit("keymaps/Offline.xml", "<keymap a/>");

    b.start();
    assertEquals(StatusInfo.JBA_CONNECTED, b.myManager.getStatusInfo());
    assertEquals("<laf a2/>", b.component(LafManagerImpl.class).getState());
    // B's queued edit reaches the store after A's value, and the queue file is then gone.
    assertEquals("<keymap b/>", stored("updates.7z").get(OS + ".keymaps/Offline.xml"));
    assertFalse(new File(b.myConfig, "jba_config/local.changes").exists());
  }

  @Test
  void pullKeepsTheEditItPushes() throws Exception {
    Machine a = first();
    // B pushes its edit first; A's later edit pulls that change and then pushes its own.
    second().edit("keymaps/Custom.xml", "<keymap b/>");
    a.edit("keymaps/Custom.xml", "<keymap a2/>");
    // After that edit, A's loaded scheme and the store both hold A's text.
    assertEquals("<keymap a2/>", a.component(KeymapManagerImpl.class).getSchemeManager().getSchemes().get("Custom.xml"));
    assertEquals("<keymap a2/>", stored("updates.7z").get(OS + ".keymaps/Custom.xml"));
  }

  @Test
  void withoutAStoreTheStatusIsNotFound() throws Exception {
    // With no store property the status is JBA_NOT_FOUND, which comes before DISABLED, so no
    // widget is added.
    System.clearProperty("cloud.config.store");
    Machine a = new Machine("A", "<laf a/>").start();
    assertEquals(StatusInfo.JBA_NOT_FOUND, a.myManager.getStatusInfo());
    assertNull(WindowManager.getInstance().getStatusBar(a.myProject).getWidget("CloudConfig"));
  }

  @Test
  void firstMachineUploadsItsSettings() throws Exception {
    Machine a = first();
    assertEquals(StatusInfo.JBA_CONNECTED, a.myManager.getStatusInfo());
    // files.7z holds the full upload.
    Map<String, String> files = stored("files.7z");
    assertEquals("<laf a/>", files.get("laf.xml"));
    assertEquals("<keymap active='Custom'/>", files.get(OS + ".keymap.xml"));
    assertEquals("<keymap a/>", files.get(OS + ".keymaps/Custom.xml"));
    // The id list is A's installation id with the number 0 on the next line, and the version
    // starts at 0.
    assertEquals(a.read("permanent_installation_id") + "\n0", files.get("id_list"));
    assertEquals("0", files.get("version"));
  }

  @Test
  void secondMachineTakesTheStoredSettingsAndNumberOne() throws Exception {
    first();
    Machine b = new Machine("B", "<laf b/>");
    // A disabled plugin that only B has, expected in the store after B connects.
    b.write("disabled_plugins.txt", "b.plugin");
    b.start().myManager.connectThisInstance(true, false);

    assertEquals(StatusInfo.JBA_CONNECTED, b.myManager.getStatusInfo());
    // Connecting as a later machine replaces B's laf and keymaps with what A uploaded.
    assertEquals("<laf a/>", b.component(LafManagerImpl.class).getState());
    assertEquals("<keymap active='Custom'/>", b.component(KeymapManagerImpl.class).getState());
    assertEquals("<keymap a/>", b.component(KeymapManagerImpl.class).getSchemeManager().getSchemes().get("Custom.xml"));
    Map<String, String> updates = stored("updates.7z");
    // B is appended to the id list with number 1, and its disabled plugin is recorded with that
    // number.
    assertTrue(updates.get("id_list").endsWith("\n" + b.read("permanent_installation_id") + "\n1"));
    assertEquals("b.plugin\n1", updates.get("disabled_plugins.txt"));
    assertEquals("1", updates.get("version"));
  }

  @Test
  void editAndDeletionArePushed() throws Exception {
    Machine a = first();
    a.edit("keymaps/Custom.xml", "<keymap a2/>");
    assertEquals("<keymap a2/>", stored("updates.7z").get(OS + ".keymaps/Custom.xml"));
    // Each push raises the version: 1 after the edit, 2 after the deletion below.
    assertEquals("1", stored("updates.7z").get("version"));

    a.edit("keymaps/Custom.xml", null);
    // A deleted file stays in the updates archive as an empty entry.
    assertEquals("", stored("updates.7z").get(OS + ".keymaps/Custom.xml"));
    assertEquals("2", stored("updates.7z").get("version"));
  }

  @Test
  void pushKeepsTheKeymapsOfOtherPlatforms() throws Exception {
    Machine a = first();
    // Picks a platform that is not the current one, so its keymap entry belongs to no machine in
    // this test.
    String other = OS.equals("mac") ? "win" : "mac";
    File foreign = new File(myDir, "foreign");
    FileUtil.writeToFile(new File(foreign, other + ".keymaps/Their.xml"), "<keymap other/>");
    // Writes an updates archive directly. Entry names are relative to the foreign folder, so the
    // entry is named other + ".keymaps/Their.xml".
    CloudConfigManager.createArchive(Set.of(new File(foreign, other + ".keymaps/Their.xml")),
                                     new File(myStore, CloudConfigClientUtil.getName() + "updates.7z"), foreign.getAbsolutePath());

    a.edit("laf.xml", "<laf a2/>");
    Map<String, String> updates = stored("updates.7z");
    assertEquals("<laf a2/>", updates.get("laf.xml"));
    assertEquals("<keymap other/>", updates.get(other + ".keymaps/Their.xml"));
    // The foreign keymap survives A's push but is not unpacked into A's jba_config.
    assertFalse(new File(a.myConfig, "jba_config/" + other + ".keymaps").exists());
  }

  @Test
  void pullReloadsChangedKeymapsAndNoticesRemovedData() throws Exception {
    Machine a = first();
    Machine b = second();
    a.edit("keymaps/Custom.xml", "<keymap a2/>");
    a.edit("keymap.xml", "<keymap active='Other'/>");

    // updateIO pulls A's changes and returns the resulting status.
    assertEquals(StatusInfo.JBA_CONNECTED, b.use().myManager.updateIO());
    // Pulled keymap files land in jba_config under the prefixed name, and the scheme and keymap
    // state are reloaded from them.
    assertEquals("<keymap a2/>", b.read("jba_config/" + OS + ".keymaps/Custom.xml"));
    assertEquals("<keymap a2/>", b.component(KeymapManagerImpl.class).getSchemeManager().getSchemes().get("Custom.xml"));
    assertEquals("<keymap active='Other'/>", b.component(KeymapManagerImpl.class).getState());

    // Passing true removes the data from the store, so B's next update reports JBA_NOT_CONNECTED
    // and deletes its jba_config.
    a.use().myManager.disconnect(true);
    assertEquals(StatusInfo.JBA_NOT_CONNECTED, b.use().myManager.updateIO());
    assertFalse(new File(b.myConfig, "jba_config").exists());
  }

  @Test
  void pluginChangesReachTheOtherMachine() throws Exception {
    Machine a = first();
    Machine b = second();
    a.use();
    PluginManagerCore.disablePlugin("com.intellij.cloudConfig");
    // The repository holds a single jar, so its plugin is the first one loaded.
    IdeaPluginDescriptor shared = RepositoryHelper.loadPlugins(null).get(0);
    PluginDownloader downloader = PluginDownloader.createDownloader(shared);
    assertTrue(downloader.prepareToInstall(() -> {}));
    downloader.install();

    b.use().myManager.updateIO();
    // B sees one plugin A disabled and one A installed, pending until executePlugins applies them.
    assertTrue(b.myManager.hasPluginsUpdate());
    assertEquals("com.intellij.cloudConfig", b.myManager.getNotDisabledPlugins().get(0).getPluginId().getIdString());
    assertEquals("shared.plugin", b.myManager.getNotInstalledPlugins().get(0).getPluginId().getIdString());

    b.myManager.executePlugins();
    assertFalse(b.myManager.hasPluginsUpdate());
    assertEquals("com.intellij.cloudConfig", b.read("disabled_plugins.txt"));
    assertTrue(new File(b.myConfig, "plugins/shared.plugin.jar").isFile());
    Map<String, String> updates = stored("updates.7z");
    // After B applies them, each plugin entry lists machines 0 and 1.
    assertEquals("com.intellij.cloudConfig\n0,1", updates.get("disabled_plugins.txt"));
    assertEquals("shared.plugin\n0,1", updates.get("installed_plugins.txt"));

    a.use().myManager.updateIO();
    PluginInstaller.prepareToUninstall((IdeaPluginDescriptorImpl)InstalledPluginsState.getInstance().getInstalledPlugins().iterator().next());
    // After A uninstalls the shared plugin, the entry's second line becomes -0,1.
    assertEquals("shared.plugin\n-0,1", stored("updates.7z").get("installed_plugins.txt"));
  }

  @Test
  void disconnectLeavesOrRemovesTheData() throws Exception {
    Machine a = first();
    Machine b = second();
    String bId = b.read("permanent_installation_id");

    // Passing false leaves the store data but drops B's id and its jba_config, and B's own laf is
    // loaded again.
    b.myManager.disconnect(false);
    assertEquals(StatusInfo.JBA_THIS_NOT_CONNECTED, b.myManager.getStatusInfo());
    assertFalse(stored("updates.7z").get("id_list").contains(bId));
    assertFalse(new File(b.myConfig, "jba_config").exists());
    assertEquals("<laf b/>", b.component(LafManagerImpl.class).getState());

    a.use().myManager.disconnect(true);
    assertEquals(StatusInfo.JBA_NOT_CONNECTED, a.myManager.getStatusInfo());
    // Disconnecting with true empties the store's folder for this name.
    assertArrayEquals(new String[0], new File(myStore, CloudConfigClientUtil.getName()).list());
  }

  @Test
  void optedOutMachineConnectsFromTheMenu() throws Exception {
    Machine a = new Machine("A", "<laf a/>").start();
    // Opting out and restarting gives DISABLED, which hides the widget but keeps the menu visible.
    a.myManager.disable();
    a.start();
    assertEquals(StatusInfo.DISABLED, a.myManager.getStatusInfo());
    assertNull(WindowManager.getInstance().getStatusBar(a.myProject).getWidget("CloudConfig"));

    AnAction menu = (AnAction)PluginRegistry.getInstance().getAction("CloudConfig.Menu");
    AnActionEvent event = a.event();
    menu.update(event);
    assertTrue(event.getPresentation().isVisible());
    List<String> asked = new ArrayList<>();
    // The scripted dialog records each message and answers 0, which the menu action takes as
    // consent to connect.
    Messages.setTestDialog(message -> {
      asked.add(message);
      return 0;
    });
    menu.actionPerformed(event);
    // The menu asks exactly once, with the connect message, and then uploads as a first machine.
    assertEquals(List.of(CloudConfigBundle.message("connect.message")), asked);
    assertEquals(StatusInfo.JBA_CONNECTED, a.myManager.getStatusInfo());
    assertTrue(stored("files.7z").containsKey("laf.xml"));
  }

  @Test
  void widgetAndMenuFollowTheStatus() throws Exception {
    Machine a = new Machine("A", "<laf a/>").start();
    // The presentation object is fetched once and reflects later status changes.
    StatusBarWidget widget = WindowManager.getInstance().getStatusBar(a.myProject).getWidget("CloudConfig");
    StatusBarWidget.IconPresentation presentation = (StatusBarWidget.IconPresentation)widget.getPresentation(StatusBarWidget.PlatformType.DEFAULT);
    assertSame(CloudConfigIcons.Not_connected, presentation.getIcon());
    assertEquals(CloudConfigBundle.message("not.connected.message"), presentation.getTooltipText());
    AnAction menu = (AnAction)PluginRegistry.getInstance().getAction("CloudConfig.Menu");
    AnActionEvent event = a.event();
    menu.update(event);
    assertTrue(event.getPresentation().isVisible());

    a.myManager.connectFirstInstance(false);
    assertSame(CloudConfigIcons.Connected, presentation.getIcon());
    assertEquals(CloudConfigBundle.message("connected.message"), presentation.getTooltipText());
    menu.update(event);
    assertFalse(event.getPresentation().isVisible());

    File away = new File(myDir, "away");
    assertTrue(myStore.renameTo(away));
    // An edit while the store is away switches the widget to the error icon, and a later updateIO
    // restores the connected tooltip.
    a.edit("laf.xml", "<laf a2/>");
    assertSame(CloudConfigIcons.Io_error, presentation.getIcon());
    assertEquals(CloudConfigBundle.message("error.connected.message"), presentation.getTooltipText());
    assertTrue(away.renameTo(myStore));
    a.myManager.updateIO();
    assertEquals(CloudConfigBundle.message("connected.message"), presentation.getTooltipText());
  }

  /** Clicks the widget and gives the popup's title, items and bottom title by text. */
  private static Map<String, Component> click(JComponent widget) throws Exception {
    // A LinkedHashMap keeps component order, so the key set lists the title, the items and the
    // bottom title as shown.
    Map<String, Component> popup = new LinkedHashMap<>();
    SwingUtilities.invokeAndWait(() -> {
      // A single left click at (5, 5) opens the popup, which is then the first element of the
      // selected menu path.
      widget.dispatchEvent(new MouseEvent(widget, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      for (Component c : ((JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponents()) {
        if (c instanceof JLabel) popup.put(((JLabel)c).getText(), c);
        if (c instanceof JMenuItem) popup.put(((JMenuItem)c).getText(), c);
      }
    });
    return popup;
  }

  private static void pick(Map<String, Component> popup, String key) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      ((JMenuItem)popup.get(CloudConfigBundle.message(key))).doClick(0);
      MenuSelectionManager.defaultManager().clearSelectedPath();
    });
  }

  @Test
  void widgetPopupActionsFollowTheStatus() throws Exception {
    Machine a = first();
    IdeStatusBarImpl statusBar = (IdeStatusBarImpl)WindowManager.getInstance().getStatusBar(a.myProject);
    JFrame frame = new JFrame();
    try {
      SwingUtilities.invokeAndWait(() -> {
        // Putting the status bar in a visible frame makes the widget showing, so the popup can
        // open from it.
        frame.add(statusBar);
        frame.pack();
        frame.setVisible(true);
      });
      JComponent widget = statusBar.getWidgetComponent("CloudConfig");
      Map<String, Component> popup = click(widget);
      assertEquals(List.of(CloudConfigBundle.message("connected.popup.title"), CloudConfigBundle.message("plugins.auto.update"),
                           CloudConfigBundle.message("disable.cloud.action"),
                           CloudConfigBundle.message("connected.popup.bottom.title", JetprofileSource.getSharedLogin())),
                   List.copyOf(popup.keySet()));
      Messages.setTestDialog(message -> 0);
      // With the dialog answering 0, the disable action disconnects only this machine: its id
      // leaves the store's id list.
      pick(popup, "disable.cloud.action");
      assertEquals(StatusInfo.JBA_THIS_NOT_CONNECTED, a.myManager.getStatusInfo());
      assertFalse(stored("updates.7z").get("id_list").contains(a.read("permanent_installation_id")));

      popup = click(widget);
      assertEquals(List.of(CloudConfigBundle.message("not.connected.popup.title"), CloudConfigBundle.message("enable.cloud.action"),
                           CloudConfigBundle.message("hide.cloud.action")), List.copyOf(popup.keySet()));
      // Hiding sets the status to DISABLED and removes the widget from the status bar.
      pick(popup, "hide.cloud.action");
      assertEquals(StatusInfo.DISABLED, a.myManager.getStatusInfo());
      assertNull(statusBar.getWidget("CloudConfig"));
    }
    finally {
      // Disposed in finally so the frame does not outlive a failed assertion.
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }
}
