// Stand-in for the host IDE's API.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.*;

import java.io.*;
import java.nio.charset.*;
import java.util.*;

/** A command line that really starts its process through ProcessBuilder. */
public class GeneralCommandLine {
  public enum ParentEnvironmentType {NONE, CONSOLE}

  private ParentEnvironmentType myParentEnvironmentType = ParentEnvironmentType.CONSOLE;
  private String myExePath;
  private final List<String> myParameters = new ArrayList<>();
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  @Nullable private File myWorkDirectory;
  private Charset myCharset = StandardCharsets.UTF_8;

  public GeneralCommandLine(@NotNull String... command) {
    this(Arrays.asList(command));
  }

  public GeneralCommandLine(@NotNull List<String> command) {
    if (!command.isEmpty()) {
      myExePath = command.get(0);
      myParameters.addAll(command.subList(1, command.size()));
    }
  }

  public void setExePath(@NotNull String exePath) {
    myExePath = exePath;
  }

  public void addParameter(@NotNull String parameter) {
    myParameters.add(parameter);
  }

  public void addParameters(@NotNull String... parameters) {
    myParameters.addAll(Arrays.asList(parameters));
  }

  /** The parameters, live: changes go to this command line. */
  @NotNull
  public ParametersList getParametersList() {
    return new ParametersList(myParameters);
  }

  @NotNull
  public GeneralCommandLine withCharset(@NotNull Charset charset) {
    myCharset = charset;
    return this;
  }

  @NotNull
  public Charset getCharset() {
    return myCharset;
  }

  @NotNull
  public GeneralCommandLine withWorkDirectory(@Nullable String path) {
    myWorkDirectory = path == null ? null : new File(path);
    return this;
  }

  @NotNull
  public GeneralCommandLine withWorkDirectory(@Nullable File directory) {
    myWorkDirectory = directory;
    return this;
  }

  @Nullable
  public File getWorkDirectory() {
    return myWorkDirectory;
  }

  @NotNull
  public GeneralCommandLine withEnvironment(@NotNull String key, @NotNull String value) {
    myEnvironment.put(key, value);
    return this;
  }

  /** With NONE the process gets only the environment set here, else this one's too. */
  @NotNull
  public GeneralCommandLine withParentEnvironmentType(@NotNull ParentEnvironmentType type) {
    myParentEnvironmentType = type;
    return this;
  }

  @NotNull
  public List<String> getCommandLineList() {
    List<String> result = new ArrayList<>();
    result.add(myExePath);
    result.addAll(myParameters);
    return result;
  }

  /**
   * Parameters that contain spaces are joined here without quotes, unlike the IDE's method, which
   * quotes them.
   */
  @NotNull
  public String getCommandLineString() {
    return String.join(" ", getCommandLineList());
  }

  @NotNull
  public Process createProcess() throws ExecutionException {
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList());
    if (myWorkDirectory != null) builder.directory(myWorkDirectory);
    if (myParentEnvironmentType == ParentEnvironmentType.NONE) builder.environment().clear();
    builder.environment().putAll(myEnvironment);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new ExecutionException(e);
    }
  }

  @Override
  public String toString() {
    return getCommandLineString();
  }
}
