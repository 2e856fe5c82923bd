// Stand-in for the host IDE's API.
package com.intellij.openapi.application;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();

  public static ModalityState current() {
    return NON_MODAL;
  }
}
