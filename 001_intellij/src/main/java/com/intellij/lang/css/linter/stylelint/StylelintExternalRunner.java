/*
 * Runs Stylelint on one file's editor text and turns its output into linter errors or a file-level
 * annotation. execute resolves the interpreter and package from the state, finds the nearest
 * config file, and starts Node on the package's CLI in the file's folder. It then writes the text
 * to stdin and collects the output. Non-blank stderr takes precedence over stdout; otherwise parse
 * reads the JSON report into errors. Each failing stage yields a file-level annotation instead of
 * an exception.
 */
package com.intellij.lang.css.linter.stylelint;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.linter.FilesMirror;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterError;
import com.intellij.lang.javascript.linter.JSLinterFileLevelAnnotation;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.lang.javascript.linter.JSLinterNpmPackageDoesNotExistsException;
import com.intellij.lang.javascript.linter.JSLinterUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.util.ProcessOutputCatcher;

import icons.JavaScriptLanguageIcons;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs {@code node <package>/dist/cli.js} on the file's text, given on stdin, and reads its JSON report.
 */
public class StylelintExternalRunner {
  private static final Logger LOG = Logger.getInstance(StylelintExternalRunner.class);
  /**
   * Tried in this order within each folder, so .stylelintrc wins over the others in the same
   * folder; StylelintDescriptor uses the same list for project-wide detection.
   */
  static final String[] CONFIG_FILE_NAMES =
    {".stylelintrc", ".stylelintrc.json", ".stylelintrc.yaml", ".stylelintrc.yml", ".stylelintrc.js", "stylelint.config.js"};

  public StylelintExternalRunner(boolean isOnTheFly) {
  }

  @Nullable
  public JSLinterAnnotationResult<StylelintState> execute(@NotNull JSLinterInput<StylelintState> input) {
    VirtualFile file = input.getVirtualFile();
    VirtualFile fileDir = file.getParent();
    // A deleted file, or one without a parent folder, gets no result at all, since the process
    // needs the folder as its working directory.
    if (!file.isValid() || fileDir == null) {
      return null;
    }
    Project project = input.getProject();
    StylelintState state = input.getState();
    NodeJsLocalInterpreter interpreter;
    StylelintPackage stylelintPackage;
    // Resolution failures become file-level annotations with no config file, which is not yet
    // looked up: an ExecutionException message is decapitalized, a missing package keeps the
    // annotation it carries, and an IOException message is used as is.
    try {
      interpreter = NodeJsLocalInterpreter.castAndValidate(state.getInterpreterRef().resolve(project));
      stylelintPackage = new StylelintPackage(project, new NodePackage(state.getPackagePath()));
    }
    catch (ExecutionException e) {
      return JSLinterAnnotationResult.create(input, new JSLinterFileLevelAnnotation(StringUtil.decapitalize(e.getMessage())), null);
    }
    catch (JSLinterNpmPackageDoesNotExistsException e) {
      return JSLinterAnnotationResult.create(input, e.getAnnotation(), null);
    }
    catch (IOException e) {
      return JSLinterAnnotationResult.create(input, new JSLinterFileLevelAnnotation(e.getMessage()), null);
    }
    // Nearest config, found by walking up from the file's folder; it is attached to every later
    // result, failed ones included.
    VirtualFile config = findConfig(file);

    // Stylelint looks for its config from the working directory up, so it runs in the file's folder.
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.withCharset(StandardCharsets.UTF_8);
    // Passes the parent environment through to the child process.
    EnvironmentVariablesData.DEFAULT.configureCommandLine(commandLine, true);
    commandLine.withWorkDirectory(VfsUtilCore.virtualToIoFile(fileDir));
    commandLine.setExePath(interpreter.getInterpreterSystemDependentPath());
    // --stdin-filename names the text read from stdin after the real file's absolute path.
    commandLine.addParameters(stylelintPackage.getCli().getAbsolutePath(), "--formatter", "json",
                              "--stdin-filename", VfsUtilCore.virtualToIoFile(file).getAbsolutePath());
    LOG.debug("Running stylelint@" + stylelintPackage.getVersionStr() + ": " + commandLine.getCommandLineString());

    ProcessOutput output;
    try {
      KillableColoredProcessHandler processHandler = new KillableColoredProcessHandler(commandLine, false);
      ProcessOutputCatcher catcher = new ProcessOutputCatcher(processHandler);
      // Output capture starts before stdin is written, and stdin is closed so the CLI sees the end
      // of its input; catcher.run() then collects the output.
      catcher.startNotify();
      OutputStream stdin = processHandler.getProcessInput();
      // Editor text goes back to the file's own line separators and is sent as UTF-8, matching the
      // charset set on the command line.
      stdin.write(FilesMirror.convertLineSeparatorsToFileOriginal(input.getFileContent(), file).getBytes(StandardCharsets.UTF_8));
      stdin.close();
      catcher.run();
      output = catcher.getOutput();
    }
    catch (ExecutionException | IOException e) {
      // Start and write failures give a file-level annotation with no details action.
      return JSLinterAnnotationResult.create(input, fileLevel(e.getMessage(), null), config);
    }

    IntentionAction detailsAction =
      JSLinterUtil.createDetailsAction(project, file, commandLine, output, JavaScriptLanguageIcons.FileTypes.Stylelint);
    // Any non-blank stderr is reported as the failure, even when stdout also holds a report.
    if (!StringUtil.isEmptyOrSpaces(output.getStderr())) {
      return JSLinterAnnotationResult.create(input, fileLevel(output.getStderr().trim(), detailsAction), config);
    }
    List<JSLinterError> errors = new ArrayList<>();
    String failure = parse(output.getStdout(), errors);
    if (failure != null) {
      return JSLinterAnnotationResult.create(input, fileLevel(failure, detailsAction), config);
    }
    // Even an empty error list makes a linter result, which is distinct from a file-level failure.
    return JSLinterAnnotationResult.createLinterResult(input, errors, config);
  }

  /**
   * Adds one error per warning of the JSON report; returns what went wrong when the output is no such report.
   */
  @Nullable
  static String parse(@NotNull String stdout, @NotNull List<JSLinterError> errors) {
    // Invalid JSON and JSON that is not a top-level array are treated alike: blank output gets a
    // generic message, and other output is quoted in full.
    JsonElement json;
    try {
      json = JsonParser.parseString(stdout);
    }
    catch (JsonParseException e) {
      json = null;
    }
    if (json == null || !json.isJsonArray()) {
      return StringUtil.isEmptyOrSpaces(stdout) ? "Failed to run Stylelint (for unknown reason)" : "Cannot parse Stylelint output: " + stdout;
    }
    for (JsonElement result : json.getAsJsonArray()) {
      // Each array entry must be an object; an entry without a warnings array adds nothing.
      JsonArray warnings = result.getAsJsonObject().getAsJsonArray("warnings");
      for (JsonElement element : warnings == null ? new JsonArray() : warnings) {
        JsonObject warning = element.getAsJsonObject();
        String rule = warning.has("rule") ? warning.get("rule").getAsString() : null;
        HighlightSeverity severity = warning.has("severity") && "warning".equals(warning.get("severity").getAsString())
                                     ? HighlightSeverity.WARNING : null;
        // line, column and text are required fields here; rule and severity are optional.
        errors.add(new JSLinterError(warning.get("line").getAsInt(), warning.get("column").getAsInt(),
                                     warning.get("text").getAsString(), rule, severity));
      }
    }
    return null;
  }

  @NotNull
  private static JSLinterFileLevelAnnotation fileLevel(@NotNull String message, @Nullable IntentionAction detailsAction) {
    return new JSLinterFileLevelAnnotation(message, detailsAction).withIcon(JavaScriptLanguageIcons.FileTypes.Stylelint);
  }

  @Nullable
  private static VirtualFile findConfig(@NotNull VirtualFile file) {
    // Walks from the file's folder up to the root, trying the names in CONFIG_FILE_NAMES order and
    // passing over any folder that has such a name.
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      for (String name : CONFIG_FILE_NAMES) {
        VirtualFile config = dir.findChild(name);
        if (config != null && !config.isDirectory()) return config;
      }
    }
    return null;
  }
}
