// Stand-in for the host IDE's API.
package com.intellij.openapi.util.text;

import com.intellij.util.Function;
import java.util.*;


public class StringUtil {
  public static String join(Collection<String> strings, String separator) {
    return String.join(separator, strings);
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.trim().isEmpty();
  }

  public static String notNullize(String s) {
    return s == null ? "" : s;
  }

  public static String trim(String s) {
    return s == null ? null : s.trim();
  }

  public static String replace(String text, String from, String to) {
    return text.replace(from, to);
  }

  public static String convertLineSeparators(String text) {
    return text.replace("\r\n", "\n").replace('\r', '\n');
  }

  public static boolean equals(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }

  public static String nullize(String s) {
    return isEmpty(s) ? null : s;
  }

  public static String capitalize(String s) {
    return isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** English plural of a word: "index" gives "indices", "schema" gives "schemas". */
  public static String pluralize(String word) {
    // Only these suffix rules apply: "child" gives "childs", where the platform's pluralizer knows
    // irregular words.
    if (word.endsWith("ex")) return word.substring(0, word.length() - 2) + "ices";
    if (word.endsWith("s") || word.endsWith("x") || word.endsWith("ch") || word.endsWith("sh")) return word + "es";
    if (word.endsWith("y") && word.length() > 1 && "aeiou".indexOf(word.charAt(word.length() - 2)) < 0) return word.substring(0, word.length() - 1) + "ies";
    return word + "s";
  }

  public static <T> String join(Collection<? extends T> items, Function<? super T, String> f, String separator) {
    StringBuilder result = new StringBuilder();
    for (T item : items) {
      if (result.length() > 0) result.append(separator);
      result.append(f.fun(item));
    }
    return result.toString();
  }

  /** The non-empty parts between separators, as a list that may be changed. */
  public static List<String> split(String s, String separator) {
    List<String> result = new ArrayList<>();
    int start = 0;
    for (int pos; (pos = s.indexOf(separator, start)) != -1; start = pos + separator.length()) {
      if (pos > start) result.add(s.substring(start, pos));
    }
    if (start < s.length()) result.add(s.substring(start));
    return result;
  }

  public static String defaultIfEmpty(String value, String defaultValue) {
    return isEmpty(value) ? defaultValue : value;
  }

  public static String substringBefore(String text, String subString) {
    int i = text.indexOf(subString);
    return i == -1 ? null : text.substring(0, i);
  }

  public static String trimEnd(String s, String suffix) {
    return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  public static boolean isNotEmpty(String s) {
    return s != null && !s.isEmpty();
  }

  /**
   * Always lowers the first letter: "URL" gives "uRL" here, while the platform leaves a name
   * unchanged when its first two letters are capitals.
   */
  public static String decapitalize(String s) {
    return s == null || s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }

  public static String[] splitByLines(String s) {
    return java.util.Arrays.stream(s.split("\\r\\n|\\n|\\r")).filter(line -> !line.isEmpty()).toArray(String[]::new);
  }

  public static String convertLineSeparators(String text, String newSeparator) {
    return convertLineSeparators(text).replace("\n", newSeparator);
  }

  public static final Function<String, String> TRIMMER = s -> s == null ? null : s.trim();

  public static String join(Iterable<String> strings, String separator) {
    return String.join(separator, strings);
  }
}
