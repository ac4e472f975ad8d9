/*
 * Builds the JSON text that ChordLibrary parses for chords: category and extension lists from
 * CATEGORIES, playable shapes found by a fretboard search, and fixed collections read from an
 * asset. chordDiagrams turns the tuning into open-string MIDI numbers and picks a Formula. It then
 * calls findShapes, whose search tries each root position on the lowest strings and lets collect
 * enumerate frets on the strings above. evaluate tests each complete fretting and calls finger to
 * assign fingers and a barre. appendShape spells each sounding note from the root and writes one
 * entry, mirrored for left-handed players. The parsed asset stays cached in a static field until
 * tearDown.
 */
package com.valvanor.tuner.chord;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvanor.tuner.TunerApp;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chord half of the engine behind {@link ChordLibrary}: chord formulas, a fretboard search for
 * playable shapes and the fixed chord collections, answered as the JSON text ChordLibrary parses
 * (chord lists end with a trailing comma, which its parser removes). Note spelling and interval
 * names are shared with {@link ScaleEngine}.
 */
final class ChordEngine {

    private static final String LETTERS = "CDEFGAB";
    /**
     * Pitch class of each letter at the same index in LETTERS: D is index 1, pitch class 2.
     */
    private static final int[] NATURAL = {0, 2, 4, 5, 7, 9, 11};
    private static final String COLLECTIONS_ASSET = "chord/collections.json";
    /**
     * Loaded by the first collection call and guarded by the class lock through the synchronized
     * static methods.
     */
    private static JsonObject collections;

    private ChordEngine() {
    }

    /** One chord type: extension name, chord symbol suffix and tones as {degree, semitones}. */
    static final class Formula {
        final String name, symbol;
        /**
         * Each tone is {degree, semitones above the root}, e.g. {3, 4} for a major third; degrees
         * past 7 carry the octave, as in {9, 14}.
         */
        final int[][] tones;

        Formula(String name, String symbol, int[]... tones) {
            this.name = name;
            this.symbol = symbol;
            this.tones = tones;
        }
    }

    /**
     * categoryId is this category's position in CATEGORIES plus one.
     */
    static final class Category {
        final String name;
        final Formula[] extensions;

        Category(String name, Formula... extensions) {
            this.name = name;
            this.extensions = extensions;
        }
    }

    private static int[] t(int degree, int semis) {
        return new int[]{degree, semis};
    }

    // Category ids are 1-based positions in this array, extension ids 0-based positions.
    static final Category[] CATEGORIES = {
            new Category("Major",
                    new Formula("", "", t(1, 0), t(3, 4), t(5, 7)),
                    new Formula("6", "6", t(1, 0), t(3, 4), t(5, 7), t(6, 9)),
                    new Formula("maj7", "maj7", t(1, 0), t(3, 4), t(5, 7), t(7, 11)),
                    new Formula("add9", "add9", t(1, 0), t(3, 4), t(5, 7), t(9, 14))),
            new Category("Minor",
                    new Formula("", "m", t(1, 0), t(3, 3), t(5, 7)),
                    new Formula("6", "m6", t(1, 0), t(3, 3), t(5, 7), t(6, 9)),
                    new Formula("7", "m7", t(1, 0), t(3, 3), t(5, 7), t(7, 10)),
                    new Formula("maj7", "m(maj7)", t(1, 0), t(3, 3), t(5, 7), t(7, 11)),
                    new Formula("9", "m9", t(1, 0), t(3, 3), t(5, 7), t(7, 10), t(9, 14)),
                    new Formula("7b5", "m7b5", t(1, 0), t(3, 3), t(5, 6), t(7, 10))),
            new Category("Dominant",
                    new Formula("7", "7", t(1, 0), t(3, 4), t(5, 7), t(7, 10)),
                    new Formula("9", "9", t(1, 0), t(3, 4), t(5, 7), t(7, 10), t(9, 14)),
                    new Formula("7sus4", "7sus4", t(1, 0), t(4, 5), t(5, 7), t(7, 10))),
            new Category("Sus",
                    new Formula("2", "sus2", t(1, 0), t(2, 2), t(5, 7)),
                    new Formula("4", "sus4", t(1, 0), t(4, 5), t(5, 7))),
            new Category("Diminished",
                    new Formula("", "dim", t(1, 0), t(3, 3), t(5, 6)),
                    new Formula("7", "dim7", t(1, 0), t(3, 3), t(5, 6), t(7, 9))),
            new Category("Augmented",
                    new Formula("", "aug", t(1, 0), t(3, 4), t(5, 8)),
                    new Formula("7", "aug7", t(1, 0), t(3, 4), t(5, 8), t(7, 10)))
    };

    // ---------------------------------------------------------------- notes and intervals

    /** A spelled note: letter index into CDEFGAB and its sharps (+) or flats (-). */
    static final class Note {
        final int letter, alter;

        Note(int letter, int alter) {
            this.letter = letter;
            this.alter = alter;
        }

        int pitchClass() {
            // floorMod keeps the result in 0-11 across octave edges: Cb gives -1, so 11, and B#
            // gives 12, so 0.
            return Math.floorMod(NATURAL[letter] + alter, 12);
        }

        String name() {
            StringBuilder s = new StringBuilder().append(LETTERS.charAt(letter));
            for (int i = 0; i < Math.abs(alter); i++) s.append(alter > 0 ? '#' : 'b');
            return s.toString();
        }

        /** The note this far above: degree counts letters, semis the pitch. */
        Note up(int degree, int semis) {
            // Taking the letter from the degree keeps the spelling right: from A (pitch class 9),
            // up(3, 3) gives letter C and floorMod(9+3-0+6, 12)-6 = 0, plain C, while up(3, 4)
            // gives C#. The +6/-6 keeps the accidental in -6..5.
            int l = (letter + degree - 1) % 7;
            int a = Math.floorMod(pitchClass() + semis - NATURAL[l] + 6, 12) - 6;
            return new Note(l, a);
        }

        /** Name with octave, e.g. "C4" for MIDI 60; the octave follows the letter (B#3 is 60). */
        String pitch(int midi) {
            // Subtracting alter bases the octave on the letter: B#3 is MIDI 60, floorDiv(59, 12)-1
            // = 3, and Cb4 is MIDI 59, floorDiv(60, 12)-1 = 4.
            return name() + (Math.floorDiv(midi - alter, 12) - 1);
        }
    }

    /** Parses "C", "C#", "Db" (optionally with an octave, which is ignored). */
    static Note parseNote(String text) {
        // The first character is always read as the letter, so a lowercase "b" there means B and
        // only later b's are flats.
        int letter = LETTERS.indexOf(Character.toUpperCase(text.charAt(0)));
        int alter = 0;
        for (int i = 1; i < text.length(); i++) {
            char c = text.charAt(i);
            // Both ASCII and Unicode sharp and flat signs count.
            if (c == '#' || c == '\u266F') alter++;
            else if (c == 'b' || c == '\u266D') alter--;
            else break;
        }
        return new Note(letter, alter);
    }

    /** MIDI number of a pitch such as "E2" (40) or "C#4" (61). */
    static int midiOf(String pitch) {
        Note note = parseNote(pitch);
        int i = 1;
        while (i < pitch.length() && !Character.isDigit(pitch.charAt(i)) && pitch.charAt(i) != '-') i++;
        int octave = Integer.parseInt(pitch.substring(i));
        // Built from letter and alter rather than pitchClass so B#3 gives 60 and Cb4 gives 59,
        // matching pitch().
        return 12 * (octave + 1) + NATURAL[note.letter] + note.alter;
    }

    static int[] midiOf(String[] tuning, int strings) {
        int[] open = new int[strings];
        // Reads only the first strings entries, so tuning must hold at least that many.
        for (int i = 0; i < strings; i++) open[i] = midiOf(tuning[i]);
        return open;
    }

    /** "R" for the root, else the degree with its flats or sharps against the major scale: b3, #5, 9. */
    static String intervalName(int degree, int semis) {
        if (degree == 1) return "R";
        // The degree's major-scale size, adding 12 for each octave of degrees: 9 gives NATURAL[1]
        // + 12 = 14, so {9, 14} is "9", {3, 3} is "b3" and {5, 8} is "#5".
        int natural = NATURAL[(degree - 1) % 7] + 12 * ((degree - 1) / 7);
        int alter = semis - natural;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < Math.abs(alter); i++) s.append(alter > 0 ? '#' : 'b');
        return s.append(degree).toString();
    }

    // ---------------------------------------------------------------- categories

    static String categories(String[] names) {
        // Category ids start at 1 here while extension ids below start at 0, matching the lookups
        // in formula.
        StringBuilder json = new StringBuilder("{\"tuples\":[");
        for (int i = 0; i < names.length; i++) {
            json.append("{\"category\":").append(i + 1).append(",\"name\":\"").append(names[i]).append("\"},");
        }
        return json.append("]}").toString();
    }

    static String extensions(String[] names) {
        StringBuilder json = new StringBuilder("{\"tuples\":[");
        for (int i = 0; i < names.length; i++) {
            json.append("{\"subcategory\":").append(i).append(",\"name\":\"").append(names[i]).append("\"},");
        }
        return json.append("]}").toString();
    }

    static String chordCategories() {
        String[] names = new String[CATEGORIES.length];
        for (int i = 0; i < names.length; i++) names[i] = CATEGORIES[i].name;
        return categories(names);
    }

    static String chordExtensions(int categoryId) {
        // An unknown category gives an empty list rather than failing.
        if (categoryId < 1 || categoryId > CATEGORIES.length) return "{\"tuples\":[]}";
        Formula[] formulas = CATEGORIES[categoryId - 1].extensions;
        String[] names = new String[formulas.length];
        for (int i = 0; i < names.length; i++) names[i] = formulas[i].name;
        return extensions(names);
    }

    private static Formula formula(int categoryId, int subcategoryId) {
        Formula[] formulas = CATEGORIES[categoryId - 1].extensions;
        // The extension id is clamped (negative to 0, too large to the last); categoryId must
        // already be in 1..CATEGORIES.length.
        return formulas[Math.max(0, Math.min(subcategoryId, formulas.length - 1))];
    }

    // ---------------------------------------------------------------- shapes

    /** One fingering: frets per string (-1 muted, 0 open), fingers, barre and the bass root string. */
    static final class Shape {
        int[] frets, fingers;
        /**
         * baseFret is the lowest fret the diagram shows; the barre bounds are string indexes.
         */
        int rootString, baseFret, barreStart, barreEnd;
        boolean barre;
        /**
         * Lower is easier; evaluate sets it and collect keeps the cheapest shape per key.
         */
        double cost;
    }

    /**
     * Playable shapes of the chord with the root in the bass: for each of the three lowest strings
     * and each fret of the root on it (0-12), the cheapest open-position and closed fingering that
     * holds every chord tone (the perfect fifth may go in chords of four or more tones), with no
     * muted string between sounding ones, at most four fingers (a barre counts as one) over four
     * frets, and all frets within the visible ones. Sorted up the neck.
     */
    static List<Shape> findShapes(int[] open, Note root, Formula formula, int visibleFrets) {
        // Prefers shapes sounding at least four strings (or every string on smaller instruments)
        // and accepts three only when none exist.
        List<Shape> shapes = search(open, root, formula, visibleFrets, Math.min(4, open.length));
        if (shapes.isEmpty()) shapes = search(open, root, formula, visibleFrets, 3);
        // Orders by base fret, then by root string, so shapes read up the neck.
        shapes.sort((a, b) -> a.baseFret != b.baseFret ? a.baseFret - b.baseFret : a.rootString - b.rootString);
        return shapes;
    }

    private static List<Shape> search(int[] open, Note root, Formula formula, int visibleFrets, int minStrings) {
        // One shape is kept per root string, root fret and open-or-closed key.
        Map<String, Shape> best = new LinkedHashMap<>();
        int rootPc = root.pitchClass();
        // The fret window around the root fret: 3 normally, 2 with only three visible frets.
        int span = Math.min(3, visibleFrets - 1);
        // The root string is one of the three lowest and leaves minStrings strings from it: on six
        // strings with minStrings 4 that is 0-2; on four strings only 0.
        for (int rs = 0; rs <= Math.min(2, open.length - minStrings); rs++) {
            for (int rf = 0; rf <= 12; rf++) {
                // Keeps only frets sounding the root: with root C on an A2 string (45), fret 3
                // gives 48, pitch class 0.
                if (Math.floorMod(open[rs] + rf - rootPc, 12) != 0) continue;
                int[] frets = new int[open.length];
                // Strings below the root string are muted so the root is the bass note.
                for (int i = 0; i < rs; i++) frets[i] = -1;
                frets[rs] = rf;
                collect(open, rootPc, formula, visibleFrets, span, minStrings, rs, rf, frets, rs + 1, best);
            }
        }
        return new ArrayList<>(best.values());
    }

    private static void collect(int[] open, int rootPc, Formula formula, int visibleFrets, int span,
                                int minStrings, int rs, int rf, int[] frets, int string, Map<String, Shape> best) {
        if (string == open.length) {
            Shape shape = evaluate(open, rootPc, formula, visibleFrets, span, minStrings, rs, frets);
            if (shape != null) {
                // Whether open strings appear is part of the key, so an open and a closed form at
                // the same root position both survive.
                String key = rs + ":" + rf + ":" + hasOpen(frets);
                Shape old = best.get(key);
                if (old == null || shape.cost < old.cost) best.put(key, shape);
            }
            return;
        }
        // Once a string is muted every string above must be too, which keeps muted strings out of
        // the gap between sounding ones.
        boolean mutedBelow = frets[string - 1] == -1;
        frets[string] = -1;
        collect(open, rootPc, formula, visibleFrets, span, minStrings, rs, rf, frets, string + 1, best);
        if (mutedBelow) return;
        // Open, or within span of the root fret: with rf 5 and span 3 that is 0 and 2-8, keeping
        // only frets that sound a chord tone.
        for (int fret = 0; fret <= rf + span; fret++) {
            if (fret > 0 && fret < rf - span) continue;
            if (toneOf(formula, Math.floorMod(open[string] + fret - rootPc, 12)) == null) continue;
            frets[string] = fret;
            collect(open, rootPc, formula, visibleFrets, span, minStrings, rs, rf, frets, string + 1, best);
        }
        // Leaves the shared array muted from here up as it was found before returning to the
        // string below.
        frets[string] = -1;
    }

    private static boolean hasOpen(int[] frets) {
        for (int f : frets) if (f == 0) return true;
        return false;
    }

    static int[] toneOf(Formula formula, int semisAboveRoot) {
        // % 12 folds compound tones to their pitch class, so a 9th's 14 matches 2.
        for (int[] tone : formula.tones) if (tone[1] % 12 == semisAboveRoot) return tone;
        return null;
    }

    private static Shape evaluate(int[] open, int rootPc, Formula formula, int visibleFrets, int span,
                                  int minStrings, int rs, int[] frets) {
        // min and max cover fretted strings only, so open strings never widen the stretch.
        int sounding = 0, min = Integer.MAX_VALUE, max = 0, mutedAbove = 0;
        boolean[] covered = new boolean[formula.tones.length];
        for (int i = 0; i < frets.length; i++) {
            if (frets[i] < 0) {
                // Muted strings above the root raise the cost; those below it are part of every
                // shape at that root string.
                if (i > rs) mutedAbove++;
                continue;
            }
            sounding++;
            if (frets[i] > 0) {
                min = Math.min(min, frets[i]);
                max = Math.max(max, frets[i]);
            }
            int semis = Math.floorMod(open[i] + frets[i] - rootPc, 12);
            for (int k = 0; k < formula.tones.length; k++) if (formula.tones[k][1] % 12 == semis) covered[k] = true;
        }
        if (sounding < minStrings) return null;
        for (int k = 0; k < formula.tones.length; k++) {
            // Only a perfect fifth (7 semitones) in a chord of four or more tones may be left out;
            // triads and the altered fifths of dim and aug are never dropped.
            boolean optionalFifth = formula.tones.length > 3 && formula.tones[k][1] == 7;
            if (!covered[k] && !optionalFifth) return null;
        }
        if (max > 0 && max - min > span) return null;
        boolean open0 = hasOpen(frets);
        // An open-string shape must keep its fretted notes low, up to fret 4 or one below the
        // visible frets.
        if (open0 && max > Math.min(4, visibleFrets - 1)) return null;
        Shape shape = finger(frets);
        if (shape == null) return null;
        shape.rootString = rs;
        // Open shapes and all-open shapes are drawn from fret 1; others start at their lowest
        // fretted fret.
        shape.baseFret = open0 || max == 0 ? 1 : min;
        int fingers = 0;
        for (int f : shape.fingers) fingers = Math.max(fingers, f);
        // Open C (x 3 2 0 1 0) with root on string 1 uses fingers 1-3, no barre, nothing muted
        // above and a stretch of 2, costing 3 + 0 + 0 + 1 = 4.
        shape.cost = fingers + (shape.barre ? 1 : 0) + 1.5 * mutedAbove + 0.5 * (max > 0 ? max - min : 0);
        return shape;
    }

    /**
     * Fingers for the frets: up to four fretted notes get fingers 1-4 from the lowest fret up; more
     * need finger 1 barred across the lowest fret, from its first to its last string with every
     * string between fretted, and the rest on fingers 2-4. Null when the hand can't do it.
     */
    static Shape finger(int[] frets) {
        Shape shape = new Shape();
        // Cloned because the search keeps rewriting the frets array it passes in.
        shape.frets = frets.clone();
        shape.fingers = new int[frets.length];
        List<Integer> fretted = new ArrayList<>();
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < frets.length; i++) {
            // Fingers use -1 for muted, 0 for open and 1-4 for fretted.
            shape.fingers[i] = frets[i] < 0 ? -1 : 0;
            if (frets[i] > 0) {
                fretted.add(i);
                min = Math.min(min, frets[i]);
            }
        }
        // Fingers are handed out from the lowest fret up, ties from the lowest string.
        fretted.sort((a, b) -> frets[a] != frets[b] ? frets[a] - frets[b] : a - b);
        int finger = 1;
        if (fretted.size() > 4) {
            int first = -1, last = -1;
            for (int i = 0; i < frets.length; i++) {
                if (frets[i] == min) {
                    if (first < 0) first = i;
                    last = i;
                }
            }
            // A barre needs at least two strings at the lowest fret.
            if (first == last) return null;
            // Every string under the barre must be fretted at or above it: F as 1 3 3 2 1 1 barres
            // strings 0-5, and strings 3, 1 and 2 then get fingers 2, 3 and 4.
            for (int i = first; i <= last; i++) if (frets[i] < min) return null;
            shape.barre = true;
            shape.barreStart = first;
            shape.barreEnd = last;
            finger = 2;
        }
        for (int string : fretted) {
            if (shape.barre && frets[string] == min && string >= shape.barreStart && string <= shape.barreEnd) {
                shape.fingers[string] = 1;
            } else {
                // More than three notes outside the barre, or more than four fretted without one,
                // cannot be fingered.
                if (finger > 4) return null;
                shape.fingers[string] = finger++;
            }
        }
        return shape;
    }

    /** Chord name shown for a shape, as the screens build it: "A Minor 7", "C Major". */
    static String chordName(Note root, int categoryId, Formula formula) {
        String name = root.name() + " " + CATEGORIES[categoryId - 1].name;
        return formula.name.isEmpty() ? name : name + " " + formula.name;
    }

    /** One dataArray entry; arrays are in string order, mirrored for the left-handed. */
    static void appendShape(StringBuilder json, int[] open, Note root, int categoryId, Formula formula,
                            Shape shape, boolean lefty) {
        int n = open.length;
        int rootString = shape.rootString;
        int[] midis = new int[n];
        String[] notes = new String[n], pitches = new String[n], intervals = new String[n];
        for (int i = 0; i < n; i++) {
            if (shape.frets[i] < 0) {
                midis[i] = -1;
                notes[i] = pitches[i] = intervals[i] = "X";
                continue;
            }
            midis[i] = open[i] + shape.frets[i];
            // The matching formula tone supplies the degree, so the note is spelled from the root:
            // a minor third above A is C, not B#.
            int[] tone = toneOf(formula, Math.floorMod(midis[i] - root.pitchClass(), 12));
            Note note = root.up(tone[0], tone[1]);
            notes[i] = note.name();
            pitches[i] = note.pitch(midis[i]);
            intervals[i] = intervalName(tone[0], tone[1]);
        }
        int[] frets = shape.frets, fingers = shape.fingers;
        int barreStart = shape.barreStart, barreEnd = shape.barreEnd;
        // Mirrored arrays read the strings in reverse order; the barre bounds swap so start stays
        // at or below end: on six strings, 0..4 becomes 1..5.
        if (lefty) {
            frets = mirror(frets);
            fingers = mirror(fingers);
            midis = mirror(midis);
            notes = mirror(notes);
            pitches = mirror(pitches);
            intervals = mirror(intervals);
            rootString = n - 1 - rootString;
            if (shape.barre) {
                barreStart = n - 1 - shape.barreEnd;
                barreEnd = n - 1 - shape.barreStart;
            }
        }
        json.append("{\"name\":\"").append(chordName(root, categoryId, formula))
                .append("\",\"shortName\":\"").append(root.name()).append(formula.symbol)
                .append("\",\"baseFret\":").append(shape.baseFret)
                .append(",\"barrePresent\":").append(shape.barre)
                .append(",\"barStartingString\":").append(shape.barre ? barreStart : 0)
                .append(",\"barEndingString\":").append(shape.barre ? barreEnd : 0)
                .append(",\"indexForRootString\":").append(rootString)
                .append(",\"frets\":").append(array(frets))
                .append(",\"fingers\":").append(array(fingers))
                .append(",\"notes\":").append(array(notes))
                .append(",\"pitches\":").append(array(pitches))
                .append(",\"midiNoteNumber\":").append(array(midis))
                .append(",\"intervals\":").append(array(intervals))
                .append("},");
    }

    private static int[] mirror(int[] values) {
        int[] out = new int[values.length];
        for (int i = 0; i < values.length; i++) out[i] = values[values.length - 1 - i];
        return out;
    }

    private static String[] mirror(String[] values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) out[i] = values[values.length - 1 - i];
        return out;
    }

    private static String array(int[] values) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) s.append(i == 0 ? "" : ",").append(values[i]);
        return s.append(']').toString();
    }

    private static String array(String[] values) {
        StringBuilder s = new StringBuilder("[");
        // Elements are separated without a trailing comma, so only the entries list ends with one.
        for (int i = 0; i < values.length; i++) s.append(i == 0 ? "\"" : ",\"").append(values[i]).append('"');
        return s.append(']').toString();
    }

    /** HarmoniousChordDiagrams: every shape of the chord, as {"dataArray":[...,]}. */
    static String chordDiagrams(String[] tuning, int strings, String rootNote, int categoryId,
                                int subcategoryId, boolean lefty, int visibleFrets) {
        int[] open = midiOf(tuning, strings);
        Note root = parseNote(rootNote);
        Formula formula = formula(categoryId, subcategoryId);
        StringBuilder json = new StringBuilder("{\"dataArray\":[");
        for (Shape shape : findShapes(open, root, formula, visibleFrets)) {
            appendShape(json, open, root, categoryId, formula, shape, lefty);
        }
        // With no shapes a comma is added anyway, so the list still ends in the comma that
        // ChordLibrary's parser strips.
        if (json.charAt(json.length() - 1) == '[') json.append(',');
        return json.append("]}").toString();
    }

    // ---------------------------------------------------------------- collections

    static final String[] STANDARD_TUNING = {"E2", "A2", "D3", "G3", "B3", "E4"};

    /** The shipped collections: chord entries give their frets, scale entries their pattern. */
    static synchronized JsonArray collection(int collectionId) {
        if (collections == null) {
            // The asset is parsed once; a read failure surfaces as IllegalStateException.
            try (Reader reader = new InputStreamReader(
                    TunerApp.getContext().getAssets().open(COLLECTIONS_ASSET), StandardCharsets.UTF_8)) {
                collections = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Keys are collection ids written as strings; an unknown id gives null.
        JsonElement entries = collections.get(String.valueOf(collectionId));
        return entries == null ? null : entries.getAsJsonArray();
    }

    static synchronized void tearDown() {
        // Drops the cache so the next collection call rereads the asset.
        collections = null;
    }

    /** A chord collection, shapes in collection order, as {"dataArray":[...,]}. */
    static String chordCollection(JsonArray entries, boolean lefty) {
        // Collections are always laid out on standard tuning, whatever tuning the caller uses.
        int[] open = midiOf(STANDARD_TUNING, STANDARD_TUNING.length);
        StringBuilder json = new StringBuilder("{\"dataArray\":[");
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            Note root = parseNote(entry.get("root").getAsString());
            int categoryId = entry.get("category").getAsInt();
            Formula formula = formula(categoryId, entry.get("extension").getAsInt());
            JsonArray fretArray = entry.getAsJsonArray("frets");
            int[] frets = new int[open.length];
            for (int i = 0; i < frets.length; i++) frets[i] = fretArray.get(i).getAsInt();
            // Only frets come from the entry; fingers and barre are worked out here.
            Shape shape = finger(frets);
            int min = Integer.MAX_VALUE, rootString = -1;
            for (int i = 0; i < frets.length; i++) {
                if (frets[i] > 0) min = Math.min(min, frets[i]);
                // The root string is the lowest sounding string whose pitch class is the root; if
                // none matches it falls back to 0.
                if (rootString < 0 && frets[i] >= 0
                        && Math.floorMod(open[i] + frets[i] - root.pitchClass(), 12) == 0) rootString = i;
            }
            shape.rootString = Math.max(0, rootString);
            // Base fret follows the same rule as evaluate: 1 for shapes with open strings or no
            // fretted notes, else the lowest fretted fret.
            shape.baseFret = hasOpen(frets) || min == Integer.MAX_VALUE ? 1 : min;
            appendShape(json, open, root, categoryId, formula, shape, lefty);
        }
        if (json.charAt(json.length() - 1) == '[') json.append(',');
        return json.append("]}").toString();
    }
}
