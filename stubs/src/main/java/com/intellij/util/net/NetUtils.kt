// Stand-in for the host IDE's API.
package com.intellij.util.net

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/** A loopback address with a port that is free now. */
fun loopbackSocketAddress(): InetSocketAddress {
  val loopback = InetAddress.getLoopbackAddress()
  ServerSocket(0, 0, loopback).use { return InetSocketAddress(loopback, it.localPort) }
}
