package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;

/**
 * A command whose object the queue's cache builds, sending only what the service doesn't hold yet.
 */
public interface JSLanguageServiceCacheableCommand<T> extends JSLanguageServiceCommand {
}
