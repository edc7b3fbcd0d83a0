package com.app.triad.tclpromoter.interfaces;

import java.io.IOException;

import okhttp3.Request;

/**
 * Result of a request made through server.OKhttpConnect. Both methods are called on OkHttp's
 * worker thread.
 */
public interface HTTPcallback {

    /** The request could not be completed (no connection, timeout, ...). */
    void onFailure(Request request, IOException e);

    /** The body of a successful response that passed OKhttpConnect's checks. */
    void onResponse(String response);
}
