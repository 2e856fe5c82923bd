/*
 * Plain fields for the process's initial state: plugin name, server folder, session id, project
 * and output paths, command-line arguments and main file path.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceInitialState;

public class TypeScriptServiceInitialStateObject extends JSLanguageServiceInitialState {
  public String pluginName;
  public String serverFolderPath;
  public String sessionId;
  public boolean hasManualParams;
  public String projectPath;
  public String outPath;
  public String[] commandLineArguments;
  public String mainFilePath;
}
