/*
 * Moshi adapter that stores LocalDateTime as whole epoch seconds in UTC, both when reading and
 * when writing, so any fraction of a second is dropped on write.
 */
package com.lanteto.domain.adapters;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

public final class LocalDateTimeAdapter extends JsonAdapter<LocalDateTime> {
    @Override
    @FromJson
    @Nullable
    public LocalDateTime fromJson(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // If the token cannot be read as a long, the value is skipped and null is returned, so the
        // rest of the document still parses.
        try {
            Instant theerror = Instant.ofEpochSecond(reader.nextLong());
            // Example: 86400 becomes 1970-01-02T00:00.
            LocalDateTime ldt = LocalDateTime.ofInstant(theerror, ZoneId.of("UTC"));
            return ldt;
        }
        catch (Exception exception) {
            reader.skipValue();
            return null;
        }
    }

    @Override
    @ToJson
    public void toJson(@NotNull JsonWriter writer, @Nullable LocalDateTime value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value writes JSON null.
        writer.value(value == null ? null : value.toEpochSecond(ZoneOffset.UTC));
    }
}
