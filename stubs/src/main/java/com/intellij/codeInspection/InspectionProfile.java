// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.*;
import org.w3c.dom.Element;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which inspections are on and at what level: as declared ({@code enabledByDefault}, {@code level} of
 * {@code com.intellij.localInspection}) until set here.
 */
public class InspectionProfile {
  private final Map<String, Boolean> myEnabled = new ConcurrentHashMap<>();

  public boolean isToolEnabled(@Nullable HighlightDisplayKey key) {
    if (key == null) return false;
    Boolean enabled = myEnabled.get(key.getID());
    if (enabled != null) return enabled;
    Element declaration = findDeclaration(key.getID());
    return declaration != null && Boolean.parseBoolean(declaration.getAttribute("enabledByDefault"));
  }

  public void setToolEnabled(@NotNull String shortName, boolean enabled) {
    myEnabled.put(shortName, enabled);
  }

  /**
   * The element is ignored and no level can be set here, so each inspection keeps its declared
   * level, else WARNING; the host's profile also honours levels changed per inspection and per
   * scope.
   */
  @NotNull
  public HighlightDisplayLevel getErrorLevel(@NotNull HighlightDisplayKey key, @Nullable PsiElement element) {
    Element declaration = findDeclaration(key.getID());
    HighlightDisplayLevel level = declaration == null ? null : HighlightDisplayLevel.find(declaration.getAttribute("level"));
    return level != null ? level : HighlightDisplayLevel.WARNING;
  }

  /** The short name an inspection class goes by: its simple name less "Inspection". */
  @NotNull
  public static String getShortName(@NotNull String className) {
    String simpleName = className.substring(className.lastIndexOf('.') + 1);
    return simpleName.endsWith("Inspection") ? simpleName.substring(0, simpleName.length() - "Inspection".length()) : simpleName;
  }

  @Nullable
  private static Element findDeclaration(@NotNull String shortName) {
    for (Element element : PluginRegistry.getInstance().getExtensionElements("com.intellij.localInspection")) {
      String name = element.getAttribute("shortName");
      if (shortName.equals(name.isEmpty() ? getShortName(element.getAttribute("implementationClass")) : name)) return element;
    }
    return null;
  }
}
