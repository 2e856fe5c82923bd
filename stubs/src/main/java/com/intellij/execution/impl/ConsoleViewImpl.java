// Stand-in for the host IDE's API.
package com.intellij.execution.impl;

import com.intellij.execution.process.*;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;

/** A read-only text area that shows what is printed to it and the output of attached processes. */
public class ConsoleViewImpl implements Disposable {
  private final JTextArea myTextArea = new JTextArea();
  private final StringBuffer myText = new StringBuffer();
  private final JScrollPane myComponent = new JScrollPane(myTextArea);

  public ConsoleViewImpl(@NotNull Project project, @NotNull GlobalSearchScope scope, boolean viewer, boolean usePredefinedMessageFilter) {
    myTextArea.setEditable(false);
  }

  public void print(@NotNull String s, @NotNull ConsoleViewContentType contentType) {
    myText.append(s);
    myTextArea.append(s);
  }

  /** Stdout is printed as normal output, stderr as error output, the rest as system output. */
  public void attachToProcess(@NotNull ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        print(event.getText(), outputType == ProcessOutputTypes.STDOUT ? ConsoleViewContentType.NORMAL_OUTPUT
                               : outputType == ProcessOutputTypes.STDERR ? ConsoleViewContentType.ERROR_OUTPUT
                               : ConsoleViewContentType.SYSTEM_OUTPUT);
      }
    });
  }

  @NotNull
  public String getText() {
    return myText.toString();
  }

  public void clear() {
    myText.setLength(0);
    myTextArea.setText("");
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public void dispose() {
  }
}
