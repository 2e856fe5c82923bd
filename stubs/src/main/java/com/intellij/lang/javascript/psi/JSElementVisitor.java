// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.ecmascript6.psi.*;
import com.intellij.psi.PsiElementVisitor;

/** Visits JS elements by kind; each kind falls back to the more general one. */
public class JSElementVisitor extends PsiElementVisitor {
  public void visitJSElement(JSElement node) {
    visitElement(node);
  }

  public void visitJSStatement(JSStatement node) {
    visitJSElement(node);
  }

  public void visitJSExpression(JSExpression node) {
    visitJSElement(node);
  }

  public void visitJSExpressionStatement(JSExpressionStatement node) {
    visitJSStatement(node);
  }

  public void visitJSForStatement(JSForStatement node) {
    visitJSStatement(node);
  }

  public void visitJSForInStatement(JSForInStatement node) {
    visitJSStatement(node);
  }

  public void visitJSCallExpression(JSCallExpression node) {
    visitJSExpression(node);
  }

  public void visitJSReferenceExpression(JSReferenceExpression node) {
    visitJSExpression(node);
  }

  public void visitJSLiteralExpression(JSLiteralExpression node) {
    visitJSExpression(node);
  }

  public void visitES6ImportDeclaration(ES6ImportDeclaration importDeclaration) {
    visitJSElement(importDeclaration);
  }

  public void visitES6ExportDeclaration(ES6ExportDeclaration exportDeclaration) {
    visitJSElement(exportDeclaration);
  }

  public void visitES6ExportDefaultAssignment(ES6ExportDefaultAssignment node) {
    visitJSElement(node);
  }
}
