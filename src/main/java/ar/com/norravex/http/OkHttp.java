/*
 * Wraps one shared OkHttp client and returns response bodies as strings. getClient builds the
 * client on first use, with five-second read and write timeouts and an interceptor that retries
 * unsuccessful responses. request turns an OkHttpRequest into a form-encoded POST, or a GET when
 * there are no parameters, and runs it synchronously on the calling thread.
 */
package ar.com.norravex.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unused")
public enum OkHttp {
    INSTANCE;

    /**
     * Built on the first call to getClient and reused by every later request.
     */
    private OkHttpClient client;

    private OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(5, TimeUnit.SECONDS);
            builder.writeTimeout(5, TimeUnit.SECONDS);
            // Makes at most three attempts. Failures at tryCount 0 and 1 are logged and retried; a
            // failure at tryCount 2 throws IOException with the last response message. The first
            // successful response ends the loop and is returned.
            builder.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = null;
                    boolean responseOK = false;
                    int tryCount = 0;
                    try {
                        while (!responseOK && tryCount < 3) {
                            response = chain.proceed(request);
                            responseOK = response.isSuccessful();
                            if (!responseOK) {
                                System.out.println("Request is not successful - " + tryCount);
                                if (tryCount == 2) {
                                    throw new IOException("Max retries reached: " + response.message());
                                }
                            }
                            tryCount++;
                        }
                    } catch (Throwable e) {
                        throw e;
                    }
                    return response;
                }
            });
            client = builder.build();
        }
        return client;
    }

    /**
     * Blocks until the call finishes. It returns null only when the request object is null, and an
     * IOException from the retry interceptor propagates to the caller.
     */
    public String request(OkHttpRequest okhtppReq) throws Exception {
        Response resp = null;
        if (okhtppReq != null) {
            FormBody formBody = null;
            if (okhtppReq.getParametros() != null && okhtppReq.getParametros().size() > 0) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                for (String key : okhtppReq.getParametros().keySet()) {
                    if (key != null && okhtppReq.getParametros().get(key) != null) {
                        // Values are cast to String, so a non-String value raises
                        // ClassCastException. Entries with a null key or null value are skipped.
                        formBodyBuilder.add(key, (String) okhtppReq.getParametros().get(key));
                    }
                }
                formBody = formBodyBuilder.build();
            }
            Request.Builder okhtppReqBuilder = new Request.Builder().url(okhtppReq.getUrl());
            // With no usable parameters the builder keeps its default GET method.
            if (formBody != null) {
                okhtppReqBuilder.post(formBody);
            }
            Request okhttpRequest = okhtppReqBuilder.build();
            Call call = getClient().newCall(okhttpRequest);
            resp = call.execute();

        }
        if (resp != null) {
            return resp.body().string();
        }
        System.out.println("Response null");
        return null;
    }


}
