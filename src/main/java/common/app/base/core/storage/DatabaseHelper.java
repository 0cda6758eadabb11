/*
 * Keeps a word list per language code in one SQLite table and hands out random words for puzzles.
 * SQLiteOpenHelper runs onCreate the first time words.db is opened. onCreate builds the table and
 * imports one asset file per language code. prepare forces that first opening, and with it the
 * import, by asking for a writable database. getRandomWords then reads through the same helper,
 * filtered by language and maximum length.
 */
package common.app.base.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrito.wordsearch.korean.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * On its first run the database is filled from assets/words/<code>.txt for each of language_codes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;

    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade means the table is built and filled only when words.db
        // does not exist yet.
        super(context, "words.db", null, 1);
        this.context = context;
    }

    public void prepare() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE words (language TEXT NOT NULL, word TEXT NOT NULL)");
        for (String language : context.getResources().getStringArray(R.array.language_codes)) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("words/" + language + ".txt"), StandardCharsets.UTF_8))) {
                String word;
                while ((word = in.readLine()) != null) {
                    ContentValues values = new ContentValues();
                    values.put("language", language);
                    // Each line of the asset is one word. Trimming drops surrounding whitespace
                    // such as a trailing carriage return, and a blank line is stored as an empty
                    // word.
                    values.put("word", word.trim());
                    db.insert("words", null, values);
                }
            } catch (IOException e) {
                // A missing or unreadable asset aborts the import. SQLiteOpenHelper runs onCreate
                // inside a transaction, so nothing is kept and the next open tries again.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<String> getRandomWords(String language, int maxLength, int count) {
        List<String> words = new ArrayList<>();
        // length() counts characters, so a Hangul syllable counts as one, as it takes one grid
        // cell. The bind arguments are strings, hence the integer casts. With maxLength 8 and
        // count 5, the query returns up to five random words of at most eight characters, or fewer
        // if the language has fewer.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT word FROM words WHERE language = ?"
                        + " AND length(word) <= CAST(? AS INTEGER) ORDER BY RANDOM() LIMIT CAST(? AS INTEGER)",
                new String[]{language, String.valueOf(maxLength), String.valueOf(count)})) {
            while (cursor.moveToNext()) words.add(cursor.getString(0));
        }
        return words;
    }
}
