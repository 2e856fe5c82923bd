// Stand-in for the host IDE's API.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
  /** The file under the options folder. */
  String value() default "";
}
