// Stand-in for the host IDE's API.
package com.intellij.psi.jsp;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.*;

/** A JSP page; its tags are its children. */
public class JspFile extends PsiFileImpl {
  private static final Language JSP = new Language("JSP") {
  };

  public JspFile(@NotNull Project project, @Nullable VirtualFile file, @NotNull PsiElement... children) {
    super(project, file, JSP, children);
  }
}
