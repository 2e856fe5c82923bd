// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/** A Java file of a package; its classes are its children. */
public class PsiJavaFile extends PsiFileImpl implements PsiClassOwner {
  private final String myPackageName;

  public PsiJavaFile(@NotNull Project project, @NotNull VirtualFile file, @NotNull String packageName, @NotNull PsiClass... classes) {
    super(project, file, JavaLanguage.INSTANCE, classes);
    myPackageName = packageName;
  }

  @NotNull
  @Override
  public PsiClass[] getClasses() {
    return Arrays.stream(getChildren()).filter(c -> c instanceof PsiClass).toArray(PsiClass[]::new);
  }

  @NotNull
  @Override
  public String getPackageName() {
    // Fixed at construction, whereas the platform reads it from the file's package statement.
    return myPackageName;
  }
}
