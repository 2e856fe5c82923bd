package com.intellij.spring.web.mvc.taglib;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The references of a dotted bean property path such as "address.city": one per segment, each
 * resolving to the getter of its property in the type that the segment before it returns.
 */
public class BindingPropertyReferences {
  private final PsiReference[] myReferences;

  /**
   * @param element     the element that holds the references
   * @param modelClass  the class of the form's model
   * @param pathElement the element inside {@code element} whose value is the path
   * @param pathClass   the class the path starts from: the model class itself, unless a nested path moved it
   */
  public BindingPropertyReferences(@NotNull PsiElement element, @NotNull PsiClass modelClass,
                                   @NotNull PsiElement pathElement, @NotNull PsiClass pathClass) {
    String text = pathElement.getText();
    int start = pathElement.getTextRange().getStartOffset() - element.getTextRange().getStartOffset();
    if (pathElement instanceof XmlAttributeValue) {
      text = ((XmlAttributeValue)pathElement).getValue();
      start++;
    }
    List<PsiReference> references = new ArrayList<>();
    BeanPropertyReference previous = null;
    for (String segment : text.split("\\.", -1)) {
      previous = new BeanPropertyReference(element, new TextRange(start, start + segment.length()), previous, pathClass);
      references.add(previous);
      start += segment.length() + 1;
    }
    myReferences = references.toArray(PsiReference.EMPTY_ARRAY);
  }

  @NotNull
  public PsiReference[] getPsiReferences() {
    return myReferences;
  }

  private static class BeanPropertyReference extends PsiReferenceBase<PsiElement> {
    private final BeanPropertyReference myPrevious;
    private final PsiClass myStartClass;

    BeanPropertyReference(@NotNull PsiElement element, @NotNull TextRange range, @Nullable BeanPropertyReference previous,
                          @NotNull PsiClass startClass) {
      super(element, range);
      myPrevious = previous;
      myStartClass = startClass;
    }

    @Nullable
    @Override
    public PsiMethod resolve() {
      PsiClass owner = myStartClass;
      if (myPrevious != null) {
        PsiMethod getter = myPrevious.resolve();
        owner = getter == null ? null : PsiTypesUtil.getPsiClass(getter.getReturnType());
      }
      return owner == null ? null : PropertyUtil.findPropertyGetter(owner, getValue(), false, true);
    }
  }
}
