// Stand-in for the host IDE's API.
package com.intellij.openapi.components;

import java.lang.annotation.*;

/** Where a settings component keeps its state. */
@Retention(RetentionPolicy.RUNTIME)
public @interface State {
  String name();

  Storage[] storages() default {};

  /** A folder of scheme files that belongs to the component. */
  String additionalExportFile() default "";
}
