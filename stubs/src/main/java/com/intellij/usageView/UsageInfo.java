// Stand-in for the host IDE's API.
package com.intellij.usageView;

public class UsageInfo {
}
