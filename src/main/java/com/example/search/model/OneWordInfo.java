/*
 * Serializable holder for a dated sentence with an image, filled by JsonParser.parseOneWord from
 * the date, image and sentence keys. A field whose key was missing stays null.
 */
package com.example.search.model;

import java.io.Serializable;

public final class OneWordInfo implements Serializable {

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }



    public final String getSentence() {
        return sentence;
    }

    public final void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public final String getImage() {
        return image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    private String date;
    private String sentence;
    private String image;

    /**
     * Prints all three fields, including any that are still null, as literal "null".
     */
    @Override
    public final String toString() {
        return "OneWordInfo [date=" + date + ", sentence="
                + sentence + ", image=" + image + "]";
    }

}
