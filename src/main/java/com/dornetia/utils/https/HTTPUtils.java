/*
 * Builds Apache HttpClient instances. For http it returns a plain DefaultHttpClient. For https it
 * registers both schemes on a ThreadSafeClientConnManager, so one client can follow either kind of
 * address and be shared across threads.
 */
package com.dornetia.utils.https;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HTTPUtils {

    /**
     * A plain client for http addresses; for https, one whose connection manager knows both
     * schemes.
     */
    public static HttpClient getNewHttpClient(boolean https) {
        if (!https) {
            return new DefaultHttpClient();
        }
        HttpParams params = new BasicHttpParams();
        SchemeRegistry registry = new SchemeRegistry();
        // The ports are the defaults used when a URL names none.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The same params object goes to both the connection manager and the client, so they share
        // one configuration.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }
}
