package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a queue remembers of the data it sent. Null from updateCacheAndGetServiceObject means
 * there is nothing to send.
 */
public abstract class JSLanguageServiceDefaultCacheData {
  @Nullable
  public abstract JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input);

  public abstract void clear();

  public abstract void dispose();
}
