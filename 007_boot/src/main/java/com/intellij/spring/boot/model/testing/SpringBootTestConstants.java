/*
 * Holds the fully qualified names of Spring Boot test annotations and test-support types as string
 * constants. The SEM contributor builds its class patterns from the first seven. Being interface
 * fields, they are implicitly public, static and final.
 */
package com.intellij.spring.boot.model.testing;

import org.jetbrains.annotations.NonNls;

public interface SpringBootTestConstants {
  @NonNls String SPRING_BOOT_TEST = "org.springframework.boot.test.context.SpringBootTest";
  @NonNls String SPRING_BOOT_JSON_TEST = "org.springframework.boot.test.autoconfigure.json.JsonTest";
  @NonNls String SPRING_BOOT_DATA_JPA_TEST = "org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest";
  @NonNls String SPRING_BOOT_REST_CLIENT_TEST = "org.springframework.boot.test.autoconfigure.web.client.RestClientTest";
  @NonNls String SPRING_BOOT_WEB_MVC_TEST = "org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest";
  /**
   * These two names sit directly in org.springframework.boot.test, unlike the others above, which
   * are under test.context or test.autoconfigure.
   */
  @NonNls String SPRING_BOOT_WEB_INTEGRATION_TEST = "org.springframework.boot.test.WebIntegrationTest";
  @NonNls String SPRING_APPLICATION_CONFIGURATION = "org.springframework.boot.test.SpringApplicationConfiguration";
  /**
   * The Mockito mock and spy annotation names, each followed later by its plural form.
   */
  @NonNls String MOCK_BEAN = "org.springframework.boot.test.mock.mockito.MockBean";
  @NonNls String SPY_BEAN = "org.springframework.boot.test.mock.mockito.SpyBean";
  @NonNls String MOCK_BEANS = "org.springframework.boot.test.mock.mockito.MockBeans";
  @NonNls String SPY_BEANS = "org.springframework.boot.test.mock.mockito.SpyBeans";
  /**
   * Names a class and not an annotation.
   */
  @NonNls String TEST_REST_TEMPLATE = "org.springframework.boot.test.web.client.TestRestTemplate";
}
