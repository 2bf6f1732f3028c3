/*
 * Pulls a readable message out of an exception whose message may hold JSON. It falls back to the
 * raw message whenever the JSON path is missing or parsing throws.
 */
package com.lanteto.util;

import com.lanteto.util2.JsonUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExceptionExtensionsKt {
    /**
     * Reads "error.message" from a JSON exception message, falling back to the plain exception message.
     */
    @Nullable
    public static final String getErrorMessage(@NotNull Exception $this$errorMessage) {
        String message;
        try {
            // A message of {"error":{"message":"Bad input"}} gives Bad input. Any throw while
            // parsing non-JSON text lands in the catch, which returns the raw message.
            Map<String, Object> jsonToMap = JsonUtil.fromJsonToMap($this$errorMessage.getMessage());
            Object error = jsonToMap == null ? null : jsonToMap.get("error");
            if (!(error instanceof Map)) {
                return $this$errorMessage.getMessage();
            }
            Object messageValue = ((Map) error).get("message");
            // A missing inner message falls back to the raw text; a value that is not a string is
            // turned into text with toString.
            if (messageValue == null) {
                message = null;
            } else {
                message = messageValue.toString();
            }
            if (message != null) {
                return message;
            }
            return $this$errorMessage.getMessage();
        } catch (Throwable th) {
            return $this$errorMessage.getMessage();
        }
    }
}
