/*
 * Ties a linter to the inspection profile through a key derived from the inspection class's short
 * name, with static helpers that read or set whether the project's current profile enables it.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;

import org.jetbrains.annotations.NotNull;

/**
 * The inspection that turns a linter on or off in a project and gives its severity.
 */
public abstract class JSLinterInspection extends LocalInspectionTool {
  @NotNull
  public static HighlightDisplayKey getHighlightDisplayKeyByClass(@NotNull Class<? extends JSLinterInspection> inspectionClass) {
    // Registers the key on first use, so repeated calls with one class find the same key.
    return HighlightDisplayKey.findOrRegister(InspectionProfile.getShortName(inspectionClass.getName()));
  }

  public static boolean isToolEnabled(@NotNull Project project, @NotNull Class<? extends JSLinterInspection> inspectionClass) {
    return InspectionProjectProfileManager.getInstance(project).getInspectionProfile()
      .isToolEnabled(getHighlightDisplayKeyByClass(inspectionClass));
  }

  public static void setToolEnabled(@NotNull Project project, @NotNull Class<? extends JSLinterInspection> inspectionClass,
                                    boolean enabled) {
    // Changes the profile that is current at call time, addressed by the key's ID.
    InspectionProjectProfileManager.getInstance(project).getInspectionProfile()
      .setToolEnabled(getHighlightDisplayKeyByClass(inspectionClass).getID(), enabled);
  }
}
