package com.valvanor.fcsdk.Model;

/**
 * A tip from the content service: section, title and a markdown body.
 */
public class Tip {

    private String section;
    private String title;
    private String body;

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
