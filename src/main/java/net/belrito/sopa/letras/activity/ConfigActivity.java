/*
 * Settings screen that stores the night-mode flag and the language code in preferences and redraws
 * itself from them. A tap on the switch or on the language label first writes the new value, then
 * calls applyTheme or applyLabels, which read it back. onResume runs both, so the screen also
 * reflects values changed while it was hidden.
 */
package net.belrito.sopa.letras.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import common.app.base.core.storage.Prefs;

import com.belrito.wordsearch.korean.R;

import net.belrito.sopa.letras.game.GameHelper;
import net.belrito.sopa.letras.game.SoundPlayer;

import java.util.Arrays;

/**
 * Settings screen. The language button shows the stored language and moves to the next on a tap.
 */
public class ConfigActivity extends Activity implements View.OnClickListener {

    private int languageIndex() {
        String language = Prefs.getString(this, getString(R.string.pref_key_language), "en");
        // This is the position of the stored code in language_codes. An unlisted code gives -1,
        // and from -1 a tap on the language label moves to index 0.
        return Arrays.asList(getResources().getStringArray(R.array.language_codes)).indexOf(language);
    }

    public void applyLabels() {
        // These labels use the resources in the stored language, so they change as soon as a new
        // code is stored.
        Resources r = GameHelper.getLocalizedResources(ConfigActivity.this);
        ((TextView) findViewById(R.id.title_2)).setText(r.getString(R.string.settings));
        ((TextView) findViewById(R.id.night_mode)).setText(r.getString(R.string.night_mode));
        // Names come from the default resources and are matched by position, so language_names
        // must list its names in the same order as language_codes.
        String name = getResources().getStringArray(R.array.language_names)[languageIndex()];
        ((TextView) findViewById(R.id.language)).setText(r.getString(R.string.language) + ": " + name);
    }

    public void applyTheme() {
        boolean nightModeOn = Prefs.getBoolean(ConfigActivity.this, "nightModeOn", false);
        int textColor = GameHelper.applyHeaderTheme(ConfigActivity.this, nightModeOn);
        Switch nightMode = findViewById(R.id.night_mode);
        nightMode.setChecked(nightModeOn);
        nightMode.setTextColor(textColor);
        TextView language = findViewById(R.id.language);
        language.setBackgroundResource(nightModeOn ? R.drawable.btn_difficulty_selector_n : R.drawable.btn_difficulty_selector);
        language.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(ConfigActivity.this, R.raw.click);
        switch (v.getId()) {
            case R.id.back:
                finish();
                // Called after finish so that the screen closes with the left-to-right slide
                // instead of the default transition.
                overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
                break;

            case R.id.night_mode:
                // The switch toggles itself before its click listener runs, so isChecked already
                // gives the new state.
                Prefs.putBoolean(ConfigActivity.this, "nightModeOn", ((Switch) v).isChecked());
                applyTheme();
                break;

            case R.id.language:
                String[] languageCodes = getResources().getStringArray(R.array.language_codes);
                Prefs.putString(ConfigActivity.this, getString(R.string.pref_key_language),
                        languageCodes[(languageIndex() + 1) % languageCodes.length]);
                // Only the labels need redrawing, because the theme does not depend on the
                // language.
                applyLabels();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.night_mode).setOnClickListener(this);
        findViewById(R.id.language).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyLabels();
        applyTheme();
    }
}
