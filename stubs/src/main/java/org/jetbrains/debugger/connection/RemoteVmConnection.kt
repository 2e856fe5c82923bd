// Stand-in for the host IDE's API.
package org.jetbrains.debugger.connection

import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.Vm
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Connects to a VM at [address], trying until it answers or [stopCondition] (if given) holds. */
fun interface VmBootstrap {
  fun connect(address: InetSocketAddress, stopCondition: (() -> Boolean)?)
}

/** A connection to the VM listening at a socket address; its VMs report to [debugEventListener]. */
abstract class RemoteVmConnection {
  private val listeners = CopyOnWriteArrayList<DebugEventListener>()

  /** The VM of [open], once connected. */
  @Volatile var vm: Vm? = null
    private set

  val debugEventListener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DebugEventListener::class.java)) { _, method, args ->
    listeners.forEach { method.invoke(it, *args.orEmpty()) }
    null
  } as DebugEventListener

  fun addDebugEventListener(listener: DebugEventListener) {
    listeners.add(listener)
  }

  /** The bootstrap that connects to a VM at [address], creating it with [debugEventListener] and setting [vmResult]. */
  abstract fun createBootstrap(address: InetSocketAddress, vmResult: AsyncPromise<Vm>): VmBootstrap

  fun open(address: InetSocketAddress, stopCondition: (() -> Boolean)? = null): Promise<Vm> {
    val vmResult = AsyncPromise<Vm>()
    vmResult.done { vm = it }
    createBootstrap(address, vmResult).connect(address, stopCondition)
    return vmResult
  }

  fun close() {
    vm?.close()
  }
}
