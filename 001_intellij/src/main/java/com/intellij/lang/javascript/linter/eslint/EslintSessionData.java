/*
 * An immutable bundle of everything one ESLint run needs: the Node interpreter, the checked
 * package, the working directory, the file and its text, plus an optional config file, an optional
 * extra rules folder and extra command-line options. The runner reads it through the getters.
 * getFileToLintRelativePath and findConfigs derive the path to pass to ESLint and the configs that
 * apply to the file.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Everything one ESLint run uses, fixed before it starts.
 */
public class EslintSessionData {
  @NotNull private final NodeJsLocalInterpreter myInterpreter;
  @NotNull private final EslintPackage myEslintPackage;
  @NotNull private final VirtualFile myWorkingDirectory;
  @NotNull private final VirtualFile myFileToLint;
  /**
   * Kept apart from the file, so the text linted is whatever the caller passed, not necessarily
   * what is on disk.
   */
  @NotNull private final String myFileToLintContent;
  /**
   * Null when no config was chosen; findConfigs then searches upward from the file.
   */
  @Nullable private final VirtualFile mySpecifiedConfigFile;
  @Nullable private final File myAdditionalRulesDir;
  @NotNull private final String myExtraOptions;

  public EslintSessionData(@NotNull NodeJsLocalInterpreter interpreter, @NotNull EslintPackage eslintPackage,
                           @NotNull VirtualFile workingDirectory, @NotNull VirtualFile fileToLint, @NotNull String fileToLintContent,
                           @Nullable VirtualFile specifiedConfigFile, @Nullable File additionalRulesDir, @NotNull String extraOptions) {
    myInterpreter = interpreter;
    myEslintPackage = eslintPackage;
    myWorkingDirectory = workingDirectory;
    myFileToLint = fileToLint;
    myFileToLintContent = fileToLintContent;
    mySpecifiedConfigFile = specifiedConfigFile;
    myAdditionalRulesDir = additionalRulesDir;
    myExtraOptions = extraOptions;
  }

  @NotNull
  public NodeJsLocalInterpreter getInterpreter() {
    return myInterpreter;
  }

  @NotNull
  public EslintPackage getEslintPackage() {
    return myEslintPackage;
  }

  @NotNull
  public VirtualFile getWorkingDirectory() {
    return myWorkingDirectory;
  }

  @NotNull
  public VirtualFile getFileToLint() {
    return myFileToLint;
  }

  @NotNull
  public String getFileToLintContent() {
    return myFileToLintContent;
  }

  /**
   * The file's path relative to the working directory, or its full path when it lies elsewhere.
   */
  @NotNull
  public String getFileToLintRelativePath() {
    String path = VfsUtilCore.getRelativePath(myFileToLint, myWorkingDirectory, File.separatorChar);
    // For example, working directory /p and file /p/src/a.js give src/a.js, while a file outside
    // /p gives its absolute path.
    return path != null ? path : VfsUtilCore.virtualToIoFile(myFileToLint).getAbsolutePath();
  }

  @Nullable
  public VirtualFile getSpecifiedConfigFile() {
    return mySpecifiedConfigFile;
  }

  @Nullable
  public File getAdditionalRulesDir() {
    return myAdditionalRulesDir;
  }

  @NotNull
  public String getExtraOptions() {
    return myExtraOptions;
  }

  /**
   * The specified config, else the configs ESLint finds from the file up.
   */
  @NotNull
  public List<VirtualFile> findConfigs() {
    if (mySpecifiedConfigFile != null) {
      // An explicit config replaces the upward search entirely, so only it is returned even if
      // .eslintrc files lie nearer to the file.
      return Collections.singletonList(mySpecifiedConfigFile);
    }
    return EslintUtil.findAllConfigsUpFileSystem(myFileToLint);
  }
}
