/*
 * Wraps ChordEngine and ScaleEngine behind a singleton that the static block creates after
 * TITLE_MAP is filled. Category and extension lists are fetched synchronously and parsed from each
 * JSON "tuples" array into view models. Chord and scale diagrams are computed on a new thread for
 * each request and handed to the single registered listener, with isChords telling chords from
 * scales; if no listener is set, the results are dropped. Collection diagrams are returned
 * directly instead. Chord text has a trailing comma removed before Gson parses it.
 */
package com.valvanor.tuner.chord;

import android.text.TextUtils;

import com.valvanor.tuner.R;
import com.valvanor.tuner.view.ChordView.ChordViewModel;
import com.valvanor.tuner.view.ChordView.Dot;
import com.valvanor.tuner.viewmodel.ChordCategoryExtensionViewModel;
import com.valvanor.tuner.viewmodel.ChordCategoryViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton over the chord/scale engine (ChordEngine, ScaleEngine); JSON text from the engine calls
 * is parsed into view models with Gson.
 */
public class ChordLibrary {

    /**
     * Assigned at the end of the static block, after TITLE_MAP is filled.
     */
    private final static ChordLibrary instance;

    // Constants Definitions
    public static final int FIVE_EASY_CHORDS = 0;
    public static final int ONE_FINGER_CHORDS = 1;
    public static final int ESSENTIAL_BAR_CHORDS = 2;
    /**
     * Scale collection ids start at 100. Any id of 100 or more is sent to ScaleEngine.
     */
    public static final int FIVE_ESSENTIAL_SCALES = 100;
    public static final int FIVE_MINOR_SCALES = 101;
    public static final int FIVE_ESSENTIAL_MODES = 102;

    /**
     * Maps each collection id to a string resource id for its title. It is filled once in the
     * static block.
     */
    public static final Map<Integer, Integer> TITLE_MAP = new HashMap<>();

    static {
        TITLE_MAP.put(FIVE_EASY_CHORDS, R.string.ft_string_landing_chord_5_easy_chords);
        TITLE_MAP.put(ONE_FINGER_CHORDS, R.string.ft_string_landing_chord_one_finger_chords);
        TITLE_MAP.put(ESSENTIAL_BAR_CHORDS, R.string.ft_string_landing_chord_essential_barre_chords);

        TITLE_MAP.put(FIVE_ESSENTIAL_SCALES, R.string.ft_string_landing_scale_5_easy_scales);
        TITLE_MAP.put(FIVE_MINOR_SCALES, R.string.ft_string_landing_scale_5_minor_scales);
        TITLE_MAP.put(FIVE_ESSENTIAL_MODES, R.string.ft_string_landing_scale_5_essential_modes);

        instance = new ChordLibrary();
    }

    public interface OnChordAvailableListener {
        void onChordAvailable(List<ChordViewModel> chordViewModelList, boolean isChords);
    }

    /**
     * Only one listener is kept, and setListener replaces the one before it. It is read on the
     * worker threads that deliver results.
     */
    private OnChordAvailableListener listener;

    /**
     * Unknown ids give -1. For example, 3 gives -1.
     */
    public static int getTitleStringRes(final int collectionId) {
        if (TITLE_MAP.containsKey(collectionId)) {
            return TITLE_MAP.get(collectionId);
        }
        return -1;
    }

    public static ChordLibrary getInstance() {
        return instance;
    }

    public void setListener(OnChordAvailableListener listener) {
        this.listener = listener;
    }

    //use JSON element to parse the returned data from the engine
    private List<ChordCategoryViewModel> parseCategory(final String category) {
        // Drops the last comma in the engine text, such as a trailing one before a closing
        // bracket, so it parses as JSON. Unlike parseExtension there is no check, so input without
        // any comma throws StringIndexOutOfBoundsException.
        String newCategory = category;
        int commaIndex = newCategory.lastIndexOf(",");
        newCategory = newCategory.subSequence(0, commaIndex) +
                newCategory.substring(commaIndex + 1, newCategory.length());
        List<ChordCategoryViewModel> categoryList = new ArrayList<>();
        JsonParser parser =  new JsonParser();
        JsonObject objectofCategory =  parser.parse(newCategory).getAsJsonObject();
        JsonArray arrayOfCategory = objectofCategory.getAsJsonArray("tuples");

        for (int i = 0; i < arrayOfCategory.size(); i ++) {
            JsonObject categoryObject = arrayOfCategory.get(i).getAsJsonObject();
            ChordCategoryViewModel viewModel = new ChordCategoryViewModel();
            viewModel.category = categoryObject.get("category").getAsInt();
            viewModel.name = categoryObject.get("name").getAsString();
            categoryList.add(viewModel);
        }
        return categoryList;
    }

    /**
     * The last comma is removed only if the text has one; otherwise the text is parsed as
     * received. Each tuple needs "subcategory" and "name", or get(...) returns null and the call
     * throws.
     */
    private List<ChordCategoryExtensionViewModel> parseExtension(final String ext) {
        String extension = ext;
        if (extension.contains(",")) {
            int commaIndex_E = extension.lastIndexOf(",");
            extension = extension.subSequence(0, commaIndex_E) +
                    extension.substring(commaIndex_E + 1, extension.length());
        }
        List<ChordCategoryExtensionViewModel> extensionList = new ArrayList<>();
        JsonParser parser =  new JsonParser();
        JsonObject objectofCategory =  parser.parse(extension).getAsJsonObject();
        JsonArray arrayOfCategory = objectofCategory.getAsJsonArray("tuples");

        for (int i = 0; i < arrayOfCategory.size(); i ++) {
            JsonObject extensionObject = arrayOfCategory.get(i).getAsJsonObject();
            ChordCategoryExtensionViewModel viewModel = new ChordCategoryExtensionViewModel();
            viewModel.subcategory = extensionObject.get("subcategory").getAsInt();
            viewModel.name = extensionObject.get("name").getAsString();
            extensionList.add(viewModel);
        }
        return extensionList;
    }
    /**
     * Calls the engine and parses the result on the caller's thread.
     */
    public List<ChordCategoryViewModel> getCategoriesViewModel() {
        return parseCategory(getCategories());
    }

    public List<ChordCategoryExtensionViewModel> getCategoriesExtensionViewModel(final int parentId) {
        return parseExtension(getExtensionsForCategory(parentId));
    }

    // Runs the chord calculation on a background thread
    public void getChordShape(final String[] tuning, final int num_of_strings, final String rootNote,
                                 final int category, final int subcategory, boolean lefty, int max_num_of_visible_frets) {
        // Starts a new thread for every request. The result comes back through onShapeAvailable on
        // that thread, so the listener is called off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                HarmoniousChordDiagrams(tuning, num_of_strings,
                        rootNote, category, subcategory, lefty, max_num_of_visible_frets);
            }
        }.start();
    }

    // Receives the chord shape data and passes the parsed models to the listener
    public void onShapeAvailable(String newStr) {
        // Null or empty engine text ends the call without notifying the listener.
        if (!TextUtils.isEmpty(newStr)) {
            int commaIndex = newStr.lastIndexOf(",");
            newStr = newStr.subSequence(0, commaIndex) +
                    newStr.substring(commaIndex + 1, newStr.length());
            List<ChordViewModel> viewModels = getChordViewModels(newStr);

            // Call Event
            if (listener != null) {
                listener.onChordAvailable(viewModels, true);
            }
        }
    }


    /**
     * Each diagram holds parallel arrays indexed by string. The size of "fingers" sets the string
     * count, so every other array must be at least as long, or get(j) throws.
     */
    private List<ChordViewModel> getChordViewModels(final String newStr) {
        JsonParser parser =  new JsonParser();
        JsonObject chordDataObject =  parser.parse(newStr).getAsJsonObject();
        JsonArray arrayOfChordDiagram = chordDataObject.getAsJsonArray("dataArray");
        List<ChordViewModel> viewModels = new ArrayList<>();

        for (int i = 0; i < arrayOfChordDiagram.size(); i ++) {
            JsonObject jsonObject = arrayOfChordDiagram.get(i).getAsJsonObject();
            ChordViewModel viewModel = new ChordViewModel();
            viewModel.barEndingString = jsonObject.get("barEndingString").getAsInt();
            viewModel.barStartingString = jsonObject.get("barStartingString").getAsInt();

            viewModel.barPresent = jsonObject.get("barrePresent").getAsBoolean();
            viewModel.baseFret =  jsonObject.get("baseFret").getAsInt();
            if (jsonObject.has("name"))
                viewModel.name = jsonObject.get("name").getAsString();
            if (jsonObject.has("shortName"))
                viewModel.shortName = jsonObject.get("shortName").getAsString();
            int indexForRootString = jsonObject.get("indexForRootString").getAsInt();
            viewModel.indexForRootString = indexForRootString;

            JsonArray pitches = jsonObject.getAsJsonArray("pitches");
            JsonArray notes = jsonObject.getAsJsonArray("notes");
            JsonArray midiNoteNumber = jsonObject.getAsJsonArray("midiNoteNumber");
            JsonArray intervals = jsonObject.getAsJsonArray("intervals");
            JsonArray frets = jsonObject.getAsJsonArray("frets");
            JsonArray fingers = jsonObject.getAsJsonArray("fingers");

            viewModel.dots = new ArrayList<>();
            for (int j = 0; j < fingers.size(); j ++) {
                Dot dot = new Dot();
                dot.finger = fingers.get(j).getAsInt();
                // Only the string at indexForRootString is marked as root.
                dot.isRoot = j == indexForRootString;
                dot.stringNumber = j;
                dot.fretNumber = frets.get(j).getAsInt();
                dot.pitch = pitches.get(j).getAsString();
                dot.interval = intervals.get(j).getAsString();
                dot.note = notes.get(j).getAsString();
                dot.midiNumber = midiNoteNumber.get(j).getAsInt();
                viewModel.dots.add(dot);
                // The bar's fret is taken from the dot on barStartingString. It stays at its
                // default when no string matches.
                if (dot.stringNumber == viewModel.barStartingString) {
                    viewModel.barFret = dot.fretNumber;
                }
            }
            viewModel.num_of_strings = fingers.size();
            viewModels.add(viewModel);
        }
        return viewModels;
    }

    // get scale categories from the engine
    public List<ChordCategoryViewModel> getScaleCategory() {
        return parseCategory(getScaleCategories());
    }

    // get extensions for scales from the engine
    public List<ChordCategoryExtensionViewModel> getScaleCategoryExtension(final int parentId) {
        return parseExtension(getExtensionForScaleCategory(parentId));
    }

    public void getScaleShape(final String[] tuning, final int num_of_strings, final String rootNote,
                              final int category, final int subcategory, boolean lefty) {

        new Thread() {
            @Override
            public void run() {
                HarmoniousScaleDiagrams(tuning, num_of_strings, rootNote, category, subcategory, lefty);
            }
        }.start();
    }
    /**
     * Parses the scale text as received, with no comma removal, and notifies with isChords false.
     */
    public void onScaleAvailable(String newStr) {
        List<ChordViewModel> viewModels =  getScaleViewModels(newStr);
        // Call Event
        if (listener != null) {
            listener.onChordAvailable(viewModels, false);
        }
    }


    /**
     * The JSON nests as dataArray, then stringset, then string, then fret objects. A dot is made
     * for each fret entry, so one string can hold several dots.
     */
    private List<ChordViewModel> getScaleViewModels(final String newStr) {
        JsonParser parser =  new JsonParser();
        JsonObject chordDataObject =  parser.parse(newStr).getAsJsonObject();
        JsonArray arrayOfChordDiagram = chordDataObject.getAsJsonArray("dataArray");

        List<ChordViewModel> viewModels = new ArrayList<>();

        for (int i = 0; i < arrayOfChordDiagram.size(); i ++) {
            JsonObject jsonObject = arrayOfChordDiagram.get(i).getAsJsonObject();
            JsonObject dotsObject = jsonObject.getAsJsonObject();
            JsonArray stringSetArray = dotsObject.get("stringset").getAsJsonArray();

            ChordViewModel viewModel = new ChordViewModel();
            viewModel.dots = new ArrayList<>();
            viewModel.baseFret =  dotsObject.get("baseFret").getAsInt();
            // The string count is fixed at 6 here and does not depend on the tuning passed in.
            viewModel.num_of_strings = 6;

            if (dotsObject.has("name"))
                viewModel.name = dotsObject.get("name").getAsString();
            if (dotsObject.has("shortName"))
                viewModel.shortName = dotsObject.get("shortName").getAsString();

            for (int sIndex = 0; sIndex < stringSetArray.size(); sIndex ++) {
                JsonObject stringObject = stringSetArray.get(sIndex).getAsJsonObject();
                JsonArray stringsArray = stringObject.get("string").getAsJsonArray();

                for (int fretIndex = 0; fretIndex < stringsArray.size(); fretIndex ++) {
                    Dot dot = new Dot();
                    JsonObject fretObject = stringsArray.get(fretIndex).getAsJsonObject();
                    int fret = fretObject.get("fret").getAsInt();
                    int midi =  fretObject.get("midi").getAsInt();
                    String pitch = fretObject.get("pitch").getAsString();
                    String pitch_full =  fretObject.get("pitch_full").getAsString();
                    String interval = null;
                    // "interval" is optional, so the dot's interval stays null when it is absent.
                    if (fretObject.has("interval"))
                         interval =  fretObject.get("interval").getAsString();
                    boolean root =  fretObject.get("root").getAsBoolean();

                    dot.stringNumber = sIndex;
                    dot.midiNumber = midi;
                    dot.fretNumber = fret;
                    dot.note = pitch;
                    dot.interval = interval;
                    dot.pitch = pitch_full;
                    dot.isRoot = root;

                    viewModel.dots.add(dot);
                }
            }
            viewModels.add(viewModel);
        }
        return viewModels;
    }

    // Loads the diagrams of a predefined chord or scale collection
    public List<ChordViewModel> getCollectionShapes(final int id, boolean lefty) {
        List<ChordViewModel> viewModels = null;
        String newStr;
        switch (id) {
            case FIVE_EASY_CHORDS:
            case ONE_FINGER_CHORDS :
            case ESSENTIAL_BAR_CHORDS:
                // Chord collection text has its last comma removed, as live chord shapes do. Scale
                // collection text below is parsed as received.
                newStr = HarmoniousCollectionDiagrams(id, lefty, 4);
                if (newStr == null) {
                    return new ArrayList<>();
                }
                int commaIndex = newStr.lastIndexOf(",");
                newStr = newStr.subSequence(0, commaIndex) +
                        newStr.substring(commaIndex + 1, newStr.length());
                viewModels = getChordViewModels(newStr);
                break;
            case FIVE_ESSENTIAL_SCALES:
            case FIVE_MINOR_SCALES:
            case FIVE_ESSENTIAL_MODES:
                newStr = HarmoniousCollectionDiagrams(id, lefty, 5);
                if (newStr == null) {
                    return new ArrayList<>();
                }
                viewModels = getScaleViewModels(newStr);
                break;
        }
        return viewModels;
    }

    private String  getCategories() {
        return ChordEngine.chordCategories();
    }

    /**
     * Runs synchronously and calls onShapeAvailable on whatever thread invokes it. getChordShape
     * is what moves it to a worker thread.
     */
    public void HarmoniousChordDiagrams(String[] tunings, int num_of_strings,
                                               String rootNote, int categoryId, int subcategoryId,
                                               boolean lefty, int max_num_of_visible_frets) {
        onShapeAvailable(ChordEngine.chordDiagrams(tunings, num_of_strings, rootNote, categoryId,
                subcategoryId, lefty, max_num_of_visible_frets));
    }

    public String  getExtensionsForCategory(int categoryId) {
        return ChordEngine.chordExtensions(categoryId);
    }

    public String  getScaleCategories() {
        return ScaleEngine.scaleCategories();
    }

    public String  getExtensionForScaleCategory(int categoryId) {
        return ScaleEngine.scaleExtensions(categoryId);
    }

    /**
     * The number of visible frets is always SCALE_VISIBLE_FRETS (5) here, unlike the chord path,
     * which takes it from the caller.
     */
    public void HarmoniousScaleDiagrams(String[] tunings, int num_of_strings,
                                               String rootNote, int categoryId, int subcategoryId, boolean left) {
        onScaleAvailable(ScaleEngine.scaleDiagrams(tunings, num_of_strings, rootNote, categoryId,
                subcategoryId, left, SCALE_VISIBLE_FRETS));
    }

    // The last argument is the number of visible frets (4 for chords, 5 for scales).
    public  String  HarmoniousCollectionDiagrams(int collectionId, boolean lefty, int num_of_strings) {
        // A null collection from the engine becomes null, which getCollectionShapes turns into an
        // empty list.
        JsonArray entries = ChordEngine.collection(collectionId);
        if (entries == null) {
            return null;
        }
        // The engine is chosen by id. For example, 2 goes to chordCollection and 101 goes to
        // scaleCollection with the given count.
        return collectionId < FIVE_ESSENTIAL_SCALES ? ChordEngine.chordCollection(entries, lefty)
                : ScaleEngine.scaleCollection(entries, lefty, num_of_strings);
    }
    // tear down
    public void HarmoniousCollectionTearDown() {
        // Delegates teardown to ChordEngine only, and ScaleEngine is not called.
        ChordEngine.tearDown();
    }

    /**
     * Converts a pitch name to a MIDI number through ChordEngine.
     */
    public int getMidiNote(String pitch) {
        return ChordEngine.midiOf(pitch);
    }

    /**
     * A compile-time constant, so its place after the methods that use it does not matter.
     */
    private static final int SCALE_VISIBLE_FRETS = 5;
}
