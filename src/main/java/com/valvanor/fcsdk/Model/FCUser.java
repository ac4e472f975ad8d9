/*
 * Holds a user's account data and turns it into a JSON request body. The SerializedName
 * annotations give Gson hyphenated keys, and toJson writes the same keys by hand. The six-argument
 * constructor and getInstance fill the registration fields, while the two-argument constructor
 * fills only email and password.
 */
package com.valvanor.fcsdk.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class  FCUser {

    @SerializedName("first-name")
    private String name;
    @SerializedName("last-name")
    private String lastName;
    private String email;
    private String password;
    /**
     * Boxed so an unset value stays null and toJson leaves it out.
     */
    @SerializedName("tou-accepted")
    private Boolean tou;
    @SerializedName("comms-accepted")
    private Boolean comms;
    private String source;
    private String gender;
    private Date birthday;
    @SerializedName("postal-code")
    private String postalCode;
    private String handedness;


    public FCUser() {

    }

    public FCUser(String name, String lastName, String email, String password, Boolean tou, String source) {
        this.name = name;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.tou = tou;
        this.source = source;
    }

    public FCUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public static FCUser getInstance(String name, String lastName, String email, String password, Boolean tou, String source) {
        return new FCUser(name, lastName, email, password, tou, source);
    }

    /**
     * Writes only the non-null values among first name, last name, email, password, terms flag and
     * source, so an FCUser built from email and password gives just those two keys.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (name != null) {
                jsonObject.put("first-name", name);
            }
            if (lastName != null) {
                jsonObject.put("last-name", lastName);
            }
            if (email != null) {
                jsonObject.put("email", email);
            }
            if (password != null) {
                jsonObject.put("password", password);
            }
            if (tou != null) {
                jsonObject.put("tou-accepted", tou);
            }
            if (source != null) {
                jsonObject.put("source", source);
            }

        } catch (JSONException e) {
            // A failed put leaves the keys added so far, and that partial object is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getSource() {
        return source;
    }
}
