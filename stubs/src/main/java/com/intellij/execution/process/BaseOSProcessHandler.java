// Stand-in for the host IDE's API.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import com.intellij.util.io.BaseOutputReader;
import org.jetbrains.annotations.NotNull;

import java.io.*;
import java.nio.charset.*;

/** Runs over a real process: one reader thread per stream, one event per output line. */
public class BaseOSProcessHandler extends ProcessHandler {
  @NotNull protected final Process myProcess;
  private final String myCommandLine;
  private final Charset myCharset;

  public BaseOSProcessHandler(@NotNull Process process, String commandLine, Charset charset) {
    myProcess = process;
    myCommandLine = commandLine;
    myCharset = charset == null ? StandardCharsets.UTF_8 : charset;
  }

  @NotNull
  protected BaseOutputReader.Options readerOptions() {
    return BaseOutputReader.Options.BLOCKING;
  }

  @Override
  public void startNotify() {
    super.startNotify();
    BaseOutputReader.Options options = readerOptions();
    Thread out = startReader(myProcess.getInputStream(), ProcessOutputTypes.STDOUT, options);
    Thread err = startReader(myProcess.getErrorStream(), ProcessOutputTypes.STDERR, options);
    Thread waiter = new Thread(() -> {
      try {
        int exitCode = myProcess.waitFor();
        out.join();
        err.join();
        notifyProcessTerminated(exitCode);
      }
      catch (InterruptedException ignored) {
      }
    }, "process waiter: " + myCommandLine);
    waiter.setDaemon(true);
    waiter.start();
  }

  private Thread startReader(InputStream stream, Key type, BaseOutputReader.Options options) {
    Thread thread = new Thread(() -> {
      try (Reader reader = new InputStreamReader(stream, myCharset)) {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) >= 0) {
          if (c == '\n') {
            if (options.withSeparators()) line.append('\n');
            else if (line.length() > 0 && line.charAt(line.length() - 1) == '\r') line.setLength(line.length() - 1);
            notifyTextAvailable(line.toString(), type);
            line.setLength(0);
          }
          else {
            line.append((char)c);
          }
        }
        if (line.length() > 0) notifyTextAvailable(line.toString(), type);
      }
      catch (IOException ignored) {
      }
    }, "output reader: " + myCommandLine);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  @Override
  public void destroyProcess() {
    myProcess.destroy();
  }

  @Override
  public OutputStream getProcessInput() {
    return myProcess.getOutputStream();
  }
}
