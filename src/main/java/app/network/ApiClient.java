/*
 * Lazily builds the one Retrofit instance that ApiService implementations are created from. It
 * combines an OkHttp client that logs full bodies, a Gson converter and the base URL read from
 * AppConfig.baseUrl, and caches the result in a static field for every later call.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import app.session.AppConfig;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;

public class ApiClient {

    /**
     * Stays null until the first getRetrofit call. Later calls return this same object, so a
     * change to AppConfig.baseUrl after that point is not picked up.
     */
    public static Retrofit retrofit = null;

    // Builds the shared client once; requests and responses are logged with their full bodies
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            if (level == null) {
                throw new NullPointerException("level == null. Use Level.NONE instead.");
            }
            loggingInterceptor.setLevel(level);
            clientBuilder.addInterceptor(loggingInterceptor);
            OkHttpClient client = clientBuilder.build();
            Gson gson = new Gson();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            String baseUrl = AppConfig.baseUrl;
            // HttpUrl.parse returns null for text that is not a valid http or https URL, so a bad
            // config fails here with the offending value in the message.
            HttpUrl url = HttpUrl.parse(baseUrl);
            if (url == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            List<String> pathSegments = url.pathSegments();
            // The last path segment is empty only when the URL ends in a slash. A path ending
            // /api/ gives segments api and "" and passes, while /api gives only api and throws;
            // without the slash, Retrofit's relative endpoint paths would replace that final
            // segment.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + url);
            }
            // Answers are handed to the callbacks on the main thread, as Retrofit does on Android.
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(converterFactory).callbackExecutor(mainThread::post).build();
        }
        return retrofit;
    }
}
