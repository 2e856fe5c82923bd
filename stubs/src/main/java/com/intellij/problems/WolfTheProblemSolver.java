// Stand-in for the host IDE's API.
package com.intellij.problems;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The project's files with errors, as highlighting and external tools report them. */
public class WolfTheProblemSolver {
  private final Set<VirtualFile> myProblemFiles = ConcurrentHashMap.newKeySet();

  @NotNull
  public static synchronized WolfTheProblemSolver getInstance(@NotNull Project project) {
    WolfTheProblemSolver solver = project.getService(WolfTheProblemSolver.class);
    if (solver == null) {
      solver = new WolfTheProblemSolver();
      project.registerService(WolfTheProblemSolver.class, solver);
    }
    return solver;
  }

  public boolean isProblemFile(@NotNull VirtualFile file) {
    return myProblemFiles.contains(file);
  }

  public void reportProblemsFromExternalSource(@NotNull VirtualFile file, @NotNull Object source) {
    // The source is ignored and files are never removed here, while the platform keeps problems
    // per source and can clear them.
    myProblemFiles.add(file);
  }
}
