/*
 * Gives a Spring form tag's command attribute value a reference that resolves to the model
 * variable of the same name, and offers that model's variables as completion variants. Resolution
 * runs through ResolveCache with a resolver in the inner companion. The outer companion lets other
 * code find a form's model variable: it climbs to the enclosing Spring form tag, resolves through
 * this reference on commandName or modelAttribute, and otherwise falls back to a variable named
 * "command".
 */
package com.intellij.spring.web.mvc.taglib

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.navigation.ItemPresentation
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.PsiVariable
import com.intellij.psi.impl.source.resolve.ResolveCache
import com.intellij.psi.jsp.JspImplicitVariable
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlAttribute
import com.intellij.psi.xml.XmlTag
import com.intellij.spring.web.mvc.model.SpringMVCModelService
import com.intellij.util.ArrayUtil
import com.intellij.util.CommonProcessors
import com.intellij.util.ProcessingContext
import com.intellij.util.Processor
import com.intellij.util.SmartList

class FormCommandNameReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
    arrayOf(FormCommandPsiReference(element))

  class FormCommandPsiReference(element: PsiElement) : PsiReferenceBase<PsiElement>(element) {

    // Passing the resolve through ResolveCache reuses the result for this reference until the PSI
    // changes; both flags are off, so there is no recursion guard and no incomplete-code mode.
    override fun resolve() = ResolveCache.getInstance(myElement.project).resolveWithCaching(this, RESOLVER, false, false)

    // Without a model the result is an empty array; SmartList.add returns true, so the processor
    // never stops early and every variable becomes a lookup.
    override fun getVariants() = SpringMVCModelService.getInstance().getModel(element)?.let { model ->
      val lookups = SmartList<Any>()
      model.processVariables(element, Processor<PsiVariable> { lookups.add(createLookup(it)) })
      lookups.toTypedArray()
    } ?: ArrayUtil.EMPTY_OBJECT_ARRAY

    companion object {
      // resolves the reference text as a model variable name
      private val RESOLVER: ResolveCache.AbstractResolver<FormCommandPsiReference, PsiVariable> =
        ResolveCache.AbstractResolver { reference, _ -> resolveModelVariable(reference.element, reference.value) }

      /**
       * The lookup object is an implicit variable's declaration when it has one, otherwise the
       * variable itself; the name is forced non-null.
       */
      private fun createLookup(variable: PsiVariable): LookupElement =
        LookupElementBuilder.create((if (variable is JspImplicitVariable) variable.declaration else null) ?: variable,
                                    variable.name!!)
          .withTypeText(variable.type.presentableText)
          .run {
            if (variable is ItemPresentation) {
              withIcon(variable.getIcon(false)).let { builder ->
                variable.locationString?.let {
                  // An empty location string adds no tail; "Foo.java" becomes " (Foo.java)", shown
                  // grayed.
                  if (it.isNotEmpty()) builder.withTailText(" ($it)", true) else builder
                } ?: builder
              }
            } else this
          }
    }

  }

  companion object {

    /**
     * Used only when the form tag has neither command attribute.
     */
    private const val DEFAULT_COMMAND_NAME = "command"

    @JvmField
    val FORM_COMMAND_ATTRIBUTE_NAMES = arrayOf("commandName", "modelAttribute")

    fun findFormModelVariable(element: PsiElement): PsiVariable?  =
      findEnclosingFormTag(element)?.let { formTag ->
        val attribute = findFormCommandAttribute(formTag)
        // If the attribute exists but its value has no FormCommandPsiReference or does not
        // resolve, the result is null with no fallback to the default name.
        if (attribute != null)
          attribute.valueElement?.references
            ?.find { it is FormCommandPsiReference }
            ?.resolve() as PsiVariable?
        else
          resolveModelVariable(element, DEFAULT_COMMAND_NAME)
      }

    private fun resolveModelVariable(psiElement: PsiElement, name: String) : PsiVariable? =
      SpringMVCModelService.getInstance().getModel(psiElement)?.let { model ->
        val findVarProcessor = object : CommonProcessors.FindProcessor<PsiVariable>() {
          // Only an exact name match is accepted, and FindProcessor stops at the first one, so the
          // earliest matching variable wins.
          override fun accept(variable: PsiVariable) = name == variable.name
        }
        model.processVariables(psiElement, findVarProcessor)
        findVarProcessor.foundValue
      }

    /**
     * Returns the first attribute present, so commandName wins when a tag has both.
     */
    private fun findFormCommandAttribute(formTag: XmlTag): XmlAttribute? =
      FORM_COMMAND_ATTRIBUTE_NAMES
        .map { formTag.getAttribute(it) }
        .find { it != null }

    /**
     * If the nearest tag is not a Spring form tag, the search restarts from that tag and keeps
     * going outward until it reaches a match or runs out of tags.
     */
    private tailrec fun findEnclosingFormTag(element: PsiElement): XmlTag? =
      PsiTreeUtil.getContextOfType(element, XmlTag::class.java)?.let {
        when {
          "form" == it.localName && "http://www.springframework.org/tags/form" == it.namespace -> it
          else -> findEnclosingFormTag(it)
        }
      }

  }

}
