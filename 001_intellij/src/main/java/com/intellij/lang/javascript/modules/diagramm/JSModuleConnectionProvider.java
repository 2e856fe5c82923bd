package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPsiElementPointer;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets other plugins add links between files to the modules diagram, drawn in their own colour,
 * named in the edge tooltip and marked with their icon.
 */
public interface JSModuleConnectionProvider {
  ExtensionPointName<JSModuleConnectionProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.javascript.moduleConnectionProvider");

  /** The links from {@code file} to other files, or null when there are none. */
  @Nullable
  List<Link> getDependencies(@NotNull PsiFile file);

  @NotNull
  String getName();

  @Nullable
  Color getEdgeColor();

  @Nullable
  Icon getIcon();

  /** A link from an element of the file (named sourceName there) to an element of another file. */
  class Link {
    @NotNull
    private final SmartPsiElementPointer<PsiElement> mySource;
    @NotNull
    private final SmartPsiElementPointer<PsiElement> myTarget;
    private final String mySourceName;
    private final String myTargetName;

    public Link(@NotNull SmartPsiElementPointer<PsiElement> source, @NotNull SmartPsiElementPointer<PsiElement> target,
                String sourceName, String targetName) {
      mySource = source;
      myTarget = target;
      mySourceName = sourceName;
      myTargetName = targetName;
    }

    @NotNull
    public SmartPsiElementPointer<PsiElement> getSource() {
      return mySource;
    }

    @NotNull
    public SmartPsiElementPointer<PsiElement> getTarget() {
      return myTarget;
    }

    public String getSourceName() {
      return mySourceName;
    }

    public String getTargetName() {
      return myTargetName;
    }
  }
}
