/*
 * Stand-in for the web service that hands out the ad keys, which is not rebuilt here: a loopback
 * HTTP server (the JDK's own) that answers Avts_List with the keys it was started with.
 */
package keyservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class KeyService {

    private final HttpServer server;

    /** keys: banner and full-screen key of each data entry, in turn. */
    public KeyService(final String... keys) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Main/Avts_List", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject answer = new JSONObject();
                try {
                    String appName = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).optString("app_name");
                    JSONArray data = new JSONArray();
                    for (int i = 0; i + 1 < keys.length; i += 2) {
                        data.put(new JSONObject().put("banner", keys[i]).put("fullscreen", keys[i + 1]));
                    }
                    answer.put("flag", !appName.isEmpty()).put("version", 1)
                            .put("message", appName.isEmpty() ? "app_name missing" : "ok")
                            .put("data", appName.isEmpty() ? new JSONArray() : data);
                    System.out.println("key service: " + data.length() + " key pairs for app_name \"" + appName + "\"");
                } catch (Exception e) {
                    throw new IOException(e);
                }
                byte[] body = answer.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The base address, to stand in for Constants.MainUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
