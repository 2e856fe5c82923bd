package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPsiElementPointer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * One file of the dependency graph: what it imports, by the element that imports it, and whether
 * the file lies in the scope the graph was built for.
 */
public class ES6ModuleDataNode {
  @NotNull
  private final SmartPsiElementPointer<PsiElement> myFilePointer;
  private final Map<SmartPsiElementPointer<PsiElement>, Collection<ImportedData>> myDependsOn = new LinkedHashMap<>();
  private boolean myInScope;

  public ES6ModuleDataNode(@NotNull SmartPsiElementPointer<PsiElement> filePointer) {
    myFilePointer = filePointer;
  }

  @NotNull
  public SmartPsiElementPointer<PsiElement> getFilePointer() {
    return myFilePointer;
  }

  @SuppressWarnings("unchecked")
  public void dependsOn(@NotNull SmartPsiElementPointer<? extends PsiElement> source, @NotNull ImportedData data) {
    myDependsOn.computeIfAbsent((SmartPsiElementPointer<PsiElement>)source, k -> new ArrayList<>()).add(data);
  }

  @NotNull
  public Map<SmartPsiElementPointer<PsiElement>, Collection<ImportedData>> getDependsMap() {
    return myDependsOn;
  }

  public void inScope() {
    myInScope = true;
  }

  public boolean isInScope() {
    return myInScope;
  }
}
