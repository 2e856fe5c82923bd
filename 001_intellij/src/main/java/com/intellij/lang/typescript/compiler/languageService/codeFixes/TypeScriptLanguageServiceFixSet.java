/*
 * Keeps five quick-fix slots for one language-service diagnostic and fills them from the service's
 * code-fix answer. Each TypeScriptLanguageServiceFix gets refresh as a callback and its slot
 * index. When the PSI modification count has moved, refresh clears every slot, sends a
 * get-code-fixes request for the diagnostic's range and error code, and waits for the parsed
 * response. It then copies the response's actions into the slots in order. The stored modification
 * count is the only state kept between calls.
 */
package com.intellij.lang.typescript.compiler.languageService.codeFixes;

import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceBase;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetCodeFixes;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetCodeFixesRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCodeActionInfo;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptGetCodeFixesResponse;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLanguageServiceFixSet {
  /**
   * Caps both the number of slots created and the number of actions copied from a response; any
   * extra actions are dropped.
   */
  private static final int MAX_QUICK_FIXES = 5;

  @NotNull
  private final PsiManager myPsiManager;
  private final JSLanguageServiceBase myLanguageService;
  @NotNull
  private final VirtualFile myFile;
  @NotNull
  private final JSLanguageServiceAnnotationResult myResult;
  @NotNull
  private final List<TypeScriptLanguageServiceFix> myFixes;

  /**
   * PSI modification count at the last request; it starts at 0, so the first background refresh
   * proceeds unless the tracker also reads 0.
   */
  private long myPsiModCount;

  @NotNull
  public List<TypeScriptLanguageServiceFix> getFixes() {
    return myFixes;
  }

  public TypeScriptLanguageServiceFixSet(@NotNull JSLanguageServiceBase service,
                                         @NotNull PsiManager psiManager,
                                         @NotNull VirtualFile file,
                                         @NotNull JSLanguageServiceAnnotationResult result) {
    myPsiManager = psiManager;
    myLanguageService = service;
    myFile = file;
    myResult = result;
    List<TypeScriptLanguageServiceFix> fixes = ContainerUtil.newArrayListWithCapacity(MAX_QUICK_FIXES);
    for (int i = 0; i < MAX_QUICK_FIXES; i++) {
      // Every slot shares the same refresh callback, so asking any one slot to refresh reloads all
      // of them.
      fixes.add(new TypeScriptLanguageServiceFix(this::refresh, i));
    }
    myFixes = fixes;
  }

  private void refresh() {
    long modCount = myPsiManager.getModificationTracker().getModificationCount();
    if (myPsiModCount == modCount) {
      return;
    }
    // The blocking wait below is never reached on the dispatch thread, and because the count is
    // not recorded yet, a later background call still runs.
    if (ApplicationManager.getApplication().isDispatchThread()) {
      return;
    }
    // The count is recorded before the availability check, so when the service cannot be used the
    // request is not retried until the PSI changes again.
    myPsiModCount = modCount;
    if (!myLanguageService.checkCanUseService()) {
      return;
    }

    TypeScriptGetCodeFixesRequestArgs args = new TypeScriptGetCodeFixesRequestArgs();
    args.file = TypeScriptCompilerConfigUtil.normalizeNameAndPath(myFile);
    args.startOffset = myResult.getColumn() + 1;  // offset is 1 based
    args.startLine = myResult.getLine() + 1;
    args.endOffset = myResult.getEndColumn() + 1;
    args.endLine = myResult.getEndLine() + 1;
    args.errorCodes = new int[]{myResult.getErrorCode()};
    // All slots are cleared first, so a null answer or a missing body leaves every slot empty
    // rather than showing fixes from an earlier state.
    myFixes.forEach(el -> el.update(null));

    TypeScriptGetCodeFixes command = new TypeScriptGetCodeFixes(args);
    Future<TypeScriptGetCodeFixesResponse> future = myLanguageService.sendCommand(command, createGetCodeFixesProcessor());
    // Waits with the limits 700 and 10; a null here, like an empty answer turned into null by the
    // processor below, ends the refresh with all slots cleared.
    TypeScriptGetCodeFixesResponse response = JSLanguageServiceUtil.awaitFuture(future, 700, 10, null);
    if (response == null || response.body == null) {
      return;
    }

    int index = 0;
    // Actions fill the slots in response order: with 7 actions, slots 0 to 4 are set and the loop
    // stops after the fifth; with 2 actions, slots 2 to 4 stay cleared.
    for (TypeScriptCodeActionInfo info : response.body) {
      TypeScriptLanguageServiceFix fix = myFixes.get(index++);
      fix.update(new TypeScriptLanguageServiceFix.State(info));
      if(index >= MAX_QUICK_FIXES)
        break;
    }
  }

  @NotNull
  private static JSLanguageServiceCommandProcessor<TypeScriptGetCodeFixesResponse> createGetCodeFixesProcessor() {
    return new JSLanguageServiceCommandProcessor<TypeScriptGetCodeFixesResponse>() {
      @Override
      @Nullable
      public TypeScriptGetCodeFixesResponse process(@NotNull JSLanguageServiceObject serviceObject, @NotNull JSLanguageServiceAnswer answer) {
        // An empty answer yields null, which refresh treats like a missing body; otherwise the
        // answer element is parsed with the shared Gson instance.
        if (answer.isEmpty()) {
          return null;
        }
        return JSLanguageServiceQueue.GSON.fromJson(answer.getElement(), TypeScriptGetCodeFixesResponse.class);
      }
    };
  }
}
