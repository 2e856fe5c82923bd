// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.*;

/** A file's tree, built by the caller; a file with a virtual file is what {@link PsiManager#findFile} answers for it. */
public class PsiFileImpl extends CompositePsiElement implements PsiFile {
  private final Project myProject;
  private final VirtualFile myVirtualFile;
  private final Language myLanguage;

  public PsiFileImpl(@NotNull Project project, @Nullable VirtualFile file, @NotNull Language language, @NotNull PsiElement... children) {
    super(new IElementType("FILE", language), children);
    myProject = project;
    myVirtualFile = file;
    myLanguage = language;
    if (file != null) PsiManager.getInstance(project).cacheFile(this);
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  /** Files here have no stubs: their trees are always loaded. */
  @Nullable
  public StubElement getGreenStub() {
    return null;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @NotNull
  @Override
  public String getName() {
    return myVirtualFile != null ? myVirtualFile.getName() : "dummy";
  }

  @Override
  public PsiDirectory getParent() {
    VirtualFile parent = myVirtualFile == null ? null : myVirtualFile.getParent();
    return parent == null ? null : PsiManager.getInstance(myProject).findDirectory(parent);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return myVirtualFile != null ? myVirtualFile.getFileType() : com.intellij.openapi.fileTypes.UnknownFileType.INSTANCE;
  }

  @Override
  public boolean isValid() {
    // Always true in this stub, even after the virtual file is deleted; in the IDE, files turn
    // invalid then.
    return true;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return "PsiFile:" + getName();
  }
}
