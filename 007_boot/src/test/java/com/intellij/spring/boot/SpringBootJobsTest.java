/*
 * Tests of the Spring Boot support, run against an in-memory project. Each test builds PSI
 * classes, fields and methods, attaches annotations by their qualified names, adds the files to a
 * module, and then asks the SEM service which models exist. The first test checks which element
 * gets which JAM model, including models reached through meta-annotations. The second checks how a
 * boot test picks its configuration classes. The third runs the metadata compile task and counts
 * how often highlighting restarts.
 */
package com.intellij.spring.boot;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileTask;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.semantic.SemService;
import com.intellij.spring.boot.model.autoconfigure.jam.ConditionalOnBean;
import com.intellij.spring.boot.model.autoconfigure.jam.EnableAutoConfiguration;
import com.intellij.spring.boot.model.autoconfigure.jam.SpringBootApplication;
import com.intellij.spring.boot.model.properties.jam.NestedConfigurationProperty;
import com.intellij.spring.boot.model.testing.jam.SpringBootTestingConfiguration;
import com.intellij.spring.boot.model.testing.jam.custom.SpringBootTest;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringBootJobsTest {
  private static final String BOOT_APP = "org.springframework.boot.autoconfigure.SpringBootApplication";
  private static final String BOOT_TEST = "org.springframework.boot.test.context.SpringBootTest";

  /**
   * The project is rooted under target/boot-project. JUnit creates a fresh test instance for each
   * test method, so every test starts with its own project and its own "app" module.
   */
  private final Project myProject = new Project(new File("target/boot-project").getAbsolutePath());
  private final Module myModule = ModuleManager.getInstance(myProject).newModule("app");

  /**
   * Names the file after the package and the first class: package "com.ex" with class App gives
   * com/ex/App.java under the project base path. At least one class is required, since classes[0]
   * is read.
   */
  private PsiJavaFile file(String packageName, PsiClass... classes) {
    String path = packageName.replace('.', '/') + "/" + classes[0].getName() + ".java";
    return new PsiJavaFile(myProject, new VirtualFile(new File(myProject.getBasePath(), path)), packageName, classes);
  }

  /**
   * Adds each annotation by its qualified name and returns the same class, so calls can be nested.
   */
  private static PsiClass annotated(PsiClass psiClass, String... annotations) {
    for (String annotation : annotations) psiClass.add(new PsiAnnotation(annotation));
    return psiClass;
  }

  /**
   * Queries under the root JAM element key, so models of every kind attached to psi come back
   * together.
   */
  private List<JamElement> elements(PsiElement psi) {
    return SemService.getSemService(myProject).getSemElements(JamService.JAM_ELEMENT_KEY, psi);
  }

  @Test
  void annotationsGetTheirModels() {
    // An annotation type (second argument true) that carries @EnableAutoConfiguration. It is added
    // as a library file so that App's @SpringBootApplication can reach that meta-annotation.
    PsiClass bootAnnotation = annotated(new PsiClass("SpringBootApplication", true), "org.springframework.boot.autoconfigure.EnableAutoConfiguration");
    myModule.addLibraryFiles(file("org.springframework.boot.autoconfigure", bootAnnotation));
    PsiClass app = annotated(new PsiClass("App"), BOOT_APP);
    PsiField nested = (PsiField)app.add(new PsiField("nested", new PsiType("Nested")));
    nested.add(new PsiAnnotation("org.springframework.boot.context.properties.NestedConfigurationProperty"));
    // Carries the same annotation as the field above but is static, and is expected to get no
    // model.
    PsiField staticNested = ((PsiField)app.add(new PsiField("shared", new PsiType("Nested")))).withModifiers(PsiModifier.STATIC);
    staticNested.add(new PsiAnnotation("org.springframework.boot.context.properties.NestedConfigurationProperty"));
    PsiMethod bean = (PsiMethod)app.add(new PsiMethod("bean", new PsiType("Object")));
    bean.add(new PsiAnnotation("org.springframework.boot.autoconfigure.condition.ConditionalOnBean"));
    // A custom annotation type that carries @SpringBootTest; AppTest uses it instead of
    // @SpringBootTest itself.
    PsiClass customTest = annotated(new PsiClass("MyBootTest", true), BOOT_TEST);
    PsiClass test = annotated(new PsiClass("AppTest"), "com.ex.MyBootTest");
    myModule.addSourceFiles(file("com.ex", app), file("com.ex", customTest), file("com.ex", test));

    List<JamElement> appElements = elements(app);
    assertTrue(appElements.stream().anyMatch(e -> e instanceof SpringBootApplication), appElements.toString());
    assertTrue(appElements.stream().anyMatch(e -> e instanceof EnableAutoConfiguration), "through the meta-annotation");
    assertTrue(elements(nested).get(0) instanceof NestedConfigurationProperty);
    assertEquals(List.of(), elements(staticNested));
    assertTrue(elements(bean).get(0) instanceof ConditionalOnBean);
    assertTrue(elements(test).get(0) instanceof SpringBootTest, "through the custom annotation");
  }

  @Test
  void bootTestTakesItsClassesElseNearestApplications() {
    // App sits in com.ex.app and Outer in com, both enclosing packages of the test classes in
    // com.ex.app.web. Extra is in an unrelated package and carries no annotation.
    PsiClass app = annotated(new PsiClass("App"), BOOT_APP);
    PsiClass outer = annotated(new PsiClass("Outer"), BOOT_APP);
    PsiClass extra = new PsiClass("Extra");
    PsiClass test = new PsiClass("WebTest");
    test.add(new PsiAnnotation(BOOT_TEST).addClassValues("classes", extra));
    PsiClass plain = annotated(new PsiClass("PlainTest"), BOOT_TEST);
    PsiClass legacy = new PsiClass("LegacyTest");
    legacy.add(new PsiAnnotation("org.springframework.boot.test.SpringApplicationConfiguration").addClassValues("classes", extra));
    myModule.addSourceFiles(file("com.ex.app", app), file("com", outer), file("com.ex.app.web", test, plain, legacy), file("com.ex.other", extra));

    SemService semService = SemService.getSemService(myProject);
    // Explicit classes win over any application found by package.
    assertEquals(List.of(extra), semService.getSemElement(SpringBootTestingConfiguration.JAM_KEY, test).getConfigurationClasses());
    // No classes are given here. App in com.ex.app is nearer than Outer in com, and only the
    // nearest application is returned.
    assertEquals(List.of(app), semService.getSemElement(SpringBootTestingConfiguration.JAM_KEY, plain).getConfigurationClasses());
    // The older SpringApplicationConfiguration annotation has its classes read the same way as
    // @SpringBootTest.
    assertEquals(List.of(extra), semService.getSemElement(SpringBootTestingConfiguration.JAM_KEY, legacy).getConfigurationClasses());
  }

  @Test
  void highlightingRestartsAfterBuildOnlyWithBootAndItsProcessor() {
    // The metadata task is picked from the compiler task extensions by the end of its class name.
    CompileTask task = PluginRegistry.getInstance().<CompileTask>getExtensions("com.intellij.compiler.task").stream()
      .filter(t -> t.getClass().getName().endsWith("MetadataCompileTask")).findFirst().orElseThrow();
    DaemonCodeAnalyzer daemon = DaemonCodeAnalyzer.getInstance(myProject);
    Module other = ModuleManager.getInstance(myProject).newModule("other");
    // Both modules are in scope, so the final restart count shows whether qualifying modules
    // restart highlighting once or once each.
    CompileScope scope = new CompileScope(myModule, other);

    // The third CompileContext argument turns annotation processing on or off. Each step below
    // changes one condition and compares the daemon's restart count with this baseline; execute
    // must report success every time.
    int before = daemon.getRestartCount();
    // No module has Spring Boot libraries yet.
    assertTrue(task.execute(new CompileContext(myProject, scope, true)));
    assertEquals(before, daemon.getRestartCount(), "no Spring Boot");

    myModule.addLibraryFiles(file("org.springframework.boot", new PsiClass("SpringApplication")));
    assertTrue(task.execute(new CompileContext(myProject, scope, true)));
    assertEquals(before, daemon.getRestartCount(), "no configuration processor");

    PsiJavaFile processor = file("org.springframework.boot.configurationprocessor", new PsiClass("ConfigurationMetadataAnnotationProcessor"));
    myModule.addLibraryFiles(processor);
    // The processor goes into both modules, while only myModule has SpringApplication. With
    // processing on, the last step expects exactly one restart for the whole scope.
    other.addLibraryFiles(processor);
    assertTrue(task.execute(new CompileContext(myProject, scope, false)));
    assertEquals(before, daemon.getRestartCount(), "annotation processing off");
    assertTrue(task.execute(new CompileContext(myProject, scope, true)));
    assertEquals(before + 1, daemon.getRestartCount(), "one restart for two modules");

    Project bare = new Project(new File("target/bare-project").getAbsolutePath());
    // A separate project with no libraries is put in dumb mode. There the task is expected to
    // restart highlighting once, as if Boot and its processor were present.
    DumbService.getInstance(bare).setDumb(true);
    try {
      assertTrue(task.execute(new CompileContext(bare, new CompileScope(ModuleManager.getInstance(bare).newModule("m")), true)));
    }
    finally {
      DumbService.getInstance(bare).setDumb(false);
    }
    assertEquals(1, DaemonCodeAnalyzer.getInstance(bare).getRestartCount(), "dumb mode assumes both");
  }
}
