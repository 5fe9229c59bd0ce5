package api;

import l9.d_2;

import n9.f_2;

/**
 * The one call this interface declares; its result wraps an ApiResponse.
 */
public interface VideoApi {
    @f_2("RoyalKanoHDVideoPlayerVReels")
    d_2<ApiResponse> fetchVideos();
}
