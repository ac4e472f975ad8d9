/*
 * Builds the scale diagrams as JSON strings. CATEGORIES holds each scale family with its formula
 * variants, and scaleCategories and scaleExtensions pass their names to ChordEngine. scaleDiagrams
 * and scaleCollection resolve a root and formula, compute position patterns with patterns, then
 * write each pattern with appendPattern. Notes are MIDI numbers built from the open-string tuning,
 * and a note belongs to a scale by its semitone distance from the root's pitch class, modulo 12.
 */
package com.valvanor.tuner.chord;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The scale half of the engine behind {@link ChordLibrary}: scale formulas and their position
 * patterns over the fretboard, answered as the strict JSON ChordLibrary parses for scales.
 */
final class ScaleEngine {

    private ScaleEngine() {
    }

    /**
     * Packs a scale degree and its distance in semitones above the root into the two-element pair
     * the formulas are built from; for example, t(3, 3) is a third lying three semitones up.
     */
    private static int[] t(int degree, int semis) {
        return new int[]{degree, semis};
    }

    /**
     * The major scale's seven degrees, 0 to 11 semitones above the root; every formula here starts
     * with the root pair t(1, 0).
     */
    private static final int[][] MAJOR = {t(1, 0), t(2, 2), t(3, 4), t(4, 5), t(5, 7), t(6, 9), t(7, 11)};

    // Category ids are 1-based positions in this array, extension ids 0-based positions.
    static final ChordEngine.Category[] CATEGORIES = {
            new ChordEngine.Category("Major",
                    new ChordEngine.Formula("", "", MAJOR),
                    new ChordEngine.Formula("Pentatonic", "", t(1, 0), t(2, 2), t(3, 4), t(5, 7), t(6, 9)),
                    new ChordEngine.Formula("Blues", "", t(1, 0), t(2, 2), t(3, 3), t(3, 4), t(5, 7), t(6, 9))),
            new ChordEngine.Category("Minor",
                    new ChordEngine.Formula("", "", t(1, 0), t(2, 2), t(3, 3), t(4, 5), t(5, 7), t(6, 8), t(7, 10)),
                    new ChordEngine.Formula("Pentatonic", "", t(1, 0), t(3, 3), t(4, 5), t(5, 7), t(7, 10)),
                    new ChordEngine.Formula("Blues", "", t(1, 0), t(3, 3), t(4, 5), t(5, 6), t(5, 7), t(7, 10)),
                    new ChordEngine.Formula("Harmonic", "", t(1, 0), t(2, 2), t(3, 3), t(4, 5), t(5, 7), t(6, 8), t(7, 11)),
                    new ChordEngine.Formula("Melodic", "", t(1, 0), t(2, 2), t(3, 3), t(4, 5), t(5, 7), t(6, 9), t(7, 11))),
            new ChordEngine.Category("Dorian",
                    new ChordEngine.Formula("", "", t(1, 0), t(2, 2), t(3, 3), t(4, 5), t(5, 7), t(6, 9), t(7, 10))),
            new ChordEngine.Category("Phrygian",
                    new ChordEngine.Formula("", "", t(1, 0), t(2, 1), t(3, 3), t(4, 5), t(5, 7), t(6, 8), t(7, 10))),
            new ChordEngine.Category("Lydian",
                    new ChordEngine.Formula("", "", t(1, 0), t(2, 2), t(3, 4), t(4, 6), t(5, 7), t(6, 9), t(7, 11))),
            new ChordEngine.Category("Mixolydian",
                    new ChordEngine.Formula("", "", t(1, 0), t(2, 2), t(3, 4), t(4, 5), t(5, 7), t(6, 9), t(7, 10))),
            new ChordEngine.Category("Locrian",
                    new ChordEngine.Formula("", "", t(1, 0), t(2, 1), t(3, 3), t(4, 5), t(5, 6), t(6, 8), t(7, 10)))
    };

    static String scaleCategories() {
        String[] names = new String[CATEGORIES.length];
        for (int i = 0; i < names.length; i++) names[i] = CATEGORIES[i].name;
        return ChordEngine.categories(names);
    }

    static String scaleExtensions(int categoryId) {
        // An id outside 1..CATEGORIES.length, such as 0 or 8, answers an empty tuple list instead
        // of throwing.
        if (categoryId < 1 || categoryId > CATEGORIES.length) return "{\"tuples\":[]}";
        ChordEngine.Formula[] formulas = CATEGORIES[categoryId - 1].extensions;
        String[] names = new String[formulas.length];
        for (int i = 0; i < names.length; i++) names[i] = formulas[i].name;
        return ChordEngine.extensions(names);
    }

    /**
     * Only the extension id is clamped: for Major's three formulas, 7 resolves to Blues and -1 to
     * the plain scale. A category id outside 1..CATEGORIES.length throws
     * ArrayIndexOutOfBoundsException.
     */
    private static ChordEngine.Formula formula(int categoryId, int subcategoryId) {
        ChordEngine.Formula[] formulas = CATEGORIES[categoryId - 1].extensions;
        return formulas[Math.max(0, Math.min(subcategoryId, formulas.length - 1))];
    }

    static String scaleName(ChordEngine.Note root, int categoryId, ChordEngine.Formula formula) {
        // The extension name is added only when non-empty, so the plain formulas give just the
        // root and category, while others give the root, then Minor Harmonic for example.
        String name = root.name() + " " + CATEGORIES[categoryId - 1].name;
        return formula.name.isEmpty() ? name : name + " " + formula.name;
    }

    /**
     * The scale's position patterns, lowest first: the open position, then one from each scale note
     * on the lowest string (frets 2-12) that is not a fret above the last start. A pattern takes,
     * string by string upwards, the scale notes above the last one taken within its frets (from one
     * below its start, as many as are visible), leaving a note to the next string when it lies
     * within the frets there too. Each entry is {baseFret, frets per string...}.
     */
    static List<int[][]> patterns(int[] open, ChordEngine.Note root, ChordEngine.Formula formula, int visibleFrets) {
        List<int[][]> patterns = new ArrayList<>();
        int lastStart = 0;
        // lastStart moves only when a start is kept, so a skipped start never blocks the next one.
        // With the lowest string on the root of a major scale, the in-scale starts are 2, 4, 5, 7,
        // 9, 11 and 12. Starts 2, 5 and 12 each fall a fret after a kept start, leaving starts 1,
        // 4, 7, 9 and 11, which gives five patterns.
        for (int start = 1; start <= 12; start++) {
            // The open position always; a start a fret above the last one would nearly repeat it.
            if (start > 1 && (!inScale(open[0] + start, root, formula) || start == lastStart + 1)) continue;
            lastStart = start;
            // The window begins one fret below the start and spans visibleFrets frets; for
            // example, start 4 with 5 visible frets covers frets 3 to 7. A visibleFrets of 0 or
            // less leaves every string empty.
            int low = start - 1, high = low + visibleFrets - 1;
            int[][] pattern = new int[open.length + 1][];
            pattern[0] = new int[]{low};
            // Highest MIDI note taken so far across the strings; each string adds only notes above
            // it, so no pitch appears twice in one pattern.
            int last = Integer.MIN_VALUE;
            for (int s = 0; s < open.length; s++) {
                List<Integer> frets = new ArrayList<>();
                for (int fret = low; fret <= high; fret++) {
                    int midi = open[s] + fret;
                    if (midi <= last) continue;
                    if (!inScale(midi, root, formula)) continue;
                    // If the next string reaches this pitch inside the same window, the current
                    // string stops here and leaves the note to later strings. The last string has
                    // no next string and keeps every remaining scale note in the window.
                    boolean nextHasIt = s + 1 < open.length && midi - open[s + 1] >= low && midi - open[s + 1] <= high;
                    if (nextHasIt) break;
                    frets.add(fret);
                    last = midi;
                }
                pattern[s + 1] = frets.stream().mapToInt(Integer::intValue).toArray();
            }
            patterns.add(pattern);
        }
        return patterns;
    }

    /**
     * ChordEngine.toneOf looks for a formula tone at this semitone distance above the root's pitch
     * class. floorMod keeps that distance in 0..11 even when midi lies below the pitch class.
     */
    private static boolean inScale(int midi, ChordEngine.Note root, ChordEngine.Formula formula) {
        return ChordEngine.toneOf(formula, Math.floorMod(midi - root.pitchClass(), 12)) != null;
    }

    /**
     * Writes one pattern object: name, shortName, baseFret from slot 0, and a stringset with one
     * fret list per string. Each fret entry carries its MIDI number, the note spelled by root.up,
     * the interval name, and root set true for the tone at zero semitones.
     */
    private static void appendPattern(StringBuilder json, int[] open, ChordEngine.Note root, String name,
                                      String shortName, ChordEngine.Formula formula, int[][] pattern, boolean lefty) {
        json.append("{\"name\":\"").append(name).append("\",\"shortName\":\"").append(shortName)
                .append("\",\"baseFret\":").append(pattern[0][0]).append(",\"stringset\":[");
        for (int k = 0; k < open.length; k++) {
            // Left-handed output lists the strings in reverse order, while pattern and open are
            // still read by the real string index s.
            int s = lefty ? open.length - 1 - k : k;
            json.append(k == 0 ? "" : ",").append("{\"string\":[");
            int[] frets = pattern[s + 1];
            for (int j = 0; j < frets.length; j++) {
                int midi = open[s] + frets[j];
                // Frets from patterns all passed inScale with this same distance, so toneOf finds
                // a tone here.
                int[] tone = ChordEngine.toneOf(formula, Math.floorMod(midi - root.pitchClass(), 12));
                ChordEngine.Note note = root.up(tone[0], tone[1]);
                json.append(j == 0 ? "" : ",")
                        .append("{\"fret\":").append(frets[j])
                        .append(",\"midi\":").append(midi)
                        .append(",\"pitch\":\"").append(note.name())
                        .append("\",\"pitch_full\":\"").append(note.pitch(midi))
                        .append("\",\"interval\":\"").append(ChordEngine.intervalName(tone[0], tone[1]))
                        .append("\",\"root\":").append(tone[1] == 0)
                        .append('}');
            }
            json.append("]}");
        }
        json.append("]}");
    }

    /** HarmoniousScaleDiagrams: every pattern of the scale, as {"dataArray":[...]}. */
    static String scaleDiagrams(String[] tuning, int strings, String rootNote, int categoryId,
                                int subcategoryId, boolean lefty, int visibleFrets) {
        // Tuning, root and formula are resolved once and shared by every pattern; short names
        // number the patterns from 1 in their low-to-high order.
        int[] open = ChordEngine.midiOf(tuning, strings);
        ChordEngine.Note root = ChordEngine.parseNote(rootNote);
        ChordEngine.Formula formula = formula(categoryId, subcategoryId);
        String name = scaleName(root, categoryId, formula);
        StringBuilder json = new StringBuilder("{\"dataArray\":[");
        List<int[][]> patterns = patterns(open, root, formula, visibleFrets);
        for (int i = 0; i < patterns.size(); i++) {
            if (i > 0) json.append(',');
            appendPattern(json, open, root, name, "Pattern " + (i + 1), formula, patterns.get(i), lefty);
        }
        return json.append("]}").toString();
    }

    /** A scale collection: each entry names root, category, extension and pattern. */
    static String scaleCollection(JsonArray entries, boolean lefty, int visibleFrets) {
        int[] open = ChordEngine.midiOf(ChordEngine.STANDARD_TUNING, ChordEngine.STANDARD_TUNING.length);
        StringBuilder json = new StringBuilder("{\"dataArray\":[");
        boolean first = true;
        // Each entry needs root, category, extension and pattern fields. pattern is a 0-based
        // index into the list that patterns computes for that entry, so an index past its end
        // throws IndexOutOfBoundsException. The label counts from 1.
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            ChordEngine.Note root = ChordEngine.parseNote(entry.get("root").getAsString());
            int categoryId = entry.get("category").getAsInt();
            ChordEngine.Formula formula = formula(categoryId, entry.get("extension").getAsInt());
            List<int[][]> patterns = patterns(open, root, formula, visibleFrets);
            int index = entry.get("pattern").getAsInt();
            if (!first) json.append(',');
            first = false;
            appendPattern(json, open, root, scaleName(root, categoryId, formula), "Pattern " + (index + 1),
                    formula, patterns.get(index), lefty);
        }
        return json.append("]}").toString();
    }
}
