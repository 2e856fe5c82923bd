/*
 * Tests of the Spring MVC support, run against an in-memory project. One test checks which
 * classes, methods and parameters get request-mapping or path-variable models. The others build a
 * JSP page holding a Spring form and check three things: that commandName and path values resolve
 * to model variables and bean-property getters, and that the rename handler finds a bean property
 * only from a form path. The fields build a small model, Address with getCity and User with
 * getAddress, which the path tests walk.
 */
package com.intellij.spring.web.mvc;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.refactoring.rename.BeanPropertyRenameHandler;
import com.intellij.semantic.SemService;
import com.intellij.spring.web.mvc.jam.CustomRequestMapping;
import com.intellij.spring.web.mvc.jam.MVCPathVariable;
import com.intellij.spring.web.mvc.jam.SpringRequestMapping;
import com.intellij.spring.web.mvc.model.SpringMVCModelService;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringMvcJobsTest {
  private static final String FORM_NS = "http://www.springframework.org/tags/form";
  private static final String REQUEST_MAPPING = "org.springframework.web.bind.annotation.RequestMapping";

  private final Project myProject = new Project(new File("target/mvc-project").getAbsolutePath());
  private final Module myModule = ModuleManager.getInstance(myProject).newModule("web");
  private final PsiClass myAddress = new PsiClass("Address");
  private final PsiClass myUser = new PsiClass("User");
  private final PsiMethod myGetCity = (PsiMethod)myAddress.add(new PsiMethod("getCity", new PsiType("String")));
  /**
   * getAddress returns the class type of Address, which is how the segment after "address" gets
   * looked up in Address.
   */
  private final PsiMethod myGetAddress = (PsiMethod)myUser.add(new PsiMethod("getAddress", new PsiClassType(myAddress)));

  /**
   * Only places the file under the project base path; callers pass a path relative to it.
   */
  private VirtualFile file(String name) {
    return new VirtualFile(new File(myProject.getBasePath(), name));
  }

  /**
   * Generic, so a method, class or parameter comes back with its own type for further calls such
   * as withModifiers.
   */
  private static <T extends PsiModifierListOwner> T annotated(T owner, String annotation) {
    owner.add(new PsiAnnotation(annotation));
    return owner;
  }

  private List<JamElement> elements(PsiElement psi) {
    return SemService.getSemService(myProject).getSemElements(JamService.JAM_ELEMENT_KEY, psi);
  }

  /** A JSP page with a Spring form (with {@code commandName} if given) holding {@code <form:input path=...>}. */
  private JspFile page(String name, String commandName, String path, PsiVariable... variables) {
    // Both tags use the Spring form namespace, which the reference contributor requires for path
    // values; commandName is matched only on the form tag.
    XmlTagImpl form = new XmlTagImpl("form:form", FORM_NS);
    if (commandName != null) form.setAttribute("commandName", commandName);
    XmlTagImpl input = new XmlTagImpl("form:input", FORM_NS);
    input.setAttribute("path", path);
    // An extra attribute, so the rename test can place the caret in a value that is not a path.
    input.setAttribute("cssClass", "wide");
    form.addSubTag(input, false);
    JspFile jsp = new JspFile(myProject, file(name), form);
    // Registers the variables as the page's model; commandName resolves against them, and
    // completion keeps their order.
    SpringMVCModelService.getInstance().setModelVariables(jsp, Arrays.asList(variables));
    return jsp;
  }

  /**
   * Takes the first tag with that name anywhere in the file. orElseThrow fails when no such tag
   * exists, and a missing attribute fails at getValueElement.
   */
  private static XmlAttributeValue value(PsiFile file, String tagName, String attribute) {
    return com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(file, XmlTagImpl.class).stream()
      .filter(tag -> tag.getName().equals(tagName)).findFirst().orElseThrow().getAttribute(attribute).getValueElement();
  }

  @Test
  void mvcAnnotationsGetTheirModels() {
    // GetMapping is an annotation type carrying @RequestMapping, so a method annotated with
    // com.ex.GetMapping counts as a mapping through it.
    PsiClass getMapping = annotated(new PsiClass("GetMapping", true), REQUEST_MAPPING);
    PsiClass controller = annotated(new PsiClass("UserController"), REQUEST_MAPPING);
    PsiMethod open = annotated((PsiMethod)controller.add(new PsiMethod("show", new PsiType("String"))), REQUEST_MAPPING).withModifiers(PsiModifier.PUBLIC);
    // Not made public, unlike show and list.
    PsiMethod hidden = annotated((PsiMethod)controller.add(new PsiMethod("hidden", new PsiType("String"))), REQUEST_MAPPING);
    PsiMethod custom = annotated((PsiMethod)controller.add(new PsiMethod("list", new PsiType("String"))), "com.ex.GetMapping").withModifiers(PsiModifier.PUBLIC);
    PsiParameter id = annotated((PsiParameter)custom.add(new PsiParameter("id", new PsiType("long"))),
                                "org.springframework.web.bind.annotation.PathVariable");
    myModule.addSourceFiles(new PsiJavaFile(myProject, file("com/ex/GetMapping.java"), "com.ex", getMapping),
                            new PsiJavaFile(myProject, file("com/ex/UserController.java"), "com.ex", controller));

    assertTrue(elements(controller).get(0) instanceof SpringRequestMapping.ClassMapping);
    // An annotation type gets no class mapping even though it carries @RequestMapping.
    assertEquals(List.of(), elements(getMapping), "an annotation type");
    assertTrue(elements(open).get(0) instanceof SpringRequestMapping.MethodMapping);
    // A method mapping is expected only on public methods.
    assertEquals(List.of(), elements(hidden), "not public");
    assertTrue(elements(custom).get(0) instanceof CustomRequestMapping.MethodMapping, "through the meta-annotation");
    assertTrue(elements(id).get(0) instanceof MVCPathVariable);
  }

  @Test
  void commandNameResolvesToModelVariableAndCompletesThem() {
    PsiField user = new PsiField("user", new PsiClassType(myUser));
    // Both fields are model variables; only the one named by commandName is the target.
    PsiField command = new PsiField("command", new PsiType("Cmd"));
    JspFile jsp = page("user.jsp", "user", "address", user, command);

    PsiReference[] references = value(jsp, "form:form", "commandName").getReferences();
    // A plain name with no dots gives exactly one reference.
    assertEquals(1, references.length);
    assertSame(user, references[0].resolve());
    // Completion lists every model variable in registration order, as name and type text, e.g.
    // "user:User".
    assertEquals(List.of("user:User", "command:Cmd"), Arrays.stream(references[0].getVariants())
      .map(o -> ((LookupElementBuilder)o).getLookupString() + ":" + ((LookupElementBuilder)o).getTypeText()).toList());
  }

  @Test
  void pathSegmentsResolveToGettersFromTheFormModel() {
    // The path "address.city" is split at the dot. "address" resolves in User to getAddress, and
    // "city" resolves to getCity in Address, the type getAddress returns.
    JspFile jsp = page("user.jsp", "user", "address.city", new PsiField("user", new PsiClassType(myUser)));
    PsiReference[] references = value(jsp, "form:input", "path").getReferences();
    assertEquals(List.of(myGetAddress, myGetCity), Arrays.stream(references).map(PsiReference::resolve).toList());

    // Without commandName, the model variable named "command" is the form's model.
    JspFile byDefault = page("default.jsp", null, "address", new PsiField("command", new PsiClassType(myUser)));
    assertSame(myGetAddress, value(byDefault, "form:input", "path").getReferences()[0].resolve(), "model variable 'command'");
  }

  @Test
  void renameFromPathFindsTheBeanPropertyOnlyThere() {
    // The handler is taken from the registered rename handlers rather than constructed, so its
    // registration is covered as well.
    BeanPropertyRenameHandler handler = PluginRegistry.getInstance().<Object>getExtensions("com.intellij.renameHandler").stream()
      .filter(h -> h instanceof BeanPropertyRenameHandler).map(h -> (BeanPropertyRenameHandler)h).findFirst().orElseThrow();
    JspFile jsp = page("user.jsp", "user", "address.city", new PsiField("user", new PsiClassType(myUser)));

    // The caret lands two characters into "city", the second path segment, so the property is city
    // with getter getCity.
    BeanProperty property = handler.getProperty(context(jsp, jsp.getText().indexOf("city") + 2));
    assertEquals("city", property.getName());
    assertSame(myGetCity, property.getMethod());
    // The caret is in the cssClass value "wide", which is not a path.
    assertNull(handler.getProperty(context(jsp, jsp.getText().indexOf("wide") + 1)), "another attribute");

    // The same path attribute, but on an XHTML tag outside the Spring form namespace.
    XmlTagImpl html = new XmlTagImpl("input", "http://www.w3.org/1999/xhtml");
    html.setAttribute("path", "address");
    JspFile plain = new JspFile(myProject, file("plain.jsp"), html);
    assertNull(handler.getProperty(context(plain, plain.getText().indexOf("address") + 1)), "another namespace");

    // A Java file gets no property, even at offset 0.
    PsiJavaFile java = new PsiJavaFile(myProject, file("User.java"), "", myUser);
    assertNull(handler.getProperty(context(java, 0)), "not a JSP file");
  }

  /**
   * Answers only the editor and file data keys by name, and null for any other key. The editor's
   * document copies the file text, so offsets found with getText() match the caret.
   */
  private DataContext context(PsiFile file, int caret) {
    Editor editor = new Editor(new Document(file.getText()), myProject);
    editor.getCaretModel().moveToOffset(caret);
    return id -> id.equals(CommonDataKeys.EDITOR.getName()) ? editor : id.equals(CommonDataKeys.PSI_FILE.getName()) ? file : null;
  }
}
