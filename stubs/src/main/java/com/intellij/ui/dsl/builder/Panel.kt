// Stand-in for the host IDE's API.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBCheckBox
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities

enum class AlignX { LEFT, CENTER, RIGHT, FILL }

enum class RowLayout { INDEPENDENT, LABEL_ALIGNED, PARENT_GRID }

/** Builds a panel of rows, one under the other, in plain Swing. */
fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel()
  dialogPanel.layout = BoxLayout(dialogPanel, BoxLayout.Y_AXIS)
  Panel(dialogPanel).init()
  return dialogPanel
}

class Panel(private val myContainer: JComponent) {
  fun row(label: String? = null, init: Row.() -> Unit): Row = add(Row(), label, init)

  fun group(title: String, init: Panel.() -> Unit): Row = add(Row(), null) {
    component.border = BorderFactory.createTitledBorder(title)
    subPanel(init)
  }

  /** A titled section whose content shows only while it is expanded. */
  fun collapsibleGroup(title: String, init: Panel.() -> Unit): CollapsibleRow = add(CollapsibleRow(title), null) {
    subPanel(init).component.let { content = it }
  }

  private fun <R : Row> add(row: R, label: String?, init: R.() -> Unit): R {
    if (label != null) row.component.add(JLabel(label))
    row.init()
    myContainer.add(row.component)
    return row
  }
}

open class Row {
  val component: JPanel = JPanel(FlowLayout(FlowLayout.LEFT))

  fun <T : JComponent> cell(component: T): Cell<T> = Cell(component).also { this.component.add(component) }

  fun <T> comboBox(items: Collection<T>): Cell<ComboBox<T>> = cell(ComboBox<T>().apply { items.forEach { addItem(it) } })

  fun checkBox(text: String): Cell<JBCheckBox> = cell(JBCheckBox(text))

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  /**
   * Changes nothing in this stub; the IDE's DSL aligns the row's cells by the given layout.
   */
  fun layout(layout: RowLayout): Row = this

  internal fun subPanel(init: Panel.() -> Unit): Cell<JPanel> {
    val content = JPanel()
    content.layout = BoxLayout(content, BoxLayout.Y_AXIS)
    Panel(content).init()
    return cell(content)
  }
}

class CollapsibleRow(title: String) : Row() {
  private val myListeners = mutableListOf<(Boolean) -> Unit>()
  private val myTitle = JButton(title)
  internal var content: JComponent? = null
    set(value) {
      field = value
      value?.isVisible = expanded
    }

  var expanded: Boolean = false
    set(value) {
      field = value
      content?.isVisible = value
      SwingUtilities.getWindowAncestor(component)?.pack()
      myListeners.forEach { it(value) }
    }

  init {
    component.layout = BorderLayout()
    component.add(myTitle, BorderLayout.NORTH)
    myTitle.addActionListener { expanded = !expanded }
  }

  fun addExpandedListener(action: (Boolean) -> Unit) {
    myListeners.add(action)
  }
}

class Cell<T : JComponent>(val component: T) {
  /**
   * Returns the cell unchanged here; the IDE's DSL aligns the component as given.
   */
  fun align(align: AlignX): Cell<T> = this

  /**
   * Does nothing here; the IDE's DSL lets this cell's column take spare width.
   */
  fun resizableColumn(): Cell<T> = this

  fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }
}
