package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the speed-test server (the real one can't be had here): an HTTP server on a free
 * port of 127.0.0.1 that streams as many bytes as the query's "bytes" asks for, with
 * Content-Length, and at most "rate" bytes a second when that is given.
 */
public class SpeedTestServer implements HttpHandler {
    private final HttpServer server;

    public SpeedTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The download URL for that many bytes, at most rate bytes a second (0: as fast as it goes). */
    public String url(long bytes, long rate) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/download?bytes=" + bytes + "&rate=" + rate;
    }

    public void stop() {
        server.stop(0);
    }

    private static long param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return Long.parseLong(pair.substring(name.length() + 1));
            }
        }
        return 0;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        long bytes = param(query, "bytes");
        long rate = param(query, "rate");
        try {
            exchange.sendResponseHeaders(200, bytes > 0 ? bytes : -1);
            OutputStream out = exchange.getResponseBody();
            byte[] chunk = new byte[8192];
            long start = System.nanoTime();
            long sent = 0;
            while (sent < bytes) {
                int n = (int) Math.min(chunk.length, bytes - sent);
                out.write(chunk, 0, n);
                sent += n;
                if (rate > 0) {
                    long wait = start + TimeUnit.SECONDS.toNanos(sent) / rate - System.nanoTime();
                    if (wait > 0) {
                        TimeUnit.NANOSECONDS.sleep(wait);
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client stopped reading
        } finally {
            exchange.close();
        }
    }
}
