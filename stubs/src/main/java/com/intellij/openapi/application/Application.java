// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.application;

import com.intellij.ide.plugins.ComponentContainer;

/** The running application: holds the application components and services of the loaded plugins. */
public class Application extends ComponentContainer {
  public Application() {
    super("application");
  }
}
