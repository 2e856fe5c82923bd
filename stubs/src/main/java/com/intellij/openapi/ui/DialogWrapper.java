// Stand-in for the host IDE's API.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.*;
import java.awt.*;

/** A modal dialog around the center panel that the subclass makes, with OK and Cancel. */
public abstract class DialogWrapper {
  private String myTitle;
  private JComponent myCenterPanel;
  private boolean myOk;
  private JDialog myDialog;
  public static final int OK_EXIT_CODE = 0;

  protected DialogWrapper(@Nullable Project project) {
  }

  protected void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  protected void init() {
    myCenterPanel = createCenterPanel();
  }

  @Nullable
  protected abstract JComponent createCenterPanel();

  @Nullable
  public JComponent getContentPanel() {
    return myCenterPanel;
  }

  /** Shows the dialog and waits until it is closed; true when it was closed with OK. */
  public boolean showAndGet() {
    JDialog dialog = new JDialog((JFrame)null, myTitle, true);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton("OK");
    JLabel error = new JLabel();
    ok.addActionListener(e -> {
      ValidationInfo info = doValidate();
      if (info == null) doOKAction();
      else error.setText(info.message);
    });
    buttons.add(error);
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> dialog.dispose());
    buttons.add(ok);
    buttons.add(cancel);
    if (myCenterPanel != null) dialog.getContentPane().add(myCenterPanel, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    myOk = false;
    myDialog = dialog;
    dialog.setVisible(true);
    return myOk;
  }

  public void show() {
    showAndGet();
  }

  /** Checks the input when OK is pressed; a non-null result keeps the dialog open and shows its message. */
  @Nullable
  protected ValidationInfo doValidate() {
    return null;
  }

  protected void initValidation() {
  }

  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void close(int exitCode) {
    myOk = exitCode == OK_EXIT_CODE;
    if (myDialog != null) myDialog.dispose();
  }

  protected int getErrorTextAlignment() {
    return SwingConstants.LEFT;
  }

  protected boolean shouldAddErrorNearButtons() {
    return false;
  }

  protected boolean isMoveHelpButtonLeft() {
    return true;
  }

  @Nullable
  protected String getDimensionServiceKey() {
    return null;
  }
}
