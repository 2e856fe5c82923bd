// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
  /** The file under the options folder. */
  String value() default "";
}
