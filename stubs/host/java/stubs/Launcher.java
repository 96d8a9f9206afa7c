// Stand-in for the device that hosts the app: launcher, screen and media framework (details in the class comment).
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pellevik.sandeshvideos.channelseries.Channel;
import com.pellevik.sandeshvideos.channelseries.Series;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device that hosts the app: its launcher, its screen and its media framework.
 * It starts the stand-in REST server on a free loopback port, points ApiClient at it, starts an
 * activity as the launcher icon would (SplashActivity unless told otherwise), follows the screens
 * the app opens, prints the texts on screen and writes a PNG of it under target/.
 * <p>
 * Settings (system properties): launch.activity (class name), launch.extras
 * ("key=value;key=video:ENTRY_ID;key=series:ID;key=channel:ID"), launch.steps (";"-separated:
 * click:TEXT, tap:ID_NAME (a tap on the view with that id), menu:ID_NAME, type:TEXT (into the
 * first text field, then the IME action), text:TEXT (the same, without the action), back,
 * play / complete / error (the media framework's prepared, completion and error callbacks of each
 * video view), call (a ringing phone), screenoff, swipe:ID_NAME (a finger moved up across the view),
 * overlay (the user lets the app draw over other apps, back from the settings screen if it is
 * open)), launch.log=true for the app's log lines.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Launcher {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final List<Service> services = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Gson gson = new Gson();
    private ApiServer server;
    /**
     * The request code of a screen outside the app opened for a result (-1: none).
     */
    private int outsideRequest = -1;

    @Test
    public void launch() throws Exception {
        if (Boolean.getBoolean("launch.log")) {
            ShadowLog.stream = System.out;
        }
        server = ApiServer.start(0);
        System.setProperty(ApiClient.BASE_URL_SETTING, server.getBaseUrl());
        try {
            String name = System.getProperty("launch.activity", SplashActivity.class.getName());
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), name);
            String extras = System.getProperty("launch.extras", "");
            for (String extra : extras.split(";")) {
                if (extra.contains("=")) {
                    String[] pair = extra.split("=", 2);
                    putExtra(intent, pair[0].trim(), pair[1].trim());
                }
            }
            open(intent, -1);
            settle();
            String steps = System.getProperty("launch.steps", "");
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println("== step " + step.trim());
                    perform(step.trim());
                    settle();
                }
            }
            report();
        } finally {
            server.stop();
        }
    }

    private void putExtra(Intent intent, String key, String value) throws Exception {
        if (value.startsWith("video:")) {
            intent.putExtra(key, find(Video.class, "medialist?order=desc&lang_id=3&pid=715", "entry_id", value.substring(6)));
        } else if (value.startsWith("series:")) {
            intent.putExtra(key, find(Series.class, "serieslist?pid=715", "id", value.substring(7)));
        } else if (value.startsWith("channel:")) {
            intent.putExtra(key, find(Channel.class, "channellist?pid=715", "id", value.substring(8)));
        } else {
            intent.putExtra(key, value);
        }
    }

    /**
     * One record of a list the server answers, as the app's model.
     */
    private <T extends java.io.Serializable> T find(Class<T> type, String path, String idField, String id) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(new URL(server.getBaseUrl() + path).openStream(), "UTF-8")) {
            for (JsonElement element : gson.fromJson(reader, JsonArray.class)) {
                if (id.equals(element.getAsJsonObject().get(idField).getAsString())) {
                    return gson.fromJson(element, type);
                }
            }
        }
        throw new IllegalArgumentException("the server has no " + path + " record " + id);
    }

    private void open(Intent intent, int requestCode) {
        ActivityController<? extends Activity> controller;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (!screens.isEmpty() && !screens.peek().get().isFinishing()) {
            screens.peek().pause();
        }
        controller.setup();
        screens.push(controller);
        requestCodes.put(controller.get(), requestCode);
        System.out.println("-> " + controller.get().getClass().getSimpleName()
                + (requestCode >= 0 ? " (request " + (requestCode & 0xffff) + ")" : ""));
    }

    /**
     * Lets the app run (its network answers in real time, its timers in host time), opening each
     * screen and service it starts and closing the finished ones, returning their results.
     */
    private void settle() {
        Application application = RuntimeEnvironment.getApplication();
        // Stops after 120 rounds, 12 seconds of looper time, even while the app still waits for an
        // answer or a timer; on a device the app keeps running.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
            Intent service = shadowOf(application).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
            }
            // every start is logged in both lists (also a service's, when no screen is open)
            ShadowActivity.IntentForResult forResult = shadowOf(application).getNextStartedActivityForResult();
            Intent started = shadowOf(application).getNextStartedActivity();
            if (forResult != null) {
                follow(forResult.intent, forResult.requestCode);
            } else if (started != null) {
                follow(started, -1);
            }
            closeFinished();
            stopServices(shadowOf(application).getNextStoppedService());
            turnScreen();
        }
    }

    /**
     * Destroys the services that stopped themselves or that the app stopped.
     */
    private void stopServices(Intent stopped) {
        for (Service service : new ArrayList<>(services)) {
            if (shadowOf(service).isStoppedBySelf() || stopped != null && stopped.getComponent() != null
                    && stopped.getComponent().getClassName().equals(service.getClass().getName())) {
                services.remove(service);
                service.onDestroy();
                System.out.println("<- service " + service.getClass().getSimpleName() + " stopped");
            }
        }
    }

    /**
     * The device turns as the top screen asks (setRequestedOrientation): landscape or portrait.
     */
    private void turnScreen() {
        if (screens.isEmpty()) {
            return;
        }
        int requested = screens.peek().get().getRequestedOrientation();
        // Only these four values turn the screen; on Android USER_LANDSCAPE, REVERSE_LANDSCAPE and
        // their portrait counterparts turn it too, but here they leave it as it is.
        boolean landscape = requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        boolean portrait = requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        int now = screens.peek().get().getResources().getConfiguration().orientation;
        if (landscape && now != android.content.res.Configuration.ORIENTATION_LANDSCAPE
                || portrait && now != android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
            screens.peek().configurationChange();
            System.out.println("== screen turned to " + (landscape ? "landscape" : "portrait"));
        }
    }

    private void follow(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        // An intent with no component counts as outside the app here, while Android resolves an
        // implicit intent through intent filters, which may pick one of the app's own activities;
        // an outside screen never opens, and only its request code is kept.
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("-> outside the app: " + intent);
            outsideRequest = requestCode;
        } else {
            open(intent, requestCode);
        }
    }

    /**
     * Closes the finished screens; one started for a result hands it to the screen below.
     */
    private void closeFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(screens)) {
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = screens.peek() == controller;
            screens.remove(controller);
            controller.pause().stop().destroy();
            System.out.println("<- " + activity.getClass().getSimpleName() + " closed");
            if (wasTop && !screens.isEmpty()) {
                int requestCode = requestCodes.get(activity);
                if (requestCode >= 0) {
                    shadowOf(screens.peek().get()).callOnActivityResult(requestCode,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                screens.peek().resume();
            }
        }
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Each start builds a new service and gives it start id 1; on Android a start of a
            // service already running reaches the same instance's onStartCommand with a new start
            // id.
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            services.add(service);
            System.out.println("-> service " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void perform(String step) {
        String command = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String argument = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Activity top = screens.isEmpty() ? null : screens.peek().get();
        switch (command) {
            case "click":
                View view = findText(argument);
                if (view == null) {
                    throw new IllegalStateException("nothing on screen reads \"" + argument + "\"");
                }
                while (!view.isClickable() && view.getParent() instanceof View
                        && !(view.getParent() instanceof android.widget.AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isClickable() && view.getParent() instanceof android.widget.AdapterView) {
                    // a row of a list: the list hands the click to its item listener
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            case "tap":
                tap(argument);
                break;
            case "menu":
                int id = top.getResources().getIdentifier(argument, "id", top.getPackageName());
                shadowOf(top).clickMenuItem(id);
                break;
            case "type":
                EditText field = find(EditText.class);
                field.setText(argument);
                settle();
                // Always sends IME_ACTION_SEARCH, whatever action the field's imeOptions name,
                // while a device's keyboard sends the action the field asks for.
                field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
                break;
            case "text":
                find(EditText.class).setText(argument);
                break;
            case "back":
                // Calls the top screen's onBackPressed directly, so a showing dialog never gets
                // the back key, unlike a device, where the dialog takes it first.
                top.onBackPressed();
                break;
            case "play":
            case "complete":
            case "error":
                for (VideoView video : findAll(VideoView.class)) {
                    MediaPlayer player = mediaPlayer(shadowOf(video).getVideoPath());
                    if (command.equals("play") && shadowOf(video).getOnPreparedListener() != null) {
                        // Every video reports a duration of 90 seconds, not its own length as on a
                        // device.
                        shadowOf(video).setDuration(90000);
                        shadowOf(video).getOnPreparedListener().onPrepared(player);
                    } else if (command.equals("complete") && shadowOf(video).getOnCompletionListener() != null) {
                        shadowOf(video).getOnCompletionListener().onCompletion(player);
                    } else if (command.equals("error") && shadowOf(video).getOnErrorListener() != null) {
                        shadowOf(video).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
                break;
            case "call":
                android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager)
                        RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "");
                break;
            case "swipe":
                swipe(argument);
                break;
            case "overlay":
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                if (outsideRequest >= 0) {
                    // the user comes back from the settings screen that asked for it
                    shadowOf(top).callOnActivityResult(outsideRequest, Activity.RESULT_CANCELED, null);
                    outsideRequest = -1;
                }
                break;
            case "screenoff":
                // Only the broadcast goes out; on a device turning the screen off also pauses and
                // stops the top screen, which stays resumed here.
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * A finger's tap (down, then up) on the middle of the view with that id name, e.g. an image
     * button that shows its word only in its picture.
     */
    private void tap(String idName) {
        View view = null;
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && view == null; i--) {
            int id = roots.get(i).getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
            view = id == 0 ? null : roots.get(i).findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on screen");
        }
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // The events go straight to the view in its own coordinates, so views drawn over it and
        // its parents' onInterceptTouchEvent never see them, unlike a touch on a device screen.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger pressed on the view with that id name, moved up across two thirds of it and lifted
     * (a swipe to the next page, or a drag of a floating window).
     */
    private void swipe(String idName) {
        View view = null;
        for (View root : windows()) {
            int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
            view = id == 0 || view != null ? view : root.findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on screen");
        }
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 5 / 6f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x, y - view.getHeight() * i / 6f, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP,
                x, y - view.getHeight() * 2 / 3f, 0));
    }

    /**
     * A media player that has prepared the video: the host's decoder, which plays nothing.
     */
    private MediaPlayer mediaPlayer(String path) {
        try {
            path = path == null ? "none" : path;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(90000, 0));
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            return player;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The windows on screen, top last: each open screen's, then dialogs and overlay windows.
     */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<View> below = new ArrayList<>();
        for (ActivityController<? extends Activity> screen : screens) {
            (roots.isEmpty() ? roots : below).add(screen.get().getWindow().getDecorView());
        }
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // the screens below the top one are hidden, as on a device
            if (!roots.contains(view) && !below.contains(view)) {
                roots.add(view);
            }
        }
        // Only the latest dialog counts; on a device every showing dialog is on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && !roots.contains(dialog.getWindow().getDecorView())) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private View findText(String text) {
        for (TextView view : findAll(TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    private <T extends View> T find(Class<T> type) {
        List<T> all = findAll(type);
        if (all.isEmpty()) {
            throw new IllegalStateException("no " + type.getSimpleName() + " on screen");
        }
        return all.get(0);
    }

    private <T extends View> List<T> findAll(Class<T> type) {
        List<T> found = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), type, found);
        }
        return found;
    }

    private <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    private void report() throws Exception {
        String name = !screens.isEmpty() ? screens.peek().get().getClass().getSimpleName()
                : services.isEmpty() ? "nothing" : services.get(services.size() - 1).getClass().getSimpleName();
        System.out.println("== on screen: " + name + (services.isEmpty() ? "" : " + " + services.size() + " service(s)"));
        List<View> roots = windows();
        for (View root : roots) {
            List<TextView> texts = new ArrayList<>();
            collect(root, TextView.class, texts);
            for (TextView text : texts) {
                if (text.getText().length() > 0) {
                    System.out.println("  " + text.getText().toString().replace("\n", " / "));
                }
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (roots.isEmpty()) {
            System.out.println("== no window on screen");
            return;
        }
        File png = new File("target/launch-" + name + ".png");
        png.getParentFile().mkdirs();
        View first = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, first.getWidth()), Math.max(1, first.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawn twice: the first frame starts the images' fade-in, which the second one shows done.
        for (int frame = 0; frame < 2; frame++) {
            for (View root : roots) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getPath());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
