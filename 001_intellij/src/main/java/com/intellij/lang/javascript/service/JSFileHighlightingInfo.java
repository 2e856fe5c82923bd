package com.intellij.lang.javascript.service;

/**
 * What an annotator passes along with the file it asks a service to highlight; the services here
 * read everything they need from the file itself.
 */
public class JSFileHighlightingInfo {
}
