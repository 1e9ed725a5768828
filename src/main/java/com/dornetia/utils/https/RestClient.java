/*
 * Sends JSON POST requests and plain GET requests through Apache HttpClient and returns the
 * response body as a single string. Each request method gets a new client from HTTPUtils, chosen
 * by whether the URL starts with "https", then executes the request and reads the body with
 * convertStreamToString. Exceptions inside the try block are caught and the method returns an
 * empty string. One shared instance is handed out by getInstance and holds no per-request state.
 */
package com.dornetia.utils.https;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONStringer;

public class RestClient {

    private static final String HTTPS_STRING = "https";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RestClient instance = null;

    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public String postRequestToServer(String serverURL, JSONStringer reqData) {
        String responseString = "";

        // The prefix check is case-sensitive, so only a lowercase "https" scheme selects the
        // secure client.
        HttpClient httpClient = HTTPUtils.getNewHttpClient(serverURL
                .startsWith(HTTPS_STRING));

        // URI.create is outside the try block, so a malformed URL throws IllegalArgumentException
        // to the caller instead of returning "".
        URI uri = URI.create(serverURL);

        HttpPost postMethod = new HttpPost(uri);

        try {
            // The body is the JSON text of reqData encoded as UTF-8, and the header below marks it
            // as JSON.
            StringEntity entity = new StringEntity(reqData.toString(), "UTF-8");
            postMethod.setEntity(entity);
            postMethod.setHeader("Content-Type", "application/json");
            // The body is read whatever the status code, so an error response's body is returned
            // like a success.
            InputStream data = httpClient.execute(postMethod).getEntity().getContent();
            responseString = convertStreamToString(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responseString;
    }

    /**
     * Works like postRequestToServer but keeps the response object so it can log the status code
     * with the body.
     */
    public String sendPostReq(String serverURL, JSONStringer reqData) {
        String responseString = "";

        HttpClient httpClient = HTTPUtils.getNewHttpClient(serverURL
                .startsWith(HTTPS_STRING));
        HttpResponse httpResponse = null;

        URI uri = URI.create(serverURL);


        HttpPost postMethod = new HttpPost(uri);

        try {
            StringEntity entity = new StringEntity(reqData.toString(), "UTF-8");
            postMethod.setEntity(entity);
            postMethod.setHeader("Content-Type", "application/json");
            httpResponse = httpClient.execute(postMethod);
            InputStream data = httpResponse.getEntity().getContent();
            responseString = convertStreamToString(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // httpResponse stays null when the request itself failed
        if (httpResponse != null) {
            Log.e("Code:-"+httpResponse.getStatusLine().getStatusCode(), "Response:-" + responseString);
        }

        return responseString;
    }

    /**
     * Lines are joined with no separator, so a body of "a\nb" comes back as "ab".
     */
    public static String convertStreamToString(InputStream is) throws Exception {

        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();

        String line;

        try {
            while ((line = reader.readLine()) != null) {

                sb.append(line);

            }
        } finally {
            // Closed also when reading fails part way.
            is.close();
        }

        return sb.toString();

    }


    /**
     * Sends a GET with no body; failures return an empty string without any log.
     */
    public String getRequestToServer(String serverURL) {
        String responseString = "";

        HttpClient httpClient = HTTPUtils.getNewHttpClient(serverURL
                .startsWith(HTTPS_STRING));

        URI uri = URI.create(serverURL);

        HttpGet getMethod = new HttpGet(uri);

        try {
            // The body is returned for any status code.
            InputStream data = httpClient.execute(getMethod).getEntity().getContent();
            responseString = convertStreamToString(data);
        } catch (Exception ex) {
        }
        return responseString;
    }

}
