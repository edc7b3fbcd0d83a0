package com.app.triad.tclpromoter.models;

/**
 * One chat message: the id of the user who sent it and its text. ChatAdapter puts a message on
 * the right when id equals the current user's id.
 */
public class Chat {

    private String id;

    private String message;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
