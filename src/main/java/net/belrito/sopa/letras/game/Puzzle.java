package net.belrito.sopa.letras.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A square grid of letters with words hidden in straight lines, and the words found so far. A
 * cell holds one character, so a Hangul syllable takes one cell as a Latin letter does.
 */
public class Puzzle {

    private final char[][] grid;
    private final boolean[][] marked;
    private final List<String> words = new ArrayList<>();
    private final List<String> found = new ArrayList<>();

    /** Hides each candidate that fits and fills the other cells with their letters. */
    public Puzzle(int size, List<String> candidates, Random random) {
        grid = new char[size][size];
        marked = new boolean[size][size];
        StringBuilder letters = new StringBuilder();
        for (String word : candidates) {
            if (hide(word, random)) {
                words.add(word);
                letters.append(word);
            }
        }
        for (char[] row : grid)
            for (int col = 0; col < size; col++)
                if (row[col] == 0) row[col] = letters.charAt(random.nextInt(letters.length()));
    }

    private boolean hide(String word, Random random) {
        int size = grid.length;
        int last = word.length() - 1;
        for (int attempt = 0; attempt < 100; attempt++) {
            // A step of -1, 0 or 1 along rows and along columns: one of eight straight directions.
            int dr = random.nextInt(3) - 1;
            int dc = random.nextInt(3) - 1;
            int row = random.nextInt(size);
            int col = random.nextInt(size);
            boolean fits = (dr != 0 || dc != 0) && row + dr * last >= 0 && row + dr * last < size
                    && col + dc * last >= 0 && col + dc * last < size;
            for (int i = 0; i <= last && fits; i++) {
                char c = grid[row + dr * i][col + dc * i];
                fits = c == 0 || c == word.charAt(i);
            }
            if (!fits) continue;
            for (int i = 0; i <= last; i++) grid[row + dr * i][col + dc * i] = word.charAt(i);
            return true;
        }
        return false;
    }

    /**
     * Marks and returns the hidden word, not yet found, that the line from the first cell to the
     * last spells, or returns null.
     */
    public String select(int fromRow, int fromCol, int toRow, int toCol) {
        int rows = toRow - fromRow;
        int cols = toCol - fromCol;
        if (rows != 0 && cols != 0 && Math.abs(rows) != Math.abs(cols)) return null;

        int steps = Math.max(Math.abs(rows), Math.abs(cols));
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= steps; i++)
            line.append(grid[fromRow + Integer.signum(rows) * i][fromCol + Integer.signum(cols) * i]);
        String word = line.toString();
        if (!words.contains(word) || found.contains(word)) return null;

        found.add(word);
        for (int i = 0; i <= steps; i++)
            marked[fromRow + Integer.signum(rows) * i][fromCol + Integer.signum(cols) * i] = true;
        return word;
    }

    public char getLetter(int row, int col) {
        return grid[row][col];
    }

    public boolean isMarked(int row, int col) {
        return marked[row][col];
    }

    public List<String> getWords() {
        return words;
    }

    public boolean isFound(String word) {
        return found.contains(word);
    }

    public boolean isComplete() {
        return found.size() == words.size();
    }
}
