// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener {
}
