package app.download;

import android.text.TextUtils;

import app.download.wifi.WifiApHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    public static Gson gson = new Gson();
    public static Gson gsonWithFactories;
    /**
     * 以默认配置手动构造 Gson，并使用克隆后修改过的排除器
     * */
    static {

        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
        Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();

        excluder = excluder.clone();
        excluder.uA = true;

        List<TypeAdapterFactory> allFactories = new ArrayList<TypeAdapterFactory>(factories.size() + hierarchyFactories.size() + 3);
        allFactories.addAll(hierarchyFactories);
        Collections.reverse(allFactories);

        List<TypeAdapterFactory> defaultFactories = new ArrayList<TypeAdapterFactory>(factories);
        Collections.reverse(defaultFactories);
        allFactories.addAll(defaultFactories);
        gsonWithFactories = new Gson(excluder, fieldNamingPolicy, instanceCreators,false, false, false, true,
                false, false, false, longSerializationPolicy, null,
                2, 2, hierarchyFactories, factories, allFactories);

    }

    public static <T> String  toJson(T object){

      return gson.toJson(object);
    }
    public static <T> String toJsonWithFactories(T object) {

        return gsonWithFactories.toJson(object);
    }
    public static <T> T fromJson(String json, Class<T> classOfT) {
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
                jsonElement= WifiApHelper.parseJson(jsonReader);
            } catch (StackOverflowError e) {
                throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
            } catch (OutOfMemoryError e) {
                throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
            } finally {
                jsonReader.setLenient(lenient);
            }

                if(!jsonElement.lg()&&jsonReader.peek()!= JsonToken.END_DOCUMENT){
                    throw new JsonSyntaxException("Did not consume the entire document.");
                }
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e){
                throw new JsonIOException(e);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

            for(JsonElement value:jsonElement.ig()){
                list.add(gson.fromJson(value,classOfT));
            }

        }
        return  list;
    }

    public static <T> String  toJsonList(List<T> list) {

        Type type = new ListTypeToken().getType();
        return gson.toJson(list, type);
    }



}
