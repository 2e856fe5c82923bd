/*
 * Static helpers shared by the linters: an HTML check, a run-details action, the missing-package
 * message, severity and attribute lookups, and a cap on errors reported at one position.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterUtil {
  private JSLinterUtil() {
  }

  public static boolean isPureHtmlFile(@NotNull PsiFile file) {
    // Only a file whose language ID is exactly "HTML" counts; dialects with other IDs do not.
    return "HTML".equals(file.getLanguage().getID());
  }

  /**
   * The action that shows how the linter was run and everything it printed.
   */
  @NotNull
  public static IntentionAction createDetailsAction(@NotNull Project project, @NotNull VirtualFile file,
                                                    @NotNull GeneralCommandLine commandLine, @NotNull ProcessOutput output,
                                                    @Nullable Icon icon) {
    // The text is built once, when the action is made, from the command, working directory, file
    // path, exit code and both output streams; later runs do not update it.
    final String details = "Command: " + commandLine.getCommandLineString() + "\nWorking directory: " + commandLine.getWorkDirectory() +
                           "\nFile: " + file.getPath() + "\nExit code: " + output.getExitCode() +
                           "\nStandard output:\n" + output.getStdout() + "\nStandard error:\n" + output.getStderr();
    return new IntentionAction() {
      @NotNull
      @Override
      public String getText() {
        return "Details";
      }

      @NotNull
      @Override
      public String getFamilyName() {
        return getText();
      }

      @Override
      public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        return true;
      }

      @Override
      public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
        // Shows the captured text in an error dialog; no data changes, so no write action is
        // needed.
        Messages.showErrorDialog(details, "Linter Run Details");
      }

      @Override
      public boolean startInWriteAction() {
        return false;
      }

      @Override
      public String toString() {
        // toString gives the same text, so logging the action prints the run's details.
        return details;
      }
    };
  }

  @NotNull
  public static JSLinterFileLevelAnnotation getLinterPackageMissingError(@NotNull Project project, @Nullable String packagePath,
                                                                         @NotNull String linterName) {
    // A null or blank path asks for one, e.g. "Please specify ESLint package"; otherwise the
    // message reports the path, e.g. "ESLint package not found: /x".
    String message = StringUtil.isEmptyOrSpaces(packagePath)
                     ? "Please specify " + linterName + " package"
                     : linterName + " package not found: " + packagePath;
    return new JSLinterFileLevelAnnotation(message);
  }

  @NotNull
  public static HighlightSeverity getSeverity(@NotNull InspectionProjectProfileManager profileManager, @NotNull HighlightDisplayKey key,
                                              @NotNull PsiFile file) {
    // Takes the level from the project's current profile, for this key and this file.
    return profileManager.getInspectionProfile().getErrorLevel(key, file).getSeverity();
  }

  @Nullable
  public static TextAttributes getTextAttributes(@Nullable EditorColorsScheme scheme, @NotNull SeverityRegistrar severityRegistrar,
                                                 @NotNull HighlightSeverity severity) {
    // Reads the attributes the registrar holds for the severity.
    return severityRegistrar.getCustomSeverityTextAttributes(severity);
  }

  /**
   * Keeps, in order, at most {@code max} errors at each line and column.
   */
  @NotNull
  public static List<JSLinterError> limitErrorsAtTheSamePosition(@NotNull List<JSLinterError> errors, int max) {
    Map<Long, Integer> counts = new HashMap<>();
    List<JSLinterError> result = new ArrayList<>();
    for (JSLinterError error : errors) {
      int count = counts.merge(((long)error.getLine() << 32) + error.getColumn(), 1, Integer::sum);
      // With max 2, a third error at 3:5 is dropped while later errors at other positions are
      // kept; max 0 or less keeps none.
      if (count <= max) {
        result.add(error);
      }
    }
    return result;
  }
}
