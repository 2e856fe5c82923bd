// Stand-in for the host IDE's API.
package com.intellij.psi;

public interface PsiModifier {
  String PUBLIC = "public";
  String PRIVATE = "private";
  String STATIC = "static";
}
