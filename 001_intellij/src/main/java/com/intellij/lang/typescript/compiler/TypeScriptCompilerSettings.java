/*
 * Holds the project's TypeScript options in one State object whose public fields are read through
 * getters. getSettings fetches the project-level instance from the service manager. Only
 * useService, useServiceCompletion, useServiceAnnotation and showAllProjectErrors have setters
 * here; the other fields change only through the State object returned by getState.
 * getTypeScriptServiceDirectoryOrDefault picks the service folder: the configured directory when
 * it has non-blank text, otherwise the system property, otherwise a relative fallback path.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's TypeScript compiler and service options, kept in a State with public fields.
 */
public class TypeScriptCompilerSettings {
  /**
   * The TypeScript package's lib folder used when no other is configured or found; the build
   * installs the package there.
   */
  public static final String DEFAULT_SERVICE_DIRECTORY_PROPERTY = "typescript.service.directory";

  /**
   * Read through getVersionType; State starts with EMBEDDED_OR_DETECTED.
   */
  public enum TypeScriptCompilerVersionType {
    EMBEDDED_OR_DETECTED, SERVICE_DIRECTORY
  }

  /**
   * Defaults: the three service flags and useConfigForCompiler are true; the other flags are false
   * and the strings are null.
   */
  public static class State {
    public boolean useService = true;
    public boolean useServiceCompletion = true;
    public boolean useServiceAnnotation = true;
    public boolean compilerEnabled;
    public boolean trackFileSystemChanges;
    public boolean useConfigForCompiler = true;
    public boolean showAllProjectErrors;
    @Nullable public String typeScriptCompilerParams;
    public boolean generateSourceMap;
    public boolean useMainFile;
    @Nullable public String mainFilePath;
    public boolean hasOutDirectory;
    @Nullable public String outDirectory;
    @NotNull public TypeScriptCompilerVersionType versionType = TypeScriptCompilerVersionType.EMBEDDED_OR_DETECTED;
    @Nullable public String typeScriptServiceDirectory;
  }

  @NotNull
  private final State myState = new State();

  @NotNull
  public static TypeScriptCompilerSettings getSettings(@NotNull Project project) {
    // One instance per project, looked up in the project's service container.
    return ServiceManager.getService(project, TypeScriptCompilerSettings.class);
  }

  @NotNull
  public State getState() {
    // Returns the live object, so writes to its fields change these settings directly.
    return myState;
  }

  /**
   * The folder as the running system writes paths.
   */
  @NotNull
  public static String getOSDependTypeScriptServicesPathByDirectory(@NotNull String directory) {
    // Only the separators change; for example "a/b" becomes "a\b" on Windows and stays "a/b"
    // elsewhere.
    return FileUtil.toSystemDependentName(directory);
  }

  @NotNull
  public String getTypeScriptServiceDirectoryOrDefault() {
    String directory = myState.typeScriptServiceDirectory;
    // Blank or whitespace-only text counts as not configured.
    if (!StringUtil.isEmptyOrSpaces(directory)) return directory;
    // getAbsolutePath resolves a relative value against the JVM's working directory; with the
    // property unset and /work as the working directory this gives
    // /work/001_intellij/node_modules/typescript/lib.
    return new File(System.getProperty(DEFAULT_SERVICE_DIRECTORY_PROPERTY, "001_intellij/node_modules/typescript/lib")).getAbsolutePath();
  }

  @NotNull
  public TypeScriptCompilerVersionType getVersionType() {
    return myState.versionType;
  }

  public boolean isUseService() {
    return myState.useService;
  }

  public void setUseService(boolean value) {
    myState.useService = value;
  }

  public boolean isUseServiceCompletion() {
    return myState.useServiceCompletion;
  }

  public void setUseServiceCompletion(boolean value) {
    myState.useServiceCompletion = value;
  }

  public boolean isUseServiceAnnotation() {
    return myState.useServiceAnnotation;
  }

  public void setUseServiceAnnotation(boolean value) {
    myState.useServiceAnnotation = value;
  }

  public boolean isCompilerEnabled() {
    return myState.compilerEnabled;
  }

  public boolean isTrackFileSystemChanges() {
    return myState.trackFileSystemChanges;
  }

  public boolean isUseConfigForCompiler() {
    return myState.useConfigForCompiler;
  }

  public boolean isShowAllProjectErrors() {
    return myState.showAllProjectErrors;
  }

  public void setShowAllProjectErrors(boolean value) {
    myState.showAllProjectErrors = value;
  }

  @Nullable
  public String getTypeScriptCompilerParams() {
    return myState.typeScriptCompilerParams;
  }

  public boolean isGenerateSourceMap() {
    return myState.generateSourceMap;
  }

  public boolean isUseMainFile() {
    return myState.useMainFile;
  }

  @Nullable
  public String getMainFilePath() {
    return myState.mainFilePath;
  }

  public boolean isHasOutDirectory() {
    return myState.hasOutDirectory;
  }

  @Nullable
  public String getOutDirectory() {
    return myState.outDirectory;
  }
}
