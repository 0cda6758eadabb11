/*
 * Robolectric tests that drive the app's screens end to end: launch, language choice, difficulty,
 * help, rating, settings, the game and its pause screen. The helpers start each next activity from
 * the intent the app actually fired, so the tests follow real navigation. launch waits for the
 * intro's loading thread, during which the word database is filled. Game tests read the word list
 * and find each word in the grid by scanning all eight directions, so they work for any random
 * puzzle. Cell colours are read from ColorDrawable backgrounds, where 0 means transparent.
 */
package net.belrito.sopa.letras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.wordsearch.korean.R;

import common.app.base.core.dialog.HelpDialog;
import common.app.base.core.storage.DatabaseHelper;
import common.app.base.core.storage.Prefs;

import net.belrito.sopa.letras.activity.IntroActivity;
import net.belrito.sopa.letras.activity.PauseActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The ko qualifier gives the device a Korean locale, so the first launch should store ko and
     * show the intro in Korean.
     */
    @Test
    @Config(qualifiers = "ko")
    public void launchStoresTheDeviceLanguageAndShowsTheIntroInIt() throws Exception {
        Activity intro = launch().get();

        assertEquals("ko", Prefs.getString(intro, "pref_key_language", null));
        assertEquals("단어 찾기", text(intro, R.id.title));
        assertTrue(intro.findViewById(R.id.play).hasOnClickListeners());
        // The database was filled during launch, so Korean words of at most eight characters can
        // be drawn.
        assertFalse(new DatabaseHelper(intro).getRandomWords("ko", 8, 5).isEmpty());
        // Advances the main looper's clock by one second so that delayed work on the intro can
        // make the rate button visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.rate_btn).getVisibility());
    }

    /**
     * fr is not among language_codes, so the stored language falls back to en.
     */
    @Test
    @Config(qualifiers = "fr")
    public void launchStoresEnglishForAnUnlistedDeviceLanguage() throws Exception {
        Activity intro = launch().get();

        assertEquals("en", Prefs.getString(intro, "pref_key_language", null));
        assertEquals("Word Search", text(intro, R.id.title));
    }

    @Test
    public void playLooksPressedAndLeadsThroughTheDifficultyToAGameOfThatSize() throws Exception {
        Activity intro = launch().get();
        View play = intro.findViewById(R.id.play);
        // A touch down at (1, 1) should dim the play button, and the matching touch up should
        // restore full alpha.
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(play.getAlpha() < 1f);
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, play.getAlpha(), 0f);

        // Hard is difficulty 2, so the game grid has 8 + 2·2 = 12 rows.
        Activity game = open(open(intro, R.id.play), R.id.hard);
        assertEquals(12, grid(game).getChildCount());
    }

    @Test
    public void helpShowsHowToPlayUntilClosed() throws Exception {
        launch().get().findViewById(R.id.help_btn).performClick();

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        assertEquals(help.getContext().getString(R.string.help_text), ((TextView) help.findViewById(R.id.help_text)).getText().toString());
        help.findViewById(R.id.close).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void rateOpensTheMarketOrElseTheStoreWebPage() throws Exception {
        Activity intro = launch().get();
        // checkActivities makes startActivity throw when no activity resolves the intent, which
        // forces the rate button to choose a link that something can open.
        shadowOf(intro.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(intro.getPackageManager()).addActivityIfNotPresent(browser);
        // A placeholder browser activity registered for https view intents, so at first only the
        // web page can be opened.
        shadowOf(intro.getPackageManager()).addIntentFilterForActivity(browser, filter);

        intro.findViewById(R.id.rate_btn).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.belrito.wordsearch.korean",
                shadowOf(intro).getNextStartedActivity().getDataString());
        // Rating once sets this flag.
        assertTrue(Prefs.getBoolean(intro, "dont_show_rate_dialog_again", false));

        filter.addDataScheme("market"); // the registered filter now takes market links too
        intro.findViewById(R.id.rate_btn).performClick();
        assertEquals("market://details?id=com.belrito.wordsearch.korean", shadowOf(intro).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsChangesShowOnTheIntroOnReturn() throws Exception {
        ActivityController<Activity> controller = launch();
        Activity intro = controller.get();
        Activity config = open(intro, R.id.config_btn);

        // The language tap moves from the stored en to the next code, after which the label reads
        // in Korean.
        config.findViewById(R.id.night_mode).performClick();
        config.findViewById(R.id.language).performClick();
        assertEquals("언어: 한국어", text(config, R.id.language));
        config.findViewById(R.id.back).performClick();
        assertTrue(config.isFinishing());
        // Pausing and resuming the intro runs its onResume, which redraws it from the preferences
        // changed in settings.
        controller.pause().resume();

        assertEquals(intro.getColor(R.color.app_bg_n), color(intro.getWindow().getDecorView()));
        assertEquals("시작", text(intro, R.id.play));
    }

    @Test
    public void aGameMarksOnlyItsHiddenWordsAndEndsWhenAllAreFound() throws Exception {
        Activity game = game();
        String[] words = text(game, R.id.words).trim().split("\\s+");
        // Locating every listed word first checks that each one lies in a straight line in the
        // grid.
        for (String word : words) locate(game, word);

        // Two adjacent top-left cells. The test expects this two-letter line to spell no hidden
        // word, so nothing is marked and the first cell returns to transparent.
        cell(game, 0, 0).performClick();
        cell(game, 0, 1).performClick();
        assertEquals(0, color(cell(game, 0, 0)));
        assertEquals(0, struck(game));
        find(game, words[0]);
        int[] line = locate(game, words[0]);
        // The last cell of the found word now shows the found colour.
        assertTrue(color(cell(game, line[2], line[3])) != 0);
        assertEquals(1, struck(game));
        assertEquals(View.GONE, game.findViewById(R.id.status).getVisibility());
        // words[0] is found again here, which Puzzle ignores because it is already found.
        for (String word : words) find(game, word);
        assertEquals(words.length, struck(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void pauseResumesRestartsGoesHomeAndOpensTheSettings() throws Exception {
        Activity game = game();
        find(game, text(game, R.id.words).trim().split("\\s+")[0]);

        // Resume keeps the found word. Restart builds a new easy puzzle with 8 rows and nothing
        // struck. Home sends a CLEAR_TOP intent to the intro and finishes the game.
        pause(game, R.id.resume_btn);
        assertEquals(1, struck(game));
        pause(game, R.id.restart_btn);
        assertEquals(0, struck(game));
        assertEquals(8, grid(game).getChildCount());
        pause(game, R.id.home_btn);
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && game.isFinishing());

        // The pause screen is started on its own here, to check that settings opened from it
        // recolour it on return.
        ActivityController<Activity> pause = start(new Intent(game, PauseActivity.class));
        open(pause.get(), R.id.settings_btn).findViewById(R.id.night_mode).performClick();
        pause.pause().resume();
        assertEquals(game.getColor(R.color.app_bg_n), color(pause.get().getWindow().getDecorView()));
    }

    /** Starts the manifest's launcher activity and waits until its loading thread is done. */
    private static ActivityController<Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> intro = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Polls up to 1000 times, 10 ms apart, until the avi view is gone. The main looper is
        // idled on each pass so that work posted from the loading thread runs.
        for (int i = 0; i < 1000 && intro.get().findViewById(R.id.avi).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return intro;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> start(Intent intent) throws Exception {
        // Builds the activity class named by the intent's component and takes it through create,
        // start and resume with that intent.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    private static Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity takes the intent the click fired, and starting that intent yields
        // the next screen.
        return start(shadowOf(from).getNextStartedActivity()).get();
    }

    private static Activity game() throws Exception {
        return open(open(launch().get(), R.id.play), R.id.easy);
    }

    /** Opens the pause screen from the game, taps the button and hands its result to the game. */
    private static void pause(Activity game, int button) throws Exception {
        Activity pause = open(game, R.id.pause_btn);
        pause.findViewById(button).performClick();
        assertTrue(pause.isFinishing());
        // Robolectric does not pass results between activities, so the pause screen's result code
        // is handed to the game directly.
        shadowOf(game).receiveResult(new Intent(game, PauseActivity.class), shadowOf(pause).getResultCode(), null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ViewGroup grid(Activity game) {
        return game.findViewById(R.id.grid);
    }

    private static TextView cell(Activity game, int row, int col) {
        return (TextView) ((ViewGroup) grid(game).getChildAt(row)).getChildAt(col);
    }

    private static int color(View view) {
        // Each view checked here has a plain colour background, so the cast gives its colour int.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int struck(Activity game) {
        CharSequence words = ((TextView) game.findViewById(R.id.words)).getText();
        // There is one strikethrough span per found word, so the span count is the number found.
        return ((Spanned) words).getSpans(0, words.length(), StrikethroughSpan.class).length;
    }

    private static void find(Activity game, String word) {
        int[] line = locate(game, word);
        cell(game, line[0], line[1]).performClick();
        cell(game, line[2], line[3]).performClick();
    }

    /** Row and column of the word's first and last letter in a straight line in the grid. */
    private static int[] locate(Activity game, String word) {
        int n = grid(game).getChildCount();
        int last = word.length() - 1;
        for (int row = 0; row < n; row++)
            for (int col = 0; col < n; col++)
                for (int d = 0; d < 9; d++) {
                    StringBuilder line = new StringBuilder();
                    for (int y = row, x = col; d != 4 && y >= 0 && y < n && x >= 0 && x < n; y += d / 3 - 1, x += d % 3 - 1)
                        line.append(cell(game, y, x).getText());
                    // The whole line from the start cell to the grid edge is read, so startsWith
                    // finds the word at its start, and the end cell lies last steps away. A
                    // three-letter word from (2, 2) with d = 8 ends at (4, 4).
                    if (line.toString().startsWith(word)) return new int[]{row, col, row + (d / 3 - 1) * last, col + (d % 3 - 1) * last};
                }
        throw new AssertionError(word + " is not in a straight line in the grid");
    }
}
