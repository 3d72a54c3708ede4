/*
 * Wraps Gson. toJson and fromJson use a default Gson, toExposedJson uses one that skips fields
 * without @Expose, and fromJsonList parses a JSON array leniently and converts it element by
 * element. fromJson swallows failures and returns null. fromJsonList returns an empty list for
 * null or empty input but throws Gson's exceptions on malformed text.
 */
package app.download;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    public static Gson gson = new Gson();
    /**
     * Honours only @Expose fields (the FileTransferBean headers sent by FileSender).
     */
    public static Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static <T> String  toJson(T object){

      return gson.toJson(object);
    }
    public static <T> String toExposedJson(T object) {

        return exposeGson.toJson(object);
    }
    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Stays null when Gson throws, and Gson also returns null for null json.
        T t = null;

        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        List<T> list = new ArrayList<>();
        // 先解析为 JsonElement，再逐个转换为目标类型
        if(!TextUtils.isEmpty(json)){
            StringReader reader=new StringReader(json);
            JsonElement jsonElement;

            try {
            JsonReader jsonReader=new JsonReader(reader);
            // 以宽松模式解析，结束后恢复原设置
            boolean lenient=jsonReader.isLenient();
            jsonReader.setLenient(true);
            try {
                jsonElement= Streams.parse(jsonReader);
            } catch (StackOverflowError e) {
                // Deeply nested input can overflow the stack; both errors are rethrown as
                // JsonParseException so callers catch one exception type.
                throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
            } catch (OutOfMemoryError e) {
                throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
            } finally {
                jsonReader.setLenient(lenient);
            }

                // After the first value, anything other than end of document, for example "[1]
                // [2]", is rejected; a top-level null is exempt.
                if(!jsonElement.isJsonNull()&&jsonReader.peek()!= JsonToken.END_DOCUMENT){
                    throw new JsonSyntaxException("Did not consume the entire document.");
                }
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e){
                throw new JsonIOException(e);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

            // getAsJsonArray throws IllegalStateException when the document is not an array, for
            // example "{}" or "null".
            for(JsonElement value:jsonElement.getAsJsonArray()){
                // Each element is converted separately with the default gson into classOfT.
                list.add(gson.fromJson(value,classOfT));
            }

        }
        return  list;
    }

    public static <T> String  toJsonList(List<T> list) {

        // Serializes with the ArrayList<String> type from ListTypeToken whatever T is.
        Type type = new ListTypeToken().getType();
        return gson.toJson(list, type);
    }



}
