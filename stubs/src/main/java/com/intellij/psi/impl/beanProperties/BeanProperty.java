// Stand-in for the host IDE's API.
package com.intellij.psi.impl.beanProperties;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtil;
import org.jetbrains.annotations.*;

/** A bean property, known by one of its accessors. */
public class BeanProperty {
  private final PsiMethod myMethod;
  private final String myName;

  private BeanProperty(@NotNull PsiMethod method, @NotNull String name) {
    myMethod = method;
    myName = name;
  }

  @Nullable
  public static BeanProperty createBeanProperty(@NotNull PsiMethod method) {
    String name = PropertyUtil.getPropertyName(method);
    return name == null ? null : new BeanProperty(method, name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }
}
