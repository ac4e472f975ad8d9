/*
 * Loads tuning and headstock JSON from app resources with Gson, and maps instrument indices 0–3 to
 * names and models. getInstrumentTunings is the main path. On its first call it reads the raw
 * "tunings" array through loadTunings, picks an index set per instrument with getTunings, and
 * turns each set into StringTunings with createList. It then caches four LiveData holders in a
 * static list that later calls return unchanged. getStrings separately parses a headstock asset
 * into HeadstockMetaData. Indices mean the same everywhere: 0 Electric/Stratocaster, 1
 * Acoustic/Paramount, 2 Bass/Precision, 3 Ukulele/Montecito.
 */
package com.valvanor.tuner.utils;

import android.arch.lifecycle.MutableLiveData;

import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.viewmodel.HeadstockMetaData;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for loading tunings and headstock data and converting instrument values
 */
public class Utils {


    /**
     * Null until the first getInstrumentTunings call; afterwards it holds four entries indexed
     * like getInstrumentNameFromInt.
     */
    private static List<MutableLiveData<List<StringTunings>>> mInstruments;

    /**
     * @param tunings The list of the all tunings
     * @param type Specify which type
     * @return The Whole List of the StringTuning from JsonArray tunings.
     */
    public static List<StringTunings> createList(final JsonArray tunings, final String type) {
        List<StringTunings> stringTunings = new ArrayList<>();

        // Each element must be a JSON object. An entry whose StringTunings constructor throws
        // JsonParseException is logged and skipped, so the result can be shorter than the input
        // and later positions shift down.
        for (int i = 0; i < tunings.size(); ++i) {
            JsonObject tuning = tunings.get(i).getAsJsonObject();
            try {
                stringTunings.add(new StringTunings(tuning, type));
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        return stringTunings;
    }

    /**
     * get a list of headstock meta data for the HeadstockView.
     * @param position which headstock you want to grab.
     * @return a list of metaData for the headstock, or null if the file could not be read
     */
    public static List<HeadstockMetaData> getStrings(final int position) {
        String filePath = "";
        // Unmatched positions leave filePath empty, giving "-lg.JSON", which fails to open and
        // returns null; for example, position 2 opens "precision/precision-lg.JSON".
        if (position == 1) {
            filePath = "paramount/paramount";
        } else if (position == 2) {
            filePath = "precision/precision";
        } else if (position == 0) {
            filePath = "stratocaster/stratocaster";
        } else if (position == 3) {
            filePath = "montecito/montecito";
        }

        JsonArray jsonStrings = null;
        String json;
        filePath += "-lg.JSON";
        InputStream inputStream = null;
        try {
            inputStream = TunerApp.getContext().getResources().getAssets().open(filePath);
            BufferedReader sr = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            while ((json = sr.readLine()) != null) {
                builder.append(json);
            }
            // Only IOException is caught below; a JSON syntax error propagates to the caller
            // instead of returning null.
            jsonStrings = new JsonParser().parse(builder.toString()).getAsJsonObject().getAsJsonArray("strings");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and the error path; a failure to close is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        List<HeadstockMetaData> metaData = new ArrayList<>();
        for (int i = 0; i < jsonStrings.size(); ++i) {
            final JsonObject object = jsonStrings.get(i).getAsJsonObject();
            final HeadstockMetaData meta = new HeadstockMetaData();
            // Every entry must have these seven keys with numeric values; JsonObject.get returns
            // null for a missing key, so getAsInt would throw.
            meta.labelPositionX = object.get("labelPositionX").getAsInt();
            meta.labelPositionY = object.get("labelPositionY").getAsInt();
            meta.labelDiameter = object.get("labelDiameter").getAsInt();
            meta.pegPositionX = object.get("pegPositionX").getAsInt();
            meta.pegDiameter = object.get("pegDiameter").getAsInt();
            meta.lineThickness = object.get("lineThickness").getAsInt();
            meta.stringPositionX = object.get("stringPositionX").getAsInt();
            metaData.add(meta);
        }

        return metaData;
    }


    /**
     * @return the "tunings" array of the raw tunings resource, or null if it could not be read or parsed
     */
    public static JsonArray loadTunings() {
        String json;
        JsonArray json_object = null;
        try {
            InputStream is = TunerApp.getContext().getResources().openRawResource(R.raw.tunings_inverted);
            // The whole resource is read into one buffer sized by available(), then decoded as
            // UTF-8.
            int size = is.available();
            final byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            json_object = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("tunings");
        } catch (IOException ex) {
            // On a read error or invalid JSON, json_object has not been assigned yet, so null is
            // returned.
            return json_object;
        } catch (JsonSyntaxException e) {
            return json_object;
        }
        return json_object;
    }

    /**
     * returns the tunings at the given indices.
     * @param types indices of the tunings to pick
     * @param mTunings all of the tunings apart of all of the types
     * @return the JsonArray of the picked tunings
     */
    public static JsonArray getTunings(final int[] types, final JsonArray mTunings) {
        // mTunings must be non-null, and every index must be within its size, because
        // IndexOutOfBoundsException is not caught. For example, types {16, 17} gives a two-element
        // array of entries 16 and 17 in that order.
        JsonArray tunings = new JsonArray();
        for (int i = 0; i < types.length; ++i) {
            try {
                tunings.add(mTunings.get(types[i]));
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        return tunings;
    }

    /**
     * Sort the tunings by categories.
     * @return it returns the array list of the categories.
     */
    public static List<MutableLiveData<List<StringTunings>>> getInstrumentTunings() {
        // Built once; later calls return the same list and holders, so reloading needs
        // mInstruments reset.
        if (mInstruments == null) {
            mInstruments = new ArrayList<>();
            JsonArray tunings = Utils.loadTunings();
            List<StringTunings> stringTunings;
            // Runs for i = 0..3 only, producing exactly four holders in instrument order.
            for (int i = 0; i <= 3; ++i) {
                final MutableLiveData<List<StringTunings>> data = new MutableLiveData<>();
                switch (i) {
                    case 0:
                        // Electric takes entries 0–15, Acoustic the same minus 5, Bass 16–21 and
                        // Ukulele 22–29, so the raw array needs at least 30 entries. Each type
                        // string matches getInstrumentNameFromInt for the same index.
                        int[] keys = new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15};
                        stringTunings = Utils.createList(Utils.getTunings(keys, tunings), "Electric");
                        break;
                    case 1:
                        int[] keys1 = new int[] {0,1,2,3,4,6,7,8,9,10,11,12,13,14,15};
                        stringTunings = Utils.createList(getTunings(keys1, tunings), "Acoustic");
                        break;
                    case 2:
                        int[] keys2 = new int[] {16,17,18,19,20,21};
                        stringTunings = Utils.createList(getTunings(keys2, tunings), "Bass");
                        break;
                    case 3:
                        int[] keys3 = new int[] {22,23,24,25,26,27,28,29};
                        stringTunings = Utils.createList(getTunings(keys3, tunings), "Ukulele");
                        break;
                    default:
                        int[] keys4 = new int[] {0,1,2,3,4,6,7,8,9,10,11,12,13,14,15};
                        stringTunings = Utils.createList(getTunings(keys4, tunings), "Acoustic");
                        break;
                }
                // LiveData.setValue must run on the main thread, so the first getInstrumentTunings
                // call has to come from there.
                data.setValue(stringTunings);
                mInstruments.add(data);
            }
        }
        return mInstruments;
    }

    /**
     * Inverse of getInstrumentIntFromName for 0–3; any other value falls back to "Electric", e.g.
     * 7 → "Electric" → 0.
     */
    public static String getInstrumentNameFromInt(final int instrument) {
        String name;
        switch (instrument) {
            case 0:
                name = "Electric";
                break;
            case 1:
                name = "Acoustic";
                break;
            case 2:
                name = "Bass";
                break;
            case 3:
                name = "Ukulele";
                break;
            default:
                name = "Electric";
                break;
        }
        return name;
    }

    /**
     * Matching is exact and case-sensitive ("bass" gives 0), and a null name throws
     * NullPointerException from the string switch.
     */
    public static int getInstrumentIntFromName(final String instrument) {
        int position;
        switch (instrument) {
            case "Electric":
                position = 0;
                break;
            case "Acoustic":
                position = 1;
                break;
            case "Bass":
                position = 2;
                break;
            case "Ukulele":
                position = 3;
                break;
            default:
                position = 0;
                break;
        }
        return position;
    }

    /**
     * Same index order as the headstock assets chosen in getStrings; any unknown index falls back
     * to "Stratocaster".
     */
    public static String getInstrumentModelFromInt(final int instrument) {
        String name;
        switch (instrument) {
            case 0:
                name = "Stratocaster";
                break;
            case 1:
                name = "Paramount";
                break;
            case 2:
                name = "Precision";
                break;
            case 3:
                name = "Montecito";
                break;
            default:
                name = "Stratocaster";
                break;
        }
        return name;
    }

}
