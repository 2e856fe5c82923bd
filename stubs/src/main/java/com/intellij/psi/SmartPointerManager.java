// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

/** Pointers to elements; two pointers to one element are equal, and a pointer to an element no longer valid gives null. */
public class SmartPointerManager {
  private final Project myProject;

  private SmartPointerManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static SmartPointerManager getInstance(@NotNull Project project) {
    synchronized (project) {
      SmartPointerManager manager = project.getService(SmartPointerManager.class);
      if (manager == null) {
        manager = new SmartPointerManager(project);
        project.registerService(SmartPointerManager.class, manager);
      }
      return manager;
    }
  }

  @NotNull
  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element) {
    return new Pointer<>(element, myProject);
  }

  private static class Pointer<E extends PsiElement> implements SmartPsiElementPointer<E> {
    private final E myElement;
    private final Project myProject;

    Pointer(E element, Project project) {
      myElement = element;
      myProject = project;
    }

    @Nullable
    @Override
    public E getElement() {
      // Holds the element itself, so this gives null for good once it is invalid, whereas the
      // IDE's pointers find the element again after its file changes.
      return myElement.isValid() ? myElement : null;
    }

    @Nullable
    @Override
    public PsiFile getContainingFile() {
      return myElement.isValid() ? myElement.getContainingFile() : null;
    }

    @Nullable
    @Override
    public VirtualFile getVirtualFile() {
      PsiFile file = getContainingFile();
      return file == null ? null : file.getVirtualFile();
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Pointer && ((Pointer<?>)o).myElement == myElement;
    }

    @Override
    public int hashCode() {
      return System.identityHashCode(myElement);
    }
  }
}
