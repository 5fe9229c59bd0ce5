/*
 * Retrofit interface whose fetchVideos returns an unexecuted Call that parses into ApiResponse.
 */
package api;

import retrofit2.Call;

import retrofit2.http.GET;

public interface VideoApi {
    @GET("RoyalKanoHDVideoPlayerVReels")
    Call<ApiResponse> fetchVideos();
}
