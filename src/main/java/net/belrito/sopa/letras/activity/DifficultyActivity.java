/*
 * Difficulty screen whose three buttons each start the game, passing the button's index in BUTTONS
 * as the difficulty. BUTTONS and LABELS are parallel arrays: the string at an index labels the
 * button at the same index, in the stored language. onResume relabels and recolours the screen
 * each time it comes back, so settings changed meanwhile show.
 */
package net.belrito.sopa.letras.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import common.app.base.core.storage.Prefs;

import com.belrito.wordsearch.korean.R;

import net.belrito.sopa.letras.game.GameHelper;
import net.belrito.sopa.letras.game.SoundPlayer;

/**
 * Difficulty screen. Easy, medium and hard start the game with difficulty 0, 1 and 2.
 */
public class DifficultyActivity extends Activity implements View.OnClickListener {

    /**
     * The order matters because a button's index becomes the difficulty extra: easy is 0, medium 1
     * and hard 2.
     */
    private static final int[] BUTTONS = {R.id.easy, R.id.medium, R.id.hard};
    private static final int[] LABELS = {R.string.easy, R.string.medium, R.string.hard};

    public void applyLabels() {
        Resources r = GameHelper.getLocalizedResources(DifficultyActivity.this);
        ((TextView) findViewById(R.id.title_2)).setText(r.getString(R.string.difficulty));
        for (int i = 0; i < BUTTONS.length; i++)
            ((Button) findViewById(BUTTONS[i])).setText(r.getString(LABELS[i]));
    }

    public void applyTheme() {
        boolean nightModeOn = Prefs.getBoolean(DifficultyActivity.this, "nightModeOn", false);
        int textColor = GameHelper.applyHeaderTheme(DifficultyActivity.this, nightModeOn);
        for (int id : BUTTONS) {
            Button button = findViewById(id);
            button.setBackgroundResource(nightModeOn ? R.drawable.btn_difficulty_selector_n : R.drawable.btn_difficulty_selector);
            button.setTextColor(textColor);
        }
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(DifficultyActivity.this, R.raw.click);
        if (v.getId() == R.id.back) {
            finish();
            overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
            // Back returns before the game intent is built, since back is not one of BUTTONS.
            return;
        }
        Intent intent = new Intent(DifficultyActivity.this, GameActivity.class);
        for (int i = 0; i < BUTTONS.length; i++)
            if (BUTTONS[i] == v.getId()) intent.putExtra(GameActivity.EXTRA_DIFFICULTY, i);
        startActivity(intent);
        // The game slides in right to left, the reverse of the back transition.
        overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficulty);

        findViewById(R.id.back).setOnClickListener(this);
        for (int id : BUTTONS) findViewById(id).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyLabels();
        applyTheme();
    }
}
