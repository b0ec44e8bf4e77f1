package com.app.honistone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.Model.User;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.ToIntFunction;

import backend.BackendServer;
import backend.WeatherServer;

/**
 * The host's part of the tests: the backend and weather stand-ins, the battery broadcast, and
 * waiting for the main looper.
 */
public class TestSupport {
    private static BackendServer backend;
    private static WeatherServer weather;
    private static int users;

    /** Starts the stand-ins once and points the app's clients at them. */
    public static synchronized BackendServer backend() {
        try {
            if (backend == null) {
                backend = BackendServer.start(0);
                weather = WeatherServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("honistone.api.url", backend.url());
        System.setProperty("honistone.weather.url", weather.url());
        return backend;
    }

    /** Signs a fresh user up and in through the app's API and stores the token, as login does. */
    public static User newUser(String name) {
        backend();
        try {
            APIInterface api = APIClient.getClient().create(APIInterface.class);
            BodyDataItem body = new BodyDataItem();
            body.setName(name);
            body.setEmail(name.toLowerCase().replace(' ', '.') + (++users) + "@mail.com");
            body.setPassword("secret1");
            body.setDob("1990-05-17");
            body.setGender("F");
            api.signUp(body).execute();
            ResponseItem login = api.login(body).execute().body();
            Helper.getInstance().saveToSharedPreference(RuntimeEnvironment.getApplication(), Constans.TOKEN, login.getToken());
            return login.getUser();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A server of the test's own, which the app is pointed at: it notes each call's path in calls and
     * answers {"success":true} with the HTTP status that status gives the path. Stop it, then call backend().
     */
    public static HttpServer server(List<String> calls, ToIntFunction<String> status) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath().substring(1);
                calls.add(path);
                byte[] answer = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status.applyAsInt(path), answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            server.start();
            System.setProperty("honistone.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The device's sticky battery broadcast, scale 100. */
    public static void battery(int level, int status, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row N of a list as a finger does (the app's rows react to touch events, not clicks). */
    public static void tapRow(RecyclerView list, int row) {
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        View child = list.getLayoutManager().findViewByPosition(row);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
