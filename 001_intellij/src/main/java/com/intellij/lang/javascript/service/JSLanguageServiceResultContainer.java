/*
 * Holds the annotation results of one compile in a public final list, which callers such as the
 * compile actions read directly.
 */
package com.intellij.lang.javascript.service;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The errors one compile found.
 */
public class JSLanguageServiceResultContainer {
  @NotNull
  public final List<JSLanguageServiceAnnotationResult> results;

  public JSLanguageServiceResultContainer(@NotNull List<JSLanguageServiceAnnotationResult> results) {
    this.results = results;
  }
}
