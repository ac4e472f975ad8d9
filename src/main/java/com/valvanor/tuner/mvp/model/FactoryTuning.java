/*
 * Holds each bundled tuning's name and its ordered note names with octaves.
 */
package com.valvanor.tuner.mvp.model;

import java.util.List;

/**
 * Gson model of res/raw/tunings.json.
 */
public class FactoryTuning {

    public List<Tuning> tunings;

    public static class Tuning {
        public String name;
        public List<Note> notes;
    }

    public static class Note {
        public String name;
        public int octave;
    }
}
