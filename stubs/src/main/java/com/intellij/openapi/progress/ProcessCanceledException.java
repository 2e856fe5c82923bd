// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
