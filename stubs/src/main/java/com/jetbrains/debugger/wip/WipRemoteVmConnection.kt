// Stand-in for the host IDE's API.
package com.jetbrains.debugger.wip

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.util.Urls
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.*
import org.jetbrains.debugger.connection.RemoteVmConnection
import org.jetbrains.debugger.connection.VmBootstrap
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.net.http.WebSocket
import java.util.concurrent.CompletionStage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** Connection to a VM over the inspector protocol: the WebSocket of the first target that http://host:port/json/list names. */
open class WipRemoteVmConnection : RemoteVmConnection() {
  override fun createBootstrap(address: java.net.InetSocketAddress, vmResult: AsyncPromise<Vm>) = VmBootstrap { _, stopCondition ->
    thread(isDaemon = true, name = "inspector connection $address") {
      try {
        val client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
        val list = HttpRequest.newBuilder(URI("http://${address.hostString}:${address.port}/json/list")).build()
        val deadline = System.currentTimeMillis() + 30_000
        var targets: JsonElement? = null
        while (targets == null) {
          try {
            targets = JsonParser.parseString(client.send(list, HttpResponse.BodyHandlers.ofString()).body())
          }
          catch (e: IOException) {
            if (System.currentTimeMillis() > deadline || stopCondition?.invoke() == true) throw e
            Thread.sleep(100)
          }
        }
        val vm = WipVm(debugEventListener)
        client.newWebSocketBuilder().buildAsync(URI(targets.asJsonArray[0].asJsonObject["webSocketDebuggerUrl"].asString), vm).join()
        vm.send("Runtime.enable")
        vm.send("Debugger.enable")
        debugEventListener.vmConnected(vm)
        vmResult.setResult(vm)
        vm.send("Runtime.runIfWaitingForDebugger")
      }
      catch (e: Exception) {
        vmResult.setError(e)
      }
    }
  }
}

/** A VM behind an inspector WebSocket: commands with ids, events to the listener; closed when its program's context ends. */
class WipVm(private val listener: DebugEventListener) : Vm(), WebSocket.Listener {
  private lateinit var webSocket: WebSocket
  private val lastId = AtomicInteger()
  private val callbacks = ConcurrentHashMap<Int, AsyncPromise<JsonObject>>()
  private val scripts = ConcurrentHashMap<String, Script>()
  private val message = StringBuilder()
  @Volatile private var mainContextId = 0
  @Volatile override var evaluateContext: EvaluateContext? = null

  fun send(method: String, params: JsonObject = JsonObject()): Promise<JsonObject> {
    val id = lastId.incrementAndGet()
    val result = AsyncPromise<JsonObject>()
    callbacks[id] = result
    val command = JsonObject().apply { addProperty("id", id); addProperty("method", method); add("params", params) }
    synchronized(this) { webSocket.sendText(command.toString(), true).join() }
    return result
  }

  override fun setBreakpoint(url: String?, urlRegex: String?, line: Int): Promise<Breakpoint> {
    // No condition is sent, so a breakpoint here stops every time its line runs, unlike the IDE's
    // debugger, which passes the breakpoint's condition and stops only when it holds.
    val params = JsonObject().apply { addProperty("lineNumber", line); url?.let { addProperty("url", it) }; urlRegex?.let { addProperty("urlRegex", it) } }
    return send("Debugger.setBreakpointByUrl", params).then { Breakpoint(it["breakpointId"].asString) }
  }

  override fun resume() {
    send("Debugger.resume")
  }

  override fun close() {
    if (::webSocket.isInitialized && !webSocket.isOutputClosed) webSocket.sendClose(WebSocket.NORMAL_CLOSURE, "")
  }

  override fun onOpen(webSocket: WebSocket) {
    this.webSocket = webSocket
    webSocket.request(1)
  }

  override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
    message.append(data)
    if (last) {
      val json = JsonParser.parseString(message.toString()).asJsonObject
      message.setLength(0)
      handle(json)
    }
    webSocket.request(1)
    return null
  }

  override fun onClose(webSocket: WebSocket, statusCode: Int, reason: String?): CompletionStage<*>? {
    disconnected()
    return null
  }

  override fun onError(webSocket: WebSocket, error: Throwable) {
    disconnected()
  }

  private fun disconnected() {
    callbacks.values.forEach { it.setError(IOException("disconnected")) }
    listener.disconnected(this)
  }

  private fun handle(json: JsonObject) {
    if (json.has("id")) {
      val callback = callbacks.remove(json["id"].asInt) ?: return
      if (json.has("error")) callback.setError(IOException(json["error"].asJsonObject["message"].asString)) else callback.setResult(json["result"].asJsonObject)
      return
    }
    val params = json["params"]?.asJsonObject ?: JsonObject()
    // Events not matched below are dropped, so console output from the program reaches no
    // listener, unlike the IDE's debugger, which shows it in its console.
    when (json["method"].asString) {
      "Debugger.scriptParsed" -> {
        val script = Script(params["scriptId"].asString, Urls.parse(params["url"].asString), params["startLine"].asInt)
        scripts[script.id] = script
        listener.scriptAdded(this, script, params["sourceMapURL"]?.asString?.ifEmpty { null })
      }
      "Debugger.paused" -> {
        val frames = params.getAsJsonArray("callFrames").map { it.asJsonObject }.map {
          val location = it["location"].asJsonObject
          CallFrame(it["callFrameId"].asString, scripts[location["scriptId"].asString], location["lineNumber"].asInt)
        }
        val hits = params.getAsJsonArray("hitBreakpoints")?.map { Breakpoint(it.asString) } ?: emptyList()
        frames.firstOrNull()?.let { evaluateContext = FrameEvaluateContext(it) }
        listener.suspended(this, SuspendContext(this, hits, frames))
      }
      "Debugger.resumed" -> {
        evaluateContext = null
        listener.resumed(this)
      }
      "Runtime.executionContextCreated" -> params["context"].asJsonObject.let {
        if (it["auxData"]?.asJsonObject?.get("isDefault")?.asBoolean == true) mainContextId = it["id"].asInt
      }
      // the program has ended; node waits for the debugger to go before it exits
      "Runtime.executionContextDestroyed" -> if (params["executionContextId"].asInt == mainContextId) close()
    }
  }

  private inner class FrameEvaluateContext(private val frame: CallFrame) : EvaluateContext {
    override fun evaluate(expression: String): Promise<EvaluateResult> {
      val params = JsonObject().apply { addProperty("callFrameId", frame.id); addProperty("expression", expression); addProperty("returnByValue", true) }
      return send("Debugger.evaluateOnCallFrame", params).then {
        val value = it["result"].asJsonObject["value"]
        // Only primitive values are read: an object result makes asJsonPrimitive throw, which
        // rejects the returned promise through then, unlike the IDE, which shows objects as
        // expandable values.
        EvaluateResult(if (value == null || value.isJsonNull) null else value.asJsonPrimitive.let { p -> if (p.isString) p.asString else if (p.isNumber) p.asNumber else p.asBoolean })
      }
    }
  }
}
