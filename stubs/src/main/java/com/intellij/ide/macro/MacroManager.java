// Stand-in for the host IDE's API.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

import java.util.List;
import java.util.function.BiFunction;
import java.util.regex.*;

/** Expands the host's project and file macros ({@code $FileName$} ...) from a data context. */
public class MacroManager {
  /**
   * Expands only the eight macros listed in myMacros, whereas the IDE also expands macros that
   * plugins register through its extension point. The firstQueueExpand argument is ignored here;
   * the IDE uses it to split expansion into two passes.
   */
  private static final MacroManager ourInstance = new MacroManager();
  private static final Pattern MACRO = Pattern.compile("\\$(\\w+)\\$");
  private final List<Macro> myMacros = List.of(
    new ProjectFileDirMacro(), new ProjectNameMacro(), new ProjectPathMacro(),
    new FileMacro("FilePath", (p, f) -> f.getPath()),
    new FileMacro("FileName", (p, f) -> f.getName()),
    new FileMacro("FileNameWithoutExtension", (p, f) -> f.getNameWithoutExtension()),
    new FileMacro("FileExt", (p, f) -> f.getExtension()),
    new FileMacro("FileDir", (p, f) -> f.getParent() == null ? null : f.getParent().getPath()));

  private static class FileMacro extends Macro {
    private final String myName;
    private final BiFunction<Project, VirtualFile, String> myValue;

    FileMacro(String name, BiFunction<Project, VirtualFile, String> value) {
      myName = name;
      myValue = value;
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public String expand(@NotNull DataContext dataContext) {
      VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
      return file == null ? null : myValue.apply(getProject(dataContext), file);
    }
  }

  @NotNull
  public static MacroManager getInstance() {
    return ourInstance;
  }

  /** Unknown macros and those without a value in this context stay as written. */
  @Nullable
  public String expandMacrosInString(@Nullable String str, boolean firstQueueExpand, @NotNull DataContext dataContext)
    throws Macro.ExecutionCancelledException {
    if (str == null) return null;
    Matcher matcher = MACRO.matcher(str);
    StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      String value = null;
      for (Macro macro : myMacros) {
        if (macro.getName().equals(matcher.group(1))) value = macro.expand(dataContext);
      }
      matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
    }
    return matcher.appendTail(result).toString();
  }
}
