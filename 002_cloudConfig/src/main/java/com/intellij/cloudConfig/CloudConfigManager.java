/*
 * Keeps IDE settings (keymaps, look and feel, editor colors and the disabled and installed plugin
 * lists) in step with a remote store reached through ETagCloudConfigFileClient. A local mirror
 * lives in a jba_config folder under the IDE config dir, and its caches folder holds two 7z
 * archives: files.7z, a full snapshot written by the first machine to connect, and updates.7z,
 * where later edits are merged and re-uploaded. Startup goes through beforeApplicationLoaded,
 * which reads the persisted status and then connects, pulls updates or just works out the initial
 * status. Once connected, an ApplicableStreamProvider makes component storage read from
 * jba_config, and listeners turn local plugin changes into pushes. Edits made while the server
 * cannot be reached are queued in LocalChanges and pushed after the next successful pull.
 */
package com.intellij.cloudConfig;

import com.intellij.configurationStore.ComponentStoreImpl;
import com.intellij.configurationStore.SchemeManagerFactoryBase;
import com.intellij.configurationStore.SchemeManagerImpl;
import com.intellij.configurationStore.StateStorageBaseKt;
import com.intellij.configurationStore.StateStorageManagerImpl;
import com.intellij.configurationStore.StreamProvider;
import com.intellij.configurationStore.XmlElementStorage;
import com.intellij.ide.ApplicationLoadListener;
import com.intellij.ide.FrameStateListener;
import com.intellij.ide.FrameStateManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.IdeaPluginDescriptorImpl;
import com.intellij.ide.plugins.InstalledPluginsState;
import com.intellij.ide.plugins.PluginInstaller;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.PluginManagerMain;
import com.intellij.ide.plugins.PluginStateListener;
import com.intellij.ide.plugins.RepositoryHelper;
import com.intellij.ide.ui.laf.LafManagerImpl;
import com.intellij.idea.cloudConfig.CloudConfigClientUtil;
import com.intellij.idea.cloudConfig.ETagCloudConfigFileClient;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PermanentInstallationID;
import com.intellij.openapi.components.ServiceKt;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.StateStorage;
import com.intellij.openapi.components.impl.stores.StoreUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.impl.EditorColorsManagerImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.keymap.impl.KeymapManagerImpl;
import com.intellij.openapi.options.Scheme;
import com.intellij.openapi.options.SchemeManagerFactory;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.updateSettings.impl.PluginDownloader;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs as an ApplicationLoadListener; the IDE creates the instance, and beforeApplicationLoaded
 * publishes it as the singleton.
 */
public class CloudConfigManager implements ApplicationLoadListener {
  private static final Logger LOG = Logger.getInstance(CloudConfigManager.class);
  private static final String LOCAL_DISABLED_PLUGINS_FILENAME = "local_disabled_plugins.txt";

  /**
   * Set only in beforeApplicationLoaded; getInstance returns whatever was stored there.
   */
  private static CloudConfigManager ourInstance;

  @NotNull
  public static CloudConfigManager getInstance() {
    return ourInstance;
  }

  /**
   * IDE config root; the options folder and disabled_plugins.txt are read from here. This and the
   * other paths below stay unset unless the use.jba.cloud.config system property is true.
   */
  private File myIdeConfigPath;

  /**
   * The jba_config mirror of the synced files; its caches subfolder holds the archives as last
   * downloaded or uploaded.
   */
  private File myConfigDir;
  private File myCachesDir;

  /**
   * files.7z is the full snapshot and updates.7z the merged deltas; both are uploaded under their
   * own file names.
   */
  private File myFilesArchive;
  private File myUpdatesArchive;

  /**
   * status.info holds a StatusInfo constant name; auto_update_plugins holds "1" or "0".
   */
  private File myStatusFile;
  private File myAutoUpdatePluginsFile;

  private StatusInfo myStatusInfo;
  private ETagCloudConfigFileClient myClient;

  /**
   * Set by every network call (list, getFile, writeFile): true after an IOException, false after
   * success. editConfigFiles and LocalChanges.apply check it to queue or push.
   */
  private boolean myIOError;

  /**
   * Created in beforeApplicationLoaded only after myConfigDir is set, because its file field is
   * built from that path when the object is created.
   */
  private LocalChanges myLocalChanges;
  /** The names editConfigFiles is pushing: its pull leaves them, as it leaves the queued ones. */
  private Collection<String> myPushedNames = Collections.emptyList();

  /**
   * Byte counts for each transfer, saved after every network call whether it succeeded or not.
   */
  private final NetworkStatistics myNetworkStatistics = new NetworkStatistics();
  private StatusBarInfoManager myStatusBarManager;
  private FrameStateListener myFrameListener;
  private Runnable myDisablePluginsListener;
  private PluginStateListener myPluginListener;
  /**
   * Plugins listed for other machines on the server but not yet applied here; updatePlugins
   * refills both lists and executePlugins acts on them.
   */
  private List<IdeaPluginDescriptor> myNotDisabled = Collections.emptyList();
  private List<IdeaPluginDescriptor> myNotInstalled = Collections.emptyList();
  /**
   * True only while beforeApplicationLoaded runs. Status-bar and plugin updates are then deferred
   * with invokeLater instead of running at once.
   */
  private boolean myBeforeApplicationLoadedStart;
  /**
   * Cleared by executePlugins while it disables and installs in bulk. savePlugins then only writes
   * files, and a single push follows.
   */
  private boolean mySavePluginsWithEditConfigs = true;

  /**
   * This machine's number in id_list, plus its "-" and "+" forms as they appear in the
   * comma-separated machine lists of the plugin files. For machine "2" the forms are "2", "-2" and
   * "+2".
   */
  private String myOnServerMachineId;
  private String myOnServerMachineMinusId;
  private String myOnServerMachinePlusId;
  /**
   * Mirrors auto_update_plugins; when true, updatePlugins applies every proposal at once.
   */
  private boolean myAutoUpdatePlugins;

  /**
   * An I/O error outranks the stored status. Any status other than OFFLINE or JBA_CONNECTED is
   * reported as OFFLINE while some stream provider is enabled.
   */
  @NotNull
  public StatusInfo getStatusInfo() {
    if (myIOError) {
      return StatusInfo.JBA_IO_ERROR;
    }

    if (myStatusInfo != StatusInfo.OFFLINE && myStatusInfo != StatusInfo.JBA_CONNECTED && isStreamProviderEnabled()) {
      return StatusInfo.OFFLINE;
    }

    return myStatusInfo;
  }

  public boolean isAutoUpdatePlugins() {
    return myAutoUpdatePlugins;
  }

  /**
   * Writes the flag file only when the value really changes. Switching it on also applies the
   * current proposals at once.
   */
  public void setAutoUpdatePlugins(boolean autoUpdatePlugins) {
    boolean update = myAutoUpdatePlugins != autoUpdatePlugins;
    myAutoUpdatePlugins = autoUpdatePlugins;

    if (update) {
      storeAutoUpdatePlugins();

      if (autoUpdatePlugins) {
        executePlugins();
      }
    }
  }

  @NotNull
  public List<IdeaPluginDescriptor> getNotDisabledPlugins() {
    return myNotDisabled;
  }

  /**
   * True when at least one proposal is waiting in either list.
   */
  public boolean hasPluginsUpdate() {
    return !myNotDisabled.isEmpty() || !myNotInstalled.isEmpty();
  }

  @NotNull
  public List<IdeaPluginDescriptor> getNotInstalledPlugins() {
    return myNotInstalled;
  }

  /**
   * Startup entry point. It decides whether sync is active, loads the persisted state and picks
   * one of three paths: a one-shot auto-connect, a pull of updates for an already connected
   * machine, or working out the initial status.
   */
  @Override
  public void beforeApplicationLoaded(@NotNull Application application, @NotNull String configPath) {
    ourInstance = this;
    // Unit-test mode gets the EMPTY status-bar manager, so every updateStatusBar call is harmless
    // there.
    myStatusBarManager = application.isUnitTestMode() ? StatusBarInfoManager.EMPTY : new StatusBarInfoManager();

    // Sync stays off unless the system property is true. It also stays off if a stream provider is
    // already enabled, so this code does not take over storage from that provider.
    if (!Boolean.getBoolean("use.jba.cloud.config") || isStreamProviderEnabled()) {
      myStatusInfo = StatusInfo.OFFLINE;
      return;
    }

    myIdeConfigPath = new File(configPath);
    myConfigDir = new File(configPath, "jba_config");
    myCachesDir = new File(myConfigDir, "caches");
    myFilesArchive = new File(myCachesDir, "files.7z");
    myUpdatesArchive = new File(myCachesDir, "updates.7z");
    myStatusFile = new File(myConfigDir, "status.info");
    myAutoUpdatePluginsFile = new File(myConfigDir, "auto_update_plugins");
    myLocalChanges = new LocalChanges();

    // A missing status file (IOException) or an unknown constant name (IllegalArgumentException)
    // leaves myStatusInfo null. That leads to calculateInitStatus below. DISABLED stops here,
    // before any client is created.
    try {
      myStatusInfo = StatusInfo.valueOf(FileUtil.loadFile(myStatusFile));
      if (myStatusInfo == StatusInfo.DISABLED) {
        return;
      }
    }
    catch (IllegalArgumentException | IOException ignored) {
    }

    try {
      myAutoUpdatePlugins = "1".equals(FileUtil.loadFile(myAutoUpdatePluginsFile));
    }
    catch (IOException ignored) {
    }

    // A null client means no account could be used; the status is JBA_NOT_FOUND and nothing else
    // is set up.
    myClient = CloudConfigClientUtil.createClient();
    if (myClient == null) {
      myStatusInfo = StatusInfo.JBA_NOT_FOUND;
      return;
    }

    try {
      // Reset in the finally block, so the deferral of UI work ends even if connecting throws.
      myBeforeApplicationLoadedStart = true;
      File autoConnect = new File(myConfigDir, ".auto_connect");
      // The .auto_connect marker is read once and deleted before connecting, so it acts only on
      // this start. "remote" joins this machine to existing server data, keeping caches and
      // skipping the reload. Any other content uploads this machine's settings as the new
      // snapshot, with cleanup of old updates.
      if (autoConnect.exists()) {
        boolean remote = false;
        try {
          remote = "remote".equals(FileUtil.loadFile(autoConnect));
        }
        catch (IOException ignored) {
        }
        FileUtil.delete(autoConnect);

        if (remote) {
          connectThisInstance(false, true);
        } else {
          connectFirstInstance(true);
        }
      }
      else if (myStatusInfo == StatusInfo.JBA_CONNECTED) {
        myLocalChanges.load();
        updateConnection(true);
      }
      else {
        calculateInitStatus();
      }
    }
    finally {
      myBeforeApplicationLoadedStart = false;
    }

    LOG.info("=== Start: " + myStatusInfo + " ===");
  }

  /**
   * Leaves DISABLED by recreating the client that beforeApplicationLoaded skipped. After
   * recomputing, the status file is deleted so the next start recomputes instead of reading
   * DISABLED again.
   */
  public void recalculateInitStatus() {
    if (myStatusInfo == StatusInfo.DISABLED && myClient == null) {
      myClient = CloudConfigClientUtil.createClient();
      LOG.assertTrue(myClient != null);
    }

    calculateInitStatus();

    if (myStatusInfo != StatusInfo.DISABLED) {
      FileUtil.delete(myStatusFile);
    }
  }

  /**
   * A files.7z already on the server means some snapshot exists, giving JBA_THIS_NOT_CONNECTED;
   * otherwise JBA_NOT_CONNECTED. On any Throwable the old status is kept and the error is logged.
   */
  private void calculateInitStatus() {
    try {
      if (list("").contains("files.7z")) {
        myStatusInfo = StatusInfo.JBA_THIS_NOT_CONNECTED;
      }
      else {
        myStatusInfo = StatusInfo.JBA_NOT_CONNECTED;
      }
      updateStatusBar(true);
    }
    catch (Throwable e) {
      LOG.error(e);
    }
  }

  /**
   * Returns null when the server cannot be reached. Otherwise it works out the status if it was
   * never set, or pulls updates when connected, and returns the result.
   */
  @Nullable
  public StatusInfo updateIO() {
    if (!checkIO()) {
      return null;
    }

    if (myStatusInfo == null) {
      calculateInitStatus();
    }
    else if (myStatusInfo == StatusInfo.JBA_CONNECTED) {
      updateConnection(false);
    }
    return myStatusInfo;
  }

  /**
   * Listing "io" serves only as a reachability probe; the result is dropped. list updates
   * myIOError as a side effect.
   */
  private boolean checkIO() {
    try {
      list("io");
      return true;
    }
    catch (IOException e) {
      logDebug(e);
      return false;
    }
  }

  /**
   * Persists DISABLED so the next start returns early in beforeApplicationLoaded. Dropping the
   * client here is why recalculateInitStatus must create one again.
   */
  public void disable() {
    myStatusInfo = StatusInfo.DISABLED;
    myIOError = false;
    if (myClient != null) {
      myClient.clearTags();
      myClient = null;
    }

    storeState();
    updateStatusBar(false);
  }

  /**
   * Listeners go first so no plugin change is pushed while data is being torn down. When server
   * data is kept, this machine's entries are removed from the server lists first. That has to
   * happen before the private overload deletes jba_config, because removeThisConnection reads its
   * files.
   */
  public void disconnect(boolean removeData) {
    removeListeners();

    if (!removeData) {
      removeThisConnection();
    }

    disconnect(removeData, true);
  }

  /**
   * Removes this machine from both plugin lists and from id_list, then pushes all three in one
   * update. removeMachineId does not clear the id fields, so the plugin edits before it still see
   * this machine's ids.
   */
  public void removeThisConnection() {
    try {
      Set<File> index = new LinkedHashSet<>();
      removePlugins("disabled_plugins.txt", index);
      removePlugins("installed_plugins.txt", index);
      removeMachineId(index);
      writeUpdates(index);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  /**
   * Same as disconnect but without reloading components or removing this machine's entries.
   */
  public void testDisconnect(boolean removeData) {
    disconnect(removeData, false);
  }

  /**
   * removeData deletes both remote archives (JBA_NOT_CONNECTED); otherwise the server keeps them
   * (JBA_THIS_NOT_CONNECTED). Deleting jba_config also removes status.info, so the next start
   * recomputes the status. The provider is removed, and with reload the components are read again
   * from the IDE's own options folder.
   */
  private void disconnect(boolean removeData, boolean reload) {
    try {
      removeListeners();

      myOnServerMachinePlusId = null;
      myOnServerMachineMinusId = null;
      myOnServerMachineId = null;
      myNotDisabled = myNotInstalled = Collections.emptyList();
      myLocalChanges.clean();

      if (removeData) {
        myClient.delete(CloudConfigClientUtil.getName() + "files.7z");
        myClient.delete(CloudConfigClientUtil.getName() + "updates.7z");
        myStatusInfo = StatusInfo.JBA_NOT_CONNECTED;
      }
      else {
        myStatusInfo = StatusInfo.JBA_THIS_NOT_CONNECTED;
      }
      myClient.clearTags();

      FileUtil.delete(myConfigDir);
      setStreamProvider(true, reload);
      updateStatusBar(false);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  /**
   * Maps the remote archives to an action. A missing files.7z gives DELETE and a newly read
   * files.7z gives NEW. Otherwise a newly read updates.7z gives UPDATE, and anything else is OLD.
   * A missing updates.7z yields null, which is not TRUE, so it counts as OLD. Any IOException
   * gives IO_ERROR.
   */
  @NotNull
  private ConnectionState getConnectionState() {
    try {
      Boolean newVersion = getFile("files.7z");
      if (newVersion == null) {
        return ConnectionState.DELETE;
      }
      if (newVersion) {
        return ConnectionState.NEW;
      }
      if (getFile("updates.7z") == Boolean.TRUE) {
        return ConnectionState.UPDATE;
      }
    }
    catch (IOException e) {
      logDebug(e);
      return ConnectionState.IO_ERROR;
    }

    return ConnectionState.OLD;
  }

  /**
   * provider is true only from beforeApplicationLoaded, where the stream provider is not installed
   * yet. That call reloads nothing, hence every !provider reload flag. The finally block pushes
   * queued offline edits after every attempt; apply itself skips them while myIOError is set.
   */
  private void updateConnection(boolean provider) {
    try {
      switch (getConnectionState()) {
        // A new snapshot means a full reconnect; caches are kept because getFile has just
        // downloaded the archives into them.
        case NEW:
          connectThisInstance(!provider, true);
          break;
        case UPDATE:
          getStateStorageManager().setStreamProvider(new ApplicableStreamProvider(myConfigDir, this));
          updateFiles(!provider);
          loadMachineId();
          initListeners();
          break;
        // The private disconnect sets JBA_THIS_NOT_CONNECTED; that is overridden because the
        // server no longer has a snapshot at all.
        case DELETE:
          disconnect(false, !provider);
          myStatusInfo = StatusInfo.JBA_NOT_CONNECTED;
          updateStatusBar(false);
          break;
        // Nothing new to apply. At startup the provider and machine ids must still be set up,
        // since nothing else installs them on this path.
        case OLD:
        case IO_ERROR:
          if (provider) {
            loadMachineId();
            setStreamProvider(false, false);
          }
          updateStatusBar(false);
          break;
      }
    }
    catch (Exception e) {
      LOG.error(e);
    }
    finally {
      myLocalChanges.apply();
    }
  }

  /**
   * Makes this machine the source of the server snapshot. saveSettings flushes in-memory settings
   * to the options folder before copying. cleanup deletes the remote updates.7z so old deltas are
   * not applied on top of the new snapshot. No reload is needed because the mirror was just copied
   * from the current settings.
   */
  public void connectFirstInstance(boolean cleanup) {
    try {
      FileUtil.delete(myConfigDir);
      FileUtil.createDirectory(myConfigDir);
      ApplicationManager.getApplication().saveSettings();
      myLocalChanges.clean();

      myClient.clearTags();

      Set<File> index = copyConfigs(KEYMAP_CONVERTER, LafManagerImpl.class, KeymapManagerImpl.class, EditorColorsManagerImpl.class);

      addPlugins(index);
      createMachineId(index);
      addToFile(index, "os", CloudConfigClientUtil.getOS());
      // A fresh snapshot starts at version 0; every writeUpdates raises it by one.
      addToFile(index, "version", "0");
      pushToServer(index, cleanup);

      setStreamProvider(false, false);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  /**
   * Expects id_local to hold two lines: the installation ID and the server machine number. If the
   * installation ID has changed, both files are rewritten and id_list is pushed. For example, with
   * id_local "A\n3" and a new ID "B", id_local becomes "B\n3" and the "A" line in id_list becomes
   * "B".
   */
  private void loadMachineId() throws Exception {
    File idLocalFile = new File(myConfigDir, "id_local");

    List<String> localIds = FileUtil.loadLines(idLocalFile);
    assert localIds.size() == 2;
    String oldLocalId = localIds.get(0);

    String newLocalId = PermanentInstallationID.get();
    myOnServerMachineId = localIds.get(1);
    myOnServerMachineMinusId = "-" + myOnServerMachineId;
    myOnServerMachinePlusId = "+" + myOnServerMachineId;

    if (!newLocalId.equals(oldLocalId)) {
      FileUtil.writeToFile(idLocalFile, newLocalId + "\n" + myOnServerMachineId);

      List<String> ids = FileUtil.loadLines(new File(myConfigDir, "id_list"));

      int index = ids.indexOf(oldLocalId);
      assert index != -1;
      ids.set(index, newLocalId);

      String content = StringUtil.join(ids, "\n");

      Set<File> files = new LinkedHashSet<>();
      addToFile(files, "id_list", content);
      writeUpdates(files);
    }
  }

  /**
   * The first machine always gets number 0, so id_list holds just this pair. addPlugins tags
   * plugins with "0" for the same reason.
   */
  private void createMachineId(@NotNull Set<File> index) throws Exception {
    myOnServerMachineId = "0";
    myOnServerMachineMinusId = "-0";
    myOnServerMachinePlusId = "+0";

    String content = PermanentInstallationID.get() + "\n0";
    addToFile(index, "id_list", content);
    FileUtil.writeToFile(new File(myConfigDir, "id_local"), content);
  }

  /**
   * id_list alternates installation IDs and machine numbers. A known installation reuses its
   * number; otherwise it gets the highest number seen plus one and the pair is appended and queued
   * for push. For example, "A\n0\nB\n1" with installation C scans to 1 and assigns "2". An empty
   * or missing list gives "0".
   */
  private void addMachineId(@NotNull Set<File> index) throws Exception {
    myOnServerMachinePlusId = null;
    myOnServerMachineMinusId = null;
    myOnServerMachineId = null;

    String localId = PermanentInstallationID.get();
    File idListFile = new File(myConfigDir, "id_list");
    List<String> idList = idListFile.exists() ? FileUtil.loadLines(idListFile) : new ArrayList<>();

    int maxServerId = -1;
    for (int i = 0, size = idList.size(); i < size; i += 2) {
      if (localId.equals(idList.get(i))) {
        myOnServerMachineId = idList.get(i + 1);
        break;
      }
      maxServerId = Math.max(maxServerId, Integer.parseInt(idList.get(i + 1)));
    }

    if (myOnServerMachineId == null) {
      myOnServerMachineId = Integer.toString(maxServerId + 1);

      idList.add(localId);
      idList.add(myOnServerMachineId);
      addToFile(index, "id_list", StringUtil.join(idList, "\n"));
    }
    myOnServerMachineMinusId = "-" + myOnServerMachineId;
    myOnServerMachinePlusId = "+" + myOnServerMachineId;

    FileUtil.writeToFile(new File(myConfigDir, "id_local"), localId + "\n" + myOnServerMachineId);
  }

  /**
   * The number line is removed before the ID line, so the index of the ID line stays valid.
   * id_list is queued only if this installation was listed.
   */
  private void removeMachineId(@NotNull Set<File> files) throws IOException {
    List<String> idList = FileUtil.loadLines(new File(myConfigDir, "id_list"));
    int index = idList.indexOf(PermanentInstallationID.get());
    if (index != -1) {
      idList.remove(index + 1);
      idList.remove(index);
      addToFile(files, "id_list", StringUtil.join(idList, "\n"));
    }
  }

  /**
   * Writes the mirror file and records it in index, so the following writeUpdates or createArchive
   * uploads it.
   */
  private void addToFile(@NotNull Set<File> index, @NotNull String name, @NotNull String content) throws IOException {
    File file = new File(myConfigDir, name);
    FileUtil.writeToFile(file, content);
    index.add(file);
  }

  /**
   * Each listener is registered at most once; the null checks and removeListeners keep this true
   * across reconnects.
   */
  private void initListeners() {
    if (myFrameListener == null) {
      FrameStateManager.getInstance().addListener(myFrameListener = new FrameStateListener() {
        // Time of the last deactivation. It starts at 0, so an activation that comes before any
        // deactivation passes the one-hour test.
        long time;

        @Override
        public void onFrameDeactivated() {
          time = System.currentTimeMillis();
        }

        @Override
        public void onFrameActivated() {
          // Pulls updates when the frame is activated after more than 3,600,000 ms (one hour)
          // away, and only while connected.
          if (myStatusInfo == StatusInfo.JBA_CONNECTED && System.currentTimeMillis() - time > 60L * 60L * 1000L) {
            updateConnection(false);
          }
        }
      });
    }

    if (myDisablePluginsListener == null) {
      // Compares the baseline copy with the IDE's current disabled list. After the loop,
      // oldPlugins holds ids no longer disabled and newPlugins holds newly disabled ones. For
      // example, baseline {a,b} and current {b,c} leave old {a} and new {c}. The baseline is then
      // refreshed so the next call compares against this state.
      PluginManagerCore.addDisablePluginListener(myDisablePluginsListener = () -> {
        try {
          File localFile = new File(myConfigDir, LOCAL_DISABLED_PLUGINS_FILENAME);
          Set<String> oldPlugins = new LinkedHashSet<>(FileUtil.loadLines(localFile));

          File sourceFile = new File(myIdeConfigPath, "disabled_plugins.txt");
          Set<String> newPlugins = new LinkedHashSet<>(FileUtil.loadLines(sourceFile));

          for (Iterator<String> it = newPlugins.iterator(); it.hasNext(); ) {
            if (oldPlugins.remove(it.next())) {
              it.remove();
            }
          }

          if (oldPlugins.isEmpty() && newPlugins.isEmpty()) {
            return;
          }

          FileUtil.copyContent(sourceFile, localFile);

          List<Pair<String, String>> plugins = loadPlugins("disabled_plugins.txt");
          boolean update = false;
          for (String deletedPluginId : oldPlugins) {
            update |= removePlugin(plugins, deletedPluginId);
          }

          for (String newPluginId : newPlugins) {
            update |= addPlugin(plugins, newPluginId);
          }

          if (update) {
            savePlugins(plugins, "disabled_plugins.txt");
          }
        }
        catch (Exception e) {
          LOG.error(e);
        }
      });
    }

    if (myPluginListener == null) {
      PluginInstaller.addStateListener(myPluginListener = new PluginStateListener() {
        @Override
        public void install(@NotNull IdeaPluginDescriptor descriptor) {
          try {
            // Bundled plugins, and plugins the repository does not offer, are not recorded, since
            // other machines could not install them from there.
            if (descriptor.isBundled()) return;

            String pluginId = descriptor.getPluginId().getIdString();
            if (ContainerUtil.find(getRepositoryPlugins(), remote -> remote.getPluginId().getIdString().equals(pluginId)) == null) {
              return;
            }

            List<Pair<String, String>> plugins = loadPlugins("installed_plugins.txt");
            if (addPlugin(plugins, pluginId)) {
              savePlugins(plugins, "installed_plugins.txt");
            }
          }
          catch (Exception e) {
            LOG.error(e);
          }
        }

        @Override
        public void uninstall(@NotNull IdeaPluginDescriptor descriptor) {
          try {
            List<Pair<String, String>> plugins = loadPlugins("installed_plugins.txt");
            if (removePlugin(plugins, descriptor.getPluginId().getIdString())) {
              savePlugins(plugins, "installed_plugins.txt");
            }
          }
          catch (Exception e) {
            LOG.error(e);
          }
        }
      });
    }
  }

  /**
   * The file holds pairs of lines: plugin id, then a comma-separated list of machine numbers, each
   * possibly prefixed with "-" or "+". A missing file counts as an empty list.
   */
  @NotNull
  private List<Pair<String, String>> loadPlugins(String name) throws IOException {
    try {
      List<String> lines = FileUtil.loadLines(new File(myConfigDir, name));
      List<Pair<String, String>> result = new ArrayList<>();
      for (int i = 0, size = lines.size(); i < size; i += 2) {
        result.add(Pair.create(lines.get(i), lines.get(i + 1)));
      }
      return result;
    }
    catch (FileNotFoundException e) {
      return new ArrayList<>();
    }
  }

  /**
   * Batch form: writes the file and adds it to files, leaving the push to the caller's
   * writeUpdates.
   */
  private void savePlugins(@NotNull List<Pair<String, String>> plugins, @NotNull String name, @NotNull Set<File> files) throws Exception {
    files.add(savePluginsToFile(plugins, name));
  }

  /**
   * Writes the file and pushes it at once, unless executePlugins has turned pushing off for a bulk
   * operation.
   */
  private void savePlugins(@NotNull List<Pair<String, String>> plugins, @NotNull String name) throws Exception {
    savePluginsToFile(plugins, name);

    if (mySavePluginsWithEditConfigs) {
      editConfigFiles(name);
    }
  }

  /**
   * For example, [("a","0"), ("b","0,-1")] is written as "a\n0\nb\n0,-1".
   */
  @NotNull
  private File savePluginsToFile(@NotNull List<Pair<String, String>> plugins, @NotNull String name) throws Exception {
    String content = StringUtil.join(plugins, p -> p.first + "\n" + p.second, "\n");
    File file = new File(myConfigDir, name);
    FileUtil.writeToFile(file, content);
    return file;
  }

  /**
   * Marks the plugin as present on this machine and returns true if the list changed. A new id
   * gets just this machine's number. An existing entry loses this machine's "-" and "+" forms and
   * gains the plain number. For example, "1,-0" for machine "0" becomes "1,0". An entry that
   * already holds the plain number returns false.
   */
  private boolean addPlugin(@NotNull List<Pair<String, String>> plugins, @NotNull String pluginId) {
    Pair<String, String> result = ContainerUtil.find(plugins, p -> p.first.equals(pluginId));
    if (result == null) {
      plugins.add(Pair.create(pluginId, myOnServerMachineId));
    }
    else {
      List<String> ids = StringUtil.split(result.second, ",");

      if (ids.contains(myOnServerMachineId)) {
        return false;
      }

      ids.remove(myOnServerMachineMinusId);
      ids.remove(myOnServerMachinePlusId);
      ids.add(myOnServerMachineId);

      plugins.set(plugins.indexOf(result), Pair.create(result.first, StringUtil.join(ids, ",")));
    }
    return true;
  }

  /**
   * Returns false if the id is absent. An entry held by this machine alone is dropped. Otherwise
   * this machine's number becomes its "-" form, and the entry is dropped once every number is
   * negative. For machine "0", "0,1" becomes "-0,1" and stays, while "-1,0" becomes "-1,-0" and is
   * removed.
   */
  private boolean removePlugin(@NotNull List<Pair<String, String>> plugins, @NotNull String pluginId) {
    Pair<String, String> result = ContainerUtil.find(plugins, p -> p.first.equals(pluginId));
    if (result == null) {
      return false;
    }

    if (result.second.equals(myOnServerMachineId)) {
      plugins.remove(result);
    }
    else {
      List<String> ids = StringUtil.split(result.second, ",");

      ids.set(ids.indexOf(myOnServerMachineId), myOnServerMachineMinusId);
      if (ids.stream().allMatch(id -> id.startsWith("-"))) {
        plugins.remove(result);
      }
      else {
        plugins.set(plugins.indexOf(result), Pair.create(result.first, StringUtil.join(ids, ",")));
      }
    }
    return true;
  }

  /**
   * Each listener is unregistered and its field cleared, so a later initListeners registers fresh
   * ones.
   */
  private void removeListeners() {
    if (myFrameListener != null) {
      FrameStateManager.getInstance().removeListener(myFrameListener);
      myFrameListener = null;
    }

    if (myDisablePluginsListener != null) {
      PluginManagerCore.removeDisablePluginListener(myDisablePluginsListener);
      myDisablePluginsListener = null;
    }

    if (myPluginListener != null) {
      PluginInstaller.removeStateListener(myPluginListener);
      myPluginListener = null;
    }
  }

  /**
   * Joins this machine to an existing snapshot. The mirror is rebuilt from files.7z and then
   * updates.7z, applying zero-byte update entries as deletions and skipping other OSes' keymaps.
   * This machine's own data is then merged in and pushed. saveCaches keeps the archives just
   * downloaded into caches and clears the rest of jba_config.
   */
  public void connectThisInstance(boolean reload, boolean saveCaches) {
    try {
      if (saveCaches) {
        File[] files = myConfigDir.listFiles();
        LOG.assertTrue(files != null);

        for (File file : files) {
          if (!"caches".equals(file.getName())) {
            FileUtil.delete(file);
          }
        }
      }
      else {
        FileUtil.delete(myConfigDir);
        FileUtil.createDirectory(myConfigDir);
      }

      myLocalChanges.clean();

      LOG.assertTrue(getFile("files.7z") != null);
      extractArchive(myFilesArchive, myConfigDir, false, true);

      if (getFile("updates.7z") != null) {
        extractArchive(myUpdatesArchive, myConfigDir, true, true);
      }

      Set<File> index = new LinkedHashSet<>();
      File osFile = new File(myConfigDir, "os");
      LOG.assertTrue(osFile.exists());

      List<String> osNames = FileUtil.loadLines(osFile);

      // The first machine of this OS adds its keymap files, named with its OS prefix, and appends
      // the OS to the os list.
      String os = CloudConfigClientUtil.getOS();
      if (!osNames.contains(os)) {
        index.addAll(copyConfigs(KEYMAP_CONVERTER, KeymapManagerImpl.class));

        osNames.add(os);
        addToFile(index, "os", StringUtil.join(osNames, "\n"));
      }

      addMachineId(index);

      // The baseline is refreshed before merging, so the disable listener later compares against
      // the state that was merged.
      copyDisabledPluginsBaseline();
      mergePlugins(getDisabledPlugins(), "disabled_plugins.txt", index, pluginId -> pluginId);
      mergePlugins(getInstalledPlugins(), "installed_plugins.txt", index, descriptor -> descriptor.getPluginId().getIdString());

      writeUpdates(index);

      setConnected();
      setStreamProvider(false, reload);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  /**
   * Pushes the given mirror files as one update; an empty set pushes nothing, and the version file
   * is always added and raised by one (for example "3" becomes "4"). Older entries for the same
   * files are replaced, and entries for other files are kept. Files that no longer exist go in as
   * empty entries, which readers treat as deletions.
   */
  private void writeUpdates(Set<File> index) throws Exception {
    if (index.isEmpty()) return;

    addToFile(index, "version", plusOne(FileUtil.loadFile(new File(myConfigDir, "version"))));

    String configPrefix = myConfigDir.getAbsolutePath();
    if (myUpdatesArchive.exists()) {
      File temp = new File(myCachesDir, "temp");
      FileUtil.delete(temp);
      // Extracted without deletion so that zero-byte deletion markers survive as empty files and
      // are archived again, and with every OS's entries so that other platforms keep their keymaps.
      extractArchive(myUpdatesArchive, temp, false, false);

      // Both sides are turned into paths relative to their root, each starting with the separator,
      // so old entries in temp and new files in jba_config can be compared by name.
      int configPrefixLength = configPrefix.length();
      Set<String> newUpdate = ContainerUtil.map2Set(index, file -> {
        String path = file.getAbsolutePath();
        assert path.startsWith(configPrefix);
        return path.substring(configPrefixLength);
      });

      Set<File> oldUpdate = new LinkedHashSet<>();
      String oldUpdatePrefix = temp.getAbsolutePath();
      collectFiles(temp, oldUpdatePrefix, oldUpdate, newUpdate);

      // The archive is rewritten from scratch: surviving old entries first, then the new files.
      try (SevenZOutputFile archive = new SevenZOutputFile(myUpdatesArchive)) {
        addToArchive(archive, oldUpdate, oldUpdatePrefix);
        addToArchive(archive, index, configPrefix);
      }
      FileUtil.delete(temp);
    }
    else {
      createArchive(index, myUpdatesArchive, configPrefix);
    }

    writeFile(myUpdatesArchive);
  }

  /**
   * Walks dir recursively and collects files whose path relative to prefix is not in excludes. A
   * directory that cannot be listed adds nothing.
   */
  private static void collectFiles(@NotNull File dir, @NotNull String prefix, @NotNull Set<File> result, @NotNull Set<String> excludes) {
    File[] files = dir.listFiles();
    if (files == null) return;

    int prefixLength = prefix.length();
    for (File file : files) {
      if (file.isDirectory()) {
        collectFiles(file, prefix, result, excludes);
      }
      else {
        String path = file.getAbsolutePath();
        assert path.startsWith(prefix);
        String name = path.substring(prefixLength);
        if (!excludes.contains(name)) {
          result.add(file);
        }
      }
    }
  }

  /**
   * Copies each storage class's options file and the readable files of its scheme folder into
   * jba_config, with names mapped by nameConverter. It returns the copied files for pushing.
   * Missing files or folders are skipped.
   */
  @NotNull
  private Set<File> copyConfigs(@NotNull Function2<Class, String, String> nameConverter, @NotNull Class... storageClasses) throws Exception {
    Set<File> index = new LinkedHashSet<>();
    File optionsDir = new File(myIdeConfigPath, "options");
    for (Class storageClass : storageClasses) {
      State spec = StoreUtil.getStateSpec(storageClass);
      LOG.assertTrue(spec != null);

      String inputName = StreamProviderKt.getFileConfig(spec);
      File inputFile = new File(optionsDir, inputName);

      if (inputFile.exists() && inputFile.isFile()) {
        String outName = nameConverter.invoke(storageClass, inputName);
        File outFile = new File(myConfigDir, outName);
        FileUtil.copyContent(inputFile, outFile);
        index.add(outFile);
      }

      String schemeDir = spec.additionalExportFile();
      if (!schemeDir.isEmpty()) {
        File dir = new File(myIdeConfigPath, schemeDir);
        if (dir.exists() && dir.isDirectory()) {
          SchemeManagerImpl scheme = findScheme(schemeDir);
          String schemeOutDir = nameConverter.invoke(storageClass, schemeDir);
          // Only files the scheme manager can read are copied and indexed; the filter's return
          // value decides what copyDir copies.
          FileUtil.copyDir(dir, new File(myConfigDir, schemeOutDir), childFile -> {
            String childName = childFile.getName();
            boolean canRead = scheme.canRead(childName);
            if (canRead) {
              index.add(new File(myConfigDir, schemeOutDir + File.separator + childName));
            }

            return canRead;
          });
        }
      }
    }

    return index;
  }

  /**
   * Every plugin is tagged with machine "0" because createMachineId, which gives the first machine
   * that number, runs right after this in connectFirstInstance.
   */
  private void addPlugins(@NotNull Set<File> index) throws Exception {
    copyDisabledPluginsBaseline();
    addToFile(index, "disabled_plugins.txt", StringUtil.join(getDisabledPlugins(), id -> id + "\n0", "\n"));
    addToFile(index, "installed_plugins.txt", StringUtil.join(getInstalledPlugins(), descriptor -> descriptor.getPluginId().getIdString() + "\n0", "\n"));
  }

  /**
   * An IDE with no disabled_plugins.txt yet gets an empty baseline.
   */
  private void copyDisabledPluginsBaseline() throws IOException {
    File source = new File(myIdeConfigPath, "disabled_plugins.txt");
    File baseline = new File(myConfigDir, LOCAL_DISABLED_PLUGINS_FILENAME);
    if (source.exists()) {
      FileUtil.copyContent(source, baseline);
    }
    else {
      FileUtil.writeToFile(baseline, "");
    }
  }

  /**
   * Brings one server plugin list in line with this machine. Every local plugin gets this
   * machine's number through addPlugin. An entry holding the plain number for a plugin that is not
   * local gets the "+" form instead. For machine "1", local {a} and server a="0", b="1" become
   * a="0,1", b="+1". The file is saved into files only if something changed.
   */
  private <T> void mergePlugins(@NotNull List<T> localPlugins,
                                @NotNull String name,
                                @NotNull Set<File> files,
                                @NotNull Function<T, String> converter) throws Exception {
    List<Pair<String, String>> plugins = loadPlugins(name);

    Set<String> localIds = new HashSet<>();
    boolean update = false;

    for (T descriptor : localPlugins) {
      String id = converter.fun(descriptor);
      localIds.add(id);
      update |= addPlugin(plugins, id);
    }

    for (ListIterator<Pair<String, String>> it = plugins.listIterator(); it.hasNext(); ) {
      Pair<String, String> plugin = it.next();
      if (localIds.contains(plugin.first)) {
        continue;
      }

      List<String> ids = StringUtil.split(plugin.second, ",");
      int index = ids.indexOf(myOnServerMachineId);
      if (index != -1) {
        ids.set(index, myOnServerMachinePlusId);
        it.set(Pair.create(plugin.first, StringUtil.join(ids, ",")));
        update = true;
      }
    }

    if (update) {
      savePlugins(plugins, name, files);
    }
  }

  /**
   * Strips the first matching form of this machine's number from every entry, and drops entries
   * with no positive number left. allMatch is true on an empty list, so an entry held only by this
   * machine is dropped. Saves into index only if something changed.
   */
  private void removePlugins(@NotNull String name, @NotNull Set<File> index) throws Exception {
    List<Pair<String, String>> plugins = loadPlugins(name);
    boolean update = false;

    for (ListIterator<Pair<String, String>> it = plugins.listIterator(); it.hasNext(); ) {
      Pair<String, String> plugin = it.next();
      List<String> ids = StringUtil.split(plugin.second, ",");
      if (ids.remove(myOnServerMachineId) || ids.remove(myOnServerMachineMinusId) || ids.remove(myOnServerMachinePlusId)) {
        if (ids.stream().allMatch(id -> id.startsWith("-"))) {
          it.remove();
        }
        else {
          it.set(Pair.create(plugin.first, StringUtil.join(ids, ",")));
        }
        update = true;
      }
    }

    if (update) {
      savePlugins(plugins, name, index);
    }
  }

  @NotNull
  private List<String> getDisabledPlugins() {
    ArrayList<String> disabledPlugins = new ArrayList<>();
    PluginManagerCore.loadDisabledPlugins(myIdeConfigPath.getAbsolutePath(), disabledPlugins);
    return disabledPlugins;
  }

  /**
   * Loaded plugins plus newly installed ones, minus deleted, bundled and disabled ones. Only
   * plugins the repository offers are kept, and the repository is queried only when something is
   * left to check.
   */
  @NotNull
  private static List<IdeaPluginDescriptor> getInstalledPlugins() throws Exception {
    List<IdeaPluginDescriptor> plugins = new ArrayList<>();
    ContainerUtil.addAll(plugins, PluginManagerCore.getPlugins());
    plugins.addAll(InstalledPluginsState.getInstance().getInstalledPlugins());

    plugins = ContainerUtil.filter(plugins, descriptor -> {
      if (descriptor instanceof IdeaPluginDescriptorImpl && ((IdeaPluginDescriptorImpl)descriptor).isDeleted()) {
        return false;
      }
      return !descriptor.isBundled() && descriptor.isEnabled();
    });

    if (!plugins.isEmpty()) {
      List<IdeaPluginDescriptor> repositoryPlugins = getRepositoryPlugins();
      plugins = ContainerUtil.filter(plugins, local -> {
        PluginId id = local.getPluginId();
        return ContainerUtil.find(repositoryPlugins, remote -> remote.getPluginId().compareTo(id) == 0) != null;
      });
    }

    return plugins;
  }

  /**
   * Loaded once into a static cache on a pooled thread, and this call blocks on the result. A null
   * result stays uncached, so the next call tries again, and an empty list is returned meanwhile.
   */
  @NotNull
  private static List<IdeaPluginDescriptor> getRepositoryPlugins() throws Exception {
    if (ourRepositoryPlugins == null) {
      ourRepositoryPlugins = ApplicationManager.getApplication().executeOnPooledThread(() -> RepositoryHelper.loadPlugins(null)).get();
    }
    return ourRepositoryPlugins == null ? Collections.emptyList() : ourRepositoryPlugins;
  }

  /**
   * During startup, plugin checks are deferred to the event queue; a failure there is logged by
   * safeUpdatePlugins instead of being thrown.
   */
  private void updatePluginsLaterIfNeeded(@Nullable Set<String> changedFiles) throws Exception {
    if (myBeforeApplicationLoadedStart) {
      ApplicationManager.getApplication().invokeLater(() -> safeUpdatePlugins(changedFiles));
    } else {
      updatePlugins(changedFiles);
    }
  }

  private void safeUpdatePlugins(@Nullable Set<String> changedFiles) {
    try {
      updatePlugins(changedFiles);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  /**
   * null checks both lists. An empty set, or one naming neither plugin file, means nothing
   * relevant changed and the proposals are kept. A rechecked list is rebuilt from scratch, and
   * auto-update then applies the result at once.
   */
  private void updatePlugins(@Nullable Set<String> changedFiles) throws Exception {
    boolean checkDisabled = true;
    boolean checkInstalled = true;
    if (changedFiles != null) {
      if (changedFiles.isEmpty()) {
        return;
      }

      checkDisabled = changedFiles.contains("disabled_plugins.txt");
      checkInstalled = changedFiles.contains("installed_plugins.txt");
      if (!checkDisabled && !checkInstalled) {
        return;
      }
    }

    Map<String, IdeaPluginDescriptor> plugins = ContainerUtil.map2Map(PluginManagerCore.getPlugins(), descriptor -> Pair.create(descriptor.getPluginId().getIdString(), descriptor));
    if (checkDisabled) {
      myNotDisabled = new ArrayList<>();
      // A server entry becomes a disable proposal when it has neither this machine's plain nor "-"
      // number and the plugin is loaded here.
      for (Pair<String, String> info : loadPlugins("disabled_plugins.txt")) {
        if (findMachineId(info.second)) {
          continue;
        }

        IdeaPluginDescriptor plugin = plugins.get(info.first);
        if (plugin != null) {
          myNotDisabled.add(plugin);
        }
      }
    }

    if (checkInstalled) {
      myNotInstalled = new ArrayList<>();
      List<IdeaPluginDescriptor> repositoryPlugins = getRepositoryPlugins();
      // An install proposal needs an entry not yet applied here, a plugin not loaded locally and a
      // repository descriptor to download.
      for (Pair<String, String> info : loadPlugins("installed_plugins.txt")) {
        if (findMachineId(info.second)) {
          continue;
        }

        if (plugins.get(info.first) != null) {
          continue;
        }

        IdeaPluginDescriptor repositoryPlugin = ContainerUtil.find(repositoryPlugins, descriptor -> info.first.equals(descriptor.getPluginId().getIdString()));
        if (repositoryPlugin != null) {
          myNotInstalled.add(repositoryPlugin);
        }
      }
    }

    updateStatusBar(false);

    if (myAutoUpdatePlugins) {
      executePlugins();
    }
  }

  /**
   * True when this machine already holds the plain or "-" form. For machine "0", "1,-0" is true,
   * while "1,+0" is false, so a "+" entry is proposed again.
   */
  private boolean findMachineId(@NotNull String idsValue) {
    List<String> ids = StringUtil.split(idsValue, ",");
    return ids.contains(myOnServerMachineId) || ids.contains(myOnServerMachineMinusId);
  }

  public void executePlugins() {
    executePlugins(new ArrayList<>(myNotDisabled), new ArrayList<>(myNotInstalled));
  }

  /**
   * Disables first with per-change pushes turned off. With nothing to install, the disabled list
   * is pushed once, the proposals are recomputed and the IDE restarts. Otherwise downloads run as
   * a background task and installation happens in onFinished.
   */
  public void executePlugins(@NotNull List<IdeaPluginDescriptor> disableList, @NotNull List<IdeaPluginDescriptor> installList) {
    if (disableList.isEmpty() && installList.isEmpty()) {
      return;
    }

    try {
      mySavePluginsWithEditConfigs = false;
      for (IdeaPluginDescriptor descriptor : disableList) {
        PluginManagerCore.disablePlugin(descriptor.getPluginId().getIdString());
      }
    }
    finally {
      mySavePluginsWithEditConfigs = true;
    }

    if (installList.isEmpty()) {
      editConfigFiles("disabled_plugins.txt");
      safeUpdatePlugins(null);
      PluginManagerConfigurable.shutdownOrRestartApp();
      return;
    }

    ProgressManager.getInstance().run(new Task.Backgroundable(null, "Download JBA Cloud Shared Plugins") {
      // Downloaders whose preparation succeeded; a failed install in onFinished removes its
      // downloader, so emptiness afterwards means nothing was installed.
      final List<PluginDownloader> myDownloaders = new ArrayList<>();
      boolean mySuccess;

      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        for (IdeaPluginDescriptor descriptor : installList) {
          try {
            PluginDownloader downloader = PluginDownloader.createDownloader(descriptor);
            if (downloader.prepareToInstall(indicator)) {
              myDownloaders.add(downloader);
            }
          }
          catch (IOException e) {
            PluginManagerMain.LOG.error(e);
          }
        }
      }

      @Override
      public void onSuccess() {
        mySuccess = true;
      }

      // Installs only if run completed (onSuccess). Then one push covers exactly the plugin files
      // that changed, and a restart follows whenever anything was disabled or installed.
      @Override
      public void onFinished() {
        if (mySuccess) {
          try {
            mySavePluginsWithEditConfigs = false;
            for (Iterator<PluginDownloader> it = myDownloaders.iterator(); it.hasNext(); ) {
              try {
                it.next().install();
              }
              catch (IOException e) {
                it.remove();
                PluginManagerMain.LOG.error(e);
              }
            }
          }
          finally {
            mySavePluginsWithEditConfigs = true;
          }
        }

        if (myDownloaders.isEmpty()) {
          if (disableList.isEmpty()) {
            safeUpdatePlugins(null);
          }
          else {
            editConfigFiles("disabled_plugins.txt");
            safeUpdatePlugins(null);
            PluginManagerConfigurable.shutdownOrRestartApp();
          }
        }
        else {
          if (disableList.isEmpty()) {
            editConfigFiles("installed_plugins.txt");
          }
          else {
            editConfigFiles("disabled_plugins.txt", "installed_plugins.txt");
          }
          safeUpdatePlugins(null);
          PluginManagerConfigurable.shutdownOrRestartApp();
        }
      }
    });
  }

  // keymap files are stored per OS, prefixed with the OS name
  private static final Function2<Class, String, String> KEYMAP_CONVERTER = (storageClass, name) -> storageClass == KeymapManagerImpl.class ? CloudConfigClientUtil.getOS() + "." + name : name;

  /**
   * Returns the first registered scheme manager with the given file spec, or null if none matches.
   */
  @NotNull
  private static SchemeManagerImpl findScheme(@NotNull String fileSpec) {
    Ref<SchemeManagerImpl> result = new Ref<>();
    ((SchemeManagerFactoryBase)SchemeManagerFactory.getInstance()).process(new Function1<SchemeManagerImpl<Scheme, ? extends Scheme>, Unit>() {
      @Override
      public Unit invoke(SchemeManagerImpl<Scheme, ? extends Scheme> manager) {
        if (result.isNull() && fileSpec.equals(manager.getFileSpec())) {
          result.set(manager);
        }
        return null;
      }
    });
    return result.get();
  }

  /**
   * Uploads the given mirror files as the new files.7z snapshot and marks this machine connected.
   */
  private void pushToServer(@NotNull Set<File> index, boolean cleanup) throws Exception {
    if (cleanup) {
      myClient.delete(CloudConfigClientUtil.getName() + "updates.7z");
    }

    createArchive(index, myFilesArchive, myConfigDir.getAbsolutePath());
    writeFile(myFilesArchive);

    setConnected();
  }

  /**
   * Writes status and the auto-update flag into jba_config; connectFirstInstance and
   * connectThisInstance recreate that folder first, so these files must be written again here.
   */
  private void setConnected() throws IOException {
    myStatusInfo = StatusInfo.JBA_CONNECTED;
    storeStateIO();
    storeAutoUpdatePlugins();
    updateStatusBar(true);
  }

  /**
   * create is passed to the status-bar manager. During startup the update is deferred to the event
   * queue.
   */
  private void updateStatusBar(boolean create) {
    if (myBeforeApplicationLoadedStart) {
      ApplicationManager.getApplication().invokeLater(() -> myStatusBarManager.update(create));
    } else {
      myStatusBarManager.update(create);
    }
  }

  /**
   * Pulls first, with these names set as myPushedNames so the pull does not overwrite them with
   * server copies. A file absent from jba_config counts as deleted. If the pull hit an I/O error,
   * the names are queued in LocalChanges; otherwise they are pushed in one update.
   */
  public void editConfigFiles(@NotNull String... fileNames) {
    myPushedNames = Arrays.asList(fileNames);
    updateConnection(false);
    myPushedNames = Collections.emptyList();

    Set<File> index = new LinkedHashSet<>();
    for (String fileName : fileNames) {
      File file = new File(myConfigDir, fileName);
      boolean delete = !file.exists();
      index.add(file);

      if (myIOError) {
        myLocalChanges.addFile(fileName, delete);
      }
      else {
        LOG.info("=== " + (delete ? "Delete" : "Edit") + " File: " + fileName + " ===");
      }
    }

    if (myIOError) {
      return;
    }

    try {
      writeUpdates(index);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  /**
   * Push of changes queued offline; the deleted names are indexed too so writeUpdates archives
   * them as empty deletion entries.
   */
  private void editConfigFiles(@NotNull Set<String> editedFiles, @NotNull Set<String> deletedFiles) throws Exception {
    Set<File> files = new LinkedHashSet<>();
    for (String fileSpec : editedFiles) {
      files.add(new File(myConfigDir, fileSpec));
      LOG.info("=== LC->Server.Edit File: " + fileSpec + " ===");
    }

    for (String fileSpec : deletedFiles) {
      files.add(new File(myConfigDir, fileSpec));
      LOG.info("=== LC->Server.Delete File: " + fileSpec + " ===");
    }

    writeUpdates(files);
  }

  /**
   * Throws NumberFormatException if the version file does not hold an integer.
   */
  @NotNull
  private static String plusOne(@NotNull String value) {
    return Integer.toString(Integer.parseInt(value) + 1);
  }

  private void storeState() {
    try {
      storeStateIO();
    }
    catch (IOException e) {
      LOG.error(e);
    }
  }

  private void storeStateIO() throws IOException {
    FileUtil.writeToFile(myStatusFile, myStatusInfo.name());
  }

  private void storeAutoUpdatePlugins() {
    try {
      FileUtil.writeToFile(myAutoUpdatePluginsFile, myAutoUpdatePlugins ? "1" : "0");
    }
    catch (IOException e) {
      LOG.error(e);
    }
  }

  /**
   * noProvider drops the stream provider so storage goes back to the IDE's own files; otherwise
   * ApplicableStreamProvider serves jba_config and the listeners are registered. A reload rereads
   * the three components from whichever folder is now in use. Proposals are cleared without a
   * provider and fully recomputed with one.
   */
  private void setStreamProvider(boolean noProvider, boolean reload) throws Exception {
    StreamProvider streamProvider = noProvider ? null : new ApplicableStreamProvider(myConfigDir, this);
    getStateStorageManager().setStreamProvider(streamProvider);

    if (!noProvider) {
      initListeners();
    }

    if (reload) {
      File optionsDir = noProvider ? new File(myIdeConfigPath, "options") : myConfigDir;
      reloadComponents(optionsDir, !noProvider, null, KeymapManagerImpl.class, EditorColorsManagerImpl.class, LafManagerImpl.class);
    }

    if (noProvider) {
      myNotDisabled = myNotInstalled = Collections.emptyList();
    } else {
      updatePluginsLaterIfNeeded(null);
    }
  }

  /**
   * Applies updates.7z to the mirror, skipping names being pushed or queued offline so local edits
   * win. Only components whose files changed are reloaded. For example, a changed "keymaps/x.xml"
   * reports "keymaps", and only the keymap component is reloaded.
   */
  private void updateFiles(boolean reload) throws Exception {
    LOG.info("=== Update Files ===");
    Set<String> changedFiles = new HashSet<>();
    Set<String> pending = new HashSet<>(myPushedNames);
    pending.addAll(myLocalChanges.myEditedFiles);
    pending.addAll(myLocalChanges.myDeletedFiles);
    extractArchive(myUpdatesArchive, myConfigDir, changedFiles, pending);

    if (reload && !changedFiles.isEmpty()) {
      reloadComponents(myConfigDir, true, changedFiles, KeymapManagerImpl.class, EditorColorsManagerImpl.class, LafManagerImpl.class);
    }

    updatePluginsLaterIfNeeded(changedFiles);
  }

  /**
   * Collects the components whose files or scheme folders appear in changedFiles (all of them when
   * it is null). It then reloads the affected scheme managers and reinitializes those components
   * in one batch on the message bus. streamProvider picks OS-prefixed keymap names as used in
   * jba_config.
   */
  private static void reloadComponents(@NotNull File optionsDir, boolean streamProvider, @Nullable Set<String> changedFiles, @NotNull Class... storageClasses) {
    Set<String> componentNames = new LinkedHashSet<>();
    Set<StateStorage> changedStorages = new HashSet<>();
    List<SchemeManagerImpl> schemes = new ArrayList<>();

    StateStorageManagerImpl storageManager = getStateStorageManager();

    for (Class storageClass : storageClasses) {
      State spec = StoreUtil.getStateSpec(storageClass);
      LOG.assertTrue(spec != null);

      boolean addComponent = false;
      String schemeDir = spec.additionalExportFile();
      // Keymap files in jba_config carry the OS prefix, so they are looked up under that name there.
      if (schemeDir.length() > 0 && (changedFiles == null || changedFiles.contains(streamProvider ? KEYMAP_CONVERTER.invoke(storageClass, schemeDir) : schemeDir))) {
        schemes.add(findScheme(schemeDir));
        addComponent = true;
      }

      String name = StreamProviderKt.getFileConfig(spec);
      String fileName = streamProvider ? KEYMAP_CONVERTER.invoke(storageClass, name) : name;
      boolean exists = new File(optionsDir, fileName).exists();

      // Storage is looked up by the plain file name even when the file on disk carries the OS
      // prefix.
      StateStorage storage = storageManager.findCachedFileStorage(name);
      LOG.assertTrue(storage instanceof XmlElementStorage);
      changedStorages.add(storage);
      ((XmlElementStorage)storage).updatedFrom(componentNames, !exists, streamProvider);

      if (addComponent || changedFiles == null || changedFiles.contains(fileName)) {
        componentNames.add(spec.name());
      }
    }

    for (SchemeManagerImpl scheme : schemes) {
      scheme.reload();
    }

    Application application = ApplicationManager.getApplication();
    ComponentStoreImpl store = (ComponentStoreImpl)ServiceKt.getStateStore(application);
    // Every collected component is expected to be reloadable; the assertion logs otherwise, and
    // the list is still passed on to reinitComponents.
    Collection<String> notReloadableComponents = store.getNotReloadableComponents(componentNames);
    LOG.assertTrue(notReloadableComponents.isEmpty());
    StateStorageBaseKt.runBatchUpdate(application.getMessageBus(), new Function0() {
      @Override
      public Object invoke() {
        //noinspection unchecked
        store.reinitComponents(componentNames, changedStorages, notReloadableComponents);
        return null;
      }
    });

    ((EditorColorsManagerImpl)EditorColorsManager.getInstance()).schemeChangedOrSwitched(null);
    LOG.info("=== Reload components: " + componentNames + " ===");
  }

  private static boolean isStreamProviderEnabled() {
    StreamProvider provider = getStateStorageManager().getStreamProvider();
    return provider != null && provider.getEnabled();
  }

  @NotNull
  public static StateStorageManagerImpl getStateStorageManager() {
    return (StateStorageManagerImpl)ServiceKt.getStateStore(ApplicationManager.getApplication()).getStateStorageManager();
  }

  /**
   * Keeps names with this OS's prefix or with no known OS prefix, and rejects other OSes'
   * prefixes. On "mac", "win.x.xml" is false, while "mac.x.xml" and "laf.xml" are true.
   */
  private static boolean filterOsName(@NotNull String fileName) {
    if (!fileName.startsWith(CloudConfigClientUtil.getOS() + ".")) {
      for (String name : OS_NAMES) {
        if (fileName.startsWith(name + ".")) {
          return false;
        }
      }
    }
    return true;
  }

  private static final String[] OS_NAMES = new String[]{ "mac", "win", "linux", "freebsd", "unix", "unknown" };

  /**
   * Creates the parent folders first, so the caches folder need not exist.
   */
  public static void createArchive(@NotNull Set<File> files, @NotNull File outFile, @NotNull String prefix) throws Exception {
    FileUtil.createParentDirs(outFile);
    try (SevenZOutputFile archive = new SevenZOutputFile(outFile)) {
      addToArchive(archive, files, prefix);
    }
  }

  /**
   * Entry names are paths relative to prefix with "/" separators. For prefix "/cfg/jba_config",
   * "/cfg/jba_config/keymaps/a.xml" becomes "keymaps/a.xml". A missing file gets an entry with no
   * data, which readers treat as a deletion.
   */
  private static void addToArchive(SevenZOutputFile archive, @NotNull Set<File> files, @NotNull String prefix) throws IOException {
    prefix += File.separator;
    int length = prefix.length();

    for (File file : files) {
      String path = file.getAbsolutePath();
      assert path.startsWith(prefix);
      String name = path.substring(length);
      if (File.separatorChar != '/') {
        name = name.replace(File.separatorChar, '/');
      }

      archive.putArchiveEntry(archive.createArchiveEntry(file, name));
      if (file.exists() && file.isFile()) {
        archive.write(FileUtil.loadFileBytes(file));
      }

      archive.closeArchiveEntry();
    }
  }

  /**
   * With "delete" set, a zero-byte entry deletes the local file, so any empty file is applied as a
   * deletion. Without it, the empty file is written as is. With "filterOs", entries for another OS
   * are skipped.
   */
  private static void extractArchive(@NotNull File archiveFile, @NotNull File outDir, boolean delete, boolean filterOs) throws Exception {
    try (SevenZFile archive = new SevenZFile(archiveFile)) {
      for (SevenZArchiveEntry entry; (entry = archive.getNextEntry()) != null; ) {
        if (!entry.isDirectory()) {
          String fileName = entry.getName();
          if (!filterOs || filterOsName(fileName)) {
            File file = new File(outDir, entry.getName());
            // Entries whose resolved path would leave outDir are logged and skipped instead of
            // written.
            if (!isInsideDir(outDir, file)) {
              LOG.warn("Skip archive entry outside of " + outDir + ": " + fileName);
              continue;
            }

            // The size is cast to int, so an entry is read whole into memory.
            int size = (int)entry.getSize();
            if (delete && size == 0) {
              FileUtil.delete(file);
            }
            else {
              FileUtil.writeToFile(file, CloudConfigClientUtil.loadBytes(archive, size));
            }
          }
        }
      }
    }
  }

  /**
   * Applies server deltas and records the top-level name of each file that changed.
   * "keymaps/a.xml" records "keymaps", and a top-level file records its own name. Deletions are
   * applied regardless of the OS prefix. A changed "version" file is written but not reported as a
   * change. Names in "pending" wait to be pushed and are left as they are.
   */
  private static void extractArchive(@NotNull File archiveFile, @NotNull File outDir, @NotNull Set<String> changedFiles, @NotNull Set<String> pending) throws Exception {
    try (SevenZFile archive = new SevenZFile(archiveFile)) {
      for (SevenZArchiveEntry entry; (entry = archive.getNextEntry()) != null; ) {
        if (!entry.isDirectory() && !pending.contains(entry.getName())) {
          String fileName = entry.getName();
          File file = new File(outDir, fileName);
          if (!isInsideDir(outDir, file)) {
            LOG.warn("Skip archive entry outside of " + outDir + ": " + fileName);
            continue;
          }

          int size = (int)entry.getSize();
          boolean change = false;
          // An empty entry is a deletion marker. It counts as a change only if the file existed,
          // and it is applied even for another OS's prefix.
          if (size == 0) {
            if (file.exists()) {
              FileUtil.delete(file);
              change = true;
              LOG.info("=== Update File(Delete): " + fileName + " ===");
            }
          }
          else if (filterOsName(fileName)) {
            byte[] oldBytes = (file.isFile() && file.exists()) ? FileUtil.loadFileBytes(file) : null;

            byte[] newBytes = CloudConfigClientUtil.loadBytes(archive, (int)entry.getSize());
            // Only content that differs is written, so an unchanged file is not reported and its
            // component is not reloaded.
            if (!Arrays.equals(newBytes, oldBytes)) {
              FileUtil.writeToFile(file, newBytes);
              if (!"version".equals(fileName)) {
                change = true;
                LOG.info("=== Update File(Edit): " + fileName + " ===");
              }
            }
          }

          if (change) {
            changedFiles.add(StringUtil.defaultIfEmpty(StringUtil.substringBefore(fileName, "/"), fileName));
          }
        }
      }
    }
  }

  /**
   * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator stops
   * a sibling such as "/cfg/jba_config2" from matching "/cfg/jba_config".
   */
  private static boolean isInsideDir(@NotNull File dir, @NotNull File file) throws IOException {
    String base = dir.getCanonicalPath();
    String path = file.getCanonicalPath();
    return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
  }

  @NotNull
  private List<String> list(@NotNull String file) throws IOException {
    try {
      List<String> result = myClient.list(CloudConfigClientUtil.getName() + file);
      myNetworkStatistics.addBytes(result);
      myIOError = false;
      return result;
    }
    catch (IOException e) {
      myIOError = true;
      throw e;
    }
    finally {
      myNetworkStatistics.save();
    }
  }

  /**
   * Three results. null means the server has no such file, and the cached copy is deleted. TRUE
   * means new content was downloaded into caches. FALSE means the client returned no stream, and
   * the cached copy is left as it is.
   */
  @Nullable
  private Boolean getFile(@NotNull String name) throws IOException {
    File file = new File(myCachesDir, name);

    InputStream stream;
    try {
      stream = myClient.read(CloudConfigClientUtil.getName() + name);
      myIOError = false;
    }
    catch (FileNotFoundException ignored) {
      FileUtil.delete(file);
      return null;
    }
    catch (IOException e) {
      myIOError = true;
      throw e;
    }

    if (stream != null) {
      FileUtil.createParentDirs(file);
      try (InputStream inputStream = stream; OutputStream outputStream = new FileOutputStream(file)) {
        FileUtil.copy(inputStream, outputStream);
        myNetworkStatistics.addBytes(file);
        myIOError = false;
      }
      catch (IOException e) {
        myIOError = true;
        throw e;
      }
      finally {
        myNetworkStatistics.save();
      }
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  /**
   * Uploads the file under its own name, so files.7z and updates.7z keep the same names remotely.
   */
  private void writeFile(@NotNull File file) throws IOException {
    try {
      try (InputStream stream = new FileInputStream(file)) {
        myClient.write(CloudConfigClientUtil.getName() + file.getName(), stream);
        myNetworkStatistics.addBytes(file);
        myIOError = false;
      }
    }
    catch (IOException e) {
      myIOError = true;
      throw e;
    }
    finally {
      myNetworkStatistics.save();
    }
  }

  private static void logDebug(@NotNull Exception e) {
    LOG.debug(e);
  }

  /**
   * Edits made while offline, kept in local.changes so they survive a restart. A name is in at
   * most one of the two sets, and the latest action for it wins.
   */
  private class LocalChanges {
    private final Set<String> myEditedFiles = new LinkedHashSet<>();
    private final Set<String> myDeletedFiles = new LinkedHashSet<>();
    private final File myFile = new File(myConfigDir, "local.changes");

    /**
     * Lines before the first empty line are edited names and the lines after it are deleted names.
     * A missing file leaves both sets empty.
     */
    public void load() {
      try {
        if (myFile.exists()) {
          Set<String> lines = myEditedFiles;
          for (String line : FileUtil.loadLines(myFile)) {
            if (line.isEmpty()) {
              lines = myDeletedFiles;
            }
            else {
              lines.add(line);
            }
          }
          LOG.info("=== Local Changes: " + myEditedFiles + " : " + myDeletedFiles + " ===");
        }
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }

    /**
     * Moves the name to the set matching the action and rewrites local.changes, or deletes that
     * file once both sets are empty.
     */
    public void addFile(String file, boolean delete) {
      LOG.info("=== LC." + (delete ? "Delete" : "Edit") + " File: " + file + " ===");

      if (delete) {
        myEditedFiles.remove(file);
        myDeletedFiles.add(file);
      }
      else {
        myEditedFiles.add(file);
        myDeletedFiles.remove(file);
      }

      if (isEmpty()) {
        FileUtil.delete(myFile);
      }
      else {
        doSave();
      }
    }

    private boolean isEmpty() {
      return myEditedFiles.isEmpty() && myDeletedFiles.isEmpty();
    }

    /**
     * Edited [a,b] and deleted [c] give "a\nb\n\nc". With no edits the text starts with the empty
     * line, so load puts every name in the deleted set.
     */
    private void doSave() {
      try {
        FileUtil.writeToFile(myFile, StringUtil.join(myEditedFiles, "\n") + (myEditedFiles.isEmpty() ? "" : "\n") + "\n" + StringUtil.join(myDeletedFiles, "\n"));
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }

    /**
     * Does nothing while offline or with nothing queued. The queue is cleared only after the push
     * succeeds; on failure it is kept for the next attempt.
     */
    public void apply() {
      if (myIOError || isEmpty()) {
        return;
      }

      try {
        editConfigFiles(myEditedFiles, myDeletedFiles);
        clean();
      }
      catch (Exception e) {
        LOG.error(e);
      }
    }

    public void clean() {
      myEditedFiles.clear();
      myDeletedFiles.clear();
      FileUtil.delete(myFile);
    }
  }

  /**
   * Result of getConnectionState; updateConnection takes one action for each constant, treating
   * OLD and IO_ERROR the same.
   */
  enum ConnectionState {
    OLD,
    NEW,
    UPDATE,
    DELETE,
    IO_ERROR
  }

  /**
   * Repository listing shared by all callers, filled lazily by getRepositoryPlugins and kept for
   * the rest of the session.
   */
  private static List<IdeaPluginDescriptor> ourRepositoryPlugins;
}
