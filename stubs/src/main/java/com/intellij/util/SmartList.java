// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
