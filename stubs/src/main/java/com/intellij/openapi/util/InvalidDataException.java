// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.util;

public class InvalidDataException extends Exception {
  public InvalidDataException(String message) {
    super(message);
  }
}
