/*
 * Sends form POSTs and GETs to the league server through one shared Apache HttpClient and returns
 * each response body as a String. The public performGet and performPost overloads all lead to
 * performRequest, which builds headers, optional basic-auth credentials and the form body, then
 * hands the request to the synchronized execute. A response interceptor swaps gzip-encoded
 * entities for a decompressing wrapper so BasicResponseHandler reads plain text. Failures come
 * back as a String starting with HTTP_RESPONSE_ERROR rather than as exceptions, and
 * performPost(Map) turns that marker into an UnknownHostException after reporting the timing to
 * the application's tracker. networkAvailable is a separate static check of the device's
 * connectivity.
 */
package ar.com.norravex.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ar.com.norravex.services.LigaApplication;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class HttpHelper {

    /**
     * Prefix that execute returns when a request throws anything other than EOFException;
     * performPost(Map) searches each response for it to detect failure.
     */
    private static final String HTTP_RESPONSE_ERROR = "HTTP_RESPONSE_ERROR";

    /**
     * Endpoint used by performPost(Map). It is not final, but nothing shown reassigns it.
     */
    private static String HOST = "http://ligaserver.example/futbol";

    private static final String ACCEPT_ENCODING ="Accept-Encoding";

    private static final String GZIP ="gzip";

    private static final String CONTENT_TYPE = "Content-Type";

    private static final String MIME_FORM_ENCODED = "application/x-www-form-urlencoded";

    /**
     * Selects the branch in performRequest. POST builds an HttpPost with a form body and a
     * Content-Type header, and GET builds a plain HttpGet.
     */
    private static final int POST_TYPE = 1;

    private static final int GET_TYPE = 2;

    /**
     * Created lazily by getInstance; its single client and connection pool are shared by every
     * caller.
     */
    private static HttpHelper _instance = null;

    /**
     * Shared by every request, and its credentials provider keeps whatever performRequest stores
     * in it.
     */
    private DefaultHttpClient client;
    private ResponseHandler<String> responseHandler;

    /**
     * Builds the one client with HTTP/1.1, a UTF-8 content charset and 6000 ms connect and read
     * timeouts. The stale check is off, so pooled connections are reused without first being
     * tested.
     */
    private HttpHelper() {

        // sets up parameters
        HttpParams params = new BasicHttpParams();
        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        params.setParameter("http.protocol.content-charset", "UTF-8");
        params.setParameter("http.useragent", "Apache-HttpClient/argentinaliga");
        params.setParameter("http.connection.timeout", 6000);
        params.setParameter("http.socket.timeout", 6000);
        params.setParameter("http.connection.stalecheck", Boolean.valueOf(false));

        // registers schemes for both http and https
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Both schemes must be registered or the connection manager cannot open connections for
        // http or https URLs. The ports are the defaults used when a URL gives none.
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A thread-safe manager lets the single client be shared, though execute is synchronized,
        // so requests still go out one at a time.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        client = new DefaultHttpClient(cm, params);

        //Every request asks for gzip (Accept-Encoding:gzip); response entities marked gzip
        //are read through GZIPInputStream
        client.addResponseInterceptor(new HttpResponseInterceptor() {
            public void process(
                    final HttpResponse response,
                    final HttpContext context) throws HttpException, IOException {
                // Entities with a gzip Content-Encoding are decompressed here before
                // BasicResponseHandler reads them; others are read as sent.
                Header encoding = response.getEntity() != null ? response.getEntity().getContentEncoding() : null;
                // Lower-casing plus contains means values such as "GZIP" or "x-gzip" also match.
                if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains(GZIP)) {
                    response.setEntity(new HttpHelper.GzipDecompressingEntity(response.getEntity()));
                }
            }
        });

        // For status 300 and above it throws HttpResponseException, which execute turns into an
        // HTTP_RESPONSE_ERROR string.
        responseHandler = new BasicResponseHandler();

    }

    /**
     * The constructor is private, so this is the only way to get the client; the first call
     * creates it.
     */
    public static HttpHelper getInstance() {
        if (_instance == null) {
            _instance = new HttpHelper();
        }
        return _instance;
    }

    /**
     * Sends a GET with no credentials and no extra headers. The result follows execute's rules:
     * the body, null, or an error-marker string.
     */
    public String performGet(String url) {
        return performRequest(null, url, null, null, null, null, GET_TYPE);
    }

    /**
     * user and pass become basic-auth credentials only when both are non-null.
     */
    public String performGet(String url, String user, String pass, Map<String, String> additionalHeaders) {
        return performRequest(null, url, user, pass, additionalHeaders, null, GET_TYPE);
    }


    /**
     * Realiza un request al server de la liga
     *
     * No se envia usuario al server y no necesitamos loguearnos.
     *
     * Agregamos como parámetro, en todos los requests, un campo release con el versionCode del build.
     */
    public String performPost(Map<String, String> params) throws UnknownHostException {
        // The timing spans the whole request. diff is in milliseconds and is sent as the event
        // value, so 1500 ms becomes 1500.
        Date beforePost = new Date();
        // This changes the caller's map: "release" is added or overwritten before sending, so the
        // map must be modifiable.
        params.put("release",String.valueOf(LigaApplication.getInstance().getVersionCode()));
        String response = performPost(MIME_FORM_ENCODED, HOST, null, null, null, params);
        Date afterPost = new Date();
        long diff = afterPost.getTime() - beforePost.getTime();

        // An error-marker response is tracked as a failure and then thrown as
        // UnknownHostException, so callers get a checked exception instead of the marker.
        if(response != null && response.contains((HTTP_RESPONSE_ERROR))){
            if (LigaApplication.getInstance().getGoogleTracker() != null) {
                LigaApplication.getInstance().getGoogleTracker().trackEvent("SERVER-POST-KO", HOST,params.get("req"),(int)diff);
            }
            throw new UnknownHostException("Server Error: "+HOST+" - "+ HOST+": "+response);
        }
        // A null response skips both the error check and tracking and is returned as null.
        // Tracking also needs a tracker to exist.
        if (response != null && LigaApplication.getInstance().getGoogleTracker() != null){
            // Counts the body as empty when it holds an empty news array, is empty, or is under 12
            // characters and contains null. For example "null" (4 characters) counts as empty,
            // while a 12-character string containing null does not.
            if (response!=null && response.contains("noticias\":[]") || "".equals(response) || (response.contains("null") && response.length()<12)){
                LigaApplication.getInstance().getGoogleTracker().trackEvent("SERVER-POST-OK-VACIO", HOST,params.get("req"),(int)diff);
            }else{
                LigaApplication.getInstance().getGoogleTracker().trackEvent("SERVER-POST-OK-CON-DATOs", HOST,params.get("req"),(int)diff);
            }
        }
        return response;
    }


    /**
     * Sends a form-encoded POST to any URL.
     */
    public String performPost(String url,String user, String pass, Map<String, String> additionalHeaders, Map<String, String> params) {
       return performRequest(MIME_FORM_ENCODED, url, user, pass, additionalHeaders, params, POST_TYPE);
    }

    /**
     * contentType only goes into the Content-Type header; the body is still built as a UTF-8 form
     * entity.
     */
    public String performPost(String contentType, String url, String user, String pass, Map<String, String> additionalHeaders, Map<String, String> params) {
       return performRequest(contentType, url, user, pass, additionalHeaders, params, POST_TYPE);
    }

    /**
     * userAgent and appName are used as the basic-auth user and password. Once set, they stay on
     * the shared client's credentials provider for later requests to the same host and port, since
     * nothing here clears them.
     */
    private String performRequest(String mimeType, String url, String userAgent, String appName, Map<String, String> headers, Map<String, String> postParams, int type) {
        //Set user and password for basic authentication in a Context. The scope is limited to the request's host and port.
        if (userAgent != null && appName != null) {
            // URI.create throws IllegalArgumentException for a malformed url. getPort() is -1 when
            // the url gives no port, and AuthScope treats -1 as any port.
            URI authUri = URI.create(url);
            client.getCredentialsProvider().setCredentials
                    (
                            new AuthScope(authUri.getHost(), authUri.getPort()),
                            new UsernamePasswordCredentials(userAgent, appName)
                    );
        }
        // Headers are merged in order: gzip default, then the caller's headers, then Content-Type.
        // So a caller's Accept-Encoding replaces gzip, and for POST the mimeType replaces any
        // caller Content-Type.
        Map<String,String> allHeaders = new HashMap<String, String>();
        //Add gzip compression request to web service.
        if(!allHeaders.containsKey(ACCEPT_ENCODING)) {
            allHeaders.put(ACCEPT_ENCODING, GZIP);
        }

        //Add Custom HttpHeaders
        if(headers != null && headers.size()>0) {
            allHeaders.putAll(headers);
        }
        if(type==POST_TYPE){
            allHeaders.put(CONTENT_TYPE,mimeType);
        }

        HttpRequestBase request = null;

        if(type==POST_TYPE){
            request = new HttpPost(url);
            List<NameValuePair> paramsList = null;

            // A null or empty params map leaves the POST without an entity, so it is sent with no
            // body.
            if (postParams != null && postParams.size() > 0) {
                paramsList = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> entry : postParams.entrySet()) {
                    paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
            if (paramsList != null) {
                try {
                    HttpPost methodPost = (HttpPost) request;
                    // Every Java platform must support UTF-8, so the catch below only satisfies
                    // the checked signature.
                    methodPost.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Error peforming HTTP request: "+ e.getMessage(), e);
                }
            }
        }else if(type==GET_TYPE){
            request = new HttpGet(url);
        }

        //Attach the collected headers to the request
        for (Map.Entry<String, String> entry : allHeaders.entrySet()) {
            // Null values are skipped. For example, a POST given a null contentType goes out with
            // no Content-Type header.
            if (entry.getValue() != null) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return execute(request);

    }

    /**
     * Synchronized on the singleton, so concurrent callers wait for each other's whole round trip,
     * up to the 6000 ms timeouts. Returns the body on success and null on EOFException. Any other
     * exception returns HTTP_RESPONSE_ERROR plus " - ", the exception's simple class name and its
     * message.
     */
    private synchronized String execute(HttpRequestBase method) {
        String response = null;
        try {
            //Performs request
            response = (String) client.execute(method, responseHandler);

        } catch (EOFException eof) {
            Log.e("Mytag", "Error en HttpHelper por EOF", eof);
        } catch (Exception ex) {
            response = HTTP_RESPONSE_ERROR;
            response += " - " + ex.getClass().getSimpleName()+" "+ex.getMessage();
            Log.e("Mytag", "Error en HttpHelper", ex);
        }
        return response;
    }

    /**
     * Wraps a gzip-encoded entity so reads go through GZIPInputStream, while every other call
     * reaches the wrapped entity.
     */
    static class GzipDecompressingEntity extends HttpEntityWrapper {
        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent()
                throws IOException, IllegalStateException {

            // the wrapped entity's getContent() decides about repeatability
            InputStream wrappedin = wrappedEntity.getContent();

            return new GZIPInputStream(wrappedin);
        }

        @Override
        public long getContentLength() {
            // length of uncompressed content not known in advance
            return -1;
        }

    }


    /**
     * Returns true as soon as any interface reports CONNECTED. It returns false when the service
     * is missing, the array is null or empty, or nothing is connected. Being connected says
     * nothing about reaching HOST.
     */
    public static boolean networkAvailable(Context context) {
        boolean retVal = false;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr != null) {
            NetworkInfo[] netInfo = connectMgr.getAllNetworkInfo();
            // Verify that we have NetworkInfo objects to deal with.
            if (netInfo != null) {
                for (NetworkInfo net : netInfo) {
                    // If any of the interfaces are connected, we're good. Return
                    // false otherwise.
                    if (net.getState() == NetworkInfo.State.CONNECTED) {
                        retVal = true;
                        break;
                    }
                }
            }
        } else {
            // Logged only when the connectivity service itself is missing, not when interfaces are
            // merely down.
            Log.d("NETWORK", "No network available");
        }
        return retVal;
    }

}
