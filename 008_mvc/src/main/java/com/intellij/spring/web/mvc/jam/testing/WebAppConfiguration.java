/*
 * Describes the JAM element for a class annotated with the web app configuration annotation,
 * exposing the class, its annotation and the resolved root directory resources.
 */
package com.intellij.spring.web.mvc.jam.testing;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.semantic.SemKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebAppConfiguration extends JamElement {

  String VALUE_ATTR_NAME = "value";

  SemKey<WebAppConfiguration> WEB_APP_CONFIGURATION_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("WebAppConfiguration");

  /**
   * Declared not null, so callers get an empty list rather than null.
   */
  @NotNull
  List<PsiFileSystemItem> getRootDirectoryResourcePaths();

  PsiClass getPsiElement();

  /**
   * May be null, unlike the class.
   */
  @Nullable
  PsiAnnotation getAnnotation();
}
