package com.nd.pptshell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.smartcan.appfactory.demo.ContainerApplication;
import com.nd.smartcan.appfactory.demo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command: starts the stand-in servers named in stubs/servers.txt ("class port": its main on a daemon
 * thread, or start(port)), then the app under Robolectric from its launcher, follows the activities it starts and reads commands on
 * stdin: show | click &lt;id|text&gt; | type &lt;id&gt; &lt;text&gt; | back | wait &lt;ms&gt; | shot &lt;file.png&gt; | allow (a system
 * screen's request, such as screen capture or the camera app's picture) | pick &lt;file&gt; (the gallery's answer) |
 * share &lt;file&gt;... [type] (another app shares files) | drag &lt;id|text|ViewClass&gt; x1 y1 [hold &lt;ms&gt;] x2 y2 ... (one finger, view
 * coordinates) | key &lt;name&gt; | ime &lt;id&gt; &lt;action&gt; | sensor &lt;type&gt; x y z | rotate | start &lt;Activity&gt; [key=value ...].
 * The app's process is a JVM of its own: when the app kills it, the phone starts a fresh one that keeps the app's files
 * (and the launcher its pinned shortcuts) and starts the screen the app last asked for (else the launcher), as Android does; the servers live in this one.
 * Not a test (surefire does not pick it up): run its main in a Maven call of its own, so nothing else reads stdin:
 * mvn -q -B test-compile && mvn -q -B exec:java -Dexec.mainClass=com.nd.pptshell.Driver -Dexec.classpathScope=test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ContainerApplication.class, qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {devicestandin.ShadowFileCamera.class, devicestandin.ShadowShownSurfaceView.class,
                devicestandin.ShadowNativeScreenCapture.class, devicestandin.ShadowFileMediaRecorder.class,
                devicestandin.ShadowScreenCapture.Manager.class, devicestandin.ShadowScreenCapture.Projection.class,
                devicestandin.ShadowScreenCapture.Display.class, devicestandin.ShadowScreenCapture.SurfaceImage.class,
                devicestandin.ShadowShownTextureView.class, devicestandin.ShadowRadioBluetoothDevice.class,
                devicestandin.ShadowJoiningWifiManager.class, devicestandin.ShadowPhoneServices.class, devicestandin.PhoneSensors.class,
                devicestandin.ShadowScriptWebView.class, devicestandin.ShadowLoopingValueAnimator.class, Driver.DyingProcess.class})
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON) // created after the app's files are back
public class Driver {
    private static final int KILLED = 75; // the exit code of a process the app killed
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Intent asked; // a system screen's request (screen capture, gallery, camera app): the user answers it with "allow" or "pick"
    private boolean land; // the phone held sideways ("rotate")
    private View pressed; // the view a finger is still held on (a drag that ended with hold)
    private long touched; // time of the last touch event
    private int toasts; // toasts already printed by show

    public static void main(String[] args) throws Exception {
        System.setProperty("jdk.net.hosts.file", "target/hosts"); // the hosts the app's code names are this machine
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (System.getProperty("phone.state") == null) System.exit(phone());
        org.junit.runner.Result r = org.junit.runner.JUnitCore.runClasses(Driver.class);
        for (org.junit.runner.notification.Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.out.flush();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Starts the servers, then the app's process, again each time the app kills it (same class path, JVM options and -D settings). */
    private static int phone() throws Exception {
        servers();
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                Driver.class.getClassLoader() instanceof java.net.URLClassLoader ? classPath((java.net.URLClassLoader) Driver.class.getClassLoader()) : System.getProperty("java.class.path")));
        for (String a : java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments()) if (!a.startsWith("-D")) cmd.add(a);
        for (String k : System.getProperties().stringPropertyNames()) {
            if (!k.matches("(java|sun|jdk|os|user|file|line|path|native|stdout|stderr)\\..*") || k.equals("jdk.net.hosts.file")
                    || k.matches("user\\.(timezone|language|country|region|variant|script)(\\.(format|display))?")) cmd.add("-D" + k + "=" + System.getProperty(k)); // the phone's zone and locale
        }
        File state = Files.createTempDirectory("phone-").toFile(); // what the dying process hands over: its files, the screen asked for
        state.deleteOnExit();
        cmd.add("-Dphone.state=" + state);
        cmd.add(Driver.class.getName());
        int code;
        do code = new ProcessBuilder(cmd).inheritIO().start().waitFor(); while (code == KILLED);
        return code;
    }

    private static String classPath(java.net.URLClassLoader loader) throws Exception {
        StringBuilder cp = new StringBuilder();
        for (java.net.URL u : loader.getURLs()) cp.append(cp.length() > 0 ? File.pathSeparator : "").append(new File(u.toURI()).getPath());
        return cp.toString();
    }

    private static void servers() throws Exception {
        File servers = new File("stubs/servers.txt");
        for (String line : servers.exists() ? Files.readAllLines(servers.toPath()) : new java.util.ArrayList<String>()) {
            String[] s = line.trim().split("\\s+");
            if (s[0].isEmpty() || s[0].startsWith("#")) continue;
            Class<?> c = Class.forName(s[0]);
            String[] args = java.util.Arrays.copyOfRange(s, 1, s.length);
            try { // a server with a main runs it on a daemon thread, others are started on the port given
                java.lang.reflect.Method main = c.getMethod("main", String[].class);
                Thread t = new Thread(() -> {
                    try {
                        main.invoke(null, (Object) args);
                    } catch (Exception e) {
                        System.out.println("server " + s[0] + ": " + e);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (NoSuchMethodException e) {
                try {
                    c.getMethod("start", int.class).invoke(c.getConstructor().newInstance(), Integer.parseInt(args[0]));
                } catch (ReflectiveOperationException e2) {
                    System.out.println("cannot start " + line.trim() + ": " + e2);
                    continue;
                }
            }
            System.out.println("started " + line.trim());
        }
    }

    /** Android's killProcess of the app's own process: the process ends; the phone starts the screen it last asked for in a fresh one. */
    @org.robolectric.annotation.Implements(android.os.Process.class)
    public static class DyingProcess extends org.robolectric.shadows.ShadowProcess {
        @org.robolectric.annotation.Implementation
        protected static void killProcess(int pid) {
            if (pid != android.os.Process.myPid()) return;
            Intent next = null;
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) if (i.getComponent() != null) next = i;
            File state = new File(System.getProperty("phone.state"));
            try {
                Files.write(new File(state, "root").toPath(), RuntimeEnvironment.getTempDirectory().getBasePath().toString().getBytes("UTF-8"));
                if (next != null) Files.write(new File(state, "intent").toPath(), next.toUri(Intent.URI_INTENT_SCHEME).getBytes("UTF-8"));
                StringBuilder pinned = new StringBuilder(); // the launcher's, not the app's: they stay on the home screen
                for (android.content.pm.ShortcutInfo s : RuntimeEnvironment.getApplication().getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts()) {
                    pinned.append(s.getId()).append('\t').append(s.getShortLabel()).append('\t').append(s.getIntent().toUri(Intent.URI_INTENT_SCHEME)).append('\n');
                }
                Files.write(new File(state, "shortcuts").toPath(), pinned.toString().getBytes("UTF-8"));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            System.out.println("(the app's process ended: " + (next != null ? next.getComponent().getShortClassName() : "the launcher") + " starts in a new one)");
            System.out.flush();
            Runtime.getRuntime().halt(KILLED);
        }
    }

    @Test
    public void run() throws Exception {
        File state = new File(System.getProperty("phone.state"));
        if (new File(state, "root").exists()) { // the app's data, storage and files from the process that died, before the app is created
            Path old = java.nio.file.Paths.get(new String(Files.readAllBytes(new File(state, "root").toPath()), "UTF-8"));
            Path root = RuntimeEnvironment.getTempDirectory().getBasePath();
            try (java.util.stream.Stream<Path> all = Files.walk(old)) {
                for (Path f : (Iterable<Path>) all::iterator) {
                    if (Files.isDirectory(f)) Files.createDirectories(root.resolve(old.relativize(f).toString()));
                    else Files.copy(f, root.resolve(old.relativize(f).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            delete(old);
            new File(state, "root").delete();
        }
        String language = System.getProperty("user.language", "en"), country = System.getProperty("user.country", "");
        if (!language.equals("en") || !country.isEmpty()) { // the phone's language, which the app follows until one is saved
            RuntimeEnvironment.setQualifiers("+" + language + (country.isEmpty() ? "" : "-r" + country));
        }
        // the phone's user grants the camera and storage (the camera shows the image -Dcamera.image names)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // a back camera that records 480p, and the microphone allowed
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        for (int q : new int[] {android.media.CamcorderProfile.QUALITY_480P, android.media.CamcorderProfile.QUALITY_HIGH, android.media.CamcorderProfile.QUALITY_LOW}) {
            org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, q, // 480p is also its highest and lowest
                    org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(
                android.content.pm.PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        devicestandin.PhoneMediaStore.setUp(); // storage with free space, the user's files (-Dphone.files), gallery and camera app
        devicestandin.PhoneSensors.install(RuntimeEnvironment.getApplication());
        // the phone's own id, which every Android phone has (the device info it sends the PC carries it)
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3c8a91d27be640");
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 102); // Android's default brightness
        // the phone is on Wi-Fi (-Dphone.wifi names it), or on mobile data with -Dphone.network=mobile
        boolean mobile = "mobile".equals(System.getProperty("phone.network"));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, mobile ? android.net.ConnectivityManager.TYPE_MOBILE
                        : android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo())); // as the system keeps it
        if (!mobile) devicestandin.ShadowJoiningWifiManager.startOn(System.getProperty("phone.wifi", "Home")); // joins what the app asks
        // its Bluetooth is on and the app may use it
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        // frames come at vsync times (60 a second) as the clock moves, so an animation that never ends (a spinner) turns while a run goes on
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        File pinned = new File(state, "shortcuts"); // the home screen's shortcuts the app pinned before its process died
        for (String s : pinned.exists() ? Files.readAllLines(pinned.toPath()) : new java.util.ArrayList<String>()) {
            String[] f = s.split("\t", 3);
            RuntimeEnvironment.getApplication().getSystemService(android.content.pm.ShortcutManager.class).requestPinShortcut(new android.content.pm.ShortcutInfo.Builder(
                    RuntimeEnvironment.getApplication(), f[0]).setShortLabel(f[1]).setIntent(Intent.parseUri(f[2], Intent.URI_INTENT_SCHEME)).build(), null);
        }
        pinned.delete();
        File saved = new File(state, "intent"); // the screen the app asked for as it killed its process, else the launcher's
        Intent first = saved.exists() ? Intent.parseUri(new String(Files.readAllBytes(saved.toPath()), "UTF-8"), Intent.URI_INTENT_SCHEME) : null;
        saved.delete();
        Class<? extends Activity> launched = first != null ? Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class) : SplashActivity.class;
        stack.push(Robolectric.buildActivity(launched, first).setup());
        top().onWindowFocusChanged(true);
        settle(300);
        for (String line; (line = readLine()) != null; ) {
            String[] a = line.trim().split("\\s+", 3);
            try {
                switch (a[0]) {
                    case "show": show(); break;
                    case "click": click(line.trim().substring(6)); break;
                    case "type": type((EditText) nth(root(), a[1]), a.length > 2 ? a[2] : ""); break;
                    case "back": if (asked != null) cancel(); else if (dialog() != null) dialog().onBackPressed(); else top().onBackPressed(); break;
                    case "wait": settle(Long.parseLong(a[1])); break;
                    case "shot": shot(a[1]); break;
                    case "allow": answer(null); break;
                    case "pick": answer(line.trim().substring(5)); break;
                    case "share": share(line.trim().substring(6).trim().split("\\s+")); break;
                    case "drag": drag(line.trim().substring(5).trim().split("\\s+")); break;
                    case "key": key(a[1]); break;
                    case "ime": ime(a[1], a[2]); break;
                    case "sensor": sensor(line.trim().split("\\s+")); break;
                    case "rotate": land = !land; break;
                    case "start": start(line.trim().split("\\s+")); break;
                    default: if (!a[0].isEmpty()) System.out.println("? show|click|type|back|wait|shot|allow|pick|share|drag|key|ime|sensor|rotate|start");
                }
            } catch (Exception e) { // the app's own exception reaches its handler; a command the Driver cannot carry out is reported
                if (thrownByApp(e)) crash(e);
                else System.out.println("error: " + e);
            }
            settle(100);
        }
        System.out.flush(); // the end: the process ends as a phone ends one, which never calls Application.onTerminate
        delete(RuntimeEnvironment.getTempDirectory().getBasePath());
        Runtime.getRuntime().halt(0);
    }

    private static void delete(Path dir) throws java.io.IOException {
        try (java.util.stream.Stream<Path> all = Files.walk(dir)) {
            all.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    /** A line of stdin read a byte at a time, so what follows is left to the next process. */
    private static String readLine() throws java.io.IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (int c; (c = STDIN.read()) != '\n'; b.write(c)) if (c < 0) return b.size() > 0 ? b.toString("UTF-8") : null;
        return b.toString("UTF-8");
    }

    private static final java.io.InputStream STDIN = new java.io.FileInputStream(java.io.FileDescriptor.in);

    /** Whether the app's code threw it (a handler of the tap), not the Driver's own reading of the command. */
    private static boolean thrownByApp(Throwable e) {
        for (StackTraceElement f : e.getStackTrace()) {
            if (!f.getClassName().matches("(java|javax|jdk|sun|android|com\\.android|org\\.robolectric|libcore|dalvik)\\..*")) {
                return !f.getClassName().matches("com\\.nd\\.pptshell\\.Driver.*|devicestandin\\..*");
            }
        }
        return false;
    }

    /** The user answers the system screen that is open: allows it, or picks a file in it. */
    private void answer(String file) throws Exception {
        Intent request = asked;
        asked = null;
        if (request == null) System.out.println("nothing to allow");
        else if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(request.getAction())) org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        else {
            if (android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(request.getAction())) { // the settings page's switch
                shadowOf(top().getPackageManager()).setCanRequestPackageInstalls(true);
            }
            shadowOf(top()).receiveResult(request, Activity.RESULT_OK, devicestandin.PhoneMediaStore.answer(request, file));
        }
    }

    /** Back on the system screen that is open (gallery, camera app): it closes, a request for a result gets RESULT_CANCELED. */
    private void cancel() {
        Intent request = asked;
        asked = null;
        try {
            shadowOf(top()).receiveResult(request, Activity.RESULT_CANCELED, null);
        } catch (RuntimeException notForResult) {
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs(); // the newest one still showing over the top screen
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) return shown.get(i);
        }
        return null;
    }

    private View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Draws a frame, as a phone draws its screen: views place what they show at draw time, and invalidate() runs a pre-draw pass only on a drawn view. */
    private void frame(View screen) {
        try {
            draw(screen, new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888)));
        } catch (RuntimeException e) {
            crash(e);
        }
    }

    /** Draws a window at the clock's time, as a phone's frame does: view animations move with it; a layout asked for is done first (performTraversals). */
    private static void draw(View window, Canvas canvas) {
        Object root = org.robolectric.util.ReflectionHelpers.callInstanceMethod(window, "getViewRootImpl");
        if (root != null && (Boolean) org.robolectric.util.ReflectionHelpers.getField(root, "mTraversalScheduled")) org.robolectric.util.ReflectionHelpers.callInstanceMethod(root, "doTraversal");
        Object info = org.robolectric.util.ReflectionHelpers.getField(window, "mAttachInfo");
        if (info != null) org.robolectric.util.ReflectionHelpers.setField(info, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        window.draw(canvas);
    }

    /** Lets time pass, then follows started activities and drops finished ones. */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 50) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (RuntimeException e) {
                crash(e);
            }
            Thread.sleep(50); // time passes as on a device: throttles and timers run on the real clock
            if (t % 250 == 0 && !top().isFinishing()) for (View w : layers()) frame(w); // a closing screen is not drawn again
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) { // a system screen (gallery, camera app): "pick <file>" or "allow" answers it
                    asked = next;
                    System.out.println("(intent " + next + ")");
                    continue;
                }
                try {
                    Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) { // a restart: the old task goes
                        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
                    }
                    if (!stack.isEmpty() && bringForward(c, next)) continue;
                    ActivityController<? extends Activity> below = stack.peek();
                    if (below != null && below.get().isResumed()) below.pause(); // the screen below pauses, and stops once covered
                    stack.push(Robolectric.buildActivity(c, next).setup());
                    if (top().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // as the manifest asks
                        top().setRequestedOrientation(top().getPackageManager().getActivityInfo(next.getComponent(), 0).screenOrientation);
                    if (below != null && !translucent(top())) below.stop();
                    top().onWindowFocusChanged(true);
                    System.out.println("-> " + c.getSimpleName());
                } catch (ClassNotFoundException e) {
                    asked = next;
                    System.out.println("(system screen " + next.getComponent().getClassName() + ": allow)");
                } catch (Throwable e) {
                    System.out.println("cannot open " + next.getComponent().getClassName() + ": " + e);
                    crash(e);
                }
            }
            while (stack.size() > 1 && top().isFinishing()) {
                Activity done = close(stack.pop());
                stack.peek().restart().resume(); // the screen below comes back (onRestart/onStart when it was stopped)
                try { // a screen started for a result hands it to the one below
                    shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                }
                System.out.println("<- " + top().getClass().getSimpleName());
            }
            Boolean asks = fixed(top().getRequestedOrientation()); // the screen turns as the app asks, else as the phone is held
            boolean turn = asks != null ? asks : land;
            if (turn != (top().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                RuntimeEnvironment.setQualifiers(turn ? "+land" : "+port");
                int asked = top().getRequestedOrientation();
                Activity was = top();
                stack.peek().configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
                top().setRequestedOrientation(asked); // the system keeps it for a screen created again
                if (top() != was) { // created again: shown and focused as a newly opened screen is
                    stack.peek().visible();
                    top().onWindowFocusChanged(true);
                }
                System.out.println("(screen turned " + (turn ? "landscape)" : "portrait)"));
            }
        }
    }

    /** Whether an orientation asks for landscape (true) or portrait (false), or leaves it to the phone (null). */
    private static Boolean fixed(int o) {
        switch (o) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return false;
            default:
                return null;
        }
    }

    /** A main-thread exception goes to the app's uncaught-exception handler, as on a phone (the crash screen). */
    private static void crash(Throwable e) {
        System.out.println("main thread: " + e);
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        if (h != null) h.uncaughtException(Thread.currentThread(), e);
    }

    private static Activity close(ActivityController<? extends Activity> a) {
        if (a.get().isResumed()) a.pause();
        return a.stop().destroy().get();
    }

    private static boolean translucent(Activity a) {
        android.content.res.TypedArray t = a.obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        try {
            return t.getBoolean(0, false) || t.getBoolean(1, false);
        } finally {
            t.recycle();
        }
    }

    /** singleTask, singleTop and CLEAR_TOP: the screen of that class already open comes forward with the intent, those above it close
     * (a standard screen under CLEAR_TOP without SINGLE_TOP closes too and is started again, as Android does). */
    private boolean bringForward(Class<?> c, Intent next) throws Exception {
        int mode = top().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
        boolean clear = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean single = (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP;
        ActivityController<? extends Activity> found = null;
        for (ActivityController<? extends Activity> a : stack) {
            if (found == null && a.get().getClass() == c && !a.get().isFinishing()) found = a;
        }
        if (found == null || !(clear || (single && found == stack.peek()))) return false;
        while (stack.peek() != found) close(stack.pop());
        if (!single && mode == ActivityInfo.LAUNCH_MULTIPLE) { // CLEAR_TOP alone: a standard screen closes and starts anew
            close(stack.pop());
            return false;
        }
        if (found.get().isResumed()) found.pause();
        found.restart().newIntent(next).resume();
        System.out.println("-> " + c.getSimpleName() + " (brought forward)");
        return true;
    }

    /** Windows the app added through WindowManager over the current screen (guides, floating tools), the top-most first. */
    private java.util.List<View> windows() {
        java.util.List<View> all = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(top().getWindowManager())).getViews();
        java.util.List<View> above = new java.util.ArrayList<>();
        int base = all.indexOf(root());
        for (int i = all.size() - 1; i >= 0; i--) {
            View w = all.get(i);
            boolean system = w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) w.getLayoutParams()).type >= android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
            if ((i > base || system) && w.getVisibility() == View.VISIBLE
                    && !w.getClass().getSimpleName().equals("DecorView")) above.add(w);
        }
        return above;
    }

    /** What the phone shows, the bottom first: the screen, its dialog, the windows added over them. */
    private java.util.List<View> layers() {
        java.util.List<View> all = new java.util.ArrayList<>(windows());
        if (dialog() != null) all.add(root());
        all.add(top().getWindow().getDecorView());
        java.util.Collections.reverse(all);
        return all;
    }

    /** The view the key names, in the top-most window that has one. */
    private View locate(String key) {
        for (View w : windows()) {
            View v = find(w, key);
            if (v != null) return v;
        }
        return find(root(), key);
    }

    private void show() {
        for (View w : windows()) {
            System.out.println("[window " + w.getClass().getSimpleName() + " " + w.getWidth() + "x" + w.getHeight() + "]");
            dump(w, "");
        }
        System.out.println("[" + top().getClass().getSimpleName() + (dialog() != null ? " + dialog" : "") + "]");
        dump(root(), "");
        java.util.List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) { // the toasts shown since the last show
            String text = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(shown.get(toasts)), "text");
            System.out.println("[toast" + (text != null ? " \"" + text + "\"]" : "]"));
            if (text == null && shown.get(toasts).getView() != null) dump(shown.get(toasts).getView(), "  ");
        }
    }

    /** The address a web view loaded, or the start of the text of a page handed to it as data. */
    private static String page(android.webkit.WebView w) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d = shadowOf(w).getLastLoadDataWithBaseURL();
        if (w.getUrl() != null || d == null) return w.getUrl();
        String text = d.data.replaceAll("(?s)<head.*?</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return "text \"" + text.substring(0, Math.min(80, text.length())) + "\"";
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = name(v.getId());
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty()) || v instanceof android.webkit.WebView) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (v instanceof android.webkit.WebView ? " loaded " + page((android.webkit.WebView) v) : "")
                    + (text != null && !text.isEmpty() ? " \"" + text + "\"" : "")
                    + (v.isEnabled() ? "" : " disabled") + (v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? " checked" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private String name(int id) {
        if (id <= 0) return null;
        try {
            return top().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(name(v.getId())) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))
                || key.equals(v.getClass().getSimpleName())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** "key#n": the n-th visible view matching key (form fields that share one id), else the first. */
    private View nth(View root, String key) {
        String[] k = key.split("#");
        java.util.List<View> all = new java.util.ArrayList<>();
        collect(root, k[0], all);
        int n = k.length > 1 ? Integer.parseInt(k[1]) - 1 : 0;
        return n < all.size() ? all.get(n) : null; // too few: no view
    }

    private void collect(View v, String key, java.util.List<View> all) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (key.equals(name(v.getId())) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) all.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), key, all);
    }

    private void click(String key) throws InterruptedException {
        View v = key.matches(".*#\\d+") ? nth(root(), key) : locate(key); // "id#n": the n-th of views sharing an id
        for (View list : lists(root(), new java.util.ArrayList<View>())) {
            android.support.v7.widget.RecyclerView r = list instanceof android.support.v7.widget.RecyclerView ? (android.support.v7.widget.RecyclerView) list : null;
            int count = r != null ? (r.getAdapter() != null ? r.getAdapter().getItemCount() : 0) : ((android.widget.ListView) list).getCount();
            for (int p = 0; v == null && p < count; p++) { // scrolls lists to find a row off screen
                if (r != null) r.scrollToPosition(p);
                else ((android.widget.ListView) list).setSelection(p);
                settle(50);
                v = find(root(), key);
            }
        }
        if (v == null && !span(root(), key) && !devicestandin.ShadowScriptWebView.click(root(), key)) System.out.println("no view " + key); // or a page's element
        if (v == null) return;
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) { // a tap on a list row
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        if (v.isEnabled()) v.performClick();
        else System.out.println(key + " is disabled");
    }

    /** A link inside a text (a ClickableSpan over exactly the key's text) fires as a tap on it would. */
    private boolean span(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned t = (android.text.Spanned) ((TextView) v).getText();
            for (android.text.style.ClickableSpan s : t.getSpans(0, t.length(), android.text.style.ClickableSpan.class)) {
                if (key.contentEquals(t.subSequence(t.getSpanStart(s), t.getSpanEnd(s)))) {
                    s.onClick(v);
                    return true;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (span(((ViewGroup) v).getChildAt(i), key)) return true;
        }
        return false;
    }

    /**
     * "drag <id|text|ViewClass> x1 y1 [hold <ms>] x2 y2 ...": a finger put down on the view at the first point, held still
     * for the ms given, moved through the others, lifted at the last: all go to the view that got the press, as Android
     * does (DecorView names the screen's window). A drag that ends with hold leaves the finger down; the next drag goes on.
     */
    private void drag(String[] a) throws InterruptedException {
        boolean down = pressed == null;
        if (down) {
            pressed = locate(a[0]);
            if (pressed == null) {
                System.out.println("no view " + a[0]);
                return;
            }
            frame(pressed.getRootView()); // the screen as the finger finds it
        }
        for (int i = 1; i + 1 < a.length; i += 2) {
            if (a[i].equals("hold")) {
                settle(Long.parseLong(a[i + 1]));
                continue;
            }
            int action = down ? android.view.MotionEvent.ACTION_DOWN : i + 2 >= a.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            touched = down ? android.os.SystemClock.uptimeMillis() : Math.max(android.os.SystemClock.uptimeMillis(), touched + 10);
            android.view.MotionEvent e = android.view.MotionEvent.obtain(touched, touched, action, Float.parseFloat(a[i]), Float.parseFloat(a[i + 1]), 0);
            pressed.dispatchTouchEvent(e);
            e.recycle();
            if (action == android.view.MotionEvent.ACTION_UP) pressed = null;
            down = false;
        }
    }

    /** "share <file> [<file> ...] [type]": another app shares files the phone holds, as Android's share sheet delivers them. */
    private void share(String[] a) throws Exception {
        boolean typed = a.length > 1 && a[a.length - 1].matches("[\\w*]+/[\\w*.+-]+") && !new File(a[a.length - 1]).exists();
        java.util.ArrayList<android.net.Uri> uris = new java.util.ArrayList<>();
        String type = typed ? a[a.length - 1] : null;
        for (int i = 0; i < a.length - (typed ? 1 : 0); i++) {
            uris.add(devicestandin.PhoneMediaStore.find(a[i]));
            if (uris.get(i) == null) {
                System.out.println("no file " + a[i]);
                return;
            }
            String t = RuntimeEnvironment.getApplication().getContentResolver().getType(uris.get(i));
            if (!typed) type = type == null || type.equals(t) ? t : type.split("/")[0].equals(t.split("/")[0]) ? t.split("/")[0] + "/*" : "*/*";
        }
        Intent send = uris.size() == 1 ? new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0))
                : new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        send.setType(type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        java.util.List<android.content.pm.ResolveInfo> to = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0);
        if (to.isEmpty()) {
            System.out.println("no screen takes " + send);
            return;
        }
        RuntimeEnvironment.getApplication().startActivity(send.setClassName(to.get(0).activityInfo.packageName, to.get(0).activityInfo.name));
    }

    /** "key volume_up|volume_down|back|...": a hardware key pressed and released on the top-most window. */
    private void key(String name) {
        int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
        View w = windows().isEmpty() ? root() : windows().get(0);
        w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
    }

    /** "type <id> <text>": a tap on the field (a touch down and up), which focuses it, then the text. */
    private void type(EditText f, String text) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, f.getWidth() / 2f, f.getHeight() / 2f, 0);
            f.dispatchTouchEvent(e);
            e.recycle();
        }
        f.requestFocus();
        f.setText(text);
    }

    /** "ime <id> search|done|go|next|send": the keyboard's action key on the field, focused first. */
    private void ime(String key, String action) {
        TextView f = (TextView) nth(root(), key);
        f.requestFocus();
        f.onEditorAction(java.util.Arrays.asList("", "", "go", "search", "send", "next", "done").indexOf(action)); // EditorInfo.IME_ACTION_GO is 2 ... IME_ACTION_DONE 6
    }

    /** "sensor accelerometer|gravity|gyroscope x y z": one reading of the phone's sensor. */
    private void sensor(String[] a) {
        float[] values = new float[a.length - 2];
        for (int i = 0; i < values.length; i++) values[i] = Float.parseFloat(a[i + 2]);
        devicestandin.PhoneSensors.send(RuntimeEnvironment.getApplication(), a[1], values);
    }

    /** "start <ActivityClass> [key=value ...]": opens a screen the manifest declares, as its launcher icon or am start would. */
    private void start(String[] a) throws Exception {
        for (ActivityInfo info : top().getPackageManager().getPackageInfo(top().getPackageName(),
                android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(a[1]) || info.name.endsWith("." + a[1])) {
                Intent intent = new Intent().setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (int i = 2; i < a.length; i++) { // key=value, or key=[a,b] for a list of texts
                    String[] kv = a[i].split("=", 2);
                    if (kv[1].startsWith("[")) intent.putStringArrayListExtra(kv[0], new java.util.ArrayList<>(
                            java.util.Arrays.asList(kv[1].substring(1, kv[1].length() - 1).split(","))));
                    else intent.putExtra(kv[0], kv[1]);
                }
                top().startActivity(intent);
                return;
            }
        }
        String label = String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length)); // else a home-screen shortcut the app pinned, tapped
        for (android.content.pm.ShortcutInfo s : top().getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts()) {
            if (label.equals(String.valueOf(s.getShortLabel()))) { top().startActivity(new Intent(s.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); return; }
        }
        System.out.println("no screen " + a[1] + " in the manifest");
    }

    private static java.util.List<View> lists(View v, java.util.List<View> out) {
        if ((v instanceof android.widget.ListView || v instanceof android.support.v7.widget.RecyclerView) && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private void shot(String file) throws Exception {
        java.util.List<View> layers = layers();
        View v = layers.remove(0);
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        draw(v, canvas);
        for (View w : layers) { // each dialog and added window on a surface of its own, laid over the screen
            Bitmap surface = Bitmap.createBitmap(Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), Bitmap.Config.ARGB_8888);
            draw(w, new Canvas(surface));
            int[] xy = new int[2];
            w.getLocationOnScreen(xy);
            if (w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) { // placed by its gravity and x/y, as the window manager does
                android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) w.getLayoutParams();
                if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(android.graphics.Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                android.graphics.Rect at = new android.graphics.Rect(xy[0], xy[1], xy[0] + w.getWidth(), xy[1] + w.getHeight());
                if (lp.gravity != 0) android.view.Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new android.graphics.Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, at);
                xy[0] = at.left;
                xy[1] = at.top;
            }
            canvas.drawBitmap(surface, xy[0], xy[1], null);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
