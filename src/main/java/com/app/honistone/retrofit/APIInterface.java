/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns a Call that the
 * caller enqueues, and each path is resolved against the base URL of the Retrofit instance that
 * creates the interface. The weather screen creates it from the weather client, while the battery
 * service creates it from the default client. Authenticated calls take the whole Access-Token
 * header value, which callers such as the battery service build as "Bearer " plus the stored
 * token. @Body objects are serialized by the client's converter.
 */
package com.app.honistone.retrofit;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.Model.WeatherReportResponseItem;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIInterface {
    @POST("signup.php")
    Call<ResponseItem> signUp(@Body BodyDataItem bodyDataItem);

    @POST("login.php")
    Call<ResponseItem> login(@Body BodyDataItem bodyDataItem);

    /**
     * The transfer id is sent as a query value and no token header is sent.
     */
    @GET("getbatterytransferdetails.php")
    Call<ResponseItem> getBatteryTransferDetail(@Query("transfer_id") String transfer_id);

    /**
     * Sends the image as one multipart part together with the token header.
     */
    @Multipart
    @POST("uploadimage.php")
    Call<ResponseItem> uploadProfilePhoto(@Header("Access-Token") String token,
                                          @Part MultipartBody.Part file);

    @GET("getuserlist.php")
    Call<ResponseItem> getUserList(@Header("Access-Token") String token);

    @GET("getselecteduserdetails.php")
    Call<ResponseItem> getSelectedUserDetails(@Query("user_id") String user_id);

    @GET("searchuser.php")
    Call<ResponseItem> searchUser(@Header("Access-Token") String token,
                                  @Query("search") String search);

    /**
     * Takes the token header and a body object, like the other PUT updates below.
     */
    @PUT("updatefirbasetoken.php")
    Call<ResponseItem> updateFirebaseToken(@Header("Access-Token") String token,
                                           @Body BodyDataItem bodyDataItem);

    @POST("sendbattery.php")
    Call<ResponseItem> transferBattery(@Header("Access-Token") String token,
                                       @Body BodyDataItem bodyDataItem);

    @PUT("updatebatterytransferstatus.php")
    Call<ResponseItem> updateBatteryTransferStatus(@Header("Access-Token") String token,
                                                   @Body BodyDataItem bodyDataItem);

    @GET("findsender.php")
    Call<ResponseItem> findSender(@Header("Access-Token") String token);

    @GET("getrecievebatteryhistory.php")
    Call<ResponseItem> getReceiveBatteryHistory(@Header("Access-Token") String token);

    @GET("getsendbatteryhistory.php")
    Call<ResponseItem> getTransferBatteryHistory(@Header("Access-Token") String token);

    @GET("getuserdetails.php")
    Call<ResponseItem> getUserDetails(@Header("Access-Token") String token);

    @PUT("updateuserprofile.php")
    Call<ResponseItem> updateProfile(@Header("Access-Token") String token,
                                     @Body BodyDataItem bodyDataItem);

    @PUT("changepassword.php")
    Call<ResponseItem> changePassword(@Header("Access-Token") String token,
                                      @Body BodyDataItem bodyDataItem);

    @POST("forgotpassword.php")
    Call<ResponseItem> sendForgotPasswordMail(@Body BodyDataItem bodyDataItem);

    /**
     * Called by the battery service with a body that holds only the transfer id.
     */
    @PUT("completebatterytransfer.php")
    Call<ResponseItem> batteryTransferComplete(@Header("Access-Token") String token,
                                               @Body BodyDataItem bodyDataItem);

    @PUT("updatetransferbattery.php")
    Call<ResponseItem> updateTransferBatteryPercentage(@Header("Access-Token") String token,
                                                       @Body BodyDataItem bodyDataItem);

    @GET("weather")
    Call<WeatherReportResponseItem> getWeatherReport(@Query("lat") String lat,
                                                     @Query("lon") String lon,
                                                     @Query("appid") String appid);
}
