// Stand-in for the host IDE's API.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.util.InvalidDataException;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.*;

/** A language's own options, stored as {@code <option name value/>} children of their tag. */
public abstract class CustomCodeStyleSettings {
  private final String myTagName;

  protected CustomCodeStyleSettings(@NotNull String tagName, @NotNull CodeStyleSettings container) {
    myTagName = tagName;
  }

  @NotNull
  public String getTagName() {
    return myTagName;
  }

  /** Sets the public fields named by the options under this settings' tag. */
  public void readExternal(Element parentElement) throws InvalidDataException {
    Element element = parentElement.getChild(myTagName);
    if (element == null) return;
    for (Object o : element.getChildren("option")) {
      Element option = (Element)o;
      try {
        Field field = getClass().getField(option.getAttributeValue("name"));
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        String value = option.getAttributeValue("value");
        Class<?> type = field.getType();
        field.set(this, type == boolean.class ? (Object)Boolean.parseBoolean(value) : type == int.class ? (Object)Integer.parseInt(value) : value);
      }
      catch (NoSuchFieldException ignored) {
      }
      catch (IllegalAccessException | NumberFormatException e) {
        throw new InvalidDataException(e.getMessage());
      }
    }
  }
}
