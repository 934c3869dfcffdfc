/*
 * Declares the Retrofit endpoints for fetching a page of notifications and for registering a
 * device token with a platform, passing every value as a query parameter.
 */
package com.selbevex.mykora.API;

import com.selbevex.mykora.models.Notification;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GitHubService {
    @GET("api/data/GetAllNotifications")
    Call<List<Notification>> GetAllNotifications(@Query("fromItem") String fromItem, @Query("limit") String limit);

    @GET("api/data/addUser")
    Call<String> addUser(@Query("token") String token, @Query("platform") String platform);
}
