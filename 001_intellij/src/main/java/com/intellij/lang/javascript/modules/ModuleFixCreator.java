package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.SmartPsiElementPointer;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the import fixes for an unresolved reference from a module that may provide the
 * reference's first word.
 */
public class ModuleFixCreator {
  private final JSReferenceExpression myNode;

  public ModuleFixCreator(@NotNull JSReferenceExpression node) {
    myNode = node;
  }

  /**
   * The ES6 import of the module's default export named by the first word, of its export with
   * that name, or of the whole module when it is named like the word; null when none fits.
   */
  @Nullable
  public ImportES6ModuleFix createES6Fix(@NotNull JSFile module) {
    JSReferenceExpression first = myNode;
    while (first.getQualifier() instanceof JSReferenceExpression) first = (JSReferenceExpression)first.getQualifier();
    String word = first.getReferenceName();
    if (word == null || module.getVirtualFile() == null || myNode.getContainingFile().getVirtualFile() == null) return null;

    boolean isDefault = false;
    String exportsName = null;
    for (Object child : module.getChildren()) {
      if (child instanceof ES6ExportDefaultAssignment && word.equals(((ES6ExportDefaultAssignment)child).getInitializerReference())) isDefault = true;
      if (child instanceof JSNamedElement && word.equals(((JSNamedElement)child).getName()) && ES6ImportHandler.isExported((JSNamedElement)child)) {
        exportsName = word;
      }
    }
    if (!isDefault && exportsName == null && !word.equals(module.getVirtualFile().getNameWithoutExtension())) return null;

    Path from = Path.of(myNode.getContainingFile().getVirtualFile().getParent().getPath());
    String path = from.relativize(Path.of(module.getVirtualFile().getPath())).toString().replace('\\', '/');
    FixDescriptor descriptor = new FixDescriptor(path.startsWith("../") ? path : "./" + path, word, isDefault ? null : exportsName, isDefault);
    return new ImportES6ModuleFix(myNode, descriptor, "'".equals(JSCodeStyleSettings.getQuote(myNode)));
  }

  /**
   * What to import and from where: the first word of the reference, the export it maps to, and the
   * tail of the reference that names a member to import instead (none here).
   */
  public static class FixDescriptor {
    private final String myFromPath;
    private final String myFirstWordInFile;
    private final String myFirstWordInExportsName;
    private final boolean myIsDefaultExport;

    public FixDescriptor(@NotNull String fromPath, @NotNull String firstWordInFile, @Nullable String firstWordInExportsName, boolean isDefaultExport) {
      myFromPath = fromPath;
      myFirstWordInFile = firstWordInFile;
      myFirstWordInExportsName = firstWordInExportsName;
      myIsDefaultExport = isDefaultExport;
    }

    @NotNull
    public String getFromPath() {
      return myFromPath;
    }

    @NotNull
    public String getFirstWordInFile() {
      return myFirstWordInFile;
    }

    @Nullable
    public String getFirstWordInExportsName() {
      return myFirstWordInExportsName;
    }

    public boolean isDefaultExport() {
      return myIsDefaultExport;
    }

    @Nullable
    public String[] getTail() {
      return null;
    }

    @Nullable
    public SmartPsiElementPointer<JSReferenceExpression> getTailToReplaceReference() {
      return null;
    }
  }
}
