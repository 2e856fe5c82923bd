/*
 * A marker for processors of cacheable commands. It adds nothing to
 * JSLanguageServiceCommandProcessor's process method.
 */
package com.intellij.lang.javascript.service;

public interface JSLanguageServiceCacheableCommandProcessor<T> extends JSLanguageServiceCommandProcessor<T> {
}
