package com.brararia.screenmirroring.screencast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        open(main);
        Activity splash = top();
        // The splash measures its 5 s by the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (top() == splash && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(100);
        }
        return top();
    }

    /** Runs the main looper for the given time, then acts on what the app started or finished. */
    public Activity idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                controller.pause().stop().destroy();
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

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) {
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
