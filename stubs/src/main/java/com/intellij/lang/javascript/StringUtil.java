// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import org.jetbrains.annotations.NotNull;

public class StringUtil {
  public static boolean isDoubleQuotedString(@NotNull String text) {
    return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"");
  }

  /** Swaps single and double outer quotes, escaping the new quote inside and unescaping the old one. */
  @NotNull
  public static String changeQuotes(@NotNull String text) {
    if (text.length() < 2) return text;
    char quote = text.charAt(0);
    char newQuote = quote == '"' ? '\'' : '"';
    StringBuilder result = new StringBuilder().append(newQuote);
    String body = text.substring(1, text.length() - 1);
    for (int i = 0; i < body.length(); i++) {
      char c = body.charAt(i);
      if (c == '\\' && i + 1 < body.length() && body.charAt(i + 1) == quote) {
        result.append(quote);
        i++;
      }
      else if (c == '\\' && i + 1 < body.length()) {
        result.append(c).append(body.charAt(++i));
      }
      else if (c == newQuote) {
        result.append('\\').append(c);
      }
      else {
        result.append(c);
      }
    }
    return result.append(newQuote).toString();
  }
}
