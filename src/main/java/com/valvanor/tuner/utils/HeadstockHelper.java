/*
 * Maps an instrument to its headstock asset name, opens that JSON through the app's AssetManager
 * and parses it with Gson into HeadstockMetaData entries. The asset is read and parsed again on
 * every call; nothing is cached.
 */
package com.valvanor.tuner.utils;

import com.google.gson.Gson;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.viewmodel.HeadstockMetaData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the label and peg layout of an instrument's headstock from its asset,
 * {"strings":[{labelPositionX, labelPositionY, labelDiameter, pegPositionX, pegDiameter,
 * lineThickness, stringPositionX}, ...]}, one entry per label from the top.
 */
public final class HeadstockHelper {

    /**
     * Gson fills this field from the asset's top-level strings array.
     */
    private static class Headstock {
        HeadstockMetaData[] strings;
    }

    private HeadstockHelper() {
    }

    public static List<HeadstockMetaData> getStrings(Instrument instrument) {
        String model;
        // Acoustic, bass and ukulele have their own assets; every other instrument uses the
        // stratocaster one.
        switch (instrument) {
            case ACOUSTIC:
                model = "paramount";
                break;
            case BASS:
                model = "precision";
                break;
            case UKULELE:
                model = "montecito";
                break;
            default:
                model = "stratocaster";
        }
        // Example: BASS gives precision/precision-lg.JSON under the app's assets.
        String path = model + "/" + model + "-lg.JSON";
        // try-with-resources closes the reader and the asset stream whether parsing succeeds or
        // throws.
        try (Reader reader = new InputStreamReader(TunerApp.getContext().getAssets().open(path))) {
            // Arrays.asList keeps the file's order and gives a fixed-size list, so callers cannot
            // add or remove entries.
            return Arrays.asList(new Gson().fromJson(reader, Headstock.class).strings);
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked, so callers never get an empty
            // list.
            throw new IllegalStateException("Missing headstock asset " + path, e);
        }
    }
}
