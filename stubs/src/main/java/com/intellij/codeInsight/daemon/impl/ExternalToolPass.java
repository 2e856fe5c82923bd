// Stand-in for the host IDE's API.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.*;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.css.impl.StylesheetFileImpl;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.*;
import org.w3c.dom.Element;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Runs the external annotators registered ({@code com.intellij.externalAnnotator}) for a file's language
 * or a language it is a dialect of, as the host's highlighting does: collect, annotate, apply.
 */
public class ExternalToolPass {
  private static final Map<Element, ExternalAnnotator<?, ?>> ourAnnotators = new ConcurrentHashMap<>();

  @SuppressWarnings({"unchecked", "rawtypes"})
  @NotNull
  public static List<Annotation> annotate(@NotNull PsiFile file, @Nullable Editor editor) {
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    for (Element element : PluginRegistry.getInstance().getExtensionElements("com.intellij.externalAnnotator")) {
      if (!isKindOf(file.getLanguage(), element.getAttribute("language"))) continue;
      ExternalAnnotator annotator = ourAnnotators.computeIfAbsent(
        element, e -> (ExternalAnnotator<?, ?>)PluginRegistry.newInstance(e.getAttribute("implementationClass")));
      Object info = editor != null ? annotator.collectInformation(file, editor, false) : annotator.collectInformation(file);
      if (info == null) continue;
      annotator.apply(file, annotator.doAnnotate(info), holder);
    }
    return holder;
  }

  /** The PSI of a file on disk: the tree built for it, else a plain file of its type's language holding its text. */
  @NotNull
  public static PsiFile findOrCreatePsiFile(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile != null) return psiFile;
    FileType type = file.getFileType();
    Language language = type instanceof LanguageFileType ? ((LanguageFileType)type).getLanguage() : Language.ANY;
    // No parser is rebuilt: the leaves are the runs of white space and of other characters.
    IElementType textType = new IElementType("TEXT", language);
    LeafPsiElement[] leaves = Pattern.compile("\\s+|\\S+").matcher(FileDocumentManager.getInstance().getDocument(file).getText()).results()
      .map(match -> new LeafPsiElement(textType, match.group())).toArray(LeafPsiElement[]::new);
    return language.isKindOf(CSSLanguage.INSTANCE) ? new StylesheetFileImpl(project, file, language, leaves) : new PsiFileImpl(project, file, language, leaves);
  }

  private static boolean isKindOf(@NotNull Language language, @NotNull String id) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      if (l.getID().equals(id)) return true;
    }
    return false;
  }
}
