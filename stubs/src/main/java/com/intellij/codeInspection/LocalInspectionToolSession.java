// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.codeInspection;

public class LocalInspectionToolSession {
}
