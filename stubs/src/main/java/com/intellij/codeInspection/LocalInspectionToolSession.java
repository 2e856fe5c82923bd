// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

public class LocalInspectionToolSession {
}
