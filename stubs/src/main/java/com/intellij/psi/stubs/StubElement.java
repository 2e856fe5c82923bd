// Stand-in for the host IDE's API.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A node of a file's stub tree: the declarations of a file without its full tree. */
public interface StubElement {
  @NotNull
  List<StubElement> getChildrenStubs();

  PsiElement getPsi();
}
