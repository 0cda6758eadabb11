/*
 * Shows the pause menu over a game and reports the player's choice back through the activity
 * result. onCreate wires the back, resume, restart, home and settings views to one click handler.
 * onResume reapplies localized labels and day or night colours each time the screen returns to the
 * foreground, for example after the settings screen opened from here. Restart finishes with result
 * 1 and home with result 2, while back, resume and the system back key finish without setting a
 * result, leaving the default.
 */
package net.belrito.sopa.letras.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import common.app.base.core.storage.Prefs;

import com.belrito.wordsearch.korean.R;

import net.belrito.sopa.letras.game.GameHelper;
import net.belrito.sopa.letras.game.SoundPlayer;

public class PauseActivity extends Activity implements View.OnClickListener {

    /**
     * Strings come from GameHelper.getLocalizedResources instead of getResources. Because this
     * runs from onResume, a language change takes effect when the screen returns.
     */
    public void applyLabels() {
        Resources r  = GameHelper.getLocalizedResources(PauseActivity.this);
        TextView title = findViewById(R.id.title);
        TextView title2 = findViewById(R.id.title_2);
        TextView resume = findViewById(R.id.resume);
        TextView restart = findViewById(R.id.restart);
        TextView home = findViewById(R.id.home);

        title.setText(r.getString(R.string.app_name));
        title2.setText(r.getString(R.string.paused));
        resume.setText(r.getString(R.string.resume));
        restart.setText(r.getString(R.string.restart));
        home.setText(r.getString(R.string.home));
    }

    /**
     * Night mode uses text_color_n for every label, plus the _n drawables. Day mode colours the
     * title with diff_title, reuses button_text for the subtitle and separator, and uses
     * pause_btn_color for the three option labels.
     */
    public void applyTheme() {
        boolean nightModeOn = Prefs.getBoolean(PauseActivity.this, "nightModeOn", false);

        View layout = getWindow().getDecorView();
        View header = findViewById(R.id.title_2_container);
        TextView title = findViewById(R.id.title);
        TextView title2 = findViewById(R.id.title_2);
        View separator = findViewById(R.id.separator);
        ImageButton backBtn = findViewById(R.id.back);

        View resumeBtn = findViewById(R.id.resume_btn);
        View restartBtn = findViewById(R.id.restart_btn);
        View homeBtn = findViewById(R.id.home_btn);

        TextView resume = findViewById(R.id.resume);
        TextView restart = findViewById(R.id.restart);
        TextView home = findViewById(R.id.home);

        ImageView resumeIC = findViewById(R.id.ic1);
        ImageView restartIC = findViewById(R.id.ic2);
        ImageView homeIC = findViewById(R.id.ic3);
        ImageButton settingsBtn = findViewById(R.id.settings_btn);

        if (nightModeOn) {
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_bg_n));
            header.setBackgroundColor(ContextCompat.getColor(this, R.color.secondary_color_n));
            
            int textColor = ContextCompat.getColor(this, R.color.text_color_n);
            title.setTextColor(textColor);
            title2.setTextColor(textColor);

            separator.setBackgroundColor(ContextCompat.getColor(this, R.color.stripe_n));
            backBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.arrow_left_n));
            resumeBtn.setBackgroundResource(R.drawable.btn_difficulty_selector_n);
            restartBtn.setBackgroundResource(R.drawable.btn_difficulty_selector_n);
            homeBtn.setBackgroundResource(R.drawable.btn_difficulty_selector_n);
            resume.setTextColor(textColor);
            restart.setTextColor(textColor);
            home.setTextColor(textColor);
            resumeIC.setBackgroundResource(R.drawable.toolbar_btn_bg_n);
            restartIC.setBackgroundResource(R.drawable.toolbar_btn_bg_n);
            homeIC.setBackgroundResource(R.drawable.toolbar_btn_bg_n);
            resumeIC.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.resume_icon_n));
            restartIC.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.restart_icon_n));
            homeIC.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_icon_n));
            settingsBtn.setBackgroundResource(R.drawable.toolbar_icon_bg_n);
            settingsBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.settings_icon_n));
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_bg));
            header.setBackgroundColor(ContextCompat.getColor(this, R.color.secondary_color));
            
            title.setTextColor(ContextCompat.getColor(this, R.color.diff_title));
            int textColor = ContextCompat.getColor(this, R.color.button_text);
            title2.setTextColor(textColor);
            separator.setBackgroundColor(textColor);
            backBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.arrow_left));
            resumeBtn.setBackgroundResource(R.drawable.btn_difficulty_selector);
            restartBtn.setBackgroundResource(R.drawable.btn_difficulty_selector);
            homeBtn.setBackgroundResource(R.drawable.btn_difficulty_selector);
            resume.setTextColor(ContextCompat.getColor(this, R.color.pause_btn_color));
            restart.setTextColor(ContextCompat.getColor(this, R.color.pause_btn_color));
            home.setTextColor(ContextCompat.getColor(this, R.color.pause_btn_color));
            resumeIC.setBackgroundResource(R.drawable.diff_icon_bg);
            restartIC.setBackgroundResource(R.drawable.diff_icon_bg);
            homeIC.setBackgroundResource(R.drawable.diff_icon_bg);
            resumeIC.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.resume_icon));
            restartIC.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.restart_icon));
            homeIC.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_icon));
            settingsBtn.setBackgroundResource(R.drawable.toolbar_icon_bg);
            settingsBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.settings_icon));
        }
    }

    /**
     * Same exit and slide as the back button, but without the click sound and without setting a
     * result.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(PauseActivity.this, R.raw.click);
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
                break;


            // Result code 1 asks the caller to restart; setResult comes before finish so the
            // caller receives it.
            case R.id.restart_btn:
                setResult(1);
                finish();
                overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
                break;

            // Result code 2 asks the caller to go home. There is no transition override here, so
            // the default exit animation plays.
            case R.id.home_btn:
                setResult(2);
                finish();

                break;

            // Resume only closes this screen, and the result stays at its default.
            case R.id.resume_btn:
                finish();
                overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
                break;

            // Opens settings on top of this screen; onResume then refreshes labels and theme when
            // the player comes back.
            case R.id.settings_btn:
                Intent intent = new Intent(PauseActivity.this, ConfigActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pause);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.resume_btn).setOnClickListener(this);
        findViewById(R.id.restart_btn).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);
        // Press-down and press-up effect for the settings button only. Returning false keeps the
        // touch going to the click listener set just below.
        findViewById(R.id.settings_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    GameHelper.pressDown(v);
                }
                if (action == MotionEvent.ACTION_UP) {
                    GameHelper.pressUp(v);
                }
                return false;
            }
        });
        findViewById(R.id.settings_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyLabels();
        applyTheme();
    }

}
