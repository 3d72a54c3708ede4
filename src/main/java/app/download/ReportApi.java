/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable of the raw
 * response body. Nothing is sent until a caller subscribes, and the observers in this package read
 * the body. GET methods fetch data, @Body methods post a prepared RequestBody, and @FormUrlEncoded
 * methods send each @Field parameter as a form field under the given name.
 */
package app.download;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ReportApi {
    @GET("get?key=huanji&db=appstore")
    Observable<ResponseBody> fetchDatabase();

    @GET("preinstall")
    Observable<ResponseBody> fetchPreinstallConfig();

    @POST("addx")
    Observable<ResponseBody> addRecord(@Body RequestBody requestBody);

    /**
     * The leading slash makes this path resolve from the host root of the base URL, while the
     * other paths resolve relative to it.
     */
    @FormUrlEncoded
    @POST("/api/Manager/Mapping?clientID=YOUR_CLIENT_ID&authKey=YOUR_AUTH_KEY")
    Observable<ResponseBody> uploadMapping(@Field("IMEI") String imei, @Field("IMEI2") String imei2, @Field("IMEI3") String imei3, @Field("IMEI4") String imei4, @Field("IMEI5") String imei5, @Field("IMEI6") String imei6, @Field("userid") int userId, @Field("extra") String extra, @Field("deviceid") int deviceId, @Field("device") String device);

    @POST("adderrorlog")
    Observable<ResponseBody> addErrorLog(@Body RequestBody requestBody);

    @POST("save")
    Observable<ResponseBody> saveData(@Body RequestBody requestBody);

    /**
     * Form field names come from the annotations, not the parameter names: packageName is sent as
     * package.
     */
    @FormUrlEncoded
    @POST("install")
    Observable<ResponseBody> reportInstall(@Field("userId") int userId, @Field("imei") String imei, @Field("osId") String osId, @Field("apiLevel") String apiLevel, @Field("package") String packageName, @Field("brand") String brand, @Field("model") String model, @Field("mneId") String mneId, @Field("macAddress") String macAddress, @Field("businessType") int businessType);

    @FormUrlEncoded
    @POST("report")
    Observable<ResponseBody> reportDevice(@Field("userId") int userId, @Field("imei") String imei, @Field("osId") String osId, @Field("apiLevel") String apiLevel, @Field("packages") String packages, @Field("brand") String brand, @Field("model") String model, @Field("macAddress") String macAddress, @Field("businessType") int businessType, @Field("operation") String operation, @Field("version") String version);

    /**
     * sign is sent exactly as the caller supplies it; this interface computes nothing.
     */
    @FormUrlEncoded
    @POST("task")
    Observable<ResponseBody> submitTask(@Field("userId") int userId, @Field("mneId") String mneId, @Field("imei") String imei, @Field("osId") String osId, @Field("name") String name, @Field("brand") String brand, @Field("model") String model, @Field("macAddress") String macAddress, @Field("operationType") int operationType, @Field("version") String version, @Field("createTime") String createTime, @Field("sign") String sign);

    /**
     * Sends every map entry as a form field, so the caller decides the field set.
     */
    @FormUrlEncoded
    @POST("replace")
    Observable<ResponseBody> replaceData(@FieldMap HashMap<String, String> fields);
}
