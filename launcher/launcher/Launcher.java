/*
 * Runs one activity of the app inside Robolectric's simulated Android as a JUnit test and reports
 * what it shows. launch builds an Intent from system properties, binds the in-process media player
 * service, creates and resumes the activity, then waits for queued background work and the main
 * looper before it reads the screen. printTexts walks the view tree for the text dump, and the
 * same tree is laid out and drawn into a bitmap that is saved as PNG. The class is also the
 * MediaInfoProvider, so every fake MediaPlayer reports the same media.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.easyalarm.media.playback.player.AndroidNativeMediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part of starting the app: Android starts activities, here Robolectric does. It
 * starts the activity named by -Dactivity (".sharereceiver.ShareReceiverActivity" or a full class
 * name) with -Daction, -Ddata and -Dextras ("NAME=text,ID=long:3"), prints the texts on its screen
 * and writes a picture of it to -Dpng (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher implements ShadowMediaPlayer.MediaInfoProvider {

    @Test
    public void launch() throws Exception {
        // Required: without -Dactivity, name is null and startsWith throws. A leading dot makes
        // the name relative to the app package, so ".sharereceiver.ShareReceiverActivity" becomes
        // "com.velvenia.easyalarm.sharereceiver.ShareReceiverActivity".
        String name = System.getProperty("activity");
        Intent intent = new Intent();
        intent.setClassName("com.velvenia.easyalarm",
                name.startsWith(".") ? "com.velvenia.easyalarm" + name : name);
        if (System.getProperty("action") != null) {
            intent.setAction(System.getProperty("action"));
        }
        if (System.getProperty("data") != null) {
            intent.setData(Uri.parse(System.getProperty("data")));
        }
        String extras = System.getProperty("extras", "");
        // Splitting an empty string would give one empty entry, so the guard skips it. Each entry
        // splits at its first '=', so "A=b=c" gives key A and value "b=c". An entry without '='
        // makes substring throw, and a value cannot hold a comma. "ID=long:3" puts the long 3; any
        // other value is put as a String.
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            if (value.startsWith("long:")) {
                intent.putExtra(key, Long.parseLong(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
        }
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            // Intent.setType also clears any data set above, so a share carries its content in
            // extras only.
            intent.setType("text/plain");
        }
        Application app = RuntimeEnvironment.getApplication();

        // The host's media: the player service is bound in process, and every data source plays
        // for a minute.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidNativeMediaPlayerService.class),
                Robolectric.setupService(AndroidNativeMediaPlayerService.class).onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(this);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        // setup runs create, start, post-create and resume and makes the window visible; idle then
        // runs whatever those steps posted to the main looper.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Background work (AsyncTask) runs on real threads: two rounds of it are waited for.
        for (int i = 0; i < 2; i++) {
            // An empty task queued on AsyncTask's serial executor completes only after every task
            // queued before it. The idle that follows delivers their onPostExecute, and the second
            // round catches tasks that those results started. Waiting more than 20 s throws a
            // TimeoutException.
            FutureTask<Object> done = new FutureTask<Object>(new Runnable() {
                public void run() {
                }
            }, null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(root);

        int width = 480;
        int height = 800;
        // Measures and lays out at a fixed 480 by 800 pixels before drawing, so the picture always
        // has that size; the NATIVE graphics mode is what makes draw fill real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        // The folder of the path must already exist or FileOutputStream throws; PNG is lossless
        // and ignores the quality 100.
        OutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== picture: " + png);
    }

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        // Duration 60000 ms with a preparation delay of 0, so prepare completes at once.
        return new ShadowMediaPlayer.MediaInfo(60000, 0);
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so its children are skipped with it.
        // Buttons and EditTexts are TextViews too and print their text; the order is depth first,
        // in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
