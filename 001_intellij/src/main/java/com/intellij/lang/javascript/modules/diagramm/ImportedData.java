package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One import: the local name, the imported name, the imported member (null for a whole module) and
 * the node of the module; the provider that found it, if it came from a JSModuleConnectionProvider.
 */
public class ImportedData {
  private final String mySourceName;
  private final String myTargetName;
  @Nullable
  private final SmartPsiElementPointer<PsiElement> myTargetMemberPointer;
  @NotNull
  private final ES6ModuleDataNode myTargetNode;
  @Nullable
  private JSModuleConnectionProvider myProvider;

  public ImportedData(String sourceName,
                      String targetName,
                      @Nullable SmartPsiElementPointer<PsiElement> targetMemberPointer,
                      @NotNull ES6ModuleDataNode targetNode) {
    mySourceName = sourceName;
    myTargetName = targetName;
    myTargetMemberPointer = targetMemberPointer;
    myTargetNode = targetNode;
  }

  public String getSourceName() {
    return mySourceName;
  }

  public String getTargetName() {
    return myTargetName;
  }

  @Nullable
  public SmartPsiElementPointer<PsiElement> getTargetMemberPointer() {
    return myTargetMemberPointer;
  }

  @NotNull
  public ES6ModuleDataNode getTargetNode() {
    return myTargetNode;
  }

  @Nullable
  public JSModuleConnectionProvider getProvider() {
    return myProvider;
  }

  public void setProvider(@Nullable JSModuleConnectionProvider provider) {
    myProvider = provider;
  }
}
