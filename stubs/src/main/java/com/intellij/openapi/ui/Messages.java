// Stand-in for the host IDE's API.
package com.intellij.openapi.ui;

import com.intellij.util.PairFunction;
import org.jetbrains.annotations.*;

import javax.swing.*;
import java.awt.*;
import java.awt.event.ActionEvent;

/** Message dialogs in Swing; a test dialog set by {@link #setTestDialog} answers them instead of the user. */
public class Messages {
  public static final String CANCEL_BUTTON = "Cancel";
  private static volatile TestDialog ourTestDialog;

  /** Returns the one set before. */
  public static TestDialog setTestDialog(@Nullable TestDialog dialog) {
    TestDialog old = ourTestDialog;
    ourTestDialog = dialog;
    return old;
  }

  public static Icon getInformationIcon() {
    return UIManager.getIcon("OptionPane.informationIcon");
  }

  public static void showErrorDialog(String message, String title) {
    if (ourTestDialog != null) ourTestDialog.show(message);
    else JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }

  /** A message with a check box (or a component of the subclass) and a row of buttons. */
  public static class TwoStepConfirmationDialog {
    private final String myMessage;
    private final String myTitle;
    private final String[] myOptions;
    private final String myCheckboxText;
    private final boolean myChecked;
    private final int myDefaultOptionIndex;
    private final Icon myIcon;
    private final PairFunction<Integer, JCheckBox, Integer> myExitFunc;
    private JCheckBox myCheckBox;
    private JDialog myDialog;
    private boolean myResizable = true;
    private int myExitCode = -1;

    /**
     * focusedOptionIndex is ignored in this stub; the IDE's dialog focuses the button at that
     * index.
     */
    public TwoStepConfirmationDialog(String message, String title, @NotNull String[] options, String checkboxText, boolean checked,
                                     int defaultOptionIndex, int focusedOptionIndex, Icon icon,
                                     @Nullable PairFunction<Integer, JCheckBox, Integer> exitFunc) {
      myMessage = message;
      myTitle = title;
      myOptions = options;
      myCheckboxText = checkboxText;
      myChecked = checked;
      myDefaultOptionIndex = defaultOptionIndex;
      myIcon = icon;
      myExitFunc = exitFunc;
    }

    public void setResizable(boolean resizable) {
      myResizable = resizable;
    }

    @NotNull
    protected JComponent createCheckComponent() {
      return myCheckBox = new JCheckBox(myCheckboxText, myChecked);
    }

    @Nullable
    public JComponent getPreferredFocusedComponent() {
      return myCheckBox;
    }

    /** One action per option; each closes the dialog with its index. */
    @NotNull
    protected Action[] createActions() {
      Action[] actions = new Action[myOptions.length];
      for (int i = 0; i < myOptions.length; i++) {
        int exitCode = i;
        actions[i] = new AbstractAction(myOptions[i]) {
          @Override
          public void actionPerformed(ActionEvent e) {
            myExitCode = exitCode;
            if (myDialog != null) myDialog.dispose();
          }
        };
      }
      return actions;
    }

    public void show() {
      JComponent check = createCheckComponent();
      Action[] actions = createActions();
      int exitCode;
      if (ourTestDialog != null) {
        exitCode = ourTestDialog.show(myMessage);
      }
      else {
        myDialog = new JDialog((JFrame)null, myTitle, true);
        myDialog.setResizable(myResizable);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Action action : actions) buttons.add(new JButton(action));
        myDialog.getContentPane().add(new JLabel(myMessage, myIcon, SwingConstants.LEFT), BorderLayout.NORTH);
        myDialog.getContentPane().add(check, BorderLayout.CENTER);
        myDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        if (myDefaultOptionIndex < buttons.getComponentCount()) myDialog.getRootPane().setDefaultButton((JButton)buttons.getComponent(myDefaultOptionIndex));
        myDialog.pack();
        myExitCode = -1;
        myDialog.setVisible(true);
        exitCode = myExitCode;
      }
      myExitCode = myExitFunc == null ? exitCode : myExitFunc.fun(exitCode, myCheckBox);
    }

    public int getExitCode() {
      return myExitCode;
    }
  }
}
