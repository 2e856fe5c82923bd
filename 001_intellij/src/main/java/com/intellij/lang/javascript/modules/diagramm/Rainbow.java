/*
 * Holds fixed color palettes, grouped into plain and light variants, and builds generators that
 * cycle through a chosen set of them. createGenerator filters the ColorGroup constants by a
 * caller's condition and keeps only the light ones or only the plain ones. It can map each color
 * through a transformer, then shuffles the pooled colors once. The returned generator walks that
 * shuffled list in order and wraps to the start, so a position comes up again only after the whole
 * list has been used.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.openapi.util.Condition;
import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.util.containers.Convertor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Rainbow {
  public interface ColorGenerator {
    Color getColor();
  }

  /**
   * Each constant wraps one of the palette arrays below. The light prefix on the constant's name
   * is what createGenerator uses to tell light groups from plain ones.
   */
  public enum ColorGroup {

    orange(ORANGE),
    red(RED),
    violet(VIOLET),
    green(GREEN),
    yellow(YELLOW),
    brown(BROWN),
    blue(BLUE),
    gray(GRAY),

    light_orange(LIGHT_ORANGE),
    light_red(LIGHT_RED),
    light_violet(LIGHT_VIOLET),
    light_green(LIGHT_GREEN),
    light_yellow(LIGHT_YELLOW),
    light_brown(LIGHT_BROWN),
    light_blue(LIGHT_BLUE),
    light_gray(LIGHT_GRAY),
    ;

    private final JBColor[] myGroup;

    ColorGroup(JBColor[] group) {
      myGroup = group;
    }

    /**
     * Returns the shared public array itself, so writing to its elements changes the palette for
     * every generator built later.
     */
    public JBColor[] getGroup() {
      return myGroup;
    }
  }

  /**
   * Each JBColor here takes the same value for its light-theme and dark-theme color, so a palette
   * looks alike under either theme.
   */
  public static final JBColor[] BLUE = new JBColor[] {
    new JBColor(0x4169E1, 0x4169E1),
    new JBColor(0x1C86EE, 0x1C86EE),
    new JBColor(0x4682B4, 0x4682B4),
    new JBColor(0x63B8FF, 0x63B8FF),
    new JBColor(0xB0E2FF, 0xB0E2FF),

    new JBColor(0xBFFF, 0xBFFF),
    new JBColor(0x33A1C9, 0x33A1C9),
    new JBColor(0x98F5FF, 0x98F5FF),
    new JBColor(0xF5FF, 0xF5FF),
    new JBColor(0xCDCD, 0xCDCD),
    new JBColor(0x3A89E, 0x3A89E)
  };

  public static final JBColor[] LIGHT_BLUE = new JBColor[] {
    new JBColor(0xBFEFFF, 0xBFEFFF),
    new JBColor(0xBBFFFF, 0xBBFFFF),
    new JBColor(0xD0F3FF, 0xD0F3FF),
    new JBColor(0xE0F8F8, 0xE0F8F8),
    new JBColor(0xD7FFF5, 0xD7FFF5)
  };

  public static final JBColor[] GRAY = new JBColor[] {
    new JBColor(Gray._220, Gray._220),
    new JBColor(Gray._210, Gray._210),
    new JBColor(Gray._200, Gray._200),
    new JBColor(Gray._190, Gray._190),
    new JBColor(Gray._180, Gray._180),
    new JBColor(Gray._170, Gray._170),
    new JBColor(Gray._160, Gray._160),
    new JBColor(Gray._150, Gray._150),
    new JBColor(Gray._140, Gray._140),
    new JBColor(Gray._130, Gray._130),
    new JBColor(Gray._120, Gray._120),
    new JBColor(Gray._110, Gray._110),
    new JBColor(Gray._100, Gray._100)
  };

  /**
   * Shares three shades (Gray._220, _210, _200) with GRAY, but no pool holds both, since a pool
   * takes only light groups or only plain ones.
   */
  public static final JBColor[] LIGHT_GRAY = new JBColor[] {
    new JBColor(Gray._250, Gray._250),
    new JBColor(Gray._240, Gray._240),
    new JBColor(Gray._230, Gray._230),
    new JBColor(Gray._220, Gray._220),
    new JBColor(Gray._210, Gray._210),
    new JBColor(Gray._200, Gray._200)
  };

  public static final JBColor[] RED = new JBColor[] {
    new JBColor(0xFFB6C1, 0xFFB6C1),
    new JBColor(0xCD8C95, 0xCD8C95),
    new JBColor(0xEE6AA7, 0xEE6AA7),
    new JBColor(0xCD6090, 0xCD6090),
    new JBColor(0xCD3278, 0xCD3278),
    new JBColor(0xFF3030, 0xFF3030),
    new JBColor(0xFF6A6A, 0xFF6A6A),
    new JBColor(0xB22222, 0xB22222),
    new JBColor(0xCD0000, 0xCD0000)
  };


  public static final JBColor[] LIGHT_RED = new JBColor[] {
    new JBColor(0xFFD9E0, 0xFFD9E0),
    new JBColor(0xFFD9F1, 0xFFD9F1),
    new JBColor(0xFFEBE6, 0xFFEBE6),
    new JBColor(0xFED5D4, 0xFED5D4),
    new JBColor(0xFFAEB9, 0xFFAEB9),
    new JBColor(0xFFB5C5, 0xFFB5C5)
  };

  public static final JBColor[] VIOLET = new JBColor[] {
    new JBColor(0xFF83FA, 0xFF83FA),
    new JBColor(0xE066FF, 0xE066FF),
    new JBColor(0xBF3EFF, 0xBF3EFF),
    new JBColor(0x912CEE, 0x912CEE)
  };

  public static final JBColor[] LIGHT_VIOLET = new JBColor[] {
    new JBColor(0xFFE2F7, 0xFFE2F7),
    new JBColor(0xEBE5FF, 0xEBE5FF),
    new JBColor(0xFFD6F1, 0xFFD6F1),
    new JBColor(0xD2D1EE, 0xD2D1EE),
    new JBColor(0xEECEE6, 0xEECEE6)
  };

  public static final JBColor[] GREEN = new JBColor[] {
    new JBColor(0xFA9A, 0xFA9A),
    new JBColor(0x8B45, 0x8B45),
    new JBColor(0xC957, 0xC957),
    new JBColor(0x7CCD7C, 0x7CCD7C),
    new JBColor(0x7CFC00, 0x7CFC00),
    new JBColor(0xCAFF70, 0xCAFF70),
    new JBColor(0xADFF2F, 0xADFF2F),
    new JBColor(0x9ACD32, 0x9ACD32),
    new JBColor(0x8B8B00, 0x8B8B00)
  };

  public static final JBColor[] LIGHT_GREEN = new JBColor[] {
    new JBColor(0xDEFFC0, 0xDEFFC0),
    new JBColor(0xCAFF70, 0xCAFF70),
    new JBColor(0xBAFAD1, 0xBAFAD1),
    new JBColor(0xA6F9BD, 0xA6F9BD),
    new JBColor(0xBDCD93, 0xBDCD93),
    new JBColor(0xCEE0CC, 0xCEE0CC)
  };

  public static final JBColor[] YELLOW = new JBColor[] {
    new JBColor(0xFFFF00, 0xFFFF00),
    new JBColor(0xEEEE00, 0xEEEE00),
    new JBColor(0xFFEC8B, 0xFFEC8B),
    new JBColor(0xEEDC82, 0xEEDC82),
    new JBColor(0xFFD700, 0xFFD700),
    new JBColor(0xEEC900, 0xEEC900)
  };

  public static final JBColor[] LIGHT_YELLOW = new JBColor[] {
    new JBColor(0xFBFFD5, 0xFBFFD5),
    new JBColor(0xFFF68F, 0xFFF68F),
    new JBColor(0xE6EEAE, 0xE6EEAE),
    new JBColor(0xFFEBC3, 0xFFEBC3),
    new JBColor(0xFFFFAA, 0xFFFFAA)
  };


  public static final JBColor[] BROWN = new JBColor[] {
    new JBColor(0xCDBE70, 0xCDBE70),
    new JBColor(0xE3CF57, 0xE3CF57),
    new JBColor(0xCDAD00, 0xCDAD00),
    new JBColor(0x8B7500, 0x8B7500),
    new JBColor(0xCD9B1D, 0xCD9B1D),
    new JBColor(0x8B6914, 0x8B6914),
    new JBColor(0xB8860B, 0xB8860B)
  };

  public static final JBColor[] LIGHT_BROWN = new JBColor[] {
    new JBColor(0xE3CF57, 0xE3CF57),
    new JBColor(0xDFC898, 0xDFC898),
    new JBColor(0xB8AD66, 0xB8AD66)
  };

  /**
   * The first and fourth entries are equal, so that color appears twice in any pool built from
   * plain orange.
   */
  public static final JBColor[] ORANGE = new JBColor[] {
    new JBColor(0xFFA500, 0xFFA500),
    new JBColor(0xEEB422, 0xEEB422),
    new JBColor(0xCD950C, 0xCD950C),
    new JBColor(0xFFA500, 0xFFA500),
    new JBColor(0xFF7F00, 0xFF7F00),
    new JBColor(0xFF7F24, 0xFF7F24),
    new JBColor(0xCD6600, 0xCD6600)
  };

  public static final JBColor[] LIGHT_ORANGE = new JBColor[] {
    new JBColor(0xFFC594, 0xFFC594),
    new JBColor(0xFFD2A0, 0xFFD2A0)
  };

  /**
   * Each call shuffles afresh, so two generators over the same groups hand out colors in different
   * orders.
   */
  public static ColorGenerator createGenerator(@NotNull Condition<ColorGroup> selector, @Nullable Convertor<JBColor, JBColor> transformer, boolean light) {

    // Groups keep enum declaration order here, and the shuffle below discards that order.
    List<ColorGroup> groups = Arrays.stream(ColorGroup.values())
      .filter(c -> selector.value(c))
      .collect(Collectors.toList());

    List<Color> colors = new ArrayList<>();

    groups.forEach(g -> {
      // only groups of the requested kind (light_* or plain) contribute colors
      boolean lightName = g.name().startsWith("light");
      if (light && !lightName || !light && lightName) {
        return;
      }
      List<JBColor> list = Arrays.asList(g.getGroup());
      if (transformer != null) {
        // The transformer runs once per color when the generator is built, not on each getColor
        // call.
        list = list.stream().map(c -> transformer.convert(c)).collect(Collectors.toList());
      }
      colors.addAll(list);
    });
    // Collections.shuffle uses a default random source, so the order differs from one run to the
    // next.
    Collections.shuffle(colors);

    return new ColorGenerator() {

      // Starts at -1 so that the first call lands on index 0.
      private int idx = -1;

      @Override
      public Color getColor() {
        idx++;
        // Wraps after the last index: with 6 colors, calls one to six return indices 0 to 5 and
        // the seventh returns index 0 again. With an empty list the check still resets to 0, and
        // get(0) throws IndexOutOfBoundsException.
        if (idx > colors.size() - 1) {
          idx = 0;
        }
        return colors.get(idx);
      }
    };
  }
}
