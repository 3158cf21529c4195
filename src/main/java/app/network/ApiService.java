package app.network;

import app.model.FeaturedResponse;
import app.model.WallpaperResponse;

import h.s.d_2;
import h.s.p;

/**
 * Path strings are matched exactly as written, including case, so get_home_gif_List and
 * get_trending_gif_List keep their capital L. Every method except getImagesByColor also sends
 * api_key. Callers here start page at 1.
 */
public interface ApiService {

    @d_2("get_img_list")
    h.b_2<WallpaperResponse> getImagesByCategory(@p("api_key") String s, @p("cat_id") String s1, @p("page") int i);

    // User Images
    @d_2("get_user_wallpaper")
    h.b_2<WallpaperResponse> getUserWallpapers(@p("api_key") String s, @p("user_id") String s1, @p("page") int i);

    //Home Screen API
    @d_2("get_home_img_list")
    h.b_2<WallpaperResponse> getHomeImages(@p("api_key") String s, @p("page") int i);

    @d_2("get_home_gif_List")
    h.b_2<FeaturedResponse> getHomeGifs(@p("api_key") String s, @p("page") int i);

    @d_2("get_home_img_list_popular")
    h.b_2<WallpaperResponse> getPopularImages(@p("api_key") String s, @p("page") int i);

    @d_2("get_trending_gif_List")
    h.b_2<FeaturedResponse> getTrendingGifs(@p("api_key") String s, @p("page") int i);

    @d_2("get_home_img_list_recent")
    h.b_2<WallpaperResponse> getRecentImages(@p("api_key") String s, @p("page") int i);

    //Color API
    @d_2("get_image_by_color_id")
    h.b_2<WallpaperResponse> getImagesByColor(@p("cc_id") String s, @p("page") int i);

    //Search Image API
    @d_2("get_img_search")
    h.b_2<WallpaperResponse> searchImages(@p("api_key") String s, @p("search_value") String s1, @p("page") int i);

}
