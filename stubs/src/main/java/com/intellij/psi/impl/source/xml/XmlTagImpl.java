// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.*;
import org.jetbrains.annotations.*;

/** {@code <name attributes>sub-tags</name>}, in a namespace given when it is built. */
public class XmlTagImpl extends CompositePsiElement implements XmlTag {
  private static final IElementType TOKEN = new IElementType("XML_TOKEN", Language.ANY);
  private final String myName;
  private final String myNamespace;
  private final PsiElement myStartTagEnd;

  public XmlTagImpl(@NotNull String name, @NotNull String namespace) {
    super(new IElementType("XML_TAG", Language.ANY), new LeafPsiElement(TOKEN, "<" + name), new LeafPsiElement(TOKEN, ">"),
          new LeafPsiElement(TOKEN, "</" + name + ">"));
    myName = name;
    myNamespace = namespace;
    myStartTagEnd = getChildren()[1];
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getLocalName() {
    return myName.substring(myName.indexOf(':') + 1);
  }

  @NotNull
  @Override
  public String getNamespace() {
    // Fixed when the tag is built; IntelliJ derives it from the xmlns declarations in scope.
    return myNamespace;
  }

  @Nullable
  @Override
  public XmlAttribute getAttribute(@NotNull String qualifiedName) {
    for (PsiElement child : getChildren()) {
      if (child instanceof XmlAttribute && ((XmlAttribute)child).getName().equals(qualifiedName)) return (XmlAttribute)child;
    }
    return null;
  }

  @NotNull
  public XmlAttribute setAttribute(@NotNull String qualifiedName, @NotNull String value) {
    // An existing attribute is deleted and re-added last, so it moves to the end; IntelliJ changes
    // its value in place.
    XmlAttribute old = getAttribute(qualifiedName);
    if (old != null) old.delete();
    return (XmlAttribute)addBefore(new XmlAttribute(qualifiedName, value), myStartTagEnd);
  }

  @NotNull
  public XmlTag addSubTag(@NotNull XmlTag subTag, boolean first) {
    return (XmlTag)(first ? addAfter(subTag, myStartTagEnd) : addBefore(subTag, getLastChild()));
  }
}
