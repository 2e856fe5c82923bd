// Stand-in for the host IDE's API.
package org.jetbrains.v8

import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.Vm
import org.jetbrains.debugger.connection.VmBootstrap

/** The legacy V8 debugger protocol (node --debug) is not part of this stand-in: the connection fails with that message. */
fun createV8VmBootstrap(vmResult: AsyncPromise<Vm>, debugEventListener: DebugEventListener, debugLogFileSuffix: String) = VmBootstrap { address, _ ->
  vmResult.setError(UnsupportedOperationException("The legacy V8 debugger protocol is not available: cannot connect to $address"))
}
