/*
 * Restarts editor highlighting after a compile when annotation processing is enabled, the project
 * uses Spring Boot, and an affected module contains an annotation processor. In dumb mode, both
 * checks count as true. It always returns true, so compilation is never stopped.
 */
package com.intellij.spring.boot.application.metadata

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.compiler.CompileContext
import com.intellij.openapi.compiler.CompileTask
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.util.Computable

object MetadataCompileTask : CompileTask {
  override fun execute(context: CompileContext): Boolean {
    if (!context.isAnnotationProcessorsEnabled) {
      return true
    }

    val dumbService = DumbService.getInstance(context.project)

    // In dumb mode the check is skipped and Spring Boot is assumed present.
    val projectHasSpringBoot = dumbService.isDumb || dumbService.runReadActionInSmartMode(Computable { ProjectUtil.projectHasSpringBoot(context.project) })
    if (!projectHasSpringBoot) {
      return true
    }

    val affectedModules = context.compileScope.affectedModules
    for (module in affectedModules) {
      val hasAnnotationProcessor = dumbService.isDumb || dumbService.runReadActionInSmartMode(Computable { ProjectUtil.containsAnnotationProcessor(module) })
      if (hasAnnotationProcessor) {
        // restart highlighting
        DaemonCodeAnalyzer.getInstance(context.project).restart()
        // One restart covers the whole project, so the remaining modules are not checked.
        break
      }
    }
    return true
  }
}
