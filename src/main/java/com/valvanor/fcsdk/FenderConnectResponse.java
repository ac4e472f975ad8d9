package com.valvanor.fcsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a POJO that wraps the response from the FenderConnectRequest class.
 * The JsonObject 'value' is the actual response.
 *  And the 'code' is an additional value to identify the response
 *
 */
public class FenderConnectResponse {
    public JSONObject value;
    public int code;

    /**
     * Stores the parsed JSON and a code chosen by the caller.
     */
    public FenderConnectResponse(JSONObject valueAD, int codeAD) {
        this.value = valueAD;
        this.code = codeAD;
    }

    /**
     * Extra constructor in case the response is a body
     * @param valueAD String value to parse in JSON object
     */
    public FenderConnectResponse(String valueAD, int codeAD) {
        // The code is set before parsing, so it stays even when parsing fails.
        this.code = codeAD;
        this.value = parseStringtoJSON(valueAD);
    }

    /**
     * Method responsible for parsing a String into a JSON object
     * @param responseBody String to be converted in JSON object
     * @return the parsed object, or null if the String is not valid JSON
     */
    public JSONObject parseStringtoJSON(String responseBody){
        // Invalid JSON is only printed, and the method returns null, so callers must null-check
        // value.
        JSONObject json = null;

        try {
            json = new JSONObject(responseBody);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
