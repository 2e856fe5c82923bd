/*
 * Turns language-service commands into the objects sent to the TypeScript service and tracks what
 * the service already holds, so that file updates carry only content that has changed. Three
 * concurrent collections are shared across calls: the stamp last sent for each path, the files
 * open in editors, and the paths changed in the previous update. Open and close editor commands
 * adjust the open set and the stamps. Update commands consult all three collections to build a
 * content update, and composite commands recurse into each nested command. clear forgets only the
 * stamps, so the next update resends every unsaved changed file.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol;

import com.intellij.lang.javascript.service.JSLanguageServiceDefaultCacheData;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCloseEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompositeCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompositeRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileObject;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceUpdateCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptUpdateFilesContent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptLanguageServiceCacheImpl extends JSLanguageServiceDefaultCacheData {
  /**
   * Maps each path to the modification stamp whose content was last sent; a missing entry forces
   * the text to be sent the next time the file changes.
   */
  private final Map<String, Long> myUpdateTimeStamps = ContainerUtil.newConcurrentMap();
  private final Set<VirtualFile> myOpenedFiles = ContainerUtil.newConcurrentSet();
  /**
   * Holds the paths changed by the previous update command plus closed files; the next update asks
   * for a disk reload of any of these that are neither changed again nor open.
   */
  private final Set<String> myLastModifiedFiles = ContainerUtil.newConcurrentSet();

  @Override
  @Nullable
  public final JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input) {
    if (input instanceof TypeScriptLanguageServiceUpdateCommand) {
      return getUpdateFilesServiceObject((TypeScriptLanguageServiceUpdateCommand)input);
    }
    if (input instanceof TypeScriptCompositeCommand) {
      JSLanguageServiceCommand[] commands = ((TypeScriptCompositeCommand)input).getNestedCommands();
      List<TypeScriptLanguageServiceRequest> results = ContainerUtil.newArrayListWithCapacity(commands.length);
      for (JSLanguageServiceCommand command : commands) {
        // Nested commands go through the same dispatch, so an update inside a composite uses the
        // same stamp logic; those producing nothing are left out, and if all are left out the
        // composite itself is null.
        JSLanguageServiceObject serviceObject = updateCacheAndGetServiceObject(command);
        if (serviceObject == null) {
          continue;
        }
        TypeScriptLanguageServiceRequest request = new TypeScriptLanguageServiceRequest(command, serviceObject, -1, -1);
        results.add(request);
      }
      if (results.size() == 0) {
        return null;
      }
      return new TypeScriptCompositeRequest(results);
    }
    if (input instanceof JSLanguageServiceSimpleCommand) {
      if (input instanceof TypeScriptOpenEditorCommand) {
        myOpenedFiles.add(((TypeScriptOpenEditorCommand)input).getFile());
      }
      if (input instanceof TypeScriptCloseEditorCommand) {
        TypeScriptCloseEditorCommand command = (TypeScriptCloseEditorCommand)input;
        // Stamps and last-modified entries are keyed by the path string in the command arguments,
        // while the open set holds the VirtualFile.
        String filePath = ((TypeScriptFileObject)command.arguments).file;
        myOpenedFiles.remove(command.getFile());
        // Dropping the stamp makes the file's text be sent again on its next change, and marking
        // it as last modified queues a disk reload on the next update.
        myUpdateTimeStamps.remove(filePath);
        myLastModifiedFiles.add(filePath);
      }

      return ((JSLanguageServiceSimpleCommand)input).toSerializableObject();
    }
    return null;
  }

  private Set<String> getOpenedFilePaths() {
    // Paths are normalized with the same helper used for request file names so they can be
    // compared with the update command's string keys.
    return myOpenedFiles.stream().map(el -> TypeScriptCompilerConfigUtil.normalizeNameAndPath(el)).collect(Collectors.toSet());
  }

  @Nullable
  private JSLanguageServiceObject getUpdateFilesServiceObject(@NotNull TypeScriptLanguageServiceUpdateCommand command) {
    Map<String, String> newToUpdateChangedFiles = ContainerUtil.newHashMap();
    Map<String, Long> changedFiles = command.myChangedFilesToTimeStamp;
    Map<String, Document> unsavedContents = command.myUnsavedFilesContent;
    Set<String> openedFilePaths = getOpenedFilePaths();
    Set<String> filesToReloadContentFromDisk = ContainerUtil.newHashSet();

    // For example, a.ts changed last time but not now and not open is queued for a disk reload and
    // its stamp dropped; if it is open or changed again, it is left to the loop below.
    for (String file : myLastModifiedFiles) {
      if (!changedFiles.containsKey(file) && !openedFilePaths.contains(file)) {
        filesToReloadContentFromDisk.add(file);
        myUpdateTimeStamps.remove(file);
      }
    }

    // The set is replaced with this command's changed paths, including those without unsaved
    // content, which are skipped below but may still be reloaded from disk on a later update.
    myLastModifiedFiles.clear();
    myLastModifiedFiles.addAll(changedFiles.keySet());

    for (Map.Entry<String, Long> entry : changedFiles.entrySet()) {
      String path = entry.getKey();
      Document content = unsavedContents.get(path);
      // Only files that have unsaved document text can be sent as content.
      if (content == null) {
        continue;
      }
      // A negative stamp always sends the text and stores no stamp, so the next update sends that
      // file's text again too.
      if (entry.getValue() < 0) {
        newToUpdateChangedFiles.put(path, content.getText());
        myUpdateTimeStamps.remove(path);
        continue;
      }
      long fixedModifiedStamp = entry.getValue();
      Long timeStamp = myUpdateTimeStamps.get(path);
      // Text is sent only when the stamp differs from the one last sent: with 5 stored, an
      // incoming 5 skips the file, while an incoming 6 sends it and stores 6.
      if (timeStamp == null || fixedModifiedStamp != timeStamp) {
        newToUpdateChangedFiles.put(path, content.getText());
        myUpdateTimeStamps.put(path, entry.getValue());
      }
    }
    // Returns null when there is neither text to send nor a file to reload.
    return newToUpdateChangedFiles.isEmpty() && filesToReloadContentFromDisk.isEmpty()
           ? null
           : new TypeScriptUpdateFilesContent(newToUpdateChangedFiles, filesToReloadContentFromDisk);
  }

  @Override
  public void dispose() {
    // clear drops only the stamps; dispose also empties the open-file set, and the last-modified
    // paths are kept by both.
    clear();
    myOpenedFiles.clear();
  }

  @Override
  public void clear() {
    myUpdateTimeStamps.clear();
  }
}
