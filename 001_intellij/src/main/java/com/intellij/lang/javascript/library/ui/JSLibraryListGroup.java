/*
 * Builds the action group listing every JavaScript library of the project for the file in the
 * current event, one toggle entry per library. Libraries are sorted user-defined first and then
 * predefined, each group by name ignoring case, with a "Predefined" separator before the first
 * predefined one. Each entry stores at creation whether the mappings already associate its library
 * with the file. Its update step disables an unused entry when the mappings report the library as
 * applicable to the file. Its action adds or removes the association inside a write action and
 * then commits the library manager.
 */
package com.intellij.lang.javascript.library.ui;

import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import com.intellij.webcore.libraries.ui.ScriptingLibraryIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Children are rebuilt from the event on each call; with no event, PSI file or project, the group
 * is empty.
 */
public class JSLibraryListGroup extends ActionGroup {
  @NotNull
  public AnAction[] getChildren(@Nullable final AnActionEvent e) {
    if (e == null) {
      return AnAction.EMPTY_ARRAY;
    }

    final PsiFile psiFile =  e.getData(CommonDataKeys.PSI_FILE);
    if (psiFile == null) {
      return AnAction.EMPTY_ARRAY;
    }
    final Project project = e.getProject();
    if (project == null) {
      return AnAction.EMPTY_ARRAY;
    }
    return getLibraryActions(project, psiFile.getVirtualFile());
  }

  @NotNull
  private static AnAction[] getLibraryActions(@NotNull final Project project, final VirtualFile virtualFile) {

    final List<AnAction> result = new ArrayList<>();
    final JSLibraryManager libraryManager = JSLibraryManager.getInstance(project);
    final JSLibraryMappings mappings = JSLibraryMappings.getInstance(project);

    // A PSI file with no virtual file yields an empty group, since mappings are looked up by
    // virtual file.
    if (virtualFile != null) {
      final List<ScriptingLibraryModel> libraries = sort(libraryManager.getAllLibraries());
      if (libraries != null) {
        boolean predefinedSeparator = false;
        for (ScriptingLibraryModel lib : libraries) {
          // predefined libraries are sorted last; put a separator before the first of them
          if (lib.isPredefined() && !predefinedSeparator) {
            result.add(new Separator("Predefined"));
            predefinedSeparator = true;
          }
          // The checked state is fixed here from the file's current association, so a toggled
          // entry only shows its new state once the children are rebuilt.
          result.add(new MySetJsLibraryAction(lib, mappings.isAssociatedWith(virtualFile, lib.getName()), mappings));
        }
      }
    }
    return result.toArray(new AnAction[result.size()]);
  }

  private static class MySetJsLibraryAction extends AnAction {
    /**
     * The same two icons serve both as the constructor's initial icon and as the icon that update
     * substitutes for an entry that is already in effect.
     */
    private static Icon USED_ICON = ScriptingLibraryIcons.CHECKED_ICON;
    private static Icon UNUSED_ICON = ScriptingLibraryIcons.UNCHECKED_ICON;

    private boolean myIsInUse;
    private final ScriptingLibraryModel myLibrary;
    private final JSLibraryMappings myMappings;

    private MySetJsLibraryAction(final ScriptingLibraryModel library, final boolean isInUse, final JSLibraryMappings mappings) {
      super(library.getName(), isInUse ? "Don't use library" : "Use library",
            isInUse ? USED_ICON : UNUSED_ICON);
      myIsInUse = isInUse;
      myLibrary = library;
      myMappings = mappings;
    }

    @Override
    public void update(final AnActionEvent e) {
      Presentation presentation = e.getPresentation();
      final PsiFile psiFile =  e.getData(CommonDataKeys.PSI_FILE);
      if (psiFile == null) return;
      final VirtualFile virtualFile = psiFile.getVirtualFile();

      // Entries already in use are left as built; only an unused entry can be greyed out and shown
      // as checked.
      if (!myIsInUse) {
        if (isLibraryUsedOnContainingFolderOrProject(virtualFile)) {
          presentation.setEnabled(false);
          presentation.setIcon(USED_ICON);
          presentation.setDescription("Already set for containing folder or project.");
        }
      }
    }

    @Override
    public void actionPerformed(final AnActionEvent e) {
      if (e == null) return;
      final Project project = e.getProject();
      if (project == null) return;
      final PsiFile psiFile =  e.getData(CommonDataKeys.PSI_FILE);
      if (psiFile == null) return;
      final VirtualFile virtualFile = psiFile.getVirtualFile();

      // Association changes modify the project library model, so both the change and commitChanges
      // run inside one write action.
      WriteAction.run(() -> {
        final JSLibraryManager manager = ServiceManager.getService(project, JSLibraryManager.class);
        final ScriptingLibraryMappings mappings = manager.getLibraryMappings();

        // Using a library records whether it is predefined with the association; removing it needs
        // only the library name.
        if (!myIsInUse) {
          mappings.associate(virtualFile, myLibrary.getName(), myLibrary.isPredefined());
        }
        else {

          mappings.disassociate(virtualFile, myLibrary.getName());
        }

        manager.commitChanges();
      });
    }

    /**
     * Picks one representative file of the library, compact files first and source files as the
     * fallback, and asks the mappings whether it applies to the given file. A library with neither
     * kind of file never counts as used.
     */
    private boolean isLibraryUsedOnContainingFolderOrProject(final VirtualFile virtualFile) {
      Set<VirtualFile> libFiles = myLibrary.getCompactFiles();
      if (libFiles.size() == 0) {
        libFiles = myLibrary.getSourceFiles();
      }
      if (libFiles.size() == 0) {
        return false;
      }
      else {
        // Only the first file the set yields is checked, not every file of the library.
        final VirtualFile libFile = libFiles.iterator().next();
        return myMappings.isApplicable(libFile, virtualFile);
      }
    }
  }

  @Nullable
  private static List<ScriptingLibraryModel> sort(final ScriptingLibraryModel[] allLibraries) {

    // A null library array gives null, which getLibraryActions treats like no libraries.
    if (allLibraries == null) return null;

    final List<ScriptingLibraryModel> result = new ArrayList<>();
    result.addAll(Arrays.asList(allLibraries));
    // When the predefined flags differ, the result is 1 if only lib1 is predefined and -1 if only
    // lib2 is, so a predefined library with name "A" still sorts after a user library with name
    // "Z". Otherwise names decide, ignoring case, so "b" follows "A".
    Collections.sort(result, (lib1, lib2) -> lib1.isPredefined() != lib2.isPredefined()
                                             ? (lib1.isPredefined() ? 1 : 0) - (lib2.isPredefined() ? 1 : 0)
                                             : lib1.getName().compareToIgnoreCase(lib2.getName()));
    return result;
  }
}
