/*
 * Wraps one shared, pretty-printing Gson instance with date and Axis handling and a post-read
 * hook, and provides helpers that parse or serialize, log any failure and return null. Dates
 * travel as whole seconds since the epoch. Any object that implements PostReadCallback gets
 * onPostRead after Gson has filled it, whenever GSON builds it through its adapters.
 */
package com.lanteto.util2;

import com.lanteto.model.Axis;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON helper methods for deserialization to POJOs using Gson.
 *
 */
public final class JsonUtil {

    final static Logger LOG = LoggerFactory.getLogger(JsonUtil.class);

    /* prevents construction. */
    private JsonUtil() {
    }

    public static final Gson GSON = new GsonBuilder().setPrettyPrinting()
            .serializeSpecialFloatingPointValues()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.VOLATILE)
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    try {
                        // Converts seconds to milliseconds, so 1700 becomes 1,700,000 ms. A string
                        // that isn't a number yields a Date 1 ms after the epoch instead of an
                        // error.
                        return new Date(json.getAsLong() * 1000);
                    } catch (NumberFormatException e) {
                        Date d = new Date();
                        d.setTime(1);
                        return d;
                    }
                }
            })
            .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                @Override
                public JsonElement serialize(Date d, Type typeOfT, JsonSerializationContext context) {
                    // Integer division drops the milliseconds, so a round trip loses sub-second
                    // precision.
                    return new JsonPrimitive(d.getTime() / 1000);
                }
            })
            .registerTypeAdapter(Axis.class, new JsonDeserializer<Axis>() {
                @Override
                public Axis deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    try {
                        // A fresh Gson parses the Axis, so values nested inside it use Gson's
                        // defaults rather than this class's date format. Any failure produces null
                        // in place of the Axis.
                        Gson gson = new Gson();
                        return gson.fromJson(json, Axis.class);
                    } catch (Exception e) {
                        return null;
                    }
                }
            })
            .registerTypeAdapterFactory(new PostReadAdapterFactory())
            .create();

    public static class PostReadAdapterFactory implements TypeAdapterFactory {
        public interface PostReadCallback {
            void onPostRead();
        }

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so the wrapper never wraps itself and reaches
            // the adapter Gson would otherwise use.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    T value = delegate.read(in);
                    // The hook runs after the whole object, nested fields included, has been read;
                    // a null result fails instanceof and skips the hook.
                    if (value instanceof PostReadCallback) {
                        ((PostReadCallback) value).onPostRead();
                    }
                    return value;
                }
            };
        }
    }


    /**
     * Parse json to a POJO. OK to pass null as value.
     *
     * @return an object of type T or null if json is null or cannot be
     * understood.
     */
    public static <T> T fromJson2(final String json, Class<T> clazz) {
        T obj = null;
        try {
            // When T can hold a String, as with String or Object, the input is returned unparsed.
            // A null json throws inside the try and so ends in the catch, which returns null.
            if (clazz.isAssignableFrom(json.getClass())) {
                obj = clazz.cast(json);
            } else {
                obj = GSON.fromJson(json, clazz);
            }
        } catch (Exception e) {
            // The input text is logged twice, once with the error and again at info level.
            StringBuilder sb = new StringBuilder();
            sb.append(e.getLocalizedMessage()).append(" JSON String: ").append(json);
            LOG.error(sb.toString(), e);
            LOG.info(json);
        }
        return obj;
    }

    /**
     * Works like fromJson2 but takes a full Type, such as a TypeToken's type for a generic list,
     * and always parses.
     */
    public static <T> T fromJsonType(final String json, Type clazz) {
        T obj = null;
        try {
            obj = GSON.fromJson(json, clazz);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(e.getLocalizedMessage()).append(" JSON String: ").append(json);
            LOG.error(sb.toString(), e);
            LOG.info(json);
        }
        return obj;
    }


    public static Map<String, Object> fromJsonToMap(String json) {
        if (json == null) {
            return null;
        }

        Map<String, Object> obj = new HashMap<String, Object>();
        try {
            // obj.getClass() is HashMap, so Gson gives number values as Double and nested objects
            // as maps. On failure the empty map, not null, is returned.
            obj = GSON.fromJson(json, obj.getClass());
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(e.getLocalizedMessage()).append(" JSON String: ").append(json);
            LOG.error(sb.toString(), e);
        }
        return obj;
    }

    public static <T> String toJson(final T obj) {
        String json = null;
        try {
            // Pretty printing makes the output span several lines; null is returned after logging
            // if serialization fails.
            json = GSON.toJson(obj);
        } catch (Exception e) {
            LOG.error(e.getLocalizedMessage(), e);
        }
        return json;
    }


}
