// Stand-in for the host IDE's API: only what the plugins call.
package org.jetbrains.annotations;

import java.lang.annotation.*;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nls {
}
