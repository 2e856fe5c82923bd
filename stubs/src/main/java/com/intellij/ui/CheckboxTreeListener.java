// Stand-in for the host IDE's API.
package com.intellij.ui;

import java.util.EventListener;

public interface CheckboxTreeListener extends EventListener {
}
