// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.psi.PsiAnnotation;
import org.jetbrains.annotations.*;

import java.util.List;
import java.util.stream.Collectors;

public class JamClassAttributeMeta {
  /** A class-valued attribute holding one literal or an array of them. */
  public static class Collection extends JamAttributeMeta {
    public Collection(@NotNull String attrName) {
      super(attrName);
    }

    @NotNull
    public List<JamClassAttributeElement> getJam(@Nullable PsiAnnotation annotation) {
      return getValues(annotation).stream().map(JamClassAttributeElement::new).collect(Collectors.toList());
    }
  }
}
