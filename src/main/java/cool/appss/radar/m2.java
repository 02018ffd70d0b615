/*
 * Draws and drives a radar screen: a button bitmap, a ring-and-sweep radar bitmap and a blip
 * overlay, all sized from the screen width. onCreate sets up a full-screen window, an interstitial
 * ad and a sound player. It also keeps a launch counter in private preferences that opens a rate
 * dialog on launches 5, 10 and 25. onResume measures the display, draws the three images and
 * builds two CountDownTimers whose onFinish methods start each other. A touch starts an endless 3
 * s rotation of the radar and the hide timer, and onStop recycles the bitmaps and cancels both
 * timers. The player mp is shared by onResume, onPause and drawRadarGhosts, which replaces it on
 * every call.
 */
package cool.appss.radar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ironsource.mobilcore.MobileCore;

import java.util.Random;

/**
 * The view references and timers are set in onResume and cleared in onStop, so touch and timer
 * code runs only between those two calls. The Boolean flags are shared between the timer callbacks
 * and the touch handler, all on the main thread.
 */
public class m2 extends Activity implements View.OnTouchListener
{


    private Activity act = this;
    /**
     * Private and not assigned anywhere in this class, so drawButton always passes null to
     * setTypeface.
     */
    private Typeface layoutFontFace;
    /**
     * Built in onResume and set to null in onStop; the show timer's onFinish starts this timer,
     * and this timer's onFinish starts the show timer.
     */
    private CountDownTimer countdownHideGhost = null;
    private CountDownTimer countdownShowGhost = null;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Width relative to 480 px: a 480 px wide screen gives 1.0, and a 1080 px screen gives 2.25.
     * All drawing sizes are multiplied by it.
     */
    private float displayScale;
    /**
     * Set once the fade-out has started, so each run of the show timer fades out only once. Both
     * timers' onFinish reset it.
     */
    private Boolean hideGhosts = false;
    private int displayHeight;
    private int displayWidth;
    private ImageView ivRadar = null;
    private ImageView ivRadarGhosts = null;
    private ImageView ivSignalButton = null;
    /**
     * False until the first touch, then true; onStop sets it back to false, so the first touch
     * after returning takes the stopped path again.
     */
    private Boolean radarRun = false;
    private boolean settingsGeneralVibrate = true;
    /**
     * Set on the first tick of each show-timer run, so the random delay and the fade-in are chosen
     * only once per run.
     */
    private Boolean showGhosts = false;
    /**
     * A delay in the range 1000..10999 ms; the overlay fades out once the time left in the 15 s
     * run drops below it.
     */
    private int showGhostsZufallszahl = 0;
    private Vibrator vib = null;
    RotateAnimation rotateAnimation;
    public MediaPlayer mp;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The ad library is initialised before the layout is set, and the interstitial request
        // follows at once.
        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
        setContentView(R.layout.activity_main);
        MobileCore.showInterstitial(this, null);
        mp = MediaPlayer.create(getApplicationContext(), R.raw.cop);
        // $ - start - display startup dialog
        SharedPreferences appSettings = getSharedPreferences("ap", Context.MODE_PRIVATE);
        // asc counts launches; asf holds the first-run time in epoch seconds, with 0 when the key
        // is missing.
        int appSettings_Counter = appSettings.getInt("asc", 0);
        int appSettings_Firstrun = appSettings.getInt("asf", 0);
        
        appSettings_Counter++;
        SharedPreferences.Editor appSettings_Editor = appSettings.edit();
        appSettings_Editor.putInt("asc", appSettings_Counter);
        // The first-run time is written only when the stored value is 0 or less, so later launches
        // keep the first value.
        if (appSettings_Firstrun <= 0)
        {
            appSettings_Firstrun = (int) (System.currentTimeMillis() / 1000);
            appSettings_Editor.putInt("asf", appSettings_Firstrun);
        }
        // commit writes synchronously, so the new count is stored before the dialog check below
        // runs.
        appSettings_Editor.commit();
        
        // Example: the 5th launch shows the dialog and the 6th does not; after the 25th launch it
        // never appears again.
        if (appSettings_Counter == 5 || appSettings_Counter == 10 || appSettings_Counter == 25)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            // The format argument changes the text only if the string resource contains a
            // placeholder.
            alert.setTitle(getResources().getString(R.string.app_name, "name"));
            alert.setMessage(getResources().getString(R.string.dialog_ratemarket_question, "name"));
            // $ - dialog yes - rate market
            alert.setPositiveButton(getResources().getString(R.string.dialog_button_yes, "name"), new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, final int whichButton)
                {
                    // The market address comes from a string resource and opens in whatever app
                    // handles ACTION_VIEW for it.
                    Intent ratemarketintent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_marketlink, "name")));
                    
                    startActivity(ratemarketintent);
                    dialog.dismiss();
                }
            });
            // $ - dialog no
            alert.setNegativeButton(getResources().getString(R.string.dialog_button_no, "name"), new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, final int whichButton)
                {
                    dialog.dismiss();
                }
            });
            alert.create().show();
            
        }
        // $ - end - display startup dialog

    }
    
    @Override
    public void onResume()
    {
        if(mp != null && mp.isPlaying()){
        	mp.release();
        }
        super.onResume();
        // $ - start - get free screen size
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.displayWidth = displayMetrics.widthPixels;
        this.displayHeight = displayMetrics.heightPixels;
        // Float division keeps the fraction: a width of 720 gives 1.5, not 1.
        this.displayScale = displayWidth / 480f;
        // $ - end - get free screen size
        // $ - start - get general preferences
        settingsGeneralVibrate = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("settings_general_vibrate", true);
        // $ - end - get general preferences
        this.vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // draw signal button
        this.ivSignalButton = findViewById(R.id.ivSignalButton);
        // The button starts with this label; onTouch later switches between it and the other
        // label.
        this.ivSignalButton.setImageBitmap(this.drawButton("تشغيل", "#ffffff"));
        this.ivSignalButton.setOnTouchListener(this);
        // draw radar
        this.ivRadar = findViewById(R.id.ivRadar);
        // The first drawing has rings and the centre dot but no sweep.
        this.ivRadar.setImageBitmap(this.drawRadar(false));
        // draw ghost
        this.ivRadarGhosts = findViewById(R.id.ivRadarGhosts);
        if (this.ivRadarGhosts != null)
        {
            // With false the overlay bitmap is empty, but the call still restarts the sound.
            this.ivRadarGhosts.setImageBitmap(this.drawRadarGhosts(false));
        }
        // create showghost timer
        this.countdownShowGhost = new CountDownTimer(15000, 1000)
        {
            public void onTick(final long millisUntilFinished)
            {
                // A new Random is made on each tick.
                Random zufallszahl = new Random();
                
                if (false == showGhosts)
                {
                    showGhosts = true;
                    showGhostsZufallszahl = zufallszahl.nextInt(10000) + 1000;
                    // Values 0..49, of which 10..49 pass, so the overlay fades in on 40 of 50
                    // runs, an 80% chance.
                    int zufallszahl2 = zufallszahl.nextInt(50);
                    if (zufallszahl2 >= 10)
                    {
                        final AlphaAnimation tempGhostAnimation = new AlphaAnimation(0.0f, 0.975f);
                        
                        tempGhostAnimation.setDuration(1000);
                        // fillAfter keeps the overlay at 0.975 alpha after the 1000 ms fade ends.
                        tempGhostAnimation.setFillAfter(true);
                        if (ivRadarGhosts != null)
                        {
                            ivRadarGhosts.startAnimation(tempGhostAnimation);
                            // The fresh blip bitmap is set after the animation is attached; the
                            // previous bitmap is not recycled here.
                            ivRadarGhosts.setImageBitmap(drawRadarGhosts(true));
                            
                            if (settingsGeneralVibrate)
                            {
                                vib.vibrate(20);
                            }
                        }
                    }
                }
                // Example: with a delay of 6000, the first tick that has less than 6000 ms left
                // starts the fade-out, about 9 s into the run. This check runs even on runs where
                // no fade-in happened.
                if (showGhostsZufallszahl > millisUntilFinished && false == hideGhosts)
                {
                    hideGhosts = true;
                    AlphaAnimation tempGhostAnimation = new AlphaAnimation(0.975f, 0.0f);
                    
                    tempGhostAnimation.setDuration(1000);
                    tempGhostAnimation.setFillAfter(true);
                    if (ivRadarGhosts != null)
                    {
                        ivRadarGhosts.startAnimation(tempGhostAnimation);
                    }
                }
            }
            
            // Clearing both flags lets the next show run choose a new delay and fade-in, and
            // control then passes to the hide timer.
            public void onFinish()
            {
                showGhosts = false;
                hideGhosts = false;
                if (countdownHideGhost != null)
                {
                    countdownHideGhost.start();
                }
            }
        };
        // create hideghost timer
        this.countdownHideGhost = new CountDownTimer(12500, 2250)
        {
            public void onTick(final long millisUntilFinished)
            {
            }
            
            public void onFinish()
            {
                showGhosts = false;
                hideGhosts = false;
                if (countdownShowGhost != null)
                {
                    countdownShowGhost.start();
                }
            }
        };
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        // free bitmaps
        final BitmapDrawable radarBMPDrawable = (BitmapDrawable) this.ivRadar.getDrawable();
        
        this.ivRadar.setImageBitmap(null);
        this.ivRadar.setImageDrawable(null);
        // The views are set to null here, and onResume looks them up again.
        this.ivRadar = null;
        final Bitmap radarBMP = radarBMPDrawable.getBitmap();
        
        if (radarBMP != null)
        {
            if (!radarBMP.isRecycled())
            {
                radarBMP.recycle();
            }
        }
        final BitmapDrawable radarGhostsBMPDrawable = (BitmapDrawable) this.ivRadarGhosts.getDrawable();
        
        this.ivRadarGhosts.setImageBitmap(null);
        this.ivRadarGhosts.setImageDrawable(null);
        this.ivRadarGhosts = null;
        final Bitmap radarGhostsBMP = radarGhostsBMPDrawable.getBitmap();
        
        if (radarGhostsBMP != null)
        {
            if (!radarGhostsBMP.isRecycled())
            {
                radarGhostsBMP.recycle();
            }
        }
        final BitmapDrawable SignalButtonBMPDrawable = (BitmapDrawable) this.ivSignalButton.getDrawable();
        
        this.ivSignalButton.setImageBitmap(null);
        this.ivSignalButton.setImageDrawable(null);
        this.ivSignalButton = null;
        final Bitmap SignalButtonBMP = SignalButtonBMPDrawable.getBitmap();
        
        if (SignalButtonBMP != null)
        {
            if (!SignalButtonBMP.isRecycled())
            {
                SignalButtonBMP.recycle();
            }
        }
        // Both timers are cancelled and dropped; onResume builds new ones, so neither can start
        // the other after the stop.
        this.countdownHideGhost.cancel();
        this.countdownHideGhost = null;
        this.countdownShowGhost.cancel();
        this.countdownShowGhost = null;
        this.radarRun = false;
        this.showGhosts = false;
        this.hideGhosts = false;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // other actions are ignored
        switch (event.getAction())
        {
        // The ACTION_DOWN case below has no break. Any event that reaches it also runs the
        // ACTION_UP code, so a press starts the sweep at once and the release runs the same path
        // again. The only early exits are other actions here, or a null button while the radar
        // runs.
        default:
          break;
          // While the radar runs, a press draws the other label and starts this activity class
          // again with no transition animation.
          case MotionEvent.ACTION_DOWN:
             if (this.radarRun) {
                   if (this.ivSignalButton == null) {
                       break;
                   }
                   // $ - draw vertrag button
                   this.ivSignalButton.setImageBitmap(this.drawButton("إيقاف", "#ffffff"));
                Intent intent = new Intent(getApplicationContext(), m2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
              }
		case MotionEvent.ACTION_UP:
			  // True when the touch lies on or outside the view's bounds: on a view 400 px wide, x
			  // = 400 counts as outside.
			  if ((event.getX() <= 0.0F) || (event.getX() >= v.getWidth()) || (event.getY() <= 0.0F) || (event.getY() >= v.getHeight()))
			  {

				  this.ivSignalButton.setImageBitmap(drawButton("إيقاف", "#ffffff"));
			  }
			  if (this.ivSignalButton != null)
	            {
	                // This label is overwritten further down on the same pass.
	                this.ivSignalButton.setImageBitmap(drawButton("تشغيل", "#ffffff"));
	            }
			  // A pivot of 0.5/0.5 relative to itself turns the radar image about its own centre.
			  RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
              // In the running branch, the radar is redrawn without the sweep, the overlay is
              // emptied and the hide timer is cancelled before the shared start steps below.
              if (this.radarRun)
              {

                  if (this.ivSignalButton != null)
                  {
                      this.ivSignalButton.setImageBitmap(drawButton("إيقاف", "#ffffff"));
                  }
                  if ((event.getX() <= 0.0F) || (event.getX() >= v.getWidth()) || (event.getY() <= 0.0F) || (event.getY() >= v.getHeight()))
                  {
                      if (this.ivSignalButton != null)
                      {
                          this.ivSignalButton.setImageBitmap(drawButton("تشغيل ", "#ffffff"));
                      }
                  }
                  // Replaces the animation made above. Only this branch sets a linear
                  // interpolator, which gives a constant turning speed; the object from the other
                  // path keeps Animation's default interpolator.
                  rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                  rotateAnimation.setInterpolator(new LinearInterpolator());
                  rotateAnimation.setFillAfter(true);
                  rotateAnimation.setRepeatMode(Animation.RESTART);
                  if (!this.radarRun) {
                      this.radarRun = false;
                      
                  }
                  if (this.ivRadar != null) {
                      this.ivRadar.setImageBitmap(drawRadar(false));
                  }
                  rotateAnimation.setDuration(10);
                  rotateAnimation.setRepeatCount(0);
                  if (this.ivRadarGhosts != null) {
                      this.ivRadarGhosts.setImageBitmap(drawRadarGhosts(false));
                  }
                  if (this.countdownHideGhost != null) {
                      this.countdownHideGhost.cancel();
                  }
              }
              // ivRadar must be non-null here; it is set in onResume and cleared only in onStop.
              this.ivRadar.startAnimation(rotateAnimation);

              if (this.ivSignalButton == null) {
                  this.ivSignalButton.setImageBitmap(drawButton("تشغيل ", "#ffffff"));
              }
              if (this.ivSignalButton != null)
              {
                  this.ivSignalButton.setImageBitmap(drawButton("إيقاف", "#ffffff"));
              }
              // Every path that reaches this line marks the radar as running, so the next touch
              // takes the running branch.
              this.radarRun = true;
              if (this.ivRadar != null) {
                  // The sweep version of the radar is drawn, and the rotation turns the whole
                  // image, so the bright edge of the gradient circles the centre.
                  this.ivRadar.setImageBitmap(drawRadar(true));
              }
              // These override the 10 ms, no-repeat values set in the running branch: 3000 ms per
              // turn, and Animation.INFINITE keeps the sweep turning. They are applied to the
              // same object already passed to startAnimation.
              rotateAnimation.setDuration(3000);
              rotateAnimation.setRepeatCount(Animation.INFINITE);
              if (this.countdownHideGhost != null) {
                  // The hide timer's onFinish starts the show timer, so blips can first appear
                  // about 12.5 s after the touch, on 80% of show runs.
                  this.countdownHideGhost.start();
              }
			  break;
			  }

        
        // The touch is consumed, so the release and the rest of the gesture reach this handler.
        return true;
    }
    
    /**
     * Size example at width 1080 (scale 2.25): 1080 − 157 = 923 px wide and 117 px high. A rounded
     * rectangle in the text colour is drawn, then a red one inset by 2 px, which leaves a 2 px
     * border. The text is centred horizontally with its baseline at 36·scale.
     */
    public Bitmap drawButton(final String ButtonText, final String ButtonTextColor)
    {
        // This needs displayWidth and displayScale, which onResume sets first. With a zero
        // width, createBitmap throws.
        final Bitmap bmp = Bitmap.createBitmap(this.displayWidth - (int) (70 * this.displayScale), (int) (52 * this.displayScale), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        final Paint p = new Paint();
        
        p.setTypeface(this.layoutFontFace);
        p.setTextAlign(Paint.Align.CENTER);
        p.setAntiAlias(true);
        p.setColor(Color.parseColor(ButtonTextColor));
        canvas.drawRoundRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), 12, 12, p);
        p.setColor(Color.parseColor("#df1238"));
        canvas.drawRoundRect(new RectF(2, 2, bmp.getWidth() - 2, bmp.getHeight() - 2), 12, 12, p);
        p.setColor(Color.parseColor(ButtonTextColor));
        // setColor also sets alpha from the colour, so the alpha must be applied after it.
        p.setAlpha(200);
        p.setTextSize(32 * this.displayScale);
        // Stretches the glyphs to 1.75 times their normal width without changing their height.
        p.setTextScaleX(1.75f);
        p.setFakeBoldText(true);
        canvas.drawText(ButtonText, bmp.getWidth() / 2, 36 * this.displayScale, p);
        
        return bmp;
    }
    
    /**
     * The bitmap is square with a side of displayWidth − 50 unscaled pixels. (w − 10s)/2 + 5s
     * equals w/2, so the centre is the bitmap's middle. At width 1080 the side is 1030, the centre
     * is 515 and the outer radius is (int)(515 − 11.25) = 503.
     */
    public Bitmap drawRadar(final Boolean RadarRun)
    {
    	final Bitmap bmp = Bitmap.createBitmap(this.displayWidth - 50, this.displayWidth - 50, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        final Paint paint = new Paint();
        final int sweepCenterX = (int) ((bmp.getWidth() - 10 * this.displayScale) / 2 + 5 * this.displayScale);
        final int outerRadius = (int) (sweepCenterX - 5 * this.displayScale);
        paint.setAntiAlias(true);
        
        paint.setColor(Color.parseColor("#00ff04"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * this.displayScale);
        paint.setAlpha(75);
        // Five rings spaced 40·scale apart: at scale 2.25 the radii are 503, 413, 323, 233 and
        // 143.
        for (int i = 0; i <= 4; i++)
        {
            canvas.drawCircle(sweepCenterX, sweepCenterX, outerRadius - i * 40 * this.displayScale, paint);
        }
        if (RadarRun)
        {
            paint.setAlpha(100);
            paint.setStyle(Paint.Style.FILL);
            // The gradient runs from transparent to green once around the centre, and it fills a
            // full-circle arc with the outer radius.
            paint.setShader(new SweepGradient(sweepCenterX, sweepCenterX, Color.TRANSPARENT, Color.GREEN));
            final RectF rectf = new RectF();
            
            rectf.set(sweepCenterX - outerRadius, sweepCenterX - outerRadius, sweepCenterX + outerRadius, sweepCenterX + outerRadius);
            canvas.drawArc(rectf, 0, 360, true, paint);
        }
        // The shader is cleared so the centre dot is drawn in solid colour rather than with the
        // gradient.
        paint.setShader(null);
        paint.setAlpha(255);
        paint.setColor(Color.parseColor("#00ff04"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawCircle(sweepCenterX, sweepCenterX, 10 * this.displayScale, paint);
        return bmp;
    }
    
    /**
     * Returns a transparent bitmap the same size as the radar's. With RadarRun true, one blip is
     * always drawn, a second with chance 5 in 50 (10%), and a third with chance 5 in 75 (about
     * 6.7%).
     */
    public Bitmap drawRadarGhosts(final Boolean RadarRun)
    {
    	
    	 // Every call releases the previous player and creates and starts a new one, including the
    	 // RadarRun false redraws from onResume and onTouch. A player releases itself when playback
    	 // completes.
    	 if (mp != null)
    	 {
    	     mp.release();
    	 }
    	 mp = MediaPlayer.create(getApplicationContext(), R.raw.cop);
         if (!mp.isPlaying()) {
           mp.start();
           mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

           @Override
           public void onCompletion(final MediaPlayer mp) {
               mp.release(); 
               // A released player cannot be asked isPlaying, so onPause and onResume must not find it.
               m2.this.mp = null;
           }
           
           });
          
         }
    	
        // The bitmap is made after the sound calls, so even the false case pays for a full-size
        // allocation.
        final Bitmap bmp = Bitmap.createBitmap(this.displayWidth - 50, this.displayWidth - 50, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        final Paint paint = new Paint();
        
        if (RadarRun)
        {
            final int sweepCenterX = (int) ((bmp.getWidth() - 10 * this.displayScale) / 2 + 5 * this.displayScale);
            final int outerRadius = (int) (sweepCenterX - 5 * this.displayScale);
            int GhostX1 = 0;
            int GhostX2 = 0;
            int GhostX3 = 0;
            int GhostY1 = 0;
            int GhostY2 = 0;
            int GhostY3 = 0;
            double Randwinkel = 0;
            int Ghostradius = 0;
            
            paint.setAntiAlias(true);
            paint.setAlpha(255);
            final Random zufallszahl = new Random();
            
            paint.setAlpha(150);
            
            // The angle is 0..179 degrees. Canvas y grows downward and the sine is never negative
            // here, so blips fall in the lower half. Example: 90° with a radius of 200 gives
            // (centre, centre + 200).
            Randwinkel = zufallszahl.nextInt(180);
            // nextInt needs outerRadius above zero; a blip's distance from the centre ranges from
            // 0 to outerRadius − 1.
            Ghostradius = zufallszahl.nextInt(outerRadius);
            Randwinkel = Randwinkel * Math.PI / 180;
            GhostX1 = sweepCenterX + (int) (Math.cos(Randwinkel) * Ghostradius);
            GhostY1 = sweepCenterX + (int) (Math.sin(Randwinkel) * Ghostradius);
            paint.setColor(Color.GREEN);
            // The gradient radius of 22·scale is larger than the circle radius of 15·scale, so the
            // circle's edge is cut off partway through the fade.
            paint.setShader(new RadialGradient(GhostX1, GhostY1, 22 * this.displayScale, Color.GREEN, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawCircle(GhostX1, GhostY1, 15 * this.displayScale, paint);
            
            // Values 0..49, of which 0..4 pass, giving a 10% chance of a second blip.
            if (zufallszahl.nextInt(50) < 5)
            {
                Randwinkel = zufallszahl.nextInt(180);
                Ghostradius = zufallszahl.nextInt(outerRadius);
                Randwinkel = Randwinkel * Math.PI / 180;
                GhostX2 = sweepCenterX + (int) (Math.cos(Randwinkel) * Ghostradius);
                GhostY2 = sweepCenterX + (int) (Math.sin(Randwinkel) * Ghostradius);
                paint.setShader(new RadialGradient(GhostX2, GhostY2, 22 * this.displayScale, Color.GREEN, Color.TRANSPARENT, Shader.TileMode.CLAMP));
                canvas.drawCircle(GhostX2, GhostY2, 15 * this.displayScale, paint);
            }
            // Values 0..74, of which 0..4 pass, giving a 1 in 15 chance of a third blip.
            if (zufallszahl.nextInt(75) < 5)
            {
                Randwinkel = zufallszahl.nextInt(180);
                Ghostradius = zufallszahl.nextInt(outerRadius);
                Randwinkel = Randwinkel * Math.PI / 180;
                GhostX3 = sweepCenterX + (int) (Math.cos(Randwinkel) * Ghostradius);
                GhostY3 = sweepCenterX + (int) (Math.sin(Randwinkel) * Ghostradius);
                paint.setShader(new RadialGradient(GhostX3, GhostY3, 22 * this.displayScale, Color.GREEN, Color.TRANSPARENT, Shader.TileMode.CLAMP));
                canvas.drawCircle(GhostX3, GhostY3, 15 * this.displayScale, paint);
            }
        }
        return bmp;
    }
    
    @Override

    public void onBackPressed()
    {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing m1 in the task, in
        // place of the default back handling.
        Intent intent = new Intent(getApplicationContext(), m1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    public void onPause()
    {
        // stop keeps the player object; it is replaced on the next drawRadarGhosts call.
        if(mp != null && mp.isPlaying()){
        	mp.stop();
        }
        super.onPause();
        
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
       
    }

}
