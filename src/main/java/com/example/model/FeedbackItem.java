package com.example.model;

/**
 * One message of the feedback chat: the user's own (type 0) or a reply (type 1).
 */
public class FeedbackItem {
    public String content;

    /** Who wrote it, as the chat file and the server give it: 0 the user, 1 a reply. */
    public int source;

    /** "yyyy-MM-dd HH:mm:ss". */
    public String time;

    public boolean read;

    /** The server's time of a reply, in milliseconds. */
    public long timestamp;

    /** The bubble FeedbackAdapter shows: 0 the user's, 1 a reply. */
    public int type;

    public boolean selected;
}
