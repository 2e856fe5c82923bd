// Stand-in for the host IDE's API.
package com.intellij.ui;

import java.awt.Color;

/** Shades of gray by brightness. */
public class Gray extends Color {
  private Gray(int num) {
    super(num, num, num);
  }

  /**
   * Only multiples of ten from 100 to 250 exist here; the platform's Gray has every shade from _0
   * to _255.
   */
  public static final Gray _100 = new Gray(100);
  public static final Gray _110 = new Gray(110);
  public static final Gray _120 = new Gray(120);
  public static final Gray _130 = new Gray(130);
  public static final Gray _140 = new Gray(140);
  public static final Gray _150 = new Gray(150);
  public static final Gray _160 = new Gray(160);
  public static final Gray _170 = new Gray(170);
  public static final Gray _180 = new Gray(180);
  public static final Gray _190 = new Gray(190);
  public static final Gray _200 = new Gray(200);
  public static final Gray _210 = new Gray(210);
  public static final Gray _220 = new Gray(220);
  public static final Gray _230 = new Gray(230);
  public static final Gray _240 = new Gray(240);
  public static final Gray _250 = new Gray(250);
}
