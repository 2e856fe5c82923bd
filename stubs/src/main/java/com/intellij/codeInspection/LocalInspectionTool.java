// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.*;

import javax.swing.JComponent;

/** An inspection registered as {@code com.intellij.localInspection}; its settings page is its options panel. */
public abstract class LocalInspectionTool {
  @NotNull
  public static String calcShortNameFromClass(@NotNull Class<? extends LocalInspectionTool> aClass) {
    return InspectionProfile.getShortName(aClass.getName());
  }

  @NotNull
  public String getDisplayName() {
    return "";
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return new PsiElementVisitor() {
    };
  }

  @Nullable
  public JComponent createOptionsPanel() {
    return null;
  }
}
