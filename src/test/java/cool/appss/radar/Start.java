/*
 * Starts the app the way Android does and saves a picture of its first screen. It gives
 * ShadowMediaPlayer the 300 ms length of the cop sound, resolves this package's MAIN/LAUNCHER
 * activity, builds that activity through setup and idles the main looper. It then prints the class
 * name and draws the decor view into target/screen.png. The drawing has to come after setup and
 * the idle pass, because the decor only has a size once it has been laid out, and createBitmap
 * throws when the width or height is 0.
 */
package cool.appss.radar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app as Android does, with Robolectric as its host: mvn test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        final Context context = RuntimeEnvironment.getApplication();
        // The host's part: the length of the sound res/raw/cop, in ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.cop), new ShadowMediaPlayer.MediaInfo(300, 0));
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        final ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(context, info.activityInfo.name);
        // Loads the resolved class by name; asSubclass throws ClassCastException if that class is
        // not an Activity.
        final Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getClass().getName());
        final View decor = activity.getWindow().getDecorView();
        final Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target directory must already
        // exist or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
