/*
 * Runs the start screen. In onCreate a worker thread works out the interface language on first
 * launch, prepares the word database and loads sounds, then hands back to the main thread to hide
 * the loading indicator, wire the buttons and start a chained entrance animation. The chain runs
 * title, then play button, then the three small buttons, each step started by a Handler delay
 * equal to the shared duration. The end of the rate button's animation starts the endless ray
 * rotation and the ad loading. Labels and night-mode colours are reapplied on every resume from
 * stored preferences.
 */
package net.belrito.sopa.letras.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import common.app.base.core.storage.DatabaseHelper;
import common.app.base.core.storage.Prefs;
import common.app.base.core.dialog.HelpDialog;
import common.app.base.core.ads.AdLoader;

import com.google.android.gms.ads.MobileAds;
import com.belrito.wordsearch.korean.R;
import com.wang.avi.AVLoadingIndicatorView;

import net.belrito.sopa.letras.game.GameHelper;
import net.belrito.sopa.letras.game.SoundPlayer;

public class IntroActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Duration in milliseconds of each entrance animation, also used as the delay before the next
     * step starts, so with 200 each element begins appearing just as the previous one reaches full
     * size.
     */
    private static int animDuration = 200;
    /**
     * Localized resources, assigned by applyLabels on the UI thread.
     */
    private Resources r;

    /**
     * First step of the entrance chain, which schedules the play button step animDuration ms
     * later, when the title has reached full size and opacity.
     */
    private void animateTitle() {

        final View title = findViewById(R.id.title);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration(animDuration);

        // Grows from zero to full size around the horizontal centre (0.5 of width) and the top
        // edge (0.0 of height), so the title unfolds downward.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(animDuration);

        // This method is reached from a main-looper post, so the no-argument Handler binds to the
        // main looper.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntroActivity.this.animatePlayButton();
            }
        }, animDuration);

        title.setVisibility(View.VISIBLE);
        // Passing false keeps each child's own interpolator and duration instead of sharing the
        // set's, which is why both are set on the children above.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        title.startAnimation(animationSet);
    }

    /**
     * Second step, with the same fade and top-centred growth as the title, which hands on to the
     * small buttons after another animDuration.
     */
    private void animatePlayButton() {

        final View playBtn = findViewById(R.id.play);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration(animDuration);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(animDuration);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                startButtonAnimations();
            }
        }, animDuration);

        playBtn.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        playBtn.startAnimation(animationSet);
    }

    private void startButtonAnimations() {
        animateButtons();
    }

    /**
     * Starts all three buttons at once. They differ only in the horizontal pivot: help (1.0) grows
     * out of its right edge, config (0.5) from its centre and rate (0) from its left edge.
     */
    private void animateButtons() {
        View helpBtn = findViewById(R.id.help_btn);
        helpBtn.setVisibility(View.VISIBLE);
        AnimationSet helpAnimation = createButtonAnimation(1.0f);
        helpBtn.startAnimation(helpAnimation);

        View configBtn = findViewById(R.id.config_btn);
        configBtn.setVisibility(View.VISIBLE);

        AnimationSet configAnimation = createButtonAnimation(0.5f);
        configBtn.startAnimation(configAnimation);

        View rateBtn = findViewById(R.id.rate_btn);
        AnimationSet rateAnimation = createButtonAnimation(0);

        // The rays start spinning once the last button has appeared
        rateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                animateRays();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // The listener is attached before the animation starts, so its end callback cannot be
        // missed.
        rateBtn.setVisibility(View.VISIBLE);
        rateBtn.startAnimation(rateAnimation);

    }

    /**
     * Last step of the chain, reached only when the rate button's animation ends.
     */
    private void animateRays() {
        View rays = findViewById(R.id.rays);

        float fromDegrees = 0f;
        float toDegrees = 180f;
        RotateAnimation anim = new RotateAnimation(
                fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // Half a turn every 50 s. The linear interpolator keeps the speed constant at 3.6 degrees
        // per second, and each INFINITE repeat restarts from 0 degrees.
        anim.setDuration(50000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);

        rays.startAnimation(anim);

        // Ads are requested only after the whole entrance sequence has played.
        AdLoader.loadAds(IntroActivity.this);
    }


    /**
     * Called from the worker thread in onCreate once the database and sounds are ready.
     */
    private void initViewsDelayed() {

        // The worker thread has no Looper, so the Handler is given the main looper explicitly; the
        // views may only be touched on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Click and touch handling is attached only here, after loading finishes, so this
                // class handles no taps before the data is ready.
                Button play = findViewById(R.id.play);
                play.setOnTouchListener(IntroActivity.this);
                play.setOnClickListener(IntroActivity.this);
                findViewById(R.id.config_btn).setOnClickListener(IntroActivity.this);
                findViewById(R.id.rate_btn).setOnClickListener(IntroActivity.this);
                findViewById(R.id.help_btn).setOnClickListener(IntroActivity.this);
                findViewById(R.id.avi).setVisibility(View.GONE);
                // Because this code already runs on the main thread, the no-argument Handler binds
                // to the main looper. The title starts 150 ms after the loader is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntroActivity.this.animateTitle();
                    }
                }, 150);
                findViewById(R.id.ray_container).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs on the worker thread and closes the helper after preparing, before the play button gets
     * its click listener.
     */
    private void prepareDatabase() {
        DatabaseHelper db = new DatabaseHelper(IntroActivity.this);
        db.prepare();
        db.close();
    }

    /**
     * Builds a fade-in plus grow animation for a small button. anchor is the pivot X as a fraction
     * of the view's own width (0 is the left edge, 1 the right), and pivot Y is fixed at the top.
     * Passing true makes the children share the set's interpolator, and the set's duration is
     * pushed down to the children, so neither is set on them here.
     */
    public AnimationSet createButtonAnimation(float anchor) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(animDuration);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, anchor,
                Animation.RELATIVE_TO_SELF, 0f);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        return animationSet;
    }

    /**
     * Posts to the UI thread because it is called both from onResume and from the worker thread in
     * onCreate. Strings come from the resources returned by GameHelper.getLocalizedResources.
     */
    public void applyLabels() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView title = findViewById(R.id.title);
                Button play = findViewById(R.id.play);

                r = GameHelper.getLocalizedResources(IntroActivity.this);
                title.setText(r.getString(R.string.app_name));
                play.setText(r.getString(R.string.play));
            }
        });

    }

    /**
     * Reads nightModeOn (default false) and swaps the background, ray image, text colours and
     * button drawables between the _n night resources and the day ones. It is called from
     * onResume, on the main thread.
     */
    public void applyTheme() {
        boolean nightModeOn = Prefs.getBoolean(this, "nightModeOn", false);

        View layout = getWindow().getDecorView();
        ImageView rays = findViewById(R.id.rays);
        TextView title = findViewById(R.id.title);
        Button play = findViewById(R.id.play);
        ImageButton rate = findViewById(R.id.rate_btn);
        ImageButton settings = findViewById(R.id.config_btn);
        ImageButton help = findViewById(R.id.help_btn);
        int titleNColor = ContextCompat.getColor(this, R.color.home_title_n);
        int titleColor = ContextCompat.getColor(this, R.color.home_title);

        if (nightModeOn) {
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_bg_n));
            rays.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rays_n));
            title.setTextColor(titleNColor);
            play.setTextColor(ContextCompat.getColor(this, R.color.button_text_n));
            play.setBackgroundResource(R.drawable.play_btn_rect_n);
            rate.setImageResource(R.drawable.btn_rate_selector_n);
            settings.setImageResource(R.drawable.btn_config_selector_n);
            help.setImageResource(R.drawable.btn_help_home_selector_n);
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_bg));
            rays.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rays));
            title.setTextColor(titleColor);
            play.setTextColor(ContextCompat.getColor(this, R.color.button_text));
            play.setBackgroundResource(R.drawable.play_btn_rect);
            rate.setImageResource(R.drawable.btn_rate_selector);
            settings.setImageResource(R.drawable.btn_config_selector);
            help.setImageResource(R.drawable.btn_help_home_selector);
        }
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every handled view, before the switch.
        SoundPlayer.playSound(IntroActivity.this, R.raw.click);
        Intent intent;

        switch (v.getId()) {
            case R.id.play:
                intent = new Intent(IntroActivity.this, DifficultyActivity.class);
                startActivity(intent);
                // Sets the slide transition for the screen change just started, so it has to
                // follow startActivity.
                IntroActivity.this.overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);

                break;

            case R.id.config_btn:
                intent = new Intent(IntroActivity.this, ConfigActivity.class);
                startActivity(intent);
                IntroActivity.this.overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);

                break;

            case R.id.rate_btn:
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // Stored after either branch, so one tap on this button marks rating as handled.
                Prefs.putBoolean(IntroActivity.this, "dont_show_rate_dialog_again", true);
                break;

            case R.id.help_btn:
                Dialog dialog = new HelpDialog(IntroActivity.this);
                // Skips showing when the activity is finishing, since the dialog would attach to a
                // window being torn down.
                if (!isFinishing())
                    dialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // The loader is coloured here because applyTheme only runs later, in onResume.
        boolean nightModeOn = Prefs.getBoolean(IntroActivity.this, "nightModeOn", false);
        AVLoadingIndicatorView loader = findViewById(R.id.avi);
        loader.setIndicatorColor(ContextCompat.getColor(this, nightModeOn ? R.color.text_color_n : R.color.secondary_color_dark));

        MobileAds.initialize(IntroActivity.this, getString(R.string.admob_app_id));
        // On first launch picks the device language if supported, else English; then loads data off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null value means no language has been saved yet, which is the first-launch
                // case.
                String language = Prefs.getString(IntroActivity.this, getResources().getString(R.string.pref_key_language), null);

                if (language == null) {
                    Configuration config = IntroActivity.this.getResources().getConfiguration();

                    // API 24 and later expose a locale list whose first entry is the preferred
                    // one. Older versions only have the single config.locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        language = IntroActivity.this.getResources().getConfiguration().getLocales().get(0).getLanguage();
                    else
                        language = config.locale.getLanguage();

                    // Exact match against the supported codes. For example, if the device reports
                    // "fr" and "fr" is in language_codes it is kept; otherwise "en" is stored.
                    boolean found = false;
                    String[] languageCodes = IntroActivity.this.getResources().getStringArray(R.array.language_codes);
                    for (String s : languageCodes
                            ) {
                        if (s.equals(language)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) language = "en";

                    Prefs.putString(
                            IntroActivity.this,
                            IntroActivity.this.getResources().getString(R.string.pref_key_language),
                            language
                    );

                    // onResume may already have applied the labels before the language was saved,
                    // so they are applied again now.
                    applyLabels();
                }

                // Unlike the language step, these run on every launch.
                prepareDatabase();
                SoundPlayer.loadSounds(IntroActivity.this);
                initViewsDelayed();
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyLabels();
        applyTheme();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the play button gets this listener. Down and up drive GameHelper's pressed effect,
        // and returning false lets the click still reach onClick.
        int action = event.getAction();

        if (view.getId() == R.id.play) {
            if (action == MotionEvent.ACTION_DOWN)
                GameHelper.pressDown(view);
            if (action == MotionEvent.ACTION_UP) {
                GameHelper.pressUp(view);
            }
        }

        return false;
    }
}
