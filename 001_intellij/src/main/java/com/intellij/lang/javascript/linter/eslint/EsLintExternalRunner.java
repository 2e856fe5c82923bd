package com.intellij.lang.javascript.linter.eslint;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.lang.javascript.linter.FilesMirror;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterConfigFileUtil;
import com.intellij.lang.javascript.linter.JSLinterFileLevelAnnotation;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.lang.javascript.linter.JSLinterNpmPackageDoesNotExistsException;
import com.intellij.lang.javascript.linter.JSLinterUtil;
import com.intellij.lang.javascript.linter.eslint.config.EslintConfigFileChangeTracker;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.TimeoutUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.util.ProcessOutputCatcher;

import icons.JavaScriptLanguageIcons;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EsLintExternalRunner {

  private final static Logger LOG = Logger.getInstance(EsLintExternalRunner.class);
  /**
   * When true, execute starts the config change tracker and lets EslintUnsavedConfigManager
   * postpone the run; a postponed run yields null.
   */
  private final boolean myIsOnTheFly;
  /**
   * When true, --fix is added and stdin is not used, so ESLint works on a file path; writeToStdin
   * and createCommandLine both check this flag.
   */
  private boolean myIsFix;

  public EsLintExternalRunner(boolean isOnTheFly, boolean isFix) {
    myIsOnTheFly = isOnTheFly;
    myIsFix = isFix;
  }

  /**
   * Returns null only when neither guessWorkingDirectory nor the file's parent gives a directory;
   * otherwise the parent is used as the fallback working directory.
   */
  @Nullable
  public static EslintSessionData createSessionData(@NotNull Project project, @NotNull NodeJsLocalInterpreter interpreter,
                                                    @NotNull EslintPackage eslintPackage, @NotNull VirtualFile fileToLint,
                                                    @NotNull String fileContentToLint,
                                                    @Nullable VirtualFile specifiedConfigurationFile, @Nullable File additionalRulesDir,
                                                    @NotNull String extraOptions) {
    VirtualFile workingDir = guessWorkingDirectory(project, fileToLint);
    if (workingDir == null) {
      LOG.debug("No working directory detected, setting to file's parent directory");
      VirtualFile fileDir = fileToLint.getParent();
      if (fileDir == null) {
        LOG.debug("No parent directory");
        return null;
      }
      workingDir = fileDir;
    }
    return new EslintSessionData(interpreter, eslintPackage, workingDir, fileToLint, fileContentToLint,
                                 specifiedConfigurationFile, additionalRulesDir, extraOptions);
  }

  @Nullable
  private static VirtualFile guessWorkingDirectory(@NotNull final Project project, @NotNull VirtualFile fileToLint) {
    VirtualFile eslintIgnoreFile = JSLinterConfigFileUtil.findFileUpFileSystemRoot(fileToLint, ".eslintignore");
    VirtualFile eslintIgnoreFileDir = eslintIgnoreFile != null ? eslintIgnoreFile.getParent() : null;
    ProjectFileIndex projectFileIndex = ProjectFileIndex.SERVICE.getInstance(project);
    VirtualFile contentRoot = projectFileIndex.getContentRootForFile(fileToLint, false);
    if (eslintIgnoreFileDir == null) {
      return contentRoot;
    }
    if (contentRoot == null) {
      return eslintIgnoreFileDir;
    }
    return VfsUtilCore.isAncestor(contentRoot, eslintIgnoreFileDir, true) ? eslintIgnoreFileDir : contentRoot;
  }

  @Nullable
  private JSLinterAnnotationResult<EslintState> eslint(@NotNull JSLinterInput<EslintState> input,
                                                       @NotNull EslintSessionData sessionData,
                                                       @NotNull List<VirtualFile> configs) {
    long startNanoTime = System.nanoTime();
    // Pure HTML files are skipped unless one of the found configs allows HTML; the null result
    // means no annotations, and no timing is logged.
    if (JSLinterUtil.isPureHtmlFile(input.getPsiFile()) && !EslintUtil.configAllowsHtml(input.getProject(), configs)) {
      return null;
    }

    JSLinterAnnotationResult<EslintState> result = runProcess(input, sessionData);
    // The measured time covers process launch, stdin write, waiting for output and parsing.
    long durationMillis = TimeoutUtil.getDurationMillis(startNanoTime);
    String report = result == null ? "results skipped" : "found " + result.getErrors().size() + " problems";
    LOG.debug(String.format("Done in %d ms, %s", durationMillis, report));
    return result;
  }

  @Nullable
  private JSLinterAnnotationResult<EslintState> runProcess(@NotNull JSLinterInput<EslintState> input,
                                                           @NotNull EslintSessionData sessionData) {
    GeneralCommandLine commandLine = createCommandLine(sessionData);
    EslintPackage eslintPackage = sessionData.getEslintPackage();
    VirtualFile fileToLint = sessionData.getFileToLint();

    LOG.debug("Running eslint@" + eslintPackage.getVersionStr() + " at " + sessionData.getWorkingDirectory().getPath() + "$ " + commandLine.getCommandLineString());

    // Every result from this method carries the user-specified config file, or null when configs
    // are found automatically.
    VirtualFile config = sessionData.getSpecifiedConfigFile();

    KillableColoredProcessHandler processHandler = null;
    try {
      // The process starts here; a launch failure becomes a file-level annotation without a
      // details action, since there is no output to show.
      processHandler = new KillableColoredProcessHandler(commandLine, false);
    }
    catch (ExecutionException e) {
      return JSLinterAnnotationResult
        .create(input, new JSLinterFileLevelAnnotation(e.getMessage()).withIcon(JavaScriptLanguageIcons.FileTypes.Eslint), config);
    }

    // Returns null when stdin was not used or was written successfully; otherwise returns the
    // message, and the process has already been destroyed.
    String error = writeToStdin(input, sessionData, commandLine, processHandler);

    ProcessOutput output = null;
    if (error == null) {
      output = captureOutput(processHandler);
      // Any non-blank stderr counts as failure, even if stdout also holds a report; blank stdout
      // with blank stderr leaves nothing to parse and is also reported as a failure.
      if (!StringUtil.isEmptyOrSpaces(output.getStderr())) {
        error = output.getStderr().trim();
      }
      else if (StringUtil.isEmptyOrSpaces(output.getStdout())) {
        error = "Failed to run ESLint (for unknown reason)";
      }
    }

    // The details action exists only when output was captured, so a failed stdin write produces an
    // annotation without it.
    IntentionAction detailsAction = output == null
                                    ? null
                                    : JSLinterUtil
                                      .createDetailsAction(input.getProject(), fileToLint, commandLine, output,
                                                           JavaScriptLanguageIcons.FileTypes.Eslint);
    if (error != null) {
      return JSLinterAnnotationResult
        .create(input, new JSLinterFileLevelAnnotation(error, detailsAction).withIcon(JavaScriptLanguageIcons.FileTypes.Eslint), config);
    }

    // The column flag from the package lets the parser convert columns to the base it expects; a
    // parse failure message is shown as a file-level annotation instead of per-line errors.
    EslintCheckstyleProblems checkstyleProblems = EslintCheckstyleProblems.parse(output.getStdout(), eslintPackage.isOneBasedColumn());
    if (checkstyleProblems.getFailMessage() != null) {
      return JSLinterAnnotationResult
        .create(input, new JSLinterFileLevelAnnotation(checkstyleProblems.getFailMessage(), detailsAction)
          .withIcon(JavaScriptLanguageIcons.FileTypes.Eslint), config);
    }

    return JSLinterAnnotationResult.createLinterResult(input, checkstyleProblems.getErrors(), config);
  }

  private String writeToStdin(@NotNull JSLinterInput<EslintState> input,
                              @NotNull EslintSessionData sessionData,
                              @NotNull GeneralCommandLine commandLine,
                              @NotNull KillableColoredProcessHandler processHandler) {
    // This condition must match the one in createCommandLine that adds --stdin, or ESLint would
    // wait on an unwritten stdin or receive unrequested input.
    if (!myIsFix && sessionData.getEslintPackage().isStdinSupported()) {
      // Line separators are converted back to the file's own ones so ESLint sees the same line
      // endings as the file on disk.
      String content = FilesMirror.convertLineSeparatorsToFileOriginal(input.getFileContent(), input.getVirtualFile());
      // The charset is the one set on the command line in createCommandLine, UTF-8.
      byte[] bytes = content.getBytes(commandLine.getCharset());
      try {
        OutputStream stdin = ObjectUtils.assertNotNull(processHandler.getProcessInput());
        stdin.write(bytes);
        stdin.flush();
        // Closing stdin ends the input; ESLint reads stdin until end of stream before linting.
        stdin.close();
      }
      catch (IOException e) {
        String error = "Failed to write " + bytes.length + " bytes to stdin";
        LOG.warn(error, e);
        // Output is not captured after a failed write, so the process is not left waiting for input.
        processHandler.destroyProcess();

        return error;
      }
    }
    return null;
  }

  @NotNull
  private GeneralCommandLine createCommandLine(@NotNull EslintSessionData sessionData) {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    // The default environment data is applied to the command line, and the flag passed as true
    // also includes the parent process environment.
    commandLine.withCharset(StandardCharsets.UTF_8);
    EnvironmentVariablesData.DEFAULT.configureCommandLine(commandLine, true);

    // Relative path arguments added below, such as the stdin filename or the relative file path,
    // are resolved by ESLint against this directory.
    commandLine.withWorkDirectory(VfsUtilCore.virtualToIoFile(sessionData.getWorkingDirectory()));

    // Node is the executable and the ESLint bin script is its first argument, so the chosen
    // interpreter runs the chosen package.
    commandLine.setExePath(sessionData.getInterpreter().getInterpreterSystemDependentPath());
    commandLine.addParameter(sessionData.getEslintPackage().getBin().getAbsolutePath());

    if (sessionData.getAdditionalRulesDir() != null) {
      commandLine.addParameter("--rulesdir=" + sessionData.getAdditionalRulesDir().getAbsolutePath());
    }
    commandLine.addParameter("--format=checkstyle");
    if (sessionData.getSpecifiedConfigFile() != null) {
      commandLine.addParameter("--config");
      commandLine.addParameter(FileUtil.toSystemDependentName(sessionData.getSpecifiedConfigFile().getPath()));
    }
    if (StringUtil.isNotEmpty(sessionData.getExtraOptions())) {
      // ParametersList.parse splits the user's extra options into separate arguments, keeping
      // quoted parts together.
      commandLine.addParameters(ParametersList.parse(sessionData.getExtraOptions()));
    }

    if (myIsFix) {
      commandLine.addParameter("--fix");
    }

    // With --stdin, --stdin-filename gives ESLint a path for config lookup and ignore matching,
    // since the content itself has no location.
    if (!myIsFix && sessionData.getEslintPackage().isStdinSupported()) {
      commandLine.addParameter("--stdin");
      commandLine.addParameter("--stdin-filename");
      commandLine.addParameter(sessionData.getFileToLintRelativePath());
    }
    else {
      // A modified file's disk content is stale, so its current text is written to a mirror file
      // outside the project. ESLint would not find the project's config from there, so, unless a
      // config was specified, the first config found above the file is passed explicitly, or else
      // the nearest package.json.
      if (FileDocumentManager.getInstance().isFileModified(sessionData.getFileToLint())) {
        if (sessionData.getSpecifiedConfigFile() == null) {
          List<VirtualFile> configs = EslintUtil.findAllConfigsUpFileSystem(sessionData.getFileToLint());
          VirtualFile config = ContainerUtil.getFirstItem(configs);
          if (config == null) {
            config = JSLinterConfigFileUtil.findFileUpFileSystemRoot(sessionData.getFileToLint(), "package.json");
          }
          if (config != null) {
            commandLine.addParameter("--config");
            commandLine.addParameter(FileUtil.toSystemDependentName(config.getPath()));
          }
        }
        File file = MirrorHolder.INSTANCE.getOrCreateFileWithActualContent(sessionData.getFileToLint(), sessionData.getFileToLintContent());
        // If mirroring fails, the real file path is used, which lints the saved disk content
        // rather than the editor text.
        if (file == null) {
          LOG.warn("Cannot mirror " + sessionData.getFileToLint().getPath());
          file = VfsUtilCore.virtualToIoFile(sessionData.getFileToLint());
        }
        commandLine.addParameter(file.getAbsolutePath());
      }
      else {
        // An unmodified file is linted from disk through its path relative to the working
        // directory.
        commandLine.addParameter(sessionData.getFileToLintRelativePath());
      }
    }
    return commandLine;
  }

  /**
   * The holder class creates the shared mirror only on first access, and every runner instance
   * uses that one mirror.
   */
  private static class MirrorHolder {
    private static final FilesMirror INSTANCE = new FilesMirror("intellij-eslint-mirror");
  }

  @NotNull
  private static ProcessOutput captureOutput(@NotNull final BaseOSProcessHandler processHandler) {
    // startNotify has to be called before run so the catcher collects the process's output; the
    // result is read only after run returns.
    ProcessOutputCatcher catcher = new ProcessOutputCatcher(processHandler);
    catcher.startNotify();
    catcher.run();
    return catcher.getOutput();
  }

  @Nullable
  static File getAdditionalRulesDir(@NotNull String additionalRulesDirPath) throws IOException {
    if (additionalRulesDirPath.isEmpty()) {
      return null;
    }
    File dir = new File(additionalRulesDirPath);
    if (dir.isDirectory() && dir.isAbsolute()) {
      return dir;
    }
    throw new IOException("Please correct path to additional rules directory");
  }

  /**
   * Returns null when the file is invalid or has no parent, when the project is disposed, when the
   * run is postponed, or when the file is pure HTML not allowed by the configs.
   */
  public JSLinterAnnotationResult<EslintState> execute(@NotNull final JSLinterInput<EslintState> input) {
    final VirtualFile fileToLint = input.getVirtualFile();
    if (!fileToLint.isValid()) {
      return null;
    }
    final VirtualFile fileDir = fileToLint.getParent();
    if (fileDir == null) {
      return null;
    }

    EslintState state = input.getState();

    NodeJsLocalInterpreter localInterpreter;
    try {
      NodeJsInterpreter interpreter = state.getInterpreterRef().resolve(input.getProject());
      localInterpreter = NodeJsLocalInterpreter.castAndValidate(interpreter);
    }
    catch (ExecutionException e) {
      // The interpreter error message is decapitalized before it is shown as a file-level
      // annotation.
      return JSLinterAnnotationResult.create(input, new JSLinterFileLevelAnnotation(StringUtil.decapitalize(e.getMessage())), null);
    }

    EslintPackage eslintPackage;
    File additionalRulesDir;
    try {
      eslintPackage = new EslintPackage(input.getProject(), state.getEslintPackagePath());
      additionalRulesDir = getAdditionalRulesDir(state.getAdditionalRulesDirPath());
    }
    catch (JSLinterNpmPackageDoesNotExistsException e) {
      return JSLinterAnnotationResult.create(input, e.getAnnotation(), null);
    }
    catch (IOException e) {
      return JSLinterAnnotationResult.create(input, new JSLinterFileLevelAnnotation(e.getMessage()), null);
    }
    VirtualFile specifiedConfigFile;
    // A custom config path must resolve to a valid local file; otherwise linting stops with an
    // annotation and ESLint is not launched.
    if (state.isCustomConfigFileUsed()) {
      specifiedConfigFile = JSLinterConfigFileUtil.findLocalFileByPath(state.getCustomConfigFilePath());
      if (specifiedConfigFile == null || !specifiedConfigFile.isValid()) {
        return JSLinterAnnotationResult.create(input,
                                               new JSLinterFileLevelAnnotation("Please correct path to ESLint configuration file"), null);
      }
    }
    else {
      specifiedConfigFile = null;
    }

    final Project project = input.getProject();
    // createSessionData uses the project file index and the virtual file system, so it runs in a
    // read action; a disposed project yields null.
    EslintSessionData sessionData = ApplicationManager.getApplication().runReadAction((Computable<EslintSessionData>)() ->{
      if (project.isDisposed()) {
        return null;
      }
      if (myIsOnTheFly) {
        EslintConfigFileChangeTracker.getInstance(project).startIfNeeded();
      }
      return createSessionData(project, localInterpreter, eslintPackage, fileToLint,
                               input.getFileContent(), specifiedConfigFile, additionalRulesDir,
                               state.getExtraOptions());
    });
    if (sessionData == null) {
      return null;
    }

    boolean runGranted = true;
    // The same config list feeds both the unsaved-config check below and the HTML check in eslint.
    List<VirtualFile> configs = sessionData.findConfigs();
    if (myIsOnTheFly) {
      runGranted = ApplicationManager.getApplication().runReadAction((Computable<Boolean>)() -> {
        if (project.isDisposed()) {
          return false;
        }
        EslintUnsavedConfigManager unsavedConfigsManager = EslintUnsavedConfigManager.getInstance(project);
        // A false answer postpones this run because some config has unsaved changes; execute then
        // returns null and nothing is annotated.
        if (unsavedConfigsManager.requestRun(configs)) {
          return true;
        }
        else {
          LOG.info("ESLint postponed because of unsaved configs");
          return false;
        }
      });
    }

    if (runGranted) {
      return eslint(input, sessionData, configs);
    }
    return null;
  }
}
