/*
 * Gives a form tag's path attribute references to properties of the form's model class. The model
 * variable comes from FormCommandNameReferenceProvider, and its class type seeds
 * BindingPropertyReferences.
 */
package com.intellij.spring.web.mvc.taglib

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.util.PsiTypesUtil
import com.intellij.util.ProcessingContext

class FormPathReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
    getFormModelClass(element)?.let { modelClass ->
      BindingPropertyReferences(element, modelClass, element, modelClass).psiReferences
    } ?: PsiReference.EMPTY_ARRAY

  companion object {

    private fun getFormModelClass(element: PsiElement): PsiClass? =
      FormCommandNameReferenceProvider.findFormModelVariable(element)?.let {
        // Non-class types yield null, so the path attribute gets no references.
        PsiTypesUtil.getPsiClass(it.type)
      }

  }

}
