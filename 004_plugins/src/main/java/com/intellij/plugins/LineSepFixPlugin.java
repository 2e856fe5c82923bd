/*
 * Application component whose initialization overwrites the JVM's line.separator system property
 * with "\n".
 */
package com.intellij.plugins;

import com.intellij.openapi.components.ApplicationComponent;

public class LineSepFixPlugin implements ApplicationComponent {
  @Override
  public String getComponentName() {
    return "LineSepFixPlugin";
  }

  // Force "\n" as the JVM-wide line separator.
  @Override
  public void initComponent() {
    System.getProperties().setProperty("line.separator", "\n");
  }

  /**
   * Disposal leaves the property unchanged, so "\n" remains set afterward.
   */
  @Override
  public void disposeComponent() {
  }
}
