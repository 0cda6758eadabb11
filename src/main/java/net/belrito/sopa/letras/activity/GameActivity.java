/*
 * Game screen. It builds a Puzzle from random words in the stored language, lays it out as a
 * square grid of tappable letter cells and turns pairs of taps into selections. A cell tap goes
 * through onClick, which updates either the selected cell or the puzzle and then calls applyTheme.
 * applyTheme redraws every cell colour, the word list and the end message from the puzzle and the
 * current selection, so the views keep no game state of their own. Results from the pause screen
 * either rebuild the puzzle or return to the intro.
 */
package net.belrito.sopa.letras.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.app.base.core.storage.DatabaseHelper;
import common.app.base.core.storage.Prefs;

import com.belrito.wordsearch.korean.R;

import net.belrito.sopa.letras.game.GameHelper;
import net.belrito.sopa.letras.game.Puzzle;
import net.belrito.sopa.letras.game.SoundPlayer;

import java.util.List;
import java.util.Random;

/**
 * Game screen. The player taps a word's first letter, then its last. Grid size and word count grow
 * with the difficulty (0 to 2).
 */
public class GameActivity extends Activity implements View.OnClickListener {

    /**
     * This intent extra holds the difficulty index, 0 to 2; a missing extra means 0.
     */
    public static final String EXTRA_DIFFICULTY = "difficulty";

    private int difficulty;
    private Puzzle puzzle;
    private TextView[][] cells;
    /** Row and column of the first tapped cell, or null. */
    private int[] selected;

    private void newPuzzle() {
        // Difficulty 0 gives an 8×8 grid and asks for 5 words; difficulty 2 gives 12×12 and 9
        // words. The side length is also the longest word allowed, so no word is longer than a
        // row.
        int size = 8 + 2 * difficulty;
        DatabaseHelper db = new DatabaseHelper(GameActivity.this);
        String language = Prefs.getString(this, getString(R.string.pref_key_language), "en");
        // This may return fewer words than asked for. Puzzle keeps only those it manages to hide,
        // and getWords lists only those.
        List<String> words = db.getRandomWords(language, size, 5 + 2 * difficulty);
        // A fresh helper is opened for each puzzle and closed as soon as the words are read.
        db.close();
        puzzle = new Puzzle(size, words, new Random());
        // A selection from the previous grid would point at different letters, so it is dropped.
        selected = null;

        LinearLayout grid = findViewById(R.id.grid);
        // Clears the rows of the previous puzzle when a restart rebuilds the grid.
        grid.removeAllViews();
        cells = new TextView[size][size];
        for (int row = 0; row < size; row++) {
            LinearLayout line = new LinearLayout(this);
            // Height 0 with weight 1 splits the grid's height equally between rows; the cells
            // below split each row's width the same way.
            grid.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < size; col++) {
                TextView cell = new TextView(this);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(18);
                cell.setText(String.valueOf(puzzle.getLetter(row, col)));
                // The tag carries the cell's row and column, so one listener can serve every cell.
                cell.setTag(new int[]{row, col});
                cell.setOnClickListener(this);
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                cells[row][col] = cell;
            }
        }
        // New cells get their colours here, along with a fresh word list and status.
        applyTheme();
    }

    public void applyLabels() {
        Resources r = GameHelper.getLocalizedResources(GameActivity.this);
        ((TextView) findViewById(R.id.title_2)).setText(r.getString(R.string.app_name));
        ((TextView) findViewById(R.id.status)).setText(r.getString(R.string.all_found));
    }

    /** Also shows the selected cell, the found words and the end of the puzzle. */
    public void applyTheme() {
        boolean nightModeOn = Prefs.getBoolean(GameActivity.this, "nightModeOn", false);
        int textColor = GameHelper.applyHeaderTheme(GameActivity.this, nightModeOn);
        int selectedColor = ContextCompat.getColor(this, nightModeOn ? R.color.secondary_color_dark : R.color.home_title_n);
        int foundColor = ContextCompat.getColor(this, nightModeOn ? R.color.stripe_n : R.color.secondary_color);

        for (int row = 0; row < cells.length; row++) {
            // cells.length bounds both loops because the grid is square.
            for (int col = 0; col < cells.length; col++) {
                boolean isSelected = selected != null && selected[0] == row && selected[1] == col;
                cells[row][col].setTextColor(textColor);
                // The selected colour takes precedence over the found colour, so a marked cell
                // tapped as a first end shows as selected until the second tap.
                cells[row][col].setBackgroundColor(isSelected ? selectedColor
                        : puzzle.isMarked(row, col) ? foundColor : Color.TRANSPARENT);
            }
        }

        SpannableStringBuilder list = new SpannableStringBuilder();
        for (String word : puzzle.getWords()) {
            int start = list.length();
            list.append(word);
            if (puzzle.isFound(word))
                list.setSpan(new StrikethroughSpan(), start, list.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Three spaces separate the words, which keep the order of getWords.
            list.append("   ");
        }
        TextView words = findViewById(R.id.words);
        words.setText(list);
        words.setTextColor(textColor);

        TextView status = findViewById(R.id.status);
        status.setTextColor(textColor);
        // Shown once every hidden word is found; a puzzle with no hidden words counts as complete
        // from the start.
        status.setVisibility(puzzle.isComplete() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(GameActivity.this, R.raw.click);
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
                // Back and pause return here so they are never handled as cell taps.
                return;

            case R.id.pause_btn:
                startActivityForResult(new Intent(GameActivity.this, PauseActivity.class), 0);
                overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
                return;
        }
        // Any other clicked view is a cell, whose tag is its [row, col].
        int[] cell = (int[]) v.getTag();
        if (selected == null) {
            selected = cell;
        } else {
            // The second tap always clears the selection, whether or not the line spells a hidden
            // word. Puzzle.select ignores lines that are not straight or that spell no unfound
            // word. Tapping the same cell twice selects a one-letter line.
            puzzle.select(selected[0], selected[1], cell[0], cell[1]);
            selected = null;
        }
        applyTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pause screen is the only activity started for a result here. Code 1 builds a fresh
        // puzzle at the same difficulty and code 2 goes home. Any other code leaves the game as it
        // is.
        if (resultCode == 1) {
            newPuzzle();
        } else if (resultCode == 2) {
            // Clears the difficulty and game screens off the intro below them.
            Intent intent = new Intent(GameActivity.this, IntroActivity.class);
            // With CLEAR_TOP, SINGLE_TOP makes the existing intro receive the intent instead of
            // being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // This must be read before newPuzzle, which sizes the grid from it.
        difficulty = getIntent().getIntExtra(EXTRA_DIFFICULTY, 0);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.pause_btn).setOnClickListener(this);
        // onResume follows and applies the labels and theme again.
        newPuzzle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyLabels();
        applyTheme();
    }
}
