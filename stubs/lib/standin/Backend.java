/*
 * Stand-in infrastructure (no original library): the one switch that sends every request of the
 * app to a local stand-in server. Set the Java system property kingforerepair.server (for example
 * -Dkingforerepair.server=http://127.0.0.1:8606); it is read on each request. Used by the NoHttp
 * and OkHttpUtils stand-ins (rewrite) and, for the app's own HttpURLConnection, through the
 * ProxySelector that install() sets. With the property unset, requests go to the stand-in server's
 * default address, http://127.0.0.1:8606, so that none reaches the hosts the code names.
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

public final class Backend {
    public static final String PROPERTY = "kingforerepair.server";
    private static boolean installed;

    private Backend() {
    }

    /**
     * The server named by the property (the default address when it is unset), or null when it
     * is not a URL.
     */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY, "").trim();
        if (value.isEmpty()) {
            value = "http://127.0.0.1:8606";
        }
        return HttpUrl.parse(value.contains("://") ? value : "http://" + value);
    }

    /**
     * The url with the server's scheme, host and port and its own path and query; the url
     * unchanged when the property is not a URL or the url cannot be parsed.
     */
    public static String rewrite(String url) {
        HttpUrl server = server();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (server == null || parsed == null) {
            return url;
        }
        return parsed.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port())
                .build().toString();
    }

    /**
     * Makes the server the HTTP proxy of every plain-http URI whose host is neither loopback nor
     * the server itself (the stand-in server accepts absolute-form request targets). Other URIs,
     * and all URIs while the property is not a URL, go to the previous default selector. Idempotent.
     */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                HttpUrl server = server();
                String host = uri.getHost();
                if (server != null && "http".equalsIgnoreCase(uri.getScheme()) && host != null
                        && !isLoopback(host) && !host.equalsIgnoreCase(server.host())) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(server.host(), server.port())));
                }
                return previous != null ? previous.select(uri)
                        : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, address, e);
                }
            }
        });
    }

    private static boolean isLoopback(String host) {
        return host.equalsIgnoreCase("localhost") || host.startsWith("127.")
                || host.equals("::1") || host.equals("[::1]");
    }
}
