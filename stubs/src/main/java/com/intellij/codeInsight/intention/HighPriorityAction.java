// Stand-in for the host IDE's API.
package com.intellij.codeInsight.intention;

public interface HighPriorityAction {
}
