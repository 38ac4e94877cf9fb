package com.brararia.screenmirroring.screencast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The device's part under Robolectric: starts the activities the app asks for, in the lifecycle
 * order a device keeps, finishes what the app finishes, and keeps the intents meant for other apps.
 */
public final class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for activities outside the app (settings, store, viewer), in the order sent. */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the launcher that the manifest names and waits out the splash, up to 10 s. */
    public Activity launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        start(main);
        final Activity splash = top();
        // The splash measures its 5 s by the wall clock.
        return waitUntil(new Predicate<Activity>() {
            @Override
            public boolean test(Activity screen) {
                return screen != splash;
            }
        });
    }

    /**
     * Lets the app run, by the wall clock too (its background tasks and wall-clock waits), until
     * the top screen passes the test, for up to 10 s.
     */
    public Activity waitUntil(Predicate<Activity> reached) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!reached.test(idle(100)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return top();
    }

    public Activity waitFor(final Class<? extends Activity> screen) throws InterruptedException {
        return waitUntil(new Predicate<Activity>() {
            @Override
            public boolean test(Activity top) {
                return screen.isInstance(top);
            }
        });
    }

    /** The user leaves the app from its top screen and, a second later, returns to it. */
    public Activity leaveAndReturn() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        idle(1000);
        top.restart().resume();
        return idle();
    }

    /** The system's Back key. */
    public Activity back() {
        top().onBackPressed();
        return idle();
    }

    /** Runs the main looper for the given time, then acts on what the app started or finished. */
    public Activity idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                // Only the top screen is still resumed; the others are stopped already.
                if (wasTop) {
                    controller.pause().stop();
                }
                controller.destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return top();
    }

    public Activity idle() {
        return idle(0);
    }

    /** Clicks a view of the top screen (or a dialog's) and lets the app react. */
    public Activity click(View view) {
        view.performClick();
        return idle();
    }

    public Activity click(int viewId) {
        return click(top().findViewById(viewId));
    }

    /** Clicks the row of a list whose first text is the given one. */
    public Activity clickRow(ViewGroup list, String text) {
        View row = row(list, text);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            int position = adapterView.getPositionForView(row);
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
            return idle();
        }
        return click(row);
    }

    /** Long-presses the row of an adapter view whose first text is the given one. */
    public Activity longPressRow(AdapterView<?> list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        return idle();
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.describe(list.getChildAt(i)).startsWith("\n" + text + "\n") || Host.describe(list.getChildAt(i)).equals("\n" + text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in" + Host.describe(list));
    }

    /** The first view of the given type in the top screen's window. */
    public <T extends View> T find(Class<T> type) {
        return find(top().getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void start(Intent intent) {
        Class<? extends Activity> activityClass = null;
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            try {
                activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        if (activityClass == null) {
            outside.add(intent);
            return;
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        stack.add(Robolectric.buildActivity(activityClass, intent).setup());
        if (previous != null) {
            previous.stop();
        }
    }

    /** The activity's name and the texts that a user sees on it, one per line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts that a user sees in a view, each after a line break. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
