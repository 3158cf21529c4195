package app.network;

import app.model.FeaturedResponse;
import app.model.WallpaperResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Path strings are matched exactly as written, including case, so get_home_gif_List and
 * get_trending_gif_List keep their capital L. Every method except getImagesByColor also sends
 * api_key. Callers here start page at 1.
 */
public interface ApiService {

    @GET("get_img_list")
    Call<WallpaperResponse> getImagesByCategory(@Query("api_key") String s, @Query("cat_id") String s1, @Query("page") int i);

    // User Images
    @GET("get_user_wallpaper")
    Call<WallpaperResponse> getUserWallpapers(@Query("api_key") String s, @Query("user_id") String s1, @Query("page") int i);

    //Home Screen API
    @GET("get_home_img_list")
    Call<WallpaperResponse> getTrendingWallpapers(@Query("api_key") String s, @Query("page") int i);

    @GET("get_home_gif_List")
    Call<FeaturedResponse> getHomeGifs(@Query("api_key") String s, @Query("page") int i);

    @GET("get_home_img_list_popular")
    Call<WallpaperResponse> getPopularWallpapers(@Query("api_key") String s, @Query("page") int i);

    @GET("get_trending_gif_List")
    Call<FeaturedResponse> getFeaturedGifs(@Query("api_key") String s, @Query("page") int i);

    @GET("get_home_img_list_recent")
    Call<WallpaperResponse> getRecentWallpapers(@Query("api_key") String s, @Query("page") int i);

    //Color API
    @GET("get_image_by_color_id")
    Call<WallpaperResponse> getImagesByColor(@Query("cc_id") String s, @Query("page") int i);

    //Search Image API
    @GET("get_img_search")
    Call<WallpaperResponse> searchImages(@Query("api_key") String s, @Query("search_value") String s1, @Query("page") int i);

}
