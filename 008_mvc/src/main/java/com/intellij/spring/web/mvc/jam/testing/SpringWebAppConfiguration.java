/*
 * Resolves the web root of a test class from @WebAppConfiguration. The first value, or
 * src/main/webapp if there is none, is read as a path relative to the project base unless it is
 * absolute, and the matching PSI directory is returned. JAM_KEY extends the key declared by
 * WebAppConfiguration, and getAnnotation looks the annotation up on each call.
 */
package com.intellij.spring.web.mvc.jam.testing;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.semantic.SemKey;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** @WebAppConfiguration on a test class: the folder its value names is the web application's root. */
public class SpringWebAppConfiguration implements WebAppConfiguration {
  private static final String WEB_APP_CONFIGURATION = "org.springframework.test.context.web.WebAppConfiguration";
  private static final String DEFAULT_ROOT = "src/main/webapp";

  public static final SemKey<SpringWebAppConfiguration> JAM_KEY = WEB_APP_CONFIGURATION_JAM_KEY.subKey("SpringWebAppConfiguration");

  public static final JamClassMeta<SpringWebAppConfiguration> META = new JamClassMeta<>(null, SpringWebAppConfiguration.class, JAM_KEY);

  private final PsiClass myPsiClass;

  public SpringWebAppConfiguration(@NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @NotNull
  @Override
  public List<PsiFileSystemItem> getRootDirectoryResourcePaths() {
    PsiAnnotation annotation = getAnnotation();
    // A missing annotation and an annotation without a value both give no values, so both fall
    // back to the default root.
    List<PsiElement> values = annotation == null ? Collections.emptyList() : annotation.getAttributeValues(VALUE_ATTR_NAME);
    // Only the first value counts, and quotes are stripped from its source text. For example,
    // "file:web" becomes file:web, then web after the prefix check below, then <project base>/web.
    String path = values.isEmpty() ? DEFAULT_ROOT : values.get(0).getText().replace("\"", "");
    if (path.startsWith("file:")) path = path.substring("file:".length());
    File root = new File(path).isAbsolute() ? new File(path) : new File(myPsiClass.getProject().getBasePath(), path);
    PsiDirectory directory = PsiManager.getInstance(myPsiClass.getProject()).findDirectory(new VirtualFile(root));
    // Returns an empty list, not null, when no directory exists at that path.
    return directory == null ? Collections.emptyList() : Collections.singletonList(directory);
  }

  @Override
  public PsiClass getPsiElement() {
    return myPsiClass;
  }

  @Nullable
  @Override
  public PsiAnnotation getAnnotation() {
    return myPsiClass.findAnnotation(WEB_APP_CONFIGURATION);
  }
}
