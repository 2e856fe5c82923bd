// Stand-in for the host IDE's API.
package com.intellij.openapi.components;

public interface ApplicationComponent extends BaseComponent {
}
