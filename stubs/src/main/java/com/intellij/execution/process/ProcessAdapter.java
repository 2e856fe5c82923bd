// Stand-in for the host IDE's API.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener {
}
