/*
 * Declares the Retrofit endpoints that wallpaper and GIF lists are read from, and
 * ApiClient.getRetrofit().create turns it into a working implementation. Each method returns an
 * unstarted Call whose relative path is joined to the base URL and whose arguments become query
 * parameters, with page choosing which page of results comes back. Only the colour lookup sends no
 * api_key.
 */
package app.network;

import app.model.FeaturedResponse;
import app.model.WallpaperResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * With categoryId "5" and page 2, the request is get_img_list?api_key=…&cat_id=5&page=2 under
     * the base URL.
     */
    @GET("get_img_list")
    Call<WallpaperResponse> getImagesByCategory(@Query("api_key") String apiKey, @Query("cat_id") String categoryId, @Query("page") int page);

    // User Images
    @GET("get_user_wallpaper")
    Call<WallpaperResponse> getUserWallpapers(@Query("api_key") String apiKey, @Query("user_id") String userId, @Query("page") int page);

    //Home Screen API
    @GET("get_home_img_list")
    Call<WallpaperResponse> getTrendingWallpapers(@Query("api_key") String apiKey, @Query("page") int page);

    /**
     * Returns FeaturedResponse rather than WallpaperResponse, so callers receive a different body
     * type, and the path's capital L must match the server's spelling.
     */
    @GET("get_home_gif_List")
    Call<FeaturedResponse> getHomeGifs(@Query("api_key") String apiKey, @Query("page") int page);

    /**
     * Same parameters and result type as the trending list; only the path differs.
     */
    @GET("get_home_img_list_popular")
    Call<WallpaperResponse> getPopularWallpapers(@Query("api_key") String apiKey, @Query("page") int page);

    /**
     * Shares FeaturedResponse with the home GIF list.
     */
    @GET("get_trending_gif_List")
    Call<FeaturedResponse> getFeaturedGifs(@Query("api_key") String apiKey, @Query("page") int page);

    /**
     * Recent, popular and trending lists differ only by path suffix.
     */
    @GET("get_home_img_list_recent")
    Call<WallpaperResponse> getRecentWallpapers(@Query("api_key") String apiKey, @Query("page") int page);

    //Color API
    @GET("get_image_by_color_id")
    Call<WallpaperResponse> getImagesByColor(@Query("cc_id") String colorId, @Query("page") int page);

    //Search Image API
    @GET("get_img_search")
    Call<WallpaperResponse> searchImages(@Query("api_key") String apiKey, @Query("search_value") String searchValue, @Query("page") int page);

}
