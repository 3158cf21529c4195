package app.network;

import app.session.AppConfig;

import c.d.d.j;

import e.u;
import e.y;

import h.l;
import h.o;
import h.q;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class ApiClient {

    public static o retrofit = null;

    // Builds the shared client once; requests and responses are logged with their full bodies
    public static o getRetrofit() {
        // The client is built on the first call and cached in the static field. There is no
        // locking, so two threads arriving together may each build one, and the last assignment
        // wins.
        if (retrofit == null) {
            l platform = l.a;
            List converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            y.b_2 clientBuilder = new y.b_2();
            e.m0.a_2 loggingInterceptor = new e.m0.a_2();
            e.m0.a_2.a_3 level = e.m0.a_2.a_3.BODY;
            // The level is a constant here, so this check only matters if the level is ever made
            // configurable.
            if (level == null) {
                throw new NullPointerException("level == null. Use Level.NONE instead.");
            }
            loggingInterceptor.b = level;
            clientBuilder.e_4.add(loggingInterceptor);
            y client = new y(clientBuilder);
            q.a(client, "client == null");
            q.a(client, "factory == null");
            j gson = new j();
            h.r.a.a_2 converterFactory = new h.r.a.a_2(gson);
            q.a(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            String baseUrl = AppConfig.baseUrl;
            q.a(baseUrl, "baseUrl == null");
            u url = u.d(baseUrl);
            if (url == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            q.a(url, "baseUrl == null");
            List<String> pathSegments = url.f_3;
            // The base URL's last path segment must be empty, meaning it must end in "/". For
            // example, ".../api/" passes and ".../api" throws.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + url);
            }
            if (url == null) {
                throw new IllegalStateException("Base URL required.");
            }
            Executor executor = platform.a();
            List callAdapters = new ArrayList<>(callAdapterFactories);
            callAdapters.add(platform.a(executor));
            // The capacity covers the gson factory plus one more entry. The h.a_2 entry is added
            // first, so it comes ahead of gson in list order.
            List converters = new ArrayList<>(converterFactories.size() + 1);
            converters.add(new h.a_2());
            converters.addAll(converterFactories);
            retrofit = new o(client, url, Collections.unmodifiableList(converters),
                    Collections.unmodifiableList(callAdapters), executor, false);
        }
        return retrofit;
    }
}
