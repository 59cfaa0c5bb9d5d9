package com.lanvato.apps.hogar.testing;

import android.app.AlertDialog;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows, read as a person would read it, and the screen an activity opened. */
public final class Screen {

    private Screen() {
    }

    /** The texts of the shown views of the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The showing alert dialog with this message or text, or null while none shows it. */
    public static AlertDialog dialogSaying(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                List<String> texts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), texts);
                if (text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())) || texts.contains(text)) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }

    /** The activity {@code from} started last, created and resumed with its intent, or null if it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = nextController(from);
        return controller == null ? null : controller.get();
    }

    /** As {@link #next}, through its controller: a screen that recreates itself (language) is a new instance. */
    public static ActivityController<? extends Activity> nextController(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }
}
