/*
 * Checks that starting the application registers LineSepFixPlugin and turns a Windows "\r\n"
 * line.separator into "\n". The property is put back afterwards, so other tests keep the JVM's own
 * value.
 */
package com.intellij.plugins;

import com.intellij.idea.Launcher;
import com.intellij.openapi.application.Application;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class LineSepFixPluginTest {
  @Test
  void startForcesUnixLineSeparator() {
    String saved = System.getProperty("line.separator");
    System.setProperty("line.separator", "\r\n");
    try {
      Application application = Launcher.startApplication();
      assertNotNull(application.getComponent(LineSepFixPlugin.class));
      assertEquals("\n", System.getProperty("line.separator"));
    }
    finally {
      System.setProperty("line.separator", saved);
    }
  }
}
