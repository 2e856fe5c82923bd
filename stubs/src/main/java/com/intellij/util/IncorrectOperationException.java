// Stand-in for the host IDE's API.
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {
}
