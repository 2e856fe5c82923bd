package com.jetbrains.nodeJs

import com.intellij.javascript.debugger.DebuggableFileFinder
import com.intellij.javascript.nodejs.debug.NodeDebugRunConfiguration
import com.intellij.openapi.project.Project

/** A run configuration that node debugs: the host's Node run configuration. */
typealias NodeJSDebuggableConfiguration = NodeDebugRunConfiguration

/** The finder of the files behind the debugger's URLs: core modules, web URLs, local files. */
fun NodeJSDebuggableConfiguration.createFileFinder(project: Project): DebuggableFileFinder = NodeJSFileFinder(project)
