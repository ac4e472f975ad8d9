/*
 * Wraps any attributes object in a single data member for Gson to serialize, and sets every field
 * only through the constructors.
 */
package com.valvanor.fcsdk.Model;

/**
 * A JSON:API request body: {"data":{"type":…,"id":…,"attributes":…}}; a null id or attributes is
 * left out.
 */
public class JSONAPIDecorator<T> {

    private final Data<T> data;

    /**
     * The two-argument form leaves id null, so Gson omits the id key.
     */
    public JSONAPIDecorator(String type, T attributes) {
        this(type, null, attributes);
    }

    public JSONAPIDecorator(String type, String id, T attributes) {
        data = new Data<>(type, id, attributes);
    }

    /**
     * Gson reads these private fields by reflection, and their names become the JSON keys.
     */
    private static class Data<T> {
        private final String type;
        private final String id;
        private final T attributes;

        Data(String type, String id, T attributes) {
            this.type = type;
            this.id = id;
            this.attributes = attributes;
        }
    }
}
