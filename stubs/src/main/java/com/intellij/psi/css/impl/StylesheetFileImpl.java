// Stand-in for the host IDE's API.
package com.intellij.psi.css.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.*;

public class StylesheetFileImpl extends PsiFileImpl implements StylesheetFile {
  public StylesheetFileImpl(@NotNull Project project, @Nullable VirtualFile file, @NotNull Language language, @NotNull PsiElement... children) {
    super(project, file, language, children);
  }
}
