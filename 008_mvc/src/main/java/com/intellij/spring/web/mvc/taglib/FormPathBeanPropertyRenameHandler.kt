/*
 * Lets a bean property be renamed from the caret in a JSP Spring form tag's path attribute. The
 * caret must sit in a JSP file with an editor, inside a "path" attribute of a tag in the form tag
 * namespace. The reference at the caret is then split into its parts if it is a multi-reference,
 * and the first part that resolves to a simple property accessor gives the property.
 */
package com.intellij.spring.web.mvc.taglib

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiReference
import com.intellij.psi.impl.beanProperties.BeanProperty
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference
import com.intellij.psi.jsp.JspFile
import com.intellij.psi.util.PropertyUtil
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlAttribute
import com.intellij.psi.xml.XmlTag
import com.intellij.refactoring.rename.BeanPropertyRenameHandler

class FormPathBeanPropertyRenameHandler : BeanPropertyRenameHandler() {

  override fun getProperty(context: DataContext?): BeanProperty? = context?.let {

    val editor = CommonDataKeys.EDITOR.getData(it)
    val file = CommonDataKeys.PSI_FILE.getData(it)
    // A return inside this inline let exits getProperty itself, so each failed check yields null.
    if (editor == null || file !is JspFile) return null

    val element = file.findElementAt(editor.caretModel.offset) ?: return null

    val path = PsiTreeUtil.getParentOfType(element, XmlAttribute::class.java)
    if (path?.name != "path") return null

    val tag = PsiTreeUtil.getParentOfType(path, XmlTag::class.java)
    if (tag?.namespace != "http://www.springframework.org/tags/form") return null

    // The reference at the caret may be null; it is then wrapped as a single null entry, which
    // findBeanProperty maps to null.
    file.findReferenceAt(editor.caretModel.offset).let { reference ->
      when (reference) {
        is PsiMultiReference -> reference.references
        else -> arrayOf(reference)
      }
    }.map { findBeanProperty(it) }.find { it != null }
  }

  private fun findBeanProperty(reference: PsiReference?): BeanProperty? =
    reference?.resolve().let {
      // Only simple getters and setters produce a property; fields and other methods give null.
      when (it) {
        is PsiMethod -> if (PropertyUtil.isSimplePropertyAccessor(it)) BeanProperty.createBeanProperty(it) else null
        else -> null
      }
    }

}
