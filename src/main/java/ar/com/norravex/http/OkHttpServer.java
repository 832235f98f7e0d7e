/*
 * Singleton that turns an OkHttpRequest into an OkHttp call and returns the reply body as a
 * string. request builds a form body from the non-null parameters and posts it when there is at
 * least one, otherwise it sends a GET. The call runs synchronously on the calling thread through a
 * shared client created on first use.
 */
package ar.com.norravex.http;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For handling network communication using OkHttp client
 */
public enum OkHttpServer {

    INSTANCE;

    private static final String TAG = "liga_req";
    private OkHttpClient client;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    /**
     * Created on first use and reused afterwards; connect, read and write each give up after 20
     * seconds.
     */
    private OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public String request(OkHttpRequest petition) throws IOException {

        if (petition != null) {

            FormBody body = null;
            // A null or empty map leaves body null, which keeps the request a GET.
            if(petition.getParametros() != null && petition.getParametros().size() > 0) {

                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for (String key : petition.getParametros().keySet()) {
                    if (key != null && petition.getParametros().get(key) != null) {
                        bodyBuilder.add(key, petition.getParametros().get(key));
                    }
                }
                body = bodyBuilder.build();
            }

            Request.Builder builder = new Request.Builder().url(petition.getUrl());
            if (body != null) {
                builder.post(body);
            }
            Request request = builder.tag(TAG).build();

            // execute blocks until the reply arrives and throws IOException on network failure or
            // timeout.
            Response response = getClient().newCall(request).execute();

            if (response != null && response.body() != null) {
                return response.body().string();
            }
        }

        return null;
    }
}
