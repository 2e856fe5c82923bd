/*
 * Contract for a per-project language service: it is told when a file's editor opens or its last
 * editor closes, filters which files it accepts, runs highlighting asynchronously and supplies
 * intention fixes for each reported result.
 */
package com.intellij.lang.javascript.service;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSLanguageService {
  void openEditor(@NotNull VirtualFile file);

  void closeLastEditor(@NotNull VirtualFile file);

  /**
   * The future may be null when no result can be produced; a finished future holds every
   * diagnostic found for the file.
   */
  @Nullable
  Future<List<JSLanguageServiceAnnotationResult>> highlight(
    @NotNull PsiFile file,
    @NotNull JSFileHighlightingInfo fileHighlightingInfo
  );

  boolean canHighlight(@NotNull PsiFile file);

  @NotNull
  Condition<VirtualFile> getAcceptableFilesFilter();

  boolean isAcceptable(@NotNull VirtualFile file);

  Collection<? extends IntentionAction> getFixes(@NotNull PsiFile file, @NotNull JSLanguageServiceAnnotationResult err);
}
