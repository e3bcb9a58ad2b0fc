package ad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the ad-configuration server, which is not rebuilt here. It answers /getMessage and
 * /isVideoAd from stubs/ad/config-server.properties, looked up by the request's appkey:
 * {"code":200,"data":...}, or a body with no "data" for an unknown appkey.
 * Run: java -cp target/classes ad.ConfigServer [port], port 8080 by default.
 */
public class ConfigServer {
    public static Properties data = new Properties();

    public static HttpServer start(int port) throws IOException {
        data.load(new InputStreamReader(new FileInputStream("stubs/ad/config-server.properties"), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appkey = "";
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : (query == null ? "" : query).split("&")) {
                    if (pair.startsWith("appkey=")) {
                        appkey = URLDecoder.decode(pair.substring(7), "UTF-8");
                    }
                }
                String value = data.getProperty(appkey + "." + exchange.getRequestURI().getPath().substring(1));
                String body = value == null ? "{\"code\":404,\"msg\":\"unknown appkey\"}" : "{\"code\":200,\"data\":" + value + "}";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
