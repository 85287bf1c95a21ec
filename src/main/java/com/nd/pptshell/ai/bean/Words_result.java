package com.nd.pptshell.ai.bean;

import java.util.List;

/**
 * One recognised line of an OCR result: its text and where it is.
 */
public class Words_result {
    private String words;
    private Location location;
    private List<Chars> chars;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Chars> getChars() {
        return chars;
    }

    public void setChars(List<Chars> chars) {
        this.chars = chars;
    }

    @Override
    public String toString() {
        return "Words_result{" +
                "words=" + words +
                ", location=" + location +
                ", chars=" + chars +
                '}';
    }
}
