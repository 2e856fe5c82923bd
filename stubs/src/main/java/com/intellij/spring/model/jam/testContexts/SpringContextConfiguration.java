// Stand-in for the host IDE's API.
package com.intellij.spring.model.jam.testContexts;

import com.intellij.jam.reflect.*;

public class SpringContextConfiguration {
  public static final JamClassAttributeMeta.Collection LOADER_ATTR_META = new JamClassAttributeMeta.Collection("loader");
  public static final JamAttributeMeta LOCATION_ATTR_META = new JamAttributeMeta("locations");
}
