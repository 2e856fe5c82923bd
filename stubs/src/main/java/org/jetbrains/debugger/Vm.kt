// Stand-in for the host IDE's API.
package org.jetbrains.debugger

import com.intellij.openapi.util.Key
import com.intellij.util.Url
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.sourcemap.SourceMap
import java.util.concurrent.ConcurrentHashMap

/** A connected JavaScript VM: its breakpoints, evaluation while suspended, resume, and data kept on it. */
abstract class Vm {
  private val userData = ConcurrentHashMap<Key<*>, Any>()

  /** Evaluates on the top frame while the VM is suspended, else null. */
  abstract val evaluateContext: EvaluateContext?

  /** Sets a breakpoint at a 0-based line of the scripts whose URL is [url] or matches [urlRegex]. */
  abstract fun setBreakpoint(url: String?, urlRegex: String?, line: Int): Promise<Breakpoint>

  abstract fun resume()

  abstract fun close()

  @Suppress("UNCHECKED_CAST")
  fun <T> getUserData(key: Key<T>): T? = userData[key] as T?

  fun <T> putUserData(key: Key<T>, value: T & Any) {
    userData[key] = value
  }

  /** Compare-and-set: [newValue] is stored only if the current value is [oldValue] (null: none). */
  fun <T> replace(key: Key<T>, oldValue: T?, newValue: T?): Boolean = when {
    oldValue == null -> if (newValue == null) !userData.containsKey(key) else userData.putIfAbsent(key, newValue) == null
    newValue == null -> userData.remove(key, oldValue)
    else -> userData.replace(key, oldValue, newValue)
  }
}

/** A script the VM compiled: its URL and the line it starts at in its file. */
class Script(val id: String, val url: Url, val line: Int) {
  @Volatile var sourceMap: SourceMap? = null
}

open class CallFrame(val id: String, val script: Script?, val line: Int)

class Breakpoint(val id: String)

open class SuspendContext<F : CallFrame>(val vm: Vm, val breakpointsHit: List<Breakpoint>, val callFrames: List<F>) {
  val topFrame: F? get() = callFrames.firstOrNull()
}

interface EvaluateContext {
  fun evaluate(expression: String): Promise<EvaluateResult>
}

/** The value of an evaluated expression (string, number, boolean or null). */
class EvaluateResult(val value: Any?)

/** What a VM reports; the connection's listener passes it to every listener added to the connection. */
interface DebugEventListener {
  fun vmConnected(vm: Vm) {}

  fun scriptAdded(vm: Vm, script: Script, sourceMapUrl: String?) {}

  fun suspended(vm: Vm, context: SuspendContext<*>) {}

  fun resumed(vm: Vm) {}

  fun disconnected(vm: Vm) {}
}
