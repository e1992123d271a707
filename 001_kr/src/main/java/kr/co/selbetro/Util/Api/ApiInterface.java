/*
 * Retrofit service whose calls all post to a URL given at call time through @Url and return the
 * raw ResponseBody for the caller to parse. Two methods send form-encoded fields, two send
 * multipart text parts with one file or with several, and one posts with no body.
 */
package kr.co.selbetro.Util.Api;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiInterface {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> setdata(@Url String url, @FieldMap
            HashMap<String, String> data);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> setdata_obj(@Url String url, @FieldMap
            HashMap<String, Object> data);

    @Multipart
    @POST
    Call<ResponseBody> setfile(@Url String url, @PartMap
            Map<String, RequestBody> data, @Part
                                       MultipartBody.Part file);

    @Multipart
    @POST
    Call<ResponseBody> setfiles(@Url String url, @PartMap
            Map<String, RequestBody> data, @Part
                                        MultipartBody.Part[] file);

    @POST
    Call<ResponseBody> seturl(@Url String url);
}
