package com.intellij.lang.javascript.service.protocol;

/**
 * Data sent to a service; it goes over the wire as JSON.
 */
public interface JSLanguageServiceObject {
}
