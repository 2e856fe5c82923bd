/*
 * Shows a status-bar widget in each open project that reflects the cloud configuration state held
 * by CloudConfigManager, and offers popups and dialogs to connect, disconnect, toggle plugin
 * auto-update and apply pending plugin installs or disables. update(create) walks every open
 * project's status bar and refreshes the widget, or adds one when asked to. The widget's own
 * update reads the manager's status and picks an icon, tooltip and action group, or removes
 * itself. Connect dialogs go through connectInstance and MyMessages. In the plugin dialog the user
 * marks rows in a PluginModel, and the marked set is split into disable and install lists for
 * executePlugins.
 */
package com.intellij.cloudConfig;

import com.intellij.ide.DataManager;
import com.intellij.ide.IdeTooltip;
import com.intellij.ide.IdeTooltipManager;
import com.intellij.ide.license.impl.JetprofileSource;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerColumnInfo;
import com.intellij.ide.plugins.PluginTable;
import com.intellij.ide.plugins.PluginTableModel;
import com.intellij.ide.plugins.PluginsTableRenderer;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.JBPopupAdapter;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.openapi.wm.impl.status.IdeStatusBarImpl;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.Consumer;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.EmptyIcon;

import icons.CloudConfigIcons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import messages.CloudConfigBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatusBarInfoManager {
  /**
   * Shared key under which the widget is added, looked up, refreshed and removed on every status
   * bar, and under which MenuAction finds its component.
   */
  private static final String ID = "CloudConfig";

  /**
   * No-op instance: callers holding it can call update without touching any status bar.
   */
  public static final StatusBarInfoManager EMPTY = new StatusBarInfoManager() {
    @Override
    public void update(boolean create) {}
  };

  /**
   * With create false, projects without the widget are skipped. With create true, a widget is
   * added wherever the slot under ID holds no InfoComponent. A widget whose status is hidden
   * removes itself during its own update, so adding one here can end with no widget.
   */
  public void update(boolean create) {
    WindowManager windowManager = WindowManager.getInstance();
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      StatusBar statusBar = windowManager.getStatusBar(project);
      StatusBarWidget widget = statusBar.getWidget(ID);
      if (widget instanceof InfoComponent) ((InfoComponent)widget).update();
      else if (create) statusBar.addWidget(new InfoComponent());
    }
  }

  public static class MyStartupActivity implements StartupActivity {
    @Override
    public void runActivity(@NotNull Project project) {
      // Relies on StatusInfo declaration order: only constants declared after DISABLED get a
      // widget at project open. The null check keeps a second widget from being added to a bar
      // that already has one.
      if (CloudConfigManager.getInstance().getStatusInfo().ordinal() > StatusInfo.DISABLED.ordinal()) {
        StatusBar statusBar = WindowManager.getInstance().getStatusBar(project);
        if (statusBar.getWidget(ID) == null) statusBar.addWidget(new InfoComponent());
      }
    }
  }

  /**
   * Holds presentation state that update rewrites on every status change. getIcon and
   * getTooltipText only return the last computed values.
   */
  private static class InfoComponent implements StatusBarWidget, StatusBarWidget.IconPresentation, DumbAware {
    private StatusBar myStatusBar;
    /**
     * Placeholder until the first update, because getIcon must not return null.
     */
    private Icon myIcon = EmptyIcon.ICON_16;
    private String myTooltip;
    /**
     * A null group means a click opens no popup and at most retries the connection check.
     */
    private DefaultActionGroup myActions;
    private String myPopupTitle;
    private String myPopupBottomTitle;

    @Override
    public void install(@NotNull StatusBar statusBar) {
      // The status bar must be stored before update runs, because update calls removeWidget or
      // updateWidget on it.
      myStatusBar = statusBar;
      update();
    }

    public void update() {
      // Resets popup state so that a title or action group from an earlier status cannot show up
      // in a later popup.
      myActions = null;
      myPopupBottomTitle = null;
      myPopupTitle = null;
      CloudConfigManager manager = CloudConfigManager.getInstance();
      switch (manager.getStatusInfo()) {
        case OFFLINE:
        case JBA_NOT_FOUND:
        case DISABLED:
          // Hidden states remove the widget and return before updateWidget, leaving the icon and
          // tooltip as they were.
          myStatusBar.removeWidget(ID);
          return;
        // No action group is built here, so a click goes to the retry path of the click consumer.
        case JBA_IO_ERROR:
          myIcon = CloudConfigIcons.Io_error;
          myTooltip = CloudConfigBundle.message("error.connected.message");
          break;
        case JBA_NOT_CONNECTED:
        case JBA_THIS_NOT_CONNECTED:
          myIcon = CloudConfigIcons.Not_connected;
          myTooltip = CloudConfigBundle.message("not.connected.message");
          createNotConnectedActions();
          break;
        case JBA_CONNECTED:
          // The update icon replaces the connected icon when plugin changes are pending. The
          // action group is built in both cases.
          if (manager.hasPluginsUpdate()) {
            myIcon = CloudConfigIcons.Update;
            myTooltip = CloudConfigBundle.message("update.plugins.message");
          }
          else {
            myIcon = CloudConfigIcons.Connected;
            myTooltip = CloudConfigBundle.message("connected.message");
          }
          createConnectedActions();
          break;
      }
      // Makes the status bar repaint this widget with the new icon and tooltip.
      myStatusBar.updateWidget(ID);
    }

    /**
     * No bottom title is set for this popup. The enable entry runs connectInstance, and the hide
     * entry calls disable on the manager.
     */
    private void createNotConnectedActions() {
      myActions = new DefaultActionGroup();
      myPopupTitle = CloudConfigBundle.message("not.connected.popup.title");
      myActions.addAction(new DumbAwareAction(CloudConfigBundle.message("enable.cloud.action")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          connectInstance();
        }
      });
      myActions.addSeparator();
      myActions.addAction(new DumbAwareAction(CloudConfigBundle.message("hide.cloud.action")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          CloudConfigManager.getInstance().disable();
        }
      });
    }

    private void createConnectedActions() {
      myActions = new DefaultActionGroup();
      // The bottom title names the shared login, so it is computed again on each update.
      myPopupBottomTitle = CloudConfigBundle.message("connected.popup.bottom.title", JetprofileSource.getSharedLogin());
      // Reads and writes the manager's flag directly, so the check mark shows the current value
      // each time the popup opens rather than a copy taken at build time.
      class MyToggleAction extends ToggleAction implements DumbAware {
        public MyToggleAction() {
          super(CloudConfigBundle.message("plugins.auto.update"));
        }

        @Override
        public boolean isSelected(@NotNull AnActionEvent e) {
          return CloudConfigManager.getInstance().isAutoUpdatePlugins();
        }

        @Override
        public void setSelected(@NotNull AnActionEvent e, boolean state) {
          CloudConfigManager.getInstance().setAutoUpdatePlugins(state);
        }
      }
      myActions.add(new MyToggleAction());
      // Asks the manager again, so the popup title and update entry match the icon chosen in
      // update while the manager's state is unchanged.
      if (CloudConfigManager.getInstance().hasPluginsUpdate()) {
        myPopupTitle = CloudConfigBundle.message("plugins.popup.title");
        myActions.addAction(new DumbAwareAction(CloudConfigBundle.message("update.plugins.action")) {
          @Override
          public void actionPerformed(@NotNull AnActionEvent e) {
            MyMessages.showPluginsDialog();
          }
        });
      }
      else myPopupTitle = CloudConfigBundle.message("connected.popup.title");

      myActions.addSeparator();

      myActions.addAction(new DumbAwareAction(CloudConfigBundle.message("disable.cloud.action")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          // showDialog returns null on cancel. Otherwise the checkbox state is passed to
          // disconnect.
          Boolean result = MyMessages.showDialog("disconnect.message", "disconnect.button", "disconnect.remove.data");
          if (result != null) CloudConfigManager.getInstance().disconnect(result);
        }
      });
    }

    @Override
    public void dispose() {
      myStatusBar = null;
    }

    @NotNull
    @Override
    public Icon getIcon() {
      return myIcon;
    }

    @NotNull
    @Override
    public String ID() {
      return ID;
    }

    @Nullable
    @Override
    public String getTooltipText() {
      return myTooltip;
    }

    @Nullable
    @Override
    public Consumer<MouseEvent> getClickConsumer() {
      // myActions is read when the click happens, so the click follows the latest update.
      return e -> {
        if (myActions == null) {
          CloudConfigManager manager = CloudConfigManager.getInstance();
          // Retries only if the status is still an IO error at click time. Any other status with
          // no group does nothing.
          if (manager.getStatusInfo() == StatusInfo.JBA_IO_ERROR) manager.updateIO();
        }
        else {
          Component component = e.getComponent();
          ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
            myPopupTitle, myActions, DataManager.getInstance().getDataContext(component), false, null, myActions.getChildrenCount()
          );
          if (myPopupBottomTitle != null) popup.setAdText(myPopupBottomTitle, SwingConstants.LEFT);
          popup.addListener(new JBPopupAdapter() {
            @Override
            public void beforeShown(LightweightWindowEvent event) {
              // The listener removes itself so the positioning runs only on the first show.
              popup.removeListener(this);
              // place the popup above the widget, aligned to its right edge
              Point location = component.getLocationOnScreen();
              Dimension size = popup.getSize();
              // Example: a widget at screen x=1000, y=900 and 20 wide, with a 200×150 popup, puts
              // the popup at (820, 750).
              popup.setLocation(new Point(location.x + component.getWidth() - size.width, location.y - size.height));
            }
          });
          popup.show(component);
        }
      };
    }

    @Nullable
    @Override
    public WidgetPresentation getPresentation(@NotNull PlatformType type) {
      // The same object serves as the icon presentation for every platform type.
      return this;
    }
  }

  public static class MenuAction extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      int status = CloudConfigManager.getInstance().getStatusInfo().ordinal();
      // Visible for statuses whose ordinal lies between DISABLED and JBA_THIS_NOT_CONNECTED
      // inclusive, so which states qualify depends on StatusInfo's declaration order.
      e.getPresentation().setVisible(StatusInfo.DISABLED.ordinal() <= status && status <= StatusInfo.JBA_THIS_NOT_CONNECTED.ordinal());
    }
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      CloudConfigManager manager = CloudConfigManager.getInstance();
      // Recomputes the status first, so the choice between error and connect uses fresh state.
      manager.recalculateInitStatus();
      if (manager.getStatusInfo() == StatusInfo.JBA_IO_ERROR) {
        Messages.showErrorDialog("https://config-storage.example/files not responded", "Connection Error");
      }
      else if (connectInstance()) {
        // After a connect is started, finds the widget's component on this project's status bar.
        // The cast is needed for getWidgetComponent, and the assert expects the widget to exist by
        // then.
        JComponent component = ((IdeStatusBarImpl)WindowManager.getInstance().getStatusBar(e.getProject())).getWidgetComponent(ID);
        assert component != null;
        String message = CloudConfigBundle.message(manager.hasPluginsUpdate() ? "update.plugins.message" : "connected.message");
        // The tooltip is anchored at the widget's origin and repeats the message the widget itself
        // would show.
        IdeTooltip tooltip = new IdeTooltip(component, new Point(), new JLabel(message));
        IdeTooltipManager.getInstance().show(tooltip, true, false);
      }
    }
  }

  /**
   * Returns true once a connect call has been issued and false when the user cancels. When the
   * status is JBA_NOT_CONNECTED it shows a two-button dialog whose checkbox sets auto-update. Any
   * other status gets a three-button remote/local/cancel dialog.
   */
  private static boolean connectInstance() {
    CloudConfigManager manager = CloudConfigManager.getInstance();
    if (manager.getStatusInfo() == StatusInfo.JBA_NOT_CONNECTED) {
      Boolean result = MyMessages.showDialog("connect.message", "connect.button", "connect.plugins.auto");
      if (result != null) {
        manager.setAutoUpdatePlugins(result);
        manager.connectFirstInstance(false);
        return true;
      }
    }
    else {
      // One-element array so the lambda can record the checkbox state, since captured locals must
      // be effectively final.
      final boolean[] autoUpdatePlugins = new boolean[1];
      int result = MyMessages.showCheckboxDialog(
        CloudConfigBundle.message("connect.this.message", JetprofileSource.getSharedLogin()),
        new String[]{CloudConfigBundle.message("connect.this.remote.button"), CloudConfigBundle.message("connect.this.local.button"),
          Messages.CANCEL_BUTTON}, CloudConfigBundle.message("connect.plugins.auto"),
        Messages.getInformationIcon(),
        (exitCode, checkBox) -> {
          autoUpdatePlugins[0] = checkBox.isSelected();
          return exitCode;
        });
      // The exit function returns the button index unchanged. 0 (remote) calls
      // connectThisInstance, 1 (local) calls connectFirstInstance(true), and cancel or closing
      // returns false without touching the manager.
      if (result == 0 || result == 1) {
        manager.setAutoUpdatePlugins(autoUpdatePlugins[0]);
        if (result == 0) manager.connectThisInstance(true, false);
        else manager.connectFirstInstance(true);
        return true;
      }
    }
    return false;
  }

  private static class MyMessages extends Messages {
    @NotNull
    private static String title() {
      return CloudConfigBundle.message("dialog.title");
    }

    public static int showCheckboxDialog(String message,
                                         @NotNull String[] options,
                                         String checkBoxName,
                                         Icon icon,
                                         @Nullable PairFunction<Integer, JCheckBox, Integer> exitFunc) {
      // Every dialog here shares the bundle title and cannot be resized. The exit code returned is
      // whatever the dialog records.
      TwoStepConfirmationDialog dialog = new TwoStepConfirmationDialog(message, title(), options, checkBoxName, false, 0, 0, icon, exitFunc);
      dialog.setResizable(false);
      dialog.show();
      return dialog.getExitCode();
    }

    @Nullable
    public static Boolean showDialog(@NotNull String messageKey, @NotNull String okButtonKey, @NotNull String checkBoxKey) {
      int result = showCheckboxDialog(
        CloudConfigBundle.message(messageKey),
        new String[]{CloudConfigBundle.message(okButtonKey), CANCEL_BUTTON},
        CloudConfigBundle.message(checkBoxKey),
        getInformationIcon(),
        (exitCode, checkBox) -> exitCode == 0 ? checkBox.isSelected() ? 0 : 1 : 2
      );
      // Example: OK with the box unchecked gives 1, so this returns false. Cancel gives 2, so it
      // returns null.
      return result == 2 ? null : (result == 0);
    }

    /**
     * No checkbox name is passed. The dialog's check component is replaced by a plugin table
     * backed by a model filled from the manager.
     */
    public static void showPluginsDialog() {
      PluginModel pluginModel = new PluginModel();
      TwoStepConfirmationDialog dialog = new TwoStepConfirmationDialog(
        CloudConfigBundle.message("plugins.dialog.message"), title(),
        new String[]{CloudConfigBundle.message("plugins.dialog.button"), CANCEL_BUTTON}, null,
        false, 0, 0, Messages.getInformationIcon(), (exitCode, checkBox) -> exitCode
      ) {
        private PluginTable myTable;

        @Override
        @NotNull
        protected JComponent createCheckComponent() {
          myTable = new PluginTable(pluginModel);
          JScrollPane pane = ScrollPaneFactory.createScrollPane(myTable);
          // Width follows the table's preferred viewport width, and height is fixed at 200 pixels.
          pane.setPreferredSize(new Dimension(myTable.getPreferredScrollableViewportSize().width, 200));
          // space toggles the mark of all selected rows together
          myTable.registerKeyboardAction(
            e -> {
              int[] selectedRows = myTable.getSelectedRows();
              Set<IdeaPluginDescriptor> descriptors = new LinkedHashSet<>();
              // Starts true and is ANDed per row, so it stays true only if every selected row is
              // already marked. Example: A marked and B unmarked gives false, so both get marked.
              // With no selection nothing changes, but the repaint and handler still run.
              boolean currentlyMarked = true;
              for (int selectedRow : selectedRows) {
                // A negative index stops the whole toggle before the set changes.
                if (selectedRow < 0) return;
                // View rows are converted to model indices before the descriptor is fetched.
                IdeaPluginDescriptor descriptor = pluginModel.getObjectAt(myTable.convertRowIndexToModel(selectedRow));
                descriptors.add(descriptor);
                currentlyMarked &= pluginModel.myExecuteSet.contains(descriptor);
              }
              if (currentlyMarked) pluginModel.myExecuteSet.removeAll(descriptors);
              else pluginModel.myExecuteSet.addAll(descriptors);
              myTable.repaint();
              // Re-evaluates whether the first dialog button is enabled.
              pluginModel.myCheckedHandler.run();
            }, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
          return pane;
        }

        @Override
        public JComponent getPreferredFocusedComponent() {
          return myTable;
        }

        @Override
        @NotNull
        protected Action[] createActions() {
          Action[] actions = super.createActions();
          // The first action is enabled only while at least one plugin is marked.
          // setCheckedHandler runs the check at once, so the dialog opens with it disabled while
          // the set is empty.
          pluginModel.setCheckedHandler(() -> actions[0].setEnabled(!pluginModel.myExecuteSet.isEmpty()));
          return actions;
        }
      };
      dialog.setResizable(false);
      dialog.show();
      // Exit code 0 is the plugins button. Marked descriptors are split by their stored state, and
      // any state other than Disable goes to the install list.
      if (dialog.getExitCode() == 0) {
        List<IdeaPluginDescriptor> disableList = new ArrayList<>();
        List<IdeaPluginDescriptor> installList = new ArrayList<>();
        for (IdeaPluginDescriptor descriptor : pluginModel.myExecuteSet) {
          PluginState state = pluginModel.myStateMap.get(descriptor);
          if (state == PluginState.Disable) disableList.add(descriptor);
          else installList.add(descriptor);
        }
        CloudConfigManager.getInstance().executePlugins(disableList, installList);
      }
    }
  }

  /**
   * The constant's name is shown in italics after each plugin name in the table.
   */
  enum PluginState {Install, Disable}

  /**
   * Table model whose rows are the plugins the manager reports as pending, with a checkbox column
   * and a name column.
   */
  private static class PluginModel extends PluginTableModel {
    /**
     * Gives each row its pending action. The name renderer expects an entry for every row.
     */
    final Map<IdeaPluginDescriptor, PluginState> myStateMap = new HashMap<>();
    /**
     * A set, so the lists passed to executePlugins do not follow the table order.
     */
    final Set<IdeaPluginDescriptor> myExecuteSet = new HashSet<>();
    /**
     * Set through setCheckedHandler during createActions. Checkbox edits and the space key call
     * it, so it must be set before the table can be edited.
     */
    Runnable myCheckedHandler;

    public PluginModel() {
      // Column 0 is the mark checkbox and column 1 the plugin name, matching getNameColumn.
      columns = new ColumnInfo[]{
        new ColumnInfo<IdeaPluginDescriptor, Boolean>("") {
          @Override
          @Nullable
          public Boolean valueOf(IdeaPluginDescriptor descriptor) {
            // The checkbox value comes from set membership. No per-row flag is stored.
            return myExecuteSet.contains(descriptor);
          }

          @Override
          public Class<?> getColumnClass() {
            return Boolean.class;
          }

          @Override
          @Nullable
          public TableCellRenderer getRenderer(final IdeaPluginDescriptor descriptor) {
            return new BooleanTableCellRenderer();
          }

          @Override
          public boolean isCellEditable(final IdeaPluginDescriptor descriptor) {
            return true;
          }

          @Override
          @Nullable
          public TableCellEditor getEditor(final IdeaPluginDescriptor descriptor) {
            return new BooleanTableCellEditor();
          }

          @Override
          public void setValue(@NotNull IdeaPluginDescriptor descriptor, @NotNull Boolean value) {
            // Updates the mark set, then lets the handler refresh the button state.
            if (value) {
              myExecuteSet.add(descriptor);
            }
            else {
              myExecuteSet.remove(descriptor);
            }
            myCheckedHandler.run();
          }
        },
        new PluginManagerColumnInfo(PluginManagerColumnInfo.COLUMN_NAME, this) {
          @Override
          public TableCellRenderer getRenderer(final IdeaPluginDescriptor descriptor) {
            // No descriptor means no custom renderer.
            if (descriptor == null) return null;
            return new PluginsTableRenderer(descriptor, false) {
              @Override
              public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                             int row, int column) {
                // Appends the row's state name after the plugin name, relying on myStateMap
                // holding an entry for this descriptor.
                Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                //noinspection ConstantConditions
                myName.append(" ").append(myStateMap.get(myPluginDescriptor).name(), SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
                return component;
              }
            };
          }
        }
      };
      CloudConfigManager manager = CloudConfigManager.getInstance();
      // Install rows are added before disable rows, and since sorting is off the table keeps that
      // order.
      addItems(manager.getNotInstalledPlugins(), PluginState.Install);
      addItems(manager.getNotDisabledPlugins(), PluginState.Disable);
    }

    public void setCheckedHandler(@NotNull Runnable checkedHandler) {
      myCheckedHandler = checkedHandler;
      // Runs the handler once right away so the button state matches the initial empty set.
      checkedHandler.run();
    }

    private void addItems(@NotNull List<IdeaPluginDescriptor> descriptors, @NotNull PluginState state) {
      view.addAll(descriptors);
      // Pairs each descriptor with the same state.
      myStateMap.putAll(ContainerUtil.map2Map(descriptors, d -> Pair.create(d, state)));
    }

    @Override
    public int getNameColumn() {
      // Matches the index of the name column built in the constructor.
      return 1;
    }

    @Override
    public boolean isPluginDescriptorAccepted(IdeaPluginDescriptor descriptor) {
      // Every descriptor is accepted, so no row is filtered out.
      return true;
    }

    @Override
    public boolean isSortable() {
      // Turning sorting off keeps the order set by the constructor.
      return false;
    }

    @Override
    public void updatePluginsList(List<IdeaPluginDescriptor> pluginDescriptors) {
    }
  }
}
