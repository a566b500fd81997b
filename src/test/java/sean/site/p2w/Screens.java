/*
 * Helpers shared by the Robolectric screen tests. The main looper runs posted work only when idle
 * is called, so await alternates short sleeps with idle to let a worker thread's result reach the
 * views. user opens the same preferences the screens read, so tests can preset their time stamps.
 */
package sean.site.p2w;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the screen tests share: the main looper, the language dialog, started screens. */
public class Screens {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for work that a worker thread posts back. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 300 rounds of 50 ms, about 15 s. Callers assert afterwards, so a
        // timeout shows up as a failed assertion.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Taps the item at position in the language dialog that is showing. */
    public static void pick(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        // Runs whatever the tap posted, such as the dialog closing, before the caller checks the
        // screen.
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when no screen was started since the last call, because
        // getNextStartedActivity consumes each intent it returns.
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }
}
