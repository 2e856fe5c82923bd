// Stand-in for the host IDE's API.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** A set of files: a file, a folder or the project folder, and unions of them. */
public abstract class GlobalSearchScope {
  public static final GlobalSearchScope EMPTY_SCOPE = new GlobalSearchScope() {
    @Override
    public boolean contains(@NotNull VirtualFile file) {
      return false;
    }
  };

  public abstract boolean contains(@NotNull VirtualFile file);

  @NotNull
  public GlobalSearchScope union(@NotNull GlobalSearchScope scope) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return self.contains(file) || scope.contains(file);
      }
    };
  }

  @NotNull
  public static GlobalSearchScope fileScope(@NotNull PsiFile file) {
    return fileScope(file.getProject(), file.getVirtualFile());
  }

  @NotNull
  public static GlobalSearchScope fileScope(@NotNull Project project, VirtualFile virtualFile) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return file.equals(virtualFile);
      }
    };
  }

  @NotNull
  public static GlobalSearchScope allScope(@NotNull Project project) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        // Every file counts here, even ones IntelliJ's all-scope leaves out because they are in
        // neither the project nor its libraries.
        return true;
      }
    };
  }

  @NotNull
  public static GlobalSearchScope projectScope(@NotNull Project project) {
    // Everything under the base folder, excluded folders included, unlike IntelliJ's content-root
    // project scope.
    return GlobalSearchScopesCore.directoryScope(project, new VirtualFile(new java.io.File(project.getBasePath())), true);
  }

  @NotNull
  public GlobalSearchScope intersectWith(@NotNull GlobalSearchScope scope) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return self.contains(file) && scope.contains(file);
      }
    };
  }

  /** The module's source files. */
  @NotNull
  public static GlobalSearchScope moduleScope(@NotNull com.intellij.openapi.module.Module module) {
    return filesScope(module.getSourceFiles());
  }

  /** The module's source files and the files of its libraries (no test roots are modelled). */
  @NotNull
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull com.intellij.openapi.module.Module module, boolean includeTests) {
    return filesScope(module.getFiles());
  }

  @NotNull
  static GlobalSearchScope filesScope(@NotNull java.util.List<? extends com.intellij.psi.PsiFile> files) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return files.stream().anyMatch(f -> file.equals(f.getVirtualFile()));
      }
    };
  }
}
