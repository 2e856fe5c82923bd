// Stand-in for the host IDE's API.
package com.intellij.profile.codeInspection;

import com.intellij.codeInsight.daemon.impl.SeverityRegistrar;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** The project's one inspection profile. */
public class InspectionProjectProfileManager {
  /**
   * One fixed profile per manager, whereas the platform lets the project switch its current
   * profile.
   */
  private final InspectionProfile myProfile = new InspectionProfile();
  private final SeverityRegistrar mySeverityRegistrar = new SeverityRegistrar();

  @NotNull
  public static InspectionProjectProfileManager getInstance(@NotNull Project project) {
    return project.getService(InspectionProjectProfileManager.class, InspectionProjectProfileManager::new);
  }

  @NotNull
  public InspectionProfile getInspectionProfile() {
    return myProfile;
  }

  @NotNull
  public SeverityRegistrar getSeverityRegistrar() {
    return mySeverityRegistrar;
  }
}
