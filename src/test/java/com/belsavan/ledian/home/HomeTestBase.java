package com.belsavan.ledian.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.Marker;
import com.belsavan.ledian.AppTestBase;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.RedPakcet;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.belsavan.ledian.ui.fragment.HomeFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The home map as a user reaches it: logged in, MainActivity, a GPS fix at the seed's packets. */
abstract class HomeTestBase extends AppTestBase {

    protected MainActivity main;

    /** Logs out, logs in as a new user (another WeChat account) and shows MainActivity, GPS on. */
    protected MainActivity enterMain() {
        MyApp.deleteUserInfo();
        app.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** enterMain, then a GPS fix; waits for the packets on the map. */
    protected MainActivity openHome() {
        enterMain();
        locate();
        waitFor(() -> !packets().isEmpty());
        return main;
    }

    /**
     * Hands the GPS provider one fix, as a phone's receiver gives it. The AMap location SDK drops fixes that look
     * mocked (no satellites, no altitude, speed or bearing) and passes the first one only once the device has been
     * up for HomeFragment's locating interval (10 minutes): Robolectric's clock starts near 0, so it is set to the
     * wall clock that a phone (and the server) has. The SDK turns the GPS (WGS-84) fix into AMap coordinates;
     * this one lands at the seed's 39.9087, 116.3975.
     */
    protected void locate() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());
        long gap = Instant.now().toEpochMilli() - SystemClock.uptimeMillis();
        if (gap > 0) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(gap));
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.907304);
        fix.setLongitude(116.391249);
        fix.setAltitude(44);
        fix.setSpeed(0.4f);
        fix.setBearing(80);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        shadowOf(lm).simulateLocation(fix);
        waitFor(() -> main.getMyLatLng() != null);
    }

    protected String token() {
        return MyApp.getSavedUser().getDiandiToken();
    }

    /** The marker that HomeFragment took the last tap for. */
    private Marker tapped(boolean forget) {
        try {
            Field f = HomeFragment.class.getDeclaredField("currentMarker");
            f.setAccessible(true);
            Marker m = (Marker) f.get(home());
            if (forget) {
                f.set(home(), null);
            }
            return m;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private String markerIds() {
        StringBuilder ids = new StringBuilder();
        for (Marker m : map().getMapScreenMarkers()) {
            ids.append(m.getId()).append(',');
        }
        return ids.toString();
    }

    /** Refreshes the map and waits for the packet list to change to one that matches. */
    protected List<RedPakcet> refreshUntil(Predicate<List<RedPakcet>> ok) {
        main.findViewById(R.id.red_packet_refresh).performClick();
        waitFor(() -> ok.test(packets()));
        return packets();
    }

    protected static RedPakcet find(List<RedPakcet> list, String id) {
        for (RedPakcet p : list) {
            if (p.getId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    protected HomeFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        return null;
    }

    protected AMap map() {
        return ((MapView) main.findViewById(R.id.map_view)).getMap();
    }

    /** The red packets on the map. */
    protected List<RedPakcet> packets() {
        List<RedPakcet> list = new ArrayList<>();
        for (Marker m : map().getMapScreenMarkers()) {
            if (m.getObject() instanceof RedPakcet) {
                list.add((RedPakcet) m.getObject());
            }
        }
        return list;
    }

    /**
     * Taps, on the map view, the first marker whose object matches. Packets land at random spots round the user, so
     * when another marker hides it the user refreshes the map (new spots) first.
     */
    protected void tapMarker(Predicate<Object> which) {
        for (int round = 0; round < 20; round++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // camera moves end
            Point target = null;
            List<android.graphics.Rect> others = new ArrayList<>();
            for (Marker m : map().getMapScreenMarkers()) {
                Point p = map().getProjection().toScreenLocation(m.getPosition());
                if (target == null && which.test(m.getObject())) {
                    target = p;
                } else {
                    BitmapDescriptor icon = m.getIcons().get(0); // anchored at its bottom centre
                    others.add(new android.graphics.Rect(p.x - icon.getWidth() / 2, p.y - icon.getHeight(),
                            p.x + icon.getWidth() / 2 + 1, p.y + 1));
                }
            }
            if (target == null) {
                throw new AssertionError("no such marker");
            }
            boolean hidden = false;
            for (android.graphics.Rect o : others) {
                hidden |= o.contains(target.x, target.y - 10);
            }
            if (!hidden) {
                tapped(true);
                View view = main.findViewById(R.id.map_view);
                long t = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, target.x, target.y - 10, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, target.x, target.y - 10, 0));
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Marker hit = tapped(false);
                if (hit != null && which.test(hit.getObject())) {
                    return;
                }
                if (dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.dlg_red_packet0_no) != null) {
                    click(dialog(), R.id.dlg_red_packet0_no); // a neighbour's dialog: close it, try again
                }
                while (nextStarted() != null) {
                    // a neighbour's screen: not followed
                }
            }
            String before = markerIds();
            main.findViewById(R.id.red_packet_refresh).performClick();
            waitFor(() -> !markerIds().equals(before) && !packets().isEmpty());
        }
        throw new AssertionError("marker stays hidden");
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the latest dialog's EditText of that id. */
    protected static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    protected static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity that the app started last, of this class. */
    protected <T extends Activity> T follow(Class<T> cls) {
        return Robolectric.buildActivity(cls, waitForStart(cls)).setup().get();
    }
}
