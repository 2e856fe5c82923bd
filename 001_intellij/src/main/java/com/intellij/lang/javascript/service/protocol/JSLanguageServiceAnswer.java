package com.intellij.lang.javascript.service.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One JSON line of a service: "seq" names the request it answers, "body" holds the result and
 * "error" the message of a request that failed.
 */
public class JSLanguageServiceAnswer {
  @NotNull
  private final JsonObject myElement;

  public JSLanguageServiceAnswer(@NotNull String text) {
    myElement = JsonParser.parseString(text).getAsJsonObject();
  }

  @Nullable
  public Integer getSeq() {
    JsonElement seq = myElement.get("seq");
    return seq == null || seq.isJsonNull() ? null : seq.getAsInt();
  }

  @NotNull
  public JsonObject getElement() {
    return myElement;
  }

  /**
   * True when the answer has no body, as when the request failed.
   */
  public boolean isEmpty() {
    JsonElement body = myElement.get("body");
    return body == null || body.isJsonNull();
  }

  @Nullable
  public String getErrorText() {
    JsonElement error = myElement.get("error");
    return error == null || error.isJsonNull() ? null : error.getAsString();
  }
}
