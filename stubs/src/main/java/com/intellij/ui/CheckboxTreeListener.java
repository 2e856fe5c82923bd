// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ui;

import java.util.EventListener;

public interface CheckboxTreeListener extends EventListener {
}
