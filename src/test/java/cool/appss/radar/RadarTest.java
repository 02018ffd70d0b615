/*
 * Drives the app under Robolectric along the path a user takes: resolve the launcher activity,
 * build m1, click its button, then build m2 from the intent that m1 really started. Helpers touch
 * the signal button, read the bitmap shown by an ImageView and move the main looper's clock, so
 * timed cycles run in simulated time. Images are compared with m2's own drawRadar and drawButton
 * output, not with stored pictures. Opening counts live in the "ap" preference file and the
 * vibration switch in the default preferences, and each test expects both to start empty.
 */
package cool.appss.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarTest
{
    /**
     * Labels the signal button is expected to carry: START while idle, STOP once a touch has
     * started the sweep.
     */
    private static final String START = "تشغيل";
    private static final String STOP = "إيقاف";
    /**
     * Application of the current Robolectric environment, used for the launcher lookup and for
     * both preference stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp()
    {
        // Gives ShadowMediaPlayer an entry for the cop sound resource: 300 ms long, with 0 ms
        // preparation delay, so the player can load it and reaches its end after 300 ms of clock
        // time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://cool.appss.radar/" + R.raw.cop), new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private Intent launcherIntent()
    {
        // Asks the package manager which activity of this package answers MAIN/LAUNCHER, then
        // makes the intent explicit to it, so tests start from what is registered rather than from
        // an assumed class.
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(this.app.getPackageName());
        return launcher.setClassName(this.app, this.app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
    }

    /** Opens the radar as a user does: the launcher's activity, then its button. */
    private ActivityController<m2> openRadar()
    {
        final m1 home = Robolectric.buildActivity(m1.class, this.launcherIntent()).setup().get();
        home.findViewById(R.id.bOpenRadar).performClick();
        // Builds m2 from the intent m1 actually fired, so its flags and extras are those a click
        // produces; setup runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(m2.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static void touch(final Activity radar)
    {
        final View button = radar.findViewById(R.id.ivSignalButton);
        // Sends only ACTION_DOWN at the view's centre, with no ACTION_UP; the tests expect this
        // single down event to toggle the sweep.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f, 0));
    }

    private static Bitmap shown(final Activity activity, final int id)
    {
        // Casts to BitmapDrawable, so an ImageView holding any other drawable fails here with
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static boolean isEmpty(final Bitmap bitmap)
    {
        // A new ARGB_8888 bitmap is all transparent, so this is true only when the bitmap has the
        // same size and config and every pixel is transparent.
        return bitmap.sameAs(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888));
    }

    private static void idle(final long millis)
    {
        // Moves the main looper's clock forward by millis and runs each task that falls due;
        // idle(0) runs only what is already pending.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void launcherOpensHomeWhoseButtonOpensTheRadar()
    {
        // The launcher must resolve to m1, and its button must name m2.
        assertEquals(m1.class.getName(), this.launcherIntent().getComponent().getClassName());
        assertEquals(m2.class.getName(), this.openRadar().getIntent().getComponent().getClassName());
    }

    @Test
    public void radarOpensIdleFullScreenWithItsSound()
    {
        final m2 radar = this.openRadar().get();
        // No title bar and the fullscreen flag are both expected as soon as setup finishes, before
        // any touch.
        assertTrue(radar.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((radar.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Idle state is drawRadar(false) with the START button in white, and the ghost layer shows
        // nothing at all.
        assertTrue(shown(radar, R.id.ivRadar).sameAs(radar.drawRadar(false)));
        assertTrue(shown(radar, R.id.ivSignalButton).sameAs(radar.drawButton(START, "#ffffff")));
        assertTrue(isEmpty(shown(radar, R.id.ivRadarGhosts)));
        assertTrue(radar.mp.isPlaying());
    }

    @Test
    public void everyOpeningCountsAndTheFirstOpeningTimeIsWrittenOnce()
    {
        // asc counts openings and asf holds the first-opening time; setting asf to 123 and opening
        // again shows the second opening raises asc to 2 but leaves asf alone.
        final SharedPreferences ap = this.app.getSharedPreferences("ap", 0);
        this.openRadar();
        assertEquals(1, ap.getInt("asc", 0));
        assertTrue(ap.getInt("asf", 0) > 0);
        ap.edit().putInt("asf", 123).commit();
        this.openRadar();
        assertEquals(2, ap.getInt("asc", 0));
        assertEquals(123, ap.getInt("asf", 0));
        // Openings one and two must not show the rating dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fifthOpeningAsksForARatingAndYesOpensTheMarket()
    {
        // Seeding asc at 3 makes the next opening count 4, which shows no dialog, and the one
        // after it count 5, which does.
        this.app.getSharedPreferences("ap", 0).edit().putInt("asc", 3).commit();
        this.openRadar();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        final m2 radar = this.openRadar().get();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click dismisses the dialog through the main looper, so pending tasks are run
        // without moving the clock.
        idle(0);
        final Intent market = shadowOf(radar).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The data Uri must equal the app_marketlink string exactly.
        assertEquals(Uri.parse(radar.getString(R.string.app_marketlink)), market.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noOnlyClosesTheRatingDialog()
    {
        // Starting from 4 makes this the fifth opening, so the dialog is already up after setup.
        this.app.getSharedPreferences("ap", 0).edit().putInt("asc", 4).commit();
        final m2 radar = this.openRadar().get();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // No must dismiss the dialog and start no activity.
        assertNull(shadowOf(radar).getNextStartedActivity());
    }

    @Test
    public void touchWhileIdleTurnsTheSweep()
    {
        final m2 radar = this.openRadar().get();
        touch(radar);
        // The sweep is expected to be a RotateAnimation of 3000 ms on the radar view, repeating
        // without end.
        final Animation turn = radar.findViewById(R.id.ivRadar).getAnimation();
        assertTrue(turn instanceof RotateAnimation);
        assertEquals(3000, turn.getDuration());
        assertEquals(Animation.INFINITE, turn.getRepeatCount());
        assertTrue(shown(radar, R.id.ivRadar).sameAs(radar.drawRadar(true)));
        assertTrue(shown(radar, R.id.ivSignalButton).sameAs(radar.drawButton(STOP, "#ffffff")));
        // A first touch only starts the sweep; unlike a second touch, it opens no other activity.
        assertNull(shadowOf(radar).getNextStartedActivity());
    }

    /**
     * Starts the sweep and runs 60 ghost cycles, each checked for its fade-in and buzz; a
     * cycle fades in with 80% chance.
     */
    private static void ghostCycles(final m2 radar, final boolean buzz)
    {
        // Robolectric's Vibrator shadow reports isVibrating while a vibration is in progress, so
        // the buzz is checked against the clock.
        final Vibrator vibrator = radar.getSystemService(Vibrator.class);
        final View ghosts = radar.findViewById(R.id.ivRadarGhosts);
        // Frames come only as the clock moves, so that animations do not move it on.
        ShadowChoreographer.setPaused(true);
        touch(radar);
        // The clock is then 12490 ms after the touch; cycle 0 adds 20 ms to reach 12510, and each
        // later cycle steps 14990 + 12510 = 27500 ms, so start checks land at 12510 + 27500·k ms
        // and end checks 14990 ms later.
        idle(12_490);
        assertNull(ghosts.getAnimation());
        assertFalse(shadowOf(vibrator).isVibrating());
        int fadedIn = 0;
        int fadedOut = 0;
        Animation last = null;
        for (int cycle = 0; cycle < 60; cycle++)
        {
            idle(cycle == 0 ? 20 : 12_510);
            final Animation atStart = ghosts.getAnimation();
            // A new Animation object on the ghost view since the previous end check means a
            // fade-in began; the same object means this cycle showed nothing.
            final boolean shows = atStart != last;
            // The buzz must match a fade-in exactly when buzz is expected, and never happen
            // otherwise.
            assertEquals(shows && buzz, shadowOf(vibrator).isVibrating());
            if (shows)
            {
                fadedIn++;
                assertFalse(isEmpty(shown(radar, R.id.ivRadarGhosts)));
            }
            idle(14_990);
            last = ghosts.getAnimation();
            // An animation object that changed between the start and end checks counts as a
            // fade-out.
            if (last != atStart)
            {
                fadedOut++;
            }
        }
        // At 80% per cycle, all 60 cycles fade in with chance 0.8^60 ≈ 1.5×10^-6, so these bounds
        // rarely fail by chance.
        assertTrue(fadedIn > 0 && fadedIn < 60);
        assertTrue(fadedOut > 0);
    }

    @Test
    public void ghostsFadeInAndOutWithABuzz()
    {
        ghostCycles(this.openRadar().get(), true);
    }

    @Test
    public void noBuzzWithVibrationOff()
    {
        // With settings_general_vibrate off in the default preferences, ghosts must still fade
        // while the vibrator stays silent.
        PreferenceManager.getDefaultSharedPreferences(this.app).edit().putBoolean("settings_general_vibrate", false).commit();
        ghostCycles(this.openRadar().get(), false);
    }

    @Test
    public void touchWhileRunningOpensAFreshIdleRadar()
    {
        final m2 radar = this.openRadar().get();
        touch(radar);
        // A second touch while the sweep runs is expected to start a new m2; the 1 px ACTION_MOVE
        // that follows must start nothing more.
        touch(radar);
        final View button = radar.findViewById(R.id.ivSignalButton);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, button.getWidth() / 2f + 1, button.getHeight() / 2f, 0));
        final Intent fresh = shadowOf(radar).getNextStartedActivity();
        assertEquals(m2.class.getName(), fresh.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_NO_ANIMATION alone, not merely include it.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, fresh.getFlags());
        assertNull(shadowOf(radar).getNextStartedActivity());
        // The instance built from that intent must start idle, with no animation on the radar
        // view.
        final m2 next = Robolectric.buildActivity(m2.class, fresh).setup().get();
        assertTrue(shown(next, R.id.ivRadar).sameAs(next.drawRadar(false)));
        assertNull(next.findViewById(R.id.ivRadar).getAnimation());
    }

    @Test
    public void leavingFreesTheRadarAndComingBackStartsIdle()
    {
        final ActivityController<m2> controller = this.openRadar();
        final m2 radar = controller.get();
        touch(radar);
        final Bitmap sweep = shown(radar, R.id.ivRadar);
        final MediaPlayer sound = radar.mp;
        // Pausing must stop the sound, and stopping must recycle the sweep bitmap shown while
        // running.
        controller.pause();
        assertFalse(sound.isPlaying());
        controller.stop();
        assertTrue(sweep.isRecycled());
        // A minute passes while stopped; on coming back, the radar must show the idle image again.
        idle(60_000);
        controller.restart().resume();
        assertTrue(shown(radar, R.id.ivRadar).sameAs(radar.drawRadar(false)));
        // A touch after coming back must start a 3000 ms sweep rather than open a new activity,
        // which proves the running state was reset.
        touch(radar);
        assertNull(shadowOf(radar).getNextStartedActivity());
        assertEquals(3000, radar.findViewById(R.id.ivRadar).getAnimation().getDuration());
        // The sound ends and releases its player before the user leaves again. As on a phone,
        // asking a released player whether it plays throws.
        shadowOf(radar.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Moves past the 300 ms sound length set up in setUp, so the player has finished before
        // the activity is paused and stopped again.
        idle(1000);
        controller.pause().stop();
    }

    @Test
    public void backReturnsHome()
    {
        final m2 radar = this.openRadar().get();
        radar.onBackPressed();
        final Intent home = shadowOf(radar).getNextStartedActivity();
        assertEquals(m1.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
