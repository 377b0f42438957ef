package com.tordetia.anusualremind.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.weather.FragmentHomeWeather;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Opens the main screen's weather tab against the server stand-in, through a relay that records each weather
 * request body and the reply the app got (and can put another weather text into the reply's "sk").
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class WeatherTestBase extends AppTestBase {

    static HttpServer relay;
    static final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    static volatile JSONObject reply;
    static volatile String skWea;

    ActivityController<MainActivity> mainCtl;
    FragmentHomeWeather tab;

    @Before
    public void relay() throws IOException {
        if (relay == null) {
            relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            relay.setExecutor(Executors.newCachedThreadPool());
            relay.createContext("/", WeatherTestBase::forward);
            relay.start();
        }
        bodies.clear();
        reply = null;
        skWea = null;
        online(true);
        // a fresh process knows no position yet
        MainApplication.setLoctionPos(null);
        MainApplication.setLoctionProvinceAndCity(null);
        MainApplication.setLoctionMainProvince(null);
    }

    /** Points the app at the relay, or at a closed port when offline. */
    static void online(boolean on) {
        System.setProperty(HttpUtils.SERVER_PROPERTY, on ? "http://127.0.0.1:" + relay.getAddress().getPort() + "/" : "http://127.0.0.1:1/");
    }

    private static void forward(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString();
        byte[] in = read(ex.getRequestBody());
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path.substring(1)).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        if (ex.getRequestHeaders().getFirst("Content-Type") != null) {
            c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
        }
        if (in.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(in);
        }
        int code = c.getResponseCode();
        byte[] out = read(code < 400 ? c.getInputStream() : c.getErrorStream());
        if (path.endsWith("index/weather")) {
            JSONObject r = JSON.parseObject(new String(out, StandardCharsets.UTF_8));
            if (skWea != null && r.containsKey("sk")) {
                r.getJSONObject("sk").put("wea", skWea);
                out = r.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
            reply = r;
            bodies.add(new String(in, StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", c.getContentType());
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the main screen (birthday tab in front). */
    void startMain() {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        settle(200);
        for (android.app.Fragment f : mainCtl.get().getFragmentManager().getFragments()) {
            if (f instanceof FragmentHomeWeather) {
                tab = (FragmentHomeWeather) f;
            }
        }
    }

    /** Starts the main screen, taps its weather tab and waits for the weather. */
    void openTab() {
        startMain();
        loaded(() -> mainCtl.get().findViewById(R.id.rel_tab_weather).performClick());
    }

    /** Runs the action and waits until the tab has shown the reply it caused. */
    void loaded(Runnable action) {
        MainApplication.getInstance().setWeatherData(null);
        action.run();
        waitUntil(() -> MainApplication.getInstance().getWeatherData() != null);
        settle(100);
    }

    String lastBody() {
        return bodies.get(bodies.size() - 1);
    }

    View v(int id) {
        return tab.getView().findViewById(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String text(int id) {
        return text(tab.getView(), id);
    }

    static String hhmm(String epochSeconds) {
        return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    static <T extends View> List<T> find(View root, Class<T> cls, List<T> into) {
        if (cls.isInstance(root)) {
            into.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), cls, into);
            }
        }
        return into;
    }
}
