// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.ui.popup;

public interface ListPopup extends JBPopup {
}
