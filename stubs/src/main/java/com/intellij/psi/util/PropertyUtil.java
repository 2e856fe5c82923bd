// Stand-in for the host IDE's API.
package com.intellij.psi.util;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

/** Bean property accessors: {@code getX()}/{@code isX()} returning a value, {@code setX(value)} returning void. */
public class PropertyUtil {
  public static boolean isSimplePropertyAccessor(@NotNull PsiMethod method) {
    return getPropertyName(method) != null;
  }

  /** The property a simple getter or setter stands for ({@code getFirstName} gives {@code firstName}); null for other methods. */
  @Nullable
  public static String getPropertyName(@NotNull PsiMethod method) {
    String name = method.getName();
    PsiType type = method.getReturnType();
    boolean returnsVoid = type != null && "void".equals(type.getPresentableText());
    int parameters = method.getParameters().length;
    String prefix = null;
    if (name.startsWith("get") && parameters == 0 && type != null && !returnsVoid) prefix = "get";
    else if (name.startsWith("is") && parameters == 0 && type != null && "boolean".equals(type.getPresentableText())) prefix = "is";
    else if (name.startsWith("set") && parameters == 1 && returnsVoid) prefix = "set";
    if (prefix == null || name.length() == prefix.length() || !Character.isUpperCase(name.charAt(prefix.length()))) return null;
    String property = name.substring(prefix.length());
    return property.length() > 1 && Character.isUpperCase(property.charAt(1)) ? property
                                                                               : Character.toLowerCase(property.charAt(0)) + property.substring(1);
  }

  /** The class's own getter of the property. */
  @Nullable
  public static PsiMethod findPropertyGetter(@NotNull PsiClass psiClass, @NotNull String propertyName, boolean isStatic, boolean checkSuperClasses) {
    for (PsiMethod method : psiClass.getMethods()) {
      if (propertyName.equals(getPropertyName(method)) && method.getParameters().length == 0 &&
          method.hasModifierProperty(com.intellij.psi.PsiModifier.STATIC) == isStatic) {
        return method;
      }
    }
    return null;
  }
}
