// The phone's stand-in for the start command: it runs the app under Robolectric and drives it with
// steps, one a line, read from a file or standard input. It is a device, not a test of the app.
//
//   mvn -B -o -Pstart test -DbuildDir=target-<you> -Dsteps=steps.txt [-Duri=<deep link>]
//   (-Dsteps=- reads standard input; -DstartProps="-Dx=y ..." passes further settings, which are
//   system properties of Maven's JVM, where the start command runs)
//
// Steps:  click <id name | shown text>      type [<field id | label | "label">] <text>      back      up
//         grant microphone | deny microphone   tone <Hz> | silence       wait <ms> (other steps: 300 ms)
//         longclick <id name | shown text>      touch <id name> <x> <y>      swipe <id name> <x1> <y1> <x2> <y2>
//         (points in px of that view)          notification <action title> (fires a posted notification's action)
//         browser [<link text>] (loads the page the app opened, follows that link and the redirects back to the app)
//         dump (shown texts with ids, the latest toast, current destination, posted notifications)
//         played (frames written to AudioTrack since the last "played", and their main frequency)
//         screenshot <file.png>
// Activities of the app that the app starts are run too; any other intent is printed as opened.
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.customview.widget.ExploreByTouchHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric as a scripted device. run() grants the install-time permissions,
 * starts the launch or deep-link activity, then reads one step per line and dispatches it through
 * step(), settling the main looper and drawing frames after each step except wait. A deque of
 * Running entries serves as the back stack: followActivities pops finishing activities, hands
 * their results back, starts the app's own activities and prints any other intent as opened.
 * Windows come from WindowManagerGlobal by reflection, and views are matched by id, shown text,
 * content description or accessibility virtual nodes. The microphone feeds a sine of toneHz to
 * AudioRecord, and samples written to AudioTrack are kept per track until a played step reports
 * them.
 */
@RunWith(RobolectricTestRunner.class)
// The app reads the one clock of the device, also where it asks the wall clock (System.currentTimeMillis).
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.PhoneAudioTrack.class, instrumentedPackages = "com.valvanor")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /** An activity the phone runs, with what started it (for its result). */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Running(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private static final List<String> RUNTIME_PERMISSIONS = List.of(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);

    private static final long FRAME_MS = 16;
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private final Deque<Running> stack = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest handledPermissionRequest;
    private Canvas screen;
    // The page the browser shows: the last web address the app opened.
    private String browserUrl;

    // The microphone: a sine of toneHz, or silence when it is 0. Reads are paced in real time.
    private static volatile double toneHz;
    private static double phase;

    // What the app played, per AudioTrack, since the last "played" step.
    private static final Map<AudioTrack, List<float[]>> played = new IdentityHashMap<>();

    /** The start command runs in Maven's JVM: its -DstartProps settings are applied here. */
    @BeforeClass
    public static void applyStartProps() {
        for (String setting : System.getProperty("startProps", "").trim().split("\\s+")) {
            int eq = setting.indexOf('=');
            if (setting.startsWith("-D") && eq > 2) System.setProperty(setting.substring(2, eq), setting.substring(eq + 1));
        }
    }

    @Test
    public void run() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Unlike a real AudioRecord, no device is read: every record's reads come from
        // microphone(), which synthesizes the tone set by the tone and silence steps.
        ShadowAudioRecord.setSourceProvider(record -> microphone(record));
        ShadowAudioTrack.addAudioDataListener(Phone::onBytesPlayed);
        // Frames come only as the clock moves on, as on a screen: an endless animation can't run it ahead.
        ShadowChoreographer.setPaused(true);
        // The device clock shows today's date, as a phone's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        // Install: the permissions the manifest asks for are granted, except those asked at run time.
        for (String permission : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            // On a device, every dangerous permission has to be asked for at run time. Here only
            // the two in RUNTIME_PERMISSIONS wait for a request. Every other permission in the
            // manifest is granted at install, including dangerous ones.
            if (!RUNTIME_PERMISSIONS.contains(permission)) shadowOf(app).grantPermissions(permission);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("uri", "");
        if (!uri.isEmpty()) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setComponent(launch.getComponent());
        }
        startActivity(launch, -1);
        settle();

        String steps = System.getProperty("steps", "-");
        try (BufferedReader in = steps.equals("-") || steps.isEmpty()
                ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new FileReader(steps))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    step(line);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                if (!line.startsWith("wait")) settle();
                if (stack.isEmpty()) break;
            }
        }
        while (!stack.isEmpty()) stack.pop().controller.pause().stop().destroy();
    }

    private void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0].toLowerCase()) {
            case "click": click(arg, false); break;
            case "longclick": click(arg, true); break;
            case "touch": touch(arg.split("\\s+")); break;
            case "swipe": touch(arg.split("\\s+")); break;
            case "notification": notificationAction(arg); break;
            case "browser": browser(arg); break;
            case "type": type(arg); break;
            case "back": back(); break;
            case "up": up(); break;
            case "grant": microphonePermission(true); break;
            case "deny": microphonePermission(false); break;
            case "tone": toneHz = Double.parseDouble(arg); break;
            case "silence": toneHz = 0; break;
            case "wait": waitFor(Long.parseLong(arg)); break;
            case "dump": dump(); break;
            case "played": reportPlayed(); break;
            case "screenshot": screenshot(arg); break;
            default: System.out.println("? unknown step: " + parts[0]);
        }
    }

    // ---- activities ----------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.peek().controller.pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(new Running(controller, intent, requestCode));
        controller.setup();
    }

    private Activity top() {
        return stack.peek().controller.get();
    }

    /** Runs what the app started and closes what it finished, as the system would. */
    private void followActivities() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        for (int guard = 0; guard < 10 && !stack.isEmpty(); guard++) {
            Activity activity = top();
            if (activity.isFinishing()) {
                Running done = stack.pop();
                ShadowActivity finished = shadowOf(done.controller.get());
                done.controller.pause().stop().destroy();
                if (stack.isEmpty()) {
                    System.out.println("(the app closed)");
                    return;
                }
                ActivityController<? extends Activity> previous = stack.peek().controller;
                previous.restart();
                if (done.requestCode >= 0) {
                    shadowOf(previous.get()).receiveResult(done.intent, finished.getResultCode(),
                            finished.getResultIntent());
                }
                previous.resume();
                continue;
            }
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next == null) return;
            shadowOf(activity).getNextStartedActivity();
            Intent intent = next.intent;
            if (intent.getComponent() == null) {
                intent.setPackage(app.getPackageName());
                if (app.getPackageManager().resolveActivity(intent, 0) == null) intent.setPackage(null);
            }
            boolean ours = intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName());
            if (ours) {
                System.out.println("(started " + intent.getComponent().getShortClassName() + ")");
                startActivity(intent, next.requestCode);
                shadowOf(Looper.getMainLooper()).idle();
            } else if (PERMISSION_REQUEST.equals(intent.getAction())) {
                String[] asked = intent.getStringArrayExtra(PERMISSION_NAMES);
                System.out.println("(asks for " + String.join(", ", asked != null ? asked : new String[0])
                        + ": grant or deny)");
            } else {
                System.out.println("opened: " + describe(intent));
                if (intent.getData() != null && String.valueOf(intent.getScheme()).startsWith("http")) {
                    browserUrl = intent.getDataString();
                }
            }
        }
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        if (intent.getType() != null) s.append(" type=").append(intent.getType());
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) s.append(" [").append(describe(inner)).append(']');
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) s.append(" text=\"").append(text).append('"');
        return s.toString();
    }

    /** Lets the main thread run its due work and some frames, then follows activity changes. */
    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            frames(100);
            followActivities();
        }
    }

    /**
     * A device's Choreographer ticks by itself at vsync. Here it is paused, so the main looper
     * only moves when frames() advances it, 16 ms at a time, while the real sleep lets the audio
     * threads keep pace.
     */
    private void waitFor(long ms) throws Exception {
        // Background threads (audio) run in real time, the main looper in step with them.
        for (long done = 0; done < ms; done += FRAME_MS) {
            long frame = Math.min(FRAME_MS, ms - done);
            Thread.sleep(frame);
            frames(frame);
        }
        followActivities();
    }

    /**
     * Advances the main looper frame by frame and draws each window, as the screen would: views
     * that animate from their draw (drawers, scrollers) only move when drawn.
     */
    private void frames(long ms) throws Exception {
        for (long done = 0; done < ms; done += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, ms - done)));
            if (stack.isEmpty()) return;
            for (View root : windows()) {
                // A screen-sized canvas: views outside its clip are skipped, animations with them.
                if (screen == null || screen.getWidth() < root.getWidth() || screen.getHeight() < root.getHeight()) {
                    screen = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                            Bitmap.Config.ARGB_8888));
                }
                // As a window does before it draws: views animate by the window's drawing time.
                Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
                if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(screen);
            }
        }
    }

    // ---- windows and views ---------------------------------------------------------------------

    /**
     * The windows on screen, bottom to top: the top activity's, then those opened on it (dialogs,
     * then popups), in the order they were added.
     */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) views.get(instance));
        View decor = top().getWindow().getDecorView();
        List<Object> tokens = new ArrayList<>();
        tokens.add(top().getWindow().getAttributes().token);
        tokens.add(decor.getWindowToken());
        List<View> shown = new ArrayList<>();
        shown.add(decor);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (View root : all) {
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                if (shown.contains(root) || !root.isAttachedToWindow() || root.getVisibility() != View.VISIBLE
                        || !(lp instanceof WindowManager.LayoutParams)
                        || !tokens.contains(((WindowManager.LayoutParams) lp).token)) {
                    continue;
                }
                shown.add(root);
                tokens.add(root.getWindowToken());
                grew = true;
            }
        }
        List<View> layered = new ArrayList<>(shown.subList(1, shown.size()));
        layered.sort((a, b) -> Integer.compare(((WindowManager.LayoutParams) a.getLayoutParams()).type,
                ((WindowManager.LayoutParams) b.getLayoutParams()).type));
        layered.add(0, decor);
        return layered;
    }

    /** The windows that take touches: the top one, and those under it while it is not modal. */
    private List<View> touchable() throws Exception {
        List<View> windows = windows();
        List<View> result = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            result.add(root);
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (!(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags
                    & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                break;
            }
        }
        return result;
    }

    private static void collect(View view, List<View> out) {
        if (!view.isShown()) return;
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private View find(String target, boolean fieldsOnly) throws Exception {
        View found = findShown(target, fieldsOnly);
        if (found != null) return found;
        // Not on screen: scroll each list through its rows and look again.
        for (View root : touchable()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View v : views) {
                if (!(v instanceof RecyclerView) || ((RecyclerView) v).getAdapter() == null) continue;
                RecyclerView list = (RecyclerView) v;
                for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
                    list.scrollToPosition(pos);
                    shadowOf(Looper.getMainLooper()).idle();
                    found = findShown(target, fieldsOnly);
                    if (found != null) return found;
                }
            }
        }
        return null;
    }

    private View findShown(String target, boolean fieldsOnly) throws Exception {
        Resources res = ApplicationProvider.getApplicationContext().getResources();
        String pkg = ApplicationProvider.getApplicationContext().getPackageName();
        int id = res.getIdentifier(target, "id", pkg);
        for (View root : touchable()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View v : views) {
                if (fieldsOnly && !(v instanceof EditText)) continue;
                if (id != 0 && v.getId() == id) return v;
            }
            if (fieldsOnly) {
                for (View v : views) {
                    for (VirtualView virtual : virtualViews(v)) {
                        if (virtual.typer != null && virtual.label.equalsIgnoreCase(target)) return virtual;
                    }
                }
                continue;
            }
            for (View v : views) {
                if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(target)) {
                    return v;
                }
                CharSequence description = v.getContentDescription();
                if (description != null && description.toString().equalsIgnoreCase(target)) return v;
            }
            for (View v : views) {
                for (VirtualView virtual : virtualViews(v)) {
                    if (virtual.label.equalsIgnoreCase(target)) return virtual;
                }
            }
        }
        return null;
    }

    private void click(String target, boolean longPress) throws Exception {
        View view = find(target, false);
        if (view == null) {
            System.out.println("! nothing shown as " + target);
            return;
        }
        if (view instanceof VirtualView) {
            if (!((VirtualView) view).enabled) System.out.println("! " + target + " is disabled");
            else if (longPress) System.out.println("! " + target + " does not take long clicks");
            else if (((VirtualView) view).click != null) ((VirtualView) view).click.run();
            else System.out.println("! " + target + " does not take clicks");
            return;
        }
        View clickable = view;
        while (clickable != null && (longPress ? !clickable.isLongClickable()
                : !clickable.isClickable() && !clickable.hasOnClickListeners())) {
            ViewParent parent = clickable.getParent();
            clickable = parent instanceof View ? (View) parent : null;
        }
        if (clickable == null) clickable = view;
        // A touch on a disabled view does nothing.
        if (!enabled(clickable)) System.out.println("! " + target + " is disabled");
        else if (longPress) clickable.performLongClick();
        else clickable.performClick();
    }

    /** touch <id> <x> <y>, or swipe <id> <x1> <y1> <x2> <y2>: a finger on that view, in its px. */
    private void touch(String[] args) throws Exception {
        View view = find(args[0], false);
        if (view == null) {
            System.out.println("! nothing shown as " + args[0]);
            return;
        }
        float[] p = new float[args.length - 1];
        for (int i = 0; i < p.length; i++) p[i] = Float.parseFloat(args[i + 1]);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        float x = p[0];
        float y = p[1];
        long time = down;
        if (p.length == 4) {
            // The finger moves in ten steps, one frame apart.
            for (int i = 1; i <= 10; i++) {
                x = p[0] + (p[2] - p[0]) * i / 10;
                y = p[1] + (p[3] - p[1]) * i / 10;
                time += FRAME_MS;
                view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, time + FRAME_MS, MotionEvent.ACTION_UP, x, y, 0));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        System.out.println("(" + name(view) + ": " + view.getWidth() + "x" + view.getHeight() + " px at " + at[0] + "," + at[1] + ")");
    }

    /**
     * A part of a view that the view exposes for accessibility rather than as a child view: a peg of
     * a drawn headstock (ExploreByTouchHelper), or a node of a Compose screen (its semantics).
     */
    private static final class VirtualView extends View {
        final String label;
        final String value;
        final Runnable click;
        final Consumer<String> typer;
        final boolean enabled;

        VirtualView(View host, String label, String value, Runnable click, Consumer<String> typer, boolean enabled) {
            super(host.getContext());
            this.label = label;
            this.value = value;
            this.click = click;
            this.typer = typer;
            this.enabled = enabled;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<VirtualView> virtualViews(View host) throws Exception {
        List<VirtualView> result = new ArrayList<>();
        if (host instanceof RootForTest) {
            semantics(host, ((RootForTest) host).getSemanticsOwner().getRootSemanticsNode(), result);
            return result;
        }
        AccessibilityDelegateCompat delegate = ViewCompat.getAccessibilityDelegate(host);
        if (!(delegate instanceof ExploreByTouchHelper)) return result;
        Method visible = ExploreByTouchHelper.class.getDeclaredMethod("getVisibleVirtualViews", List.class);
        visible.setAccessible(true);
        List<Integer> ids = new ArrayList<>();
        visible.invoke(delegate, ids);
        AccessibilityNodeProviderCompat provider = delegate.getAccessibilityNodeProvider(host);
        for (int id : ids) {
            AccessibilityNodeInfoCompat node = provider.createAccessibilityNodeInfo(id);
            CharSequence label = node.getText() != null ? node.getText() : node.getContentDescription();
            if (label == null) continue;
            result.add(new VirtualView(host, label.toString(), null,
                    () -> provider.performAction(id, AccessibilityNodeInfoCompat.ACTION_CLICK, null), null,
                    node.isEnabled()));
        }
        return result;
    }

    private static void semantics(View host, SemanticsNode node, List<VirtualView> out) {
        SemanticsConfiguration config = node.getConfig();
        SemanticsProperties p = SemanticsProperties.INSTANCE;
        String label = null;
        if (config.contains(p.getText())) {
            StringBuilder text = new StringBuilder();
            for (AnnotatedString part : config.get(p.getText())) text.append(text.length() > 0 ? " " : "").append(part.getText());
            label = text.toString();
        } else if (config.contains(p.getContentDescription())) {
            label = String.join(" ", config.get(p.getContentDescription()));
        }
        String value = config.contains(p.getEditableText()) ? config.get(p.getEditableText()).getText() : null;
        if (label != null || value != null) {
            SemanticsActions a = SemanticsActions.INSTANCE;
            Runnable click = config.contains(a.getOnClick())
                    ? () -> config.get(a.getOnClick()).getAction().invoke() : null;
            Consumer<String> typer = config.contains(a.getSetText())
                    ? text -> config.get(a.getSetText()).getAction().invoke(new AnnotatedString(text, List.of(), List.of()))
                    : null;
            out.add(new VirtualView(host, label != null ? label : "", value, click, typer, !config.contains(p.getDisabled())));
        }
        for (SemanticsNode child : node.getChildren()) semantics(host, child, out);
    }

    /** type [<field id | label | "label with spaces">] <text>: into that field, else the focused one. */
    private void type(String arg) throws Exception {
        String field = null;
        String text = arg;
        if (arg.startsWith("\"") && arg.indexOf('"', 1) > 0) {
            field = arg.substring(1, arg.indexOf('"', 1));
            text = arg.substring(arg.indexOf('"', 1) + 1).trim();
        } else if (arg.contains(" ")) {
            field = arg.substring(0, arg.indexOf(' '));
            text = arg.substring(arg.indexOf(' ') + 1);
        }
        View target = field != null ? find(field, true) : null;
        if (target == null) {
            text = arg;
            View focused = top().getCurrentFocus();
            target = focused instanceof EditText ? focused : null;
        }
        if (target == null) {
            for (View root : touchable()) {
                List<View> views = new ArrayList<>();
                collect(root, views);
                for (View v : views) {
                    if (target == null && v instanceof EditText) target = v;
                    for (VirtualView virtual : virtualViews(v)) {
                        if (target == null && virtual.typer != null) target = virtual;
                    }
                }
            }
        }
        if (target instanceof VirtualView) {
            ((VirtualView) target).typer.accept(text);
        } else if (target != null) {
            target.requestFocus();
            ((EditText) target).setText(text);
        } else {
            System.out.println("! no field to type into");
        }
    }

    private void back() throws Exception {
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The toolbar's navigation button: Up, or the drawer on a top-level screen. */
    private void up() throws Exception {
        for (View root : touchable()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View v : views) {
                if (!(v instanceof Toolbar)) continue;
                Toolbar toolbar = (Toolbar) v;
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    View child = toolbar.getChildAt(i);
                    if (child instanceof ImageButton && child.isShown()
                            && child.getContentDescription() != null
                            && child.getContentDescription().equals(toolbar.getNavigationContentDescription())) {
                        child.performClick();
                        return;
                    }
                }
            }
        }
        System.out.println("! no Up button shown");
    }

    private void microphonePermission(boolean grant) {
        Application app = ApplicationProvider.getApplicationContext();
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Answers the app's pending request, as the system dialog would.
        Activity activity = top();
        // The system would show a dialog and answer the request once the user picked. Here nothing
        // is shown, and the pending request is only answered when a grant or deny step arrives.
        // Each request object is answered at most once, because handledPermissionRequest remembers
        // the last one.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != handledPermissionRequest) {
            handledPermissionRequest = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
            }
            // Results are read back with checkSelfPermission for every permission in the request,
            // but the step changed only RECORD_AUDIO. A request that also names POST_NOTIFICATIONS
            // therefore reports that permission's current state, which is denied unless something
            // granted it.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /**
     * browser [<link text>]: loads the page the app opened in the browser (and follows that link of
     * it), then its redirects; a redirect to an address of the app's comes back into the app.
     */
    private void browser(String link) throws Exception {
        if (browserUrl == null) {
            System.out.println("! no page opened");
            return;
        }
        URL url = new URL(browserUrl);
        for (int hops = 0; hops < 10; hops++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String page = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
            if (location == null) {
                browserUrl = url.toString();
                System.out.println("page " + status + ": " + page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                Matcher a = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(page);
                String next = null;
                while (a.find()) {
                    if (!link.isEmpty() && a.group(2).trim().equalsIgnoreCase(link)) next = a.group(1);
                }
                if (next == null) {
                    if (!link.isEmpty()) System.out.println("! no link " + link);
                    return;
                }
                url = new URL(url, next);
                link = "";
                continue;
            }
            Uri target = Uri.parse(location);
            if (target.getScheme() == null || target.getScheme().startsWith("http")) {
                url = new URL(url, location);
                continue;
            }
            openInApp(target);
            return;
        }
        System.out.println("! too many redirects");
    }

    /** An address of the app's, opened from outside it: its activity takes it, a running one as a new intent. */
    private void openInApp(Uri uri) throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("! nothing opens " + uri);
            return;
        }
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        System.out.println("(back in the app: " + uri + ")");
        if (top().getClass().getName().equals(info.activityInfo.name)
                && info.activityInfo.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            stack.peek().controller.newIntent(intent);
        } else {
            startActivity(intent, -1);
        }
    }

    // ---- dump ----------------------------------------------------------------------------------

    private void dump() throws Exception {
        Resources res = ApplicationProvider.getApplicationContext().getResources();
        System.out.println("activity: " + top().getClass().getSimpleName());
        System.out.println("destination: " + destination());
        if (ShadowToast.shownToastCount() > 0) System.out.println("toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        for (Notification n : notifications()) {
            StringBuilder line = new StringBuilder("notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            for (Notification.Action action : n.actions != null ? n.actions : new Notification.Action[0]) {
                line.append(" [").append(action.title).append(']');
            }
            System.out.println(line);
        }
        List<View> windows = windows();
        for (int w = 0; w < windows.size(); w++) {
            if (w > 0) System.out.println("-- window " + (w + 1));
            List<View> views = new ArrayList<>();
            collect(windows.get(w), views);
            for (View v : views) {
                String text = null;
                if (v instanceof TextView) {
                    text = ((TextView) v).getText().toString();
                    if (text.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) {
                        text = "[" + ((EditText) v).getHint() + "]";
                    }
                }
                for (VirtualView virtual : virtualViews(v)) {
                    System.out.println("  (" + name(v) + ") \"" + virtual.label + "\""
                            + (virtual.value != null ? " = \"" + virtual.value + "\"" : "")
                            + (virtual.enabled ? "" : " (disabled)"));
                }
                if ((text == null || text.isEmpty()) && !(v instanceof CompoundButton)) continue;
                if (text == null) text = "";
                String name = "-";
                if (v.getId() != View.NO_ID) {
                    try {
                        name = res.getResourceEntryName(v.getId());
                    } catch (Resources.NotFoundException e) {
                        name = "#" + v.getId();
                    }
                }
                String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [on]" : " [off]") : "";
                System.out.println("  " + name + ": \"" + text.replace("\n", "\\n") + "\"" + state
                        + (enabled(v) ? "" : " (disabled)"));
            }
        }
    }

    private static List<Notification> notifications() {
        Context app = ApplicationProvider.getApplicationContext();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** As a tap on the action's button in the notification shade. */
    private void notificationAction(String title) throws Exception {
        for (Notification n : notifications()) {
            for (Notification.Action action : n.actions != null ? n.actions : new Notification.Action[0]) {
                if (action.title.toString().equalsIgnoreCase(title)) {
                    // This sends the action's PendingIntent directly, without drawing the
                    // notification shade the real system would show. The first action whose title
                    // matches, case aside, across all posted notifications is the one sent.
                    action.actionIntent.send();
                    return;
                }
            }
        }
        System.out.println("! no notification action " + title);
    }

    private static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName()
                    : v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return v.getClass().getSimpleName();
        }
    }

    private static boolean enabled(View v) {
        for (ViewParent p = v.getParent(); v != null; ) {
            if (!v.isEnabled()) return false;
            v = p instanceof View ? (View) p : null;
            p = v != null ? v.getParent() : null;
        }
        return true;
    }

    private String destination() {
        Activity activity = top();
        if (!(activity instanceof FragmentActivity)) return "-";
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                NavDestination d = ((NavHostFragment) f).getNavController().getCurrentDestination();
                if (d == null) return "-";
                String name = activity.getResources().getResourceEntryName(d.getId());
                return name + (d.getLabel() != null ? " \"" + d.getLabel() + "\"" : "");
            }
        }
        return "-";
    }

    // ---- screenshot ----------------------------------------------------------------------------

    private void screenshot(String file) throws Exception {
        List<View> windows = windows();
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            int x = 0;
            int y = 0;
            if (root != base && lp instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                if ((wlp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // The dim is one black fill at dimAmount alpha over the whole picture. With
                    // dimAmount 0.6 the alpha is (int) (0.6 * 255) = 153.
                    canvas.drawColor(Color.argb((int) (wlp.dimAmount * 255), 0, 0, 0));
                }
                boolean popup = wlp.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                // The window manager places a window by its gravity and offsets. Here a
                // TYPE_APPLICATION_PANEL popup is drawn at its raw x and y, and any other window
                // is centred on the base window whatever its gravity. For example, a 300 px wide
                // dialog on a 720 px base starts at x = (720 - 300) / 2 = 210.
                x = popup ? wlp.x : (base.getWidth() - root.getWidth()) / 2;
                y = popup ? wlp.y : (base.getHeight() - root.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    // ---- sound ---------------------------------------------------------------------------------

    private static ShadowAudioRecord.AudioRecordSource microphone(AudioRecord record) {
        int rate = record.getSampleRate();
        return new ShadowAudioRecord.AudioRecordSource() {
            private double next() {
                // A real microphone gives recorded sound. This gives a sine of amplitude 0.5,
                // which is half of full scale once scaled to 16 bits, or exact zeros when toneHz
                // is 0. The phase is one static value shared by all records, so two records open
                // at once would take turns advancing the same wave.
                double value = toneHz > 0 ? 0.5 * Math.sin(phase) : 0;
                phase += 2 * Math.PI * toneHz / rate;
                if (phase > 2 * Math.PI) phase -= 2 * Math.PI;
                return value;
            }

            private void pace(int samples, boolean blocking) {
                if (!blocking) return;
                try {
                    // Blocking reads sleep for as long as the samples would take to arrive, as
                    // hardware delivers them at the sample rate. For example, 1024 samples at
                    // 44100 Hz give 1024000 / 44100, about 23 ms. Unlike a real non-blocking read,
                    // which may return fewer samples or none, a non-blocking read here returns the
                    // full size at once.
                    Thread.sleep(Math.max(1, samples * 1000L / rate));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (short) (next() * Short.MAX_VALUE);
                pace(size, blocking);
                return size;
            }

            @Override
            public int readInFloatArray(float[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (float) next();
                pace(size, blocking);
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                ByteBuffer buffer = ByteBuffer.wrap(data, offset, size).order(ByteOrder.LITTLE_ENDIAN);
                // The size is in bytes, so size / 2 little-endian shorts are written. With an odd
                // size, the last byte is left as it was, yet size is still returned.
                for (int i = 0; i < size / 2; i++) buffer.putShort((short) (next() * Short.MAX_VALUE));
                pace(size / 2, blocking);
                return size;
            }

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                ByteBuffer out = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < size / 2; i++) out.putShort((short) (next() * Short.MAX_VALUE));
                pace(size / 2, blocking);
                return size;
            }
        };
    }

    private static void onBytesPlayed(AudioTrack track, byte[] data, AudioFormat format) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        boolean isFloat = format.getEncoding() == AudioFormat.ENCODING_PCM_FLOAT;
        float[] samples = new float[data.length / (isFloat ? 4 : 2)];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = isFloat ? buffer.getFloat() : buffer.getShort() / 32768f;
        }
        record(track, samples);
    }

    private static void record(AudioTrack track, float[] samples) {
        synchronized (played) {
            played.computeIfAbsent(track, t -> new ArrayList<>()).add(samples);
        }
    }

    /** AudioTrack as Robolectric shadows it, and also taking 16-bit and float writes. */
    @Implements(AudioTrack.class)
    public static class PhoneAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;

        /**
         * A real AudioTrack sends these samples to the speaker and a blocking write waits for
         * buffer room. Here nothing sounds and nothing waits. The shorts are scaled to -1..1 by
         * dividing by 32768 and kept for reportPlayed, and the full size is returned whatever the
         * track's state or format.
         */
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            float[] samples = new float[size];
            for (int i = 0; i < size; i++) samples[i] = data[offset + i] / 32768f;
            record(track, samples);
            return size;
        }

        /**
         * The float writes are copied as given, with no clamping to -1..1, and like the short
         * writes they return at once with the full size.
         */
        @Implementation
        protected int native_write_float(float[] data, int offset, int size, int format, boolean blocking) {
            float[] samples = new float[size];
            System.arraycopy(data, offset, samples, 0, size);
            record(track, samples);
            return size;
        }
    }

    private void reportPlayed() {
        synchronized (played) {
            if (played.isEmpty()) System.out.println("played: nothing");
            for (Map.Entry<AudioTrack, List<float[]>> e : played.entrySet()) {
                int channels = e.getKey() != null ? e.getKey().getChannelCount() : 1;
                int rate = e.getKey() != null ? e.getKey().getSampleRate() : 44100;
                int total = 0;
                for (float[] s : e.getValue()) total += s.length;
                float[] mono = new float[total / channels];
                int n = 0;
                for (float[] s : e.getValue()) {
                    for (float v : s) {
                        if (n / channels < mono.length) mono[n / channels] += v / channels;
                        n++;
                    }
                }
                System.out.printf("played: %d frames (%.2f s at %d Hz), main frequency %.1f Hz%n",
                        mono.length, mono.length / (double) rate, rate, mainFrequency(mono, rate));
            }
            played.clear();
        }
    }

    /** The strongest frequency of the last (up to 2^16) samples: a windowed FFT's peak. */
    private static double mainFrequency(float[] samples, int rate) {
        int size = 1;
        while (size * 2 <= Math.min(samples.length, 1 << 16)) size *= 2;
        if (size < 64) return 0;
        double[] re = new double[size];
        double[] im = new double[size];
        int start = samples.length - size;
        for (int i = 0; i < size; i++) {
            re[i] = samples[start + i] * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (size - 1)));
        }
        for (int i = 1, j = 0; i < size; i++) {
            int bit = size >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
            }
        }
        for (int len = 2; len <= size; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < size; i += len) {
                for (int m = 0; m < len / 2; m++) {
                    double wr = Math.cos(angle * m);
                    double wi = Math.sin(angle * m);
                    int a = i + m;
                    int b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                }
            }
        }
        int peak = 1;
        double best = 0;
        double[] mag = new double[size / 2];
        for (int i = 1; i < size / 2; i++) {
            mag[i] = Math.hypot(re[i], im[i]);
            if (mag[i] > best) {
                best = mag[i];
                peak = i;
            }
        }
        if (best == 0) return 0;
        double shift = 0;
        if (peak > 1 && peak < size / 2 - 1) {
            double l = mag[peak - 1], c = mag[peak], r = mag[peak + 1];
            double d = l - 2 * c + r;
            if (d != 0) shift = 0.5 * (l - r) / d;
        }
        return (peak + shift) * rate / size;
    }
}
