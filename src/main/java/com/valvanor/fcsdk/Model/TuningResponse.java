/*
 * Gson model for a tuning response: a data list whose entries carry an id, a type and attributes.
 * The attributes name a tuning and an instrument and list its strings, each with a name, pitch,
 * MIDI number and octave. The nested static classes mirror the nesting of the JSON, and each
 * SerializedName ties a field to its key, so midi is read from midi_number.
 */
package com.valvanor.fcsdk.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuningResponse {

    /**
     * Null when the response has no data key, so callers must check it before iterating.
     */
    @SerializedName("data")
    private List<JWTData> data;

    public List<JWTData> getData() {
        return data;
    }

    public void setData(List<JWTData> data) {
        this.data = data;
    }

    /**
     * One item of the data array; id and type identify it, and attributes holds the tuning itself.
     */
    public static class JWTData {
        @SerializedName("id")
        String id;
        @SerializedName("type")
        String type;
        @SerializedName("attributes")
        JWTAttribute attributes;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public JWTAttribute getAttributes() {
            return attributes;
        }

        public void setAttributes(JWTAttribute attributes) {
            this.attributes = attributes;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public static class JWTAttribute {
            @SerializedName("name")
            String name;
            @SerializedName("instrument")
            String instrument;
            /**
             * Keeps the order of the JSON array, and is null if the key is absent.
             */
            @SerializedName("strings")
            List<TuningString> strings;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInstrument() {
                return instrument;
            }

            public void setInstrument(String instrument) {
                this.instrument = instrument;
            }

            public List<TuningString> getStrings() {
                return strings;
            }

            public void setStrings(List<TuningString> strings) {
                this.strings = strings;
            }

            public static class TuningString {

                @SerializedName("name")
                String name;
                /**
                 * Boxed types let a missing pitch, midi_number or octave arrive as null rather
                 * than zero, so unboxing them without a null check can throw.
                 */
                @SerializedName("pitch")
                Float pitch;
                @SerializedName("midi_number")
                Integer midi;
                @SerializedName("octave")
                Integer octave;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public Float getPitch() {
                    return pitch;
                }

                public void setPitch(Float pitch) {
                    this.pitch = pitch;
                }

                public Integer getMidi() {
                    return midi;
                }

                public void setMidi(Integer midi) {
                    this.midi = midi;
                }

                public Integer getOctave() {
                    return octave;
                }

                public void setOctave(Integer octave) {
                    this.octave = octave;
                }
            }
        }
    }
}
