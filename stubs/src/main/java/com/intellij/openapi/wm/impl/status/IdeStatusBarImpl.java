// Stand-in for the host IDE's API.
package com.intellij.openapi.wm.impl.status;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.*;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.*;

import javax.swing.*;
import java.awt.event.*;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A panel with one label per widget: the label shows the widget's icon and tooltip, and a click goes to the widget. */
public class IdeStatusBarImpl extends JPanel implements StatusBar {
  private final Project myProject;
  private final Map<String, StatusBarWidget> myWidgets = new ConcurrentHashMap<>();
  private final Map<String, JLabel> myComponents = new ConcurrentHashMap<>();

  public IdeStatusBarImpl(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Override
  public void addWidget(@NotNull StatusBarWidget widget) {
    String id = widget.ID();
    JLabel label = new JLabel();
    label.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        StatusBarWidget.WidgetPresentation presentation = widget.getPresentation(StatusBarWidget.PlatformType.DEFAULT);
        Consumer<MouseEvent> consumer = presentation == null ? null : presentation.getClickConsumer();
        if (consumer != null) consumer.consume(e);
      }
    });
    myWidgets.put(id, widget);
    myComponents.put(id, label);
    add(label);
    widget.install(this);
    updateWidget(id);
  }

  @Override
  public void removeWidget(@NotNull String id) {
    StatusBarWidget widget = myWidgets.remove(id);
    JLabel label = myComponents.remove(id);
    if (label != null) remove(label);
    if (widget != null) widget.dispose();
  }

  @Override
  public void updateWidget(@NotNull String id) {
    StatusBarWidget widget = myWidgets.get(id);
    JLabel label = myComponents.get(id);
    if (widget == null || label == null) return;
    StatusBarWidget.WidgetPresentation presentation = widget.getPresentation(StatusBarWidget.PlatformType.DEFAULT);
    // Only an icon presentation changes the label beyond its tooltip, so a text presentation shows
    // no text here, whereas the platform's status bar displays it.
    if (presentation instanceof StatusBarWidget.IconPresentation) label.setIcon(((StatusBarWidget.IconPresentation)presentation).getIcon());
    label.setToolTipText(presentation == null ? null : presentation.getTooltipText());
  }

  @Nullable
  @Override
  public StatusBarWidget getWidget(@NotNull String id) {
    return myWidgets.get(id);
  }

  @Nullable
  public JComponent getWidgetComponent(@NotNull String id) {
    return myComponents.get(id);
  }
}
