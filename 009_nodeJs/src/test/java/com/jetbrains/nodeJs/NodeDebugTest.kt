/*
 * Runs real node scripts through Launcher.main with a debug flag and a breakpoint line, and checks
 * the "Stopped" lines and the script's own output it prints. launch replaces System.out with a
 * buffer for the call only and restores it in finally, so a failing launch does not leave later
 * tests printing into that buffer. The last test goes through the Debug executor instead: it
 * listens on each started NodeChromeDebugProcess's connection, collects each VM that resumes, and
 * checks that a forked child gets its own VM carrying its info.
 */
package com.jetbrains.nodeJs

import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.idea.Launcher
import com.intellij.javascript.nodejs.debug.NodeDebugRunConfiguration
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebuggerManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.Vm
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Debugs scripts with the real node under the inspector, as the launcher and the Debug executor do. */
class NodeDebugTest {
  @TempDir lateinit var dir: File

  private fun launch(vararg args: String): String {
    val out = ByteArrayOutputStream()
    val stdout = System.out
    // Autoflush makes each println reach the buffer, so out.toString() sees all output once main
    // returns.
    System.setOut(PrintStream(out, true))
    try {
      // The temporary folder goes first, ahead of the given flags.
      Launcher.main(arrayOf(dir.path, *args))
    }
    finally {
      System.setOut(stdout)
    }
    return out.toString()
  }

  private fun script(): File {
    val script = File(dir, "s.js")
    script.writeText("// first statement on line 2\nconst a = 1;\nconst b = a + 1;\nconsole.log('sum', a + b);\n")
    return script
  }

  @Test
  fun stopsAtBreakpointAndShowsOutput() {
    val output = launch("--debug", script().path, "--break", "3")
    // the synthetic first-line stop is skipped: the only stop is the breakpoint
    assertEquals(listOf("Stopped at s.js:3 (breakpoint)"), output.lines().filter { it.startsWith("Stopped") })
    assertTrue(output.contains("sum 3\n"), output)
    // SkippingProcessHandler drops the inspector's banner on stderr until the debugger attaches,
    // so it must not show in the output.
    assertTrue(!output.contains("Debugger listening"), output)
  }

  @Test
  fun stopsInAFolderWhosePathHasASpace() {
    // A space in the folder makes node's file URL carry "p%203", which breakpoint patterns must
    // still match.
    val script = File(dir, "p 3/s.js").apply { parentFile.mkdirs(); writeText(script().readText()) }
    val output = launch("--debug", script.path, "--break", "3")
    assertEquals(listOf("Stopped at s.js:3 (breakpoint)"), output.lines().filter { it.startsWith("Stopped") })
  }

  @Test
  fun breakpointOnFirstLineIsReportedAtTheFirstStop() {
    val output = launch("--debug", script().path, "--break", "2")
    assertEquals(listOf("Stopped at s.js:2 (breakpoint)"), output.lines().filter { it.startsWith("Stopped") })
    assertTrue(output.contains("sum 3\n"), output)
  }

  @Test
  fun childProcessIsAskedForItsInfoAndResumed() {
    File(dir, "child.js").writeText("console.log('child runs', process.argv[2]);\n")
    val parent = File(dir, "parent.js")
    // The child is forked under the inspector on a free port (0) and paused at its start, so the
    // debugger must resume it.
    parent.writeText("require('child_process').fork(__dirname + '/child.js', ['a1'], {execArgv: ['--inspect-brk=0']})\n")
    val project = Project(dir.path)
    val configuration = NodeDebugRunConfiguration(parent.path)
    val vms = mutableListOf<Vm>()
    val debugger = XDebuggerManager.getInstance(project)
    // Registered before the run starts, so the listener is on each connection before any VM can
    // resume.
    debugger.addProcessStartedListener { process ->
      (process as NodeChromeDebugProcess).connection.addDebugEventListener(object : DebugEventListener {
        override fun resumed(vm: Vm) {
          // Resume events can come from threads other than the test's, so the list is guarded.
          synchronized(vms) { vms.add(vm) }
        }
      })
    }
    val runner = ProgramRunner.getRunner(DefaultDebugExecutor.EXECUTOR_ID, configuration)!!
    runner.execute(ExecutionEnvironment(DefaultDebugExecutor.EXECUTOR_ID, runner, configuration, project))
    val process = debugger.currentSession!!.debugProcess as NodeChromeDebugProcess
    // Waits up to 60 seconds; asserting the result makes a hung run fail instead of passing.
    assertTrue(process.processHandler!!.waitFor(60_000))

    assertEquals(1, process.childVmCounter.get())
    // single throws if the non-main entries are not exactly one, so the child must resume exactly
    // once, while the main VM may appear any number of times.
    val child = synchronized(vms) { vms.single { it != process.mainVm } }
    val info = child.getUserData(childProcessInfoKey)!!
    assertTrue(info.first > 0)
    // The first argument is dropped and only file names are compared, so absolute paths in the
    // temp folder don't matter: child.js and a1 remain.
    assertEquals(listOf("child.js", "a1"), info.second.drop(1).map { it.substringAfterLast('/') })
  }
}
