package com.intellij.plugins.watcher.model;

import com.intellij.plugins.watcher.BackgroundTaskBundle;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One file watcher: which files it watches and the tool it runs on them, as the watcher form edits it.
 */
public class TaskOptions {
  /**
   * When the output console is shown: after every run, after a run that exits with a non-zero code,
   * or never.
   */
  public enum ExitCodeBehavior {
    ALWAYS("exit.code.behavior.always"), ERROR("exit.code.behavior.error"), NEVER("exit.code.behavior.never");

    private final String myKey;

    ExitCodeBehavior(String key) {
      myKey = key;
    }

    public boolean shouldShowConsole(int exitCode) {
      return this == ALWAYS || this == ERROR && exitCode != 0;
    }

    @Override
    public String toString() {
      return BackgroundTaskBundle.message(myKey);
    }
  }

  private String myName = "";
  private String myFileTypeName = "PLAIN_TEXT";
  private String myScopeName = "Project Files";
  private boolean myTrackOnlyRoot;
  private String myProgram = "";
  private String myArguments = "";
  private String myOutput = "";
  private String myWorkingDir = "$FileDir$";
  private Map<String, String> myEnvs = new LinkedHashMap<>();
  private boolean myPassParentEnvs = true;
  private boolean myImmediateSync = true;
  private boolean myRunOnExternalChanges = true;
  private boolean myCheckSyntaxErrors = true;
  private boolean myOutputFromStdout;
  private ExitCodeBehavior myExitCodeBehavior = ExitCodeBehavior.ERROR;
  private String myOutputFilters = "";
  private boolean myEnabled = true;

  @NotNull
  public String getName() {
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  /** The name of the file type whose files are watched. */
  @NotNull
  public String getFileTypeName() {
    return myFileTypeName;
  }

  public void setFileTypeName(@NotNull String fileTypeName) {
    myFileTypeName = fileTypeName;
  }

  /** The scope the watched files lie in: "Project Files" or "All Places". */
  @NotNull
  public String getScopeName() {
    return myScopeName;
  }

  public void setScopeName(@NotNull String scopeName) {
    myScopeName = scopeName;
  }

  public boolean isTrackOnlyRoot() {
    return myTrackOnlyRoot;
  }

  public void setTrackOnlyRoot(boolean trackOnlyRoot) {
    myTrackOnlyRoot = trackOnlyRoot;
  }

  @NotNull
  public String getProgram() {
    return myProgram;
  }

  public void setProgram(@NotNull String program) {
    myProgram = program;
  }

  @NotNull
  public String getArguments() {
    return myArguments;
  }

  public void setArguments(@NotNull String arguments) {
    myArguments = arguments;
  }

  /** Output paths to refresh after a run, separated by the path separator; macros allowed. */
  @NotNull
  public String getOutput() {
    return myOutput;
  }

  public void setOutput(@NotNull String output) {
    myOutput = output;
  }

  @NotNull
  public String getWorkingDir() {
    return myWorkingDir;
  }

  public void setWorkingDir(@NotNull String workingDir) {
    myWorkingDir = workingDir;
  }

  @NotNull
  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  public void setEnvs(@NotNull Map<String, String> envs) {
    myEnvs = envs;
  }

  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  public void setPassParentEnvs(boolean passParentEnvs) {
    myPassParentEnvs = passParentEnvs;
  }

  /** When set, unsaved changes of a watched file are saved early, so the tool runs on them. */
  public boolean isImmediateSync() {
    return myImmediateSync;
  }

  public void setImmediateSync(boolean immediateSync) {
    myImmediateSync = immediateSync;
  }

  public boolean isRunOnExternalChanges() {
    return myRunOnExternalChanges;
  }

  public void setRunOnExternalChanges(boolean runOnExternalChanges) {
    myRunOnExternalChanges = runOnExternalChanges;
  }

  /** False when the watcher is to run regardless of syntax errors in the file. */
  public boolean isCheckSyntaxErrors() {
    return myCheckSyntaxErrors;
  }

  public void setCheckSyntaxErrors(boolean checkSyntaxErrors) {
    myCheckSyntaxErrors = checkSyntaxErrors;
  }

  /** When set, the tool's standard output is written to the first output path. */
  public boolean isOutputFromStdout() {
    return myOutputFromStdout;
  }

  public void setOutputFromStdout(boolean outputFromStdout) {
    myOutputFromStdout = outputFromStdout;
  }

  @NotNull
  public ExitCodeBehavior getExitCodeBehavior() {
    return myExitCodeBehavior;
  }

  public void setExitCodeBehavior(@NotNull ExitCodeBehavior exitCodeBehavior) {
    myExitCodeBehavior = exitCodeBehavior;
  }

  @NotNull
  public String getOutputFilters() {
    return myOutputFilters;
  }

  public void setOutputFilters(@NotNull String outputFilters) {
    myOutputFilters = outputFilters;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }
}
