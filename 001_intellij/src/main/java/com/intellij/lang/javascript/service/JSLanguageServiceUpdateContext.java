package com.intellij.lang.javascript.service;

/**
 * Why a service is asked to update: the services here always send every changed unsaved file.
 */
public class JSLanguageServiceUpdateContext {
}
