// Stand-in for the host IDE's API.
package org.intellij.lang.annotations;

import java.lang.annotation.*;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Pattern {
  String value();
}
