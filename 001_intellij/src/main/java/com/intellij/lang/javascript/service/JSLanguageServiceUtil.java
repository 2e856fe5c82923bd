package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two constants are in milliseconds: 20 seconds is 20000 ms. At a 10 ms quota that is up to
 * 2000 short waits, with a cancellation check after each one.
 */
public class JSLanguageServiceUtil {
  public static final long TIMEOUT_MILLS = TimeUnit.SECONDS.toMillis(20);
  public static final long QUOTA_MILLS = 10L;

  @Nullable
  public static <T> T awaitFuture(@Nullable Future<T> future,
                                  final long timeoutMills,
                                  long quotaMills,
                                  @Nullable ProgressIndicator indicator) {
    return awaitFuture(future, timeoutMills, quotaMills, indicator, true);
  }

  /**
   * Wait till 'future' done during {@code timeoutMills} time with {@code quotaMills}
   *
   * If indicator is null, we'll be using {@link ProgressManager} to check
   * if someone requested cancellation.
   *
   * @param future future to wait
   * @param timeoutMills common timeout
   * @param quotaMills a timeout of one quota, after which cancellation is checked
   * @param indicator indicator, if null, then {@link ProgressManager} is used to check for user cancellation requests
   * @param cancelFutureIfTimeout if true, and if {@code timeoutMills} expired, {@code future} will be cancelled.
   * @param <T> - future return type
   * @return result or null if execution is not complete
   */
  @Nullable
  public static <T> T awaitFuture(@Nullable Future<T> future,
                                  final long timeoutMills,
                                  long quotaMills,
                                  @Nullable ProgressIndicator indicator,
                                  boolean cancelFutureIfTimeout) {
    if (future == null) {
      return null;
    }
    // Only logs the problem and then keeps waiting. Unit test mode is exempt so tests may wait on
    // the dispatch thread.
    if (ApplicationManager.getApplication().isDispatchThread() && !ApplicationManager.getApplication().isUnitTestMode()) {
      JSLanguageServiceQueue.LOGGER.error("Await future on EDT may cause a deadlock");
    }

    try {
      // A finished future is returned at once, even when timeoutMills is zero or negative and the
      // loop below would never run.
      if (future.isDone()) {
        return future.get();
      }
      long totalWait = timeoutMills;
      // Waits in quota slices until the budget is spent. With timeout 25 and quota 10 the slices
      // start at 25, 15 and 5, so the real wait is three slices of 10, or 30 ms.
      for (; totalWait > 0; totalWait -= quotaMills) {
        try {
          return future.get(quotaMills, TimeUnit.MILLISECONDS);
        }
        catch (TimeoutException e) {
          // A cancellation request surfaces here as ProcessCanceledException and leaves the loop.
          if (indicator == null) {
            ProgressManager.checkCanceled();
          }
          else {
            indicator.checkCanceled();
          }
        }
      }
      // Catches a future that finished just after the last slice timed out.
      if (future.isDone()) {
        return future.get();
      }
      if (cancelFutureIfTimeout) {
        // Passing false means a running task is not interrupted. Only its result is given up.
        future.cancel(false);
      }
    }
    catch (ProcessCanceledException e) {
      // Cancellation must propagate. The general catch below would otherwise turn it into a null
      // result.
      throw e;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (Exception e) {
      // any other failure is treated as "no result"; its cause is kept in the log
      JSLanguageServiceQueue.LOGGER.debug(e);
    }
    return null;
  }

  /**
   * Holds one of two results of getElementInfo: an element at a single point when no end line is
   * given, or a range when it is.
   */
  public static class PsiElementInfo {
    @Nullable private final PsiElement myElement;
    @Nullable private final TextRange myRange;

    public PsiElementInfo(@Nullable PsiElement element, @Nullable TextRange range) {
      myElement = element;
      myRange = range;
    }

    @Nullable
    public PsiElement getElement() {
      return myElement;
    }

    @Nullable
    public TextRange getRange() {
      return myRange;
    }
  }

  /**
   * Lines index document lines and must lie in [0, getLineCount()). A column is added to its
   * line's start offset and may reach, but not pass, the line end. A negative endLine with a file
   * asks for the element at the start point only. Any position out of range gives null.
   */
  @Nullable
  public static PsiElementInfo getElementInfo(@Nullable PsiFile file,
                                              @NotNull Document document,
                                              int line,
                                              int column,
                                              int endLine,
                                              int endColumn) {
    try {
      if (line < 0 || line >= document.getLineCount()) {
        return null;
      }
      int lineStartOffset = document.getLineStartOffset(line);
      int errorStartOffset = lineStartOffset;
      int lineEndOffset = document.getLineEndOffset(line);
      // For example, a line starting at offset 100 with column 5 gives offset 105.
      errorStartOffset += column;
      if (errorStartOffset > lineEndOffset) {
        return null;
      }
      PsiElement element = null;
      TextRange range = null;
      if ((endLine < 0) && file != null) {
        element = file.findElementAt(errorStartOffset);
        // At the very end of a line or file there may be no element at the offset itself, so the
        // character before it is tried. This is done only when that character is still on the same
        // line.
        if (element == null && lineStartOffset < errorStartOffset) {
          element = file.findElementAt(errorStartOffset - 1);
        }
      }
      else if (endLine < 0 || endLine >= document.getLineCount()) {
        return null;
      }
      else {
        int errorEndOffset = document.getLineStartOffset(endLine);
        int lineToEndOffset = document.getLineEndOffset(endLine);
        errorEndOffset += endColumn;
        if (errorEndOffset > lineToEndOffset) {
          return null;
        }
        range = TextRange.create(errorStartOffset, errorEndOffset);
      }
      return new PsiElementInfo(element, range);
    }
    catch (Exception e) {
      // problems with the current document: log and skip it
      JSLanguageServiceQueue.LOGGER.error(e.getMessage(), e);
    }
    return null;
  }

  @NotNull
  public static File getPluginStarterDirectory() {
    return TypeScriptUtil.getTypeScriptCompilerFolderFile();
  }

}
