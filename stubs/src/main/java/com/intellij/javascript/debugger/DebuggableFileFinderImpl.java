// Stand-in for the host IDE's API.
package com.intellij.javascript.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import com.intellij.util.*;
import org.jetbrains.annotations.*;

import java.io.File;
import java.util.*;

/** Finds the files of web URLs: the path of the URL under the folder mapped to it, by default the project folder. */
public class DebuggableFileFinderImpl implements DebuggableFileFinder {
  private final Project myProject;
  @Nullable private final Map<String, File> myMappings;

  /** {@code mappings}: URL prefix to local folder; null maps every server root to the project folder. */
  public DebuggableFileFinderImpl(@NotNull Project project, @Nullable Map<String, File> mappings) {
    myProject = project;
    myMappings = mappings;
  }

  @Nullable
  @Override
  public VirtualFile findFile(@NotNull Url url, @NotNull Project project) {
    if (myMappings != null) {
      for (Map.Entry<String, File> mapping : myMappings.entrySet()) {
        String external = url.toExternalForm();
        if (external.startsWith(mapping.getKey())) {
          return LocalFileSystem.getInstance().findFileByIoFile(new File(mapping.getValue(), external.substring(mapping.getKey().length())));
        }
      }
      return null;
    }
    return LocalFileSystem.getInstance().findFileByIoFile(new File(myProject.getBasePath(), url.getPath()));
  }

  @NotNull
  @Override
  public List<Url> getRemoteUrls(@NotNull VirtualFile file) {
    return Collections.singletonList(Urls.newLocalFileUrl(file.getPath()));
  }
}
