package com.intellij.lang.javascript.service.protocol;

/**
 * The state a service process gets as its first line; subclasses add their fields.
 */
public class JSLanguageServiceInitialState {
}
