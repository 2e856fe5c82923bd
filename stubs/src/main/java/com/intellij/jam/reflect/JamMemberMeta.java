// Stand-in for the host IDE's API.
package com.intellij.jam.reflect;

import com.intellij.jam.JamService;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.semantic.*;
import org.jetbrains.annotations.*;

import java.lang.reflect.Constructor;

/**
 * Builds the element of class {@code Jam} for an annotated member: registered for a pattern, it
 * answers its meta key with itself and its element key with a new element made by the class's
 * one-argument constructor that takes the member.
 */
public class JamMemberMeta<Psi extends PsiModifierListOwner, Jam> {
  private final Class<Jam> myJamClass;
  private final SemKey<Jam> myJamKey;
  private final SemKey<JamMemberMeta<Psi, Jam>> myMetaKey;

  public JamMemberMeta(@Nullable JamMemberMeta<?, ?> parent, @NotNull Class<Jam> jamClass, @NotNull SemKey<Jam> jamKey) {
    myJamClass = jamClass;
    myJamKey = jamKey;
    myMetaKey = JamService.MEMBER_META_KEY.subKey(jamKey + "Meta");
  }

  public JamMemberMeta(@NotNull Class<Jam> jamClass) {
    this(null, jamClass, JamService.JAM_ELEMENT_KEY.subKey(jamClass.getName()));
  }

  @NotNull
  public SemKey<JamMemberMeta<Psi, Jam>> getMetaKey() {
    return myMetaKey;
  }

  public void register(@NotNull SemRegistrar registrar, @NotNull ElementPattern<? extends Psi> pattern) {
    registrar.registerSemElementProvider(myMetaKey, pattern, (Psi psi) -> this);
    registrar.registerSemElementProvider(myJamKey, pattern, (Psi psi) -> createJamElement(psi));
  }

  @NotNull
  public Jam createJamElement(@NotNull Psi psi) {
    try {
      for (Constructor<?> constructor : myJamClass.getConstructors()) {
        if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(psi)) {
          return myJamClass.cast(constructor.newInstance(psi));
        }
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + myJamClass.getName(), e);
    }
    throw new IllegalStateException("No constructor of " + myJamClass.getName() + " takes " + psi);
  }

  /** The element that the registered patterns give for {@code psi}, or null. */
  @Nullable
  public Jam getJamElement(@NotNull Psi psi) {
    return SemService.getSemService(psi.getProject()).getSemElement(myJamKey, psi);
  }

  @NotNull
  public JamMemberMeta<Psi, Jam> addAnnotation(@NotNull JamAnnotationMeta annotationMeta) {
    return this;
  }
}
