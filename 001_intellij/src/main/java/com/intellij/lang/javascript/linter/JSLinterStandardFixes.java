/*
 * Builds the list of intention actions offered for a linter problem, configured by setters that
 * return this for chaining. The list can hold a details action, an edit-config action, an
 * edit-settings action, any extra fixes, and actions derived from the specific error. DEFAULT is a
 * shared instance whose setters fail an assertion; copy() gives a modifiable instance with the
 * same settings.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.Convertor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterStandardFixes {
  /**
   * With assertions disabled these setters just return this without changing anything, so DEFAULT
   * keeps its settings either way.
   */
  public final static JSLinterStandardFixes DEFAULT = new JSLinterStandardFixes() {
    @Override
    public JSLinterStandardFixes setShowEditSettings(boolean showEditSettings) {
      assert false;
      return this;
    }

    @Override
    public JSLinterStandardFixes setEditConfig(boolean editConfig) {
      assert false;
      return this;
    }

    @Override
    public JSLinterStandardFixes setDetailsAction(@Nullable IntentionAction detailsAction) {
      assert false;
      return this;
    }

    @Override
    public JSLinterStandardFixes setErrorBaseListConvertor(@Nullable Convertor<JSLinterErrorBase, List<IntentionAction>> errorBaseListConvertor) {
      assert false;
      return this;
    }

    @Override
    public JSLinterStandardFixes setOtherFixes(@Nullable List<IntentionAction> otherFixes) {
      assert false;
      return this;
    }

    @Nullable
    @Override
    public List<IntentionAction> getOtherFixes() {
      final List<IntentionAction> fixes = super.getOtherFixes();
      // The read-only wrapper keeps callers from adding fixes to the shared default through this
      // getter.
      return fixes == null ? null : Collections.unmodifiableList(fixes);
    }
  };

  /**
   * Both flags start true, so a fresh instance or DEFAULT offers the edit-settings action, and the
   * edit-config action whenever a config file is given.
   */
  private boolean myShowEditSettings = true;
  private boolean myEditConfig = true;
  @Nullable
  private IntentionAction myDetailsAction;
  @Nullable
  private List<IntentionAction> myOtherFixes;
  @Nullable
  private Convertor<JSLinterErrorBase, List<IntentionAction>> myErrorBaseListConvertor;

  public boolean isShowEditSettings() {
    return myShowEditSettings;
  }

  public JSLinterStandardFixes setShowEditSettings(boolean showEditSettings) {
    myShowEditSettings = showEditSettings;
    return this;
  }

  public boolean isEditConfig() {
    return myEditConfig;
  }

  public JSLinterStandardFixes setEditConfig(boolean editConfig) {
    myEditConfig = editConfig;
    return this;
  }

  @Nullable
  public IntentionAction getDetailsAction() {
    return myDetailsAction;
  }

  public JSLinterStandardFixes setDetailsAction(@Nullable IntentionAction detailsAction) {
    myDetailsAction = detailsAction;
    return this;
  }

  @Nullable
  public List<IntentionAction> getOtherFixes() {
    return myOtherFixes;
  }

  @Nullable
  public Convertor<JSLinterErrorBase, List<IntentionAction>> getErrorBaseListConvertor() {
    return myErrorBaseListConvertor;
  }

  public JSLinterStandardFixes setErrorBaseListConvertor(@Nullable Convertor<JSLinterErrorBase, List<IntentionAction>> errorBaseListConvertor) {
    myErrorBaseListConvertor = errorBaseListConvertor;
    return this;
  }

  public JSLinterStandardFixes setOtherFixes(@Nullable List<IntentionAction> otherFixes) {
    myOtherFixes = otherFixes;
    return this;
  }

  /**
   * Starts from createList and then appends the convertor's actions for this error; a null
   * convertor or a null result adds nothing.
   */
  public List<IntentionAction> createListForError(@Nullable final VirtualFile configFile, @NotNull final JSLinterConfigurable configurable,
                                                  @NotNull final JSLinterErrorBase errorBase) {
    final List<IntentionAction> list = createList(configFile, configurable);
    if (myErrorBaseListConvertor != null) {
      final List<IntentionAction> actions = myErrorBaseListConvertor.convert(errorBase);
      if (actions != null) {
        list.addAll(actions);
      }
    }
    return list;
  }

  /**
   * Order is details, edit config, edit settings, then other fixes. With default flags and a null
   * configFile the list has one element, the settings action. A new list is built on each call, so
   * callers may append to it.
   */
  public List<IntentionAction> createList(@Nullable final VirtualFile configFile, @NotNull final JSLinterConfigurable configurable) {
    final List<IntentionAction> list = new ArrayList<IntentionAction>();
    if (myDetailsAction != null) {
      list.add(myDetailsAction);
    }
    // Edit config needs both the flag and an actual config file.
    if (myEditConfig && configFile != null) {
      list.add(new JSLinterEditConfigFileAction(configFile));
    }
    if (myShowEditSettings) {
      list.add(new JSLinterEditSettingsAction(configurable));
    }
    if (myOtherFixes != null) {
      list.addAll(myOtherFixes);
    }
    return list;
  }

  /**
   * The other-fixes list is copied, so adding to the copy leaves the source unchanged, while the
   * details action and convertor are shared. This works on DEFAULT because the setters are called
   * on a new plain instance.
   */
  public JSLinterStandardFixes copy() {
    final JSLinterStandardFixes fixes =
      new JSLinterStandardFixes().setEditConfig(myEditConfig).setShowEditSettings(myShowEditSettings).setDetailsAction(myDetailsAction).
        setErrorBaseListConvertor(myErrorBaseListConvertor);
    if (myOtherFixes != null) {
      fixes.setOtherFixes(new ArrayList<IntentionAction>(myOtherFixes));
    }
    return fixes;
  }
}
