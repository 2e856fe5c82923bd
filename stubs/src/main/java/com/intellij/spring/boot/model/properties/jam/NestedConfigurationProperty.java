// Stand-in for the host IDE's API.
package com.intellij.spring.boot.model.properties.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamFieldMeta;
import com.intellij.psi.PsiField;
import org.jetbrains.annotations.NotNull;

public class NestedConfigurationProperty implements JamElement {
  public static final JamFieldMeta<NestedConfigurationProperty> FIELD_META = new JamFieldMeta<>(NestedConfigurationProperty.class);

  public NestedConfigurationProperty(@NotNull PsiField psiElement) {
  }
}
