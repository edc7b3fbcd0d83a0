/*
 * Sends the app's HTTP requests through one shared OkHttp client and passes the results to an
 * HTTPcallback. The POST helpers build either a multipart form (a JSON string plus optional image
 * files) or a raw JSON body. Most of them check `MainActivity.isNetworkConnected` first and drive
 * `MainActivity.progressView` as a busy indicator, and that view's state also decides whether a
 * new request may start. Each response body is screened for PHP error text, HTML fragments and
 * empty or null-like values before it reaches the callback; anything else is shown as "Server
 * Error" and usually logged through `UtilityMethods.saveException`. On API levels 16 to 19,
 * `SSL()` swaps the shared client for one whose sockets enable only TLS 1.2.
 */
package com.app.triad.tclpromoter.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.utility.UtilityMethods;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class OKhttpConnect {
    /**
     * Shared by every request method in this class, which reads it when it enqueues a call. It is
     * not final because `SSL()` replaces it on API 16 to 19, and every later request then uses the
     * replacement with its 5-second timeouts.
     */
    public static OkHttpClient client = new OkHttpClient();
    /**
     * Content type for the raw JSON bodies that the loader-based and loaderless POST helpers send.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Sends a GET that asks for a JSON reply and does not touch the loader or the network flag.
     * Only a 2xx reply with a readable body reaches `cb.onResponse`. A transport error goes to
     * `cb.onFailure` with the request that was sent.
     */
    public static void doGetRequest(String url,HTTPcallback cb)
    {
        final Request request = new Request.Builder().header("Accept", "application/json")
                .url(url).build();

        // OkHttp runs these callbacks on its own background thread, not the main thread, so the
        // callback receiver must not touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(request,e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // `string()` reads the whole body into memory and closes it, so the body cannot be
                // read a second time later in this call.
                String responsedata = response.body().string();
                // For a non-2xx status neither `onResponse` nor `onFailure` is called, so the
                // caller gets no callback for that outcome.
                if (response.isSuccessful()) {
                    cb.onResponse(responsedata);
                }

            }
        }); }

    /**
     * Posts a multipart form that holds the JSON under `keyForJson` and, if a path is given, one
     * file under `fileKey`. The loader is shown for the length of the call, which also blocks
     * overlapping calls that use the same visibility check. The whole call is skipped silently
     * while the loader is visible.
     */
    public static void doPosttRequestWithMutipart(final String keyForJson, final String fileKey, String url, final String json, final String image_file, final HTTPcallback cb) {

        // Only start a request while the loader is hidden, i.e. no other request is running
        if (MainActivity.progressView.getVisibility() == View.GONE) {
            // When the flag reports no connection, a toast is shown and the method returns before
            // the loader is made visible, so the visibility check stays open for the next call.
            if (!MainActivity.isNetworkConnected) {
                // The toast is posted through the view so that it runs on the UI thread whichever
                // thread called this method.
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }


            MultipartBody requestBody=null;

            Request request=null;
            // The file part is added only when a non-empty path is given; a null or empty path
            // sends a JSON-only form.
            if( image_file!=null && !image_file.isEmpty()) {
                File sourceFile = new File(image_file);
                try {
                    // The file part always has the filename "pic", whatever the real file is
                    // called. Its media type is taken from the content type that the file's URL
                    // connection reports.
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)


                            .addFormDataPart(keyForJson, json)
                            .addFormDataPart(fileKey, "pic", RequestBody.create(MediaType.parse(sourceFile.toURI().toURL().openConnection().getContentType()),
                                    sourceFile))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A build error here is handed to `cb.onFailure` as an IOException on a bare
                    // request to the same URL, so the caller is told even though nothing was sent.
                    cb.onFailure(new Request.Builder().url(url).build(), new IOException(e));
                    // Returning here, before the loader is made visible, keeps the progress view
                    // hidden and the next call free to start.
                    return;
                }
                request = new Request.Builder().header("Accept", "application/json")
                        .url(url).post(requestBody).build();
            }
            else {
                // This text-only form has a single field.
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)


                            .addFormDataPart(keyForJson, json)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json")
                        .url(url).post(requestBody).build();
            }

            // Making the loader visible closes the visibility check, so any further call to this
            // method or `doPosttRequestWithMutipartWithCases` is ignored until the loader is
            // hidden again.
            MainActivity.progressView.setVisibility(View.VISIBLE);
                            MainActivity.progressView.startAnimation();

            // The anonymous callback below can only capture an effectively-final local, and
            // `request` is reassigned in both branches above.
            final Request finalRequest = request;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The callback is told first, and only then is the hide posted to the view's
                    // UI thread, because this method runs on an OkHttp background thread.
                    cb.onFailure(finalRequest, e);

                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                                MainActivity.progressView.stopAnimation();
                                MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });


                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Read before the status check, so the body is consumed and closed for both
                    // successful and failed statuses.
                    String responseObject = response.body().string();
                    if (response.isSuccessful()) {
                        // Treat PHP error pages, HTML and empty/null bodies as server errors
                        if (responseObject != null && !responseObject.contains("A PHP Error was encountered") && !responseObject.contains("<div") && !responseObject.contains("</html")
                                && !responseObject.equals("") && !responseObject.equals("null") && !responseObject.equals("Null") && !responseObject.equals("NULL")) {
                                // Only a 2xx body that contains none of the PHP-error or HTML
                                // markers, and is not empty or a form of "null", reaches the
                                // caller.
                                cb.onResponse(responseObject);
                        } else {
                            // For a 2xx reply with an unusable body the caller gets no callback at
                            // all; the user sees a snackbar instead.
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            // The body is reported through `saveException` for every URL except
                            // this single endpoint, which is never reported.
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are")) {
                                UtilityMethods.saveException(url, json.toString(), responseObject);
                            }

                        }
                    }

                        // This runs after every response, including non-2xx ones, so the loader
                        // always hides and the visibility check reopens once the server answers.
                        MainActivity.progressView.post(new Runnable() {
                            @Override
                            public void run() {
                                                MainActivity.progressView.stopAnimation();
                                                MainActivity.progressView.setVisibility(View.GONE);
                            }
                        });




                }
            });

        }

    }
    /**
     * Works like `doPosttRequestWithMutipart`, with two differences: the loader is hidden as soon
     * as any response arrives, and a screened body reaches `cb` only if
     * `UtilityMethods.istokenValid` accepts it.
     */
    public static void doPosttRequestWithMutipartWithCases(final String keyForJson,final String fileKey, String url, final String json, final String image_file, final HTTPcallback cb) {

        if (MainActivity.progressView.getVisibility() == View.GONE) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }


            MultipartBody requestBody=null;
            Request request=null;
            // Same rule as the plain multipart helper: a null or empty path gives a JSON-only
            // form.
            if( image_file!=null && !image_file.isEmpty()) {
                File sourceFile = new File(image_file);
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(keyForJson, json)
                            .addFormDataPart(fileKey, "pic", RequestBody.create(MediaType.parse(sourceFile.toURI().toURL().openConnection().getContentType()),
                                    sourceFile))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports the build error and returns before the loader is shown, so the
                    // progress view stays hidden.
                    cb.onFailure(new Request.Builder().url(url).build(), new IOException(e));
                    return;
                }
                request = new Request.Builder().header("Accept", "application/json")
                        .url(url).post(requestBody).build();
            }
            else {
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(keyForJson, json)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json")
                        .url(url).post(requestBody).build();
            }

            // Shows the loader. From here on, new calls that use the visibility check are ignored
            // until one of the callbacks hides it.
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();
            final Request finalRequest = request;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(finalRequest, e);

                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The hide is posted before the body is read, so the loader clears even when
                    // the token check below returns early or reading the body throws.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                    String responseObject = response.body().string();
                    if (response.isSuccessful()) {

                        if (responseObject != null && !responseObject.contains("A PHP Error was encountered") && !responseObject.contains("<div") && !responseObject.contains("</html")
                                && !responseObject.equals("") && !responseObject.equals("null") && !responseObject.equals("Null") && !responseObject.equals("NULL")) {

                            // When the token check fails, the method returns without calling `cb`
                            // and without showing "Server Error", so the caller gets no callback.
                            if (!UtilityMethods.istokenValid(responseObject)) {
                                return;
                            }
                            cb.onResponse(responseObject);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are")) {
                                UtilityMethods.saveException(url, json.toString(), responseObject);
                            }

                        }
                    }


                }
            });

        }

    }
    /**
     * Builds the same optional-file form as `doPosttRequestWithMutipart` but never shows the
     * loader. Because of that, its own visibility check never blocks it, and calls to it can
     * overlap. Successful responses leave the progress view as it is.
     */
    public static void doPosttRequestWithoutMutipart(final String keyForJson,final String fileKey, String url, final String json, final String image_file, final HTTPcallback cb) {

        if (MainActivity.progressView.getVisibility() == View.GONE) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }


            MultipartBody requestBody=null;
            Request request=null;
            // Same rule as above: the file part is added only for a non-empty path.
            if( image_file!=null && !image_file.isEmpty()) {
                File sourceFile = new File(image_file);
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(keyForJson, json)
                            .addFormDataPart(fileKey, "pic", RequestBody.create(MediaType.parse(sourceFile.toURI().toURL().openConnection().getContentType()),
                                    sourceFile))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports the build error on a bare request to the same URL and stops before
                    // anything is enqueued.
                    cb.onFailure(new Request.Builder().url(url).build(), new IOException(e));
                    return;
                }
                request = new Request.Builder().header("Accept", "application/json")
                        .url(url).post(requestBody).build();
            }
            else {
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(keyForJson, json)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json")
                        .url(url).post(requestBody).build();
            }

            // Captured for the callback, because `request` is assigned in both branches.
            final Request finalRequest = request;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(finalRequest, e);

                    // Hides the shared progress view on failure even though this method never
                    // showed it. That also hides a loader that another method in this class may be
                    // showing.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseObject = response.body().string();
                    if (response.isSuccessful()) {

                        if (responseObject != null && !responseObject.contains("A PHP Error was encountered") && !responseObject.contains("<div") && !responseObject.contains("</html")
                                && !responseObject.equals("") && !responseObject.equals("null") && !responseObject.equals("Null") && !responseObject.equals("NULL")) {

                            // On success the progress view is left untouched.
                            cb.onResponse(responseObject);
                        } else {
                            // A 2xx reply with an unusable body shows a snackbar and calls no
                            // callback.
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are")) {
                                UtilityMethods.saveException(url, json.toString(), responseObject);
                            }

                        }
                    }


                }
            });

        }

    }
    /**
     * Sends the JSON plus up to two files, under the fixed part names "pic1" and "pic2", without
     * showing the loader. As in `doPosttRequestWithoutMutipart`, the visibility check only matters
     * when another method has the loader showing.
     */
    public static void doPosttRequestWithout2Mutipart(final String keyForJson, String url, final String json, final String image_file1,final String image_file2, final HTTPcallback cb) {

        if (MainActivity.progressView.getVisibility() == View.GONE) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }


            MultipartBody requestBody=null;
            Request request=null;
            // Only the first path is checked. When it is non-empty, `image_file2` is also used to
            // build the second part.
            if( image_file1!=null && !image_file1.isEmpty()) {
                File sourceFile1 = new File(image_file1);
                File sourceFile2 = new File(image_file2);
                try {
                    // Each file's media type comes from its own URL connection, and both parts use
                    // their part name as the filename.
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(keyForJson, json)
                            .addFormDataPart("pic1", "pic1", RequestBody.create(MediaType.parse(sourceFile1.toURI().toURL().openConnection().getContentType()),sourceFile1))
                            .addFormDataPart("pic2", "pic2", RequestBody.create(MediaType.parse(sourceFile2.toURI().toURL().openConnection().getContentType()),sourceFile2))

                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports the build error on a bare request to the URL and returns before
                    // anything is enqueued.
                    cb.onFailure(new Request.Builder().url(url).build(), new IOException(e));
                    return;
                }
                request = new Request.Builder().header("Accept", "application/json")
                        .url(url).post(requestBody).build();
            }
            else {
                // When the first path is null or empty, only the JSON field is sent, whatever
                // `image_file2` holds.
                try {
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(keyForJson, json)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json")
                        .url(url).post(requestBody).build();
            }

            final Request finalRequest = request;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The callback runs first; then the hide is posted to the view's UI thread.
                    cb.onFailure(finalRequest, e);

                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseObject = response.body().string();
                    if (response.isSuccessful()) {

                        if (responseObject != null && !responseObject.contains("A PHP Error was encountered") && !responseObject.contains("<div") && !responseObject.contains("</html")
                                && !responseObject.equals("") && !responseObject.equals("null") && !responseObject.equals("Null") && !responseObject.equals("NULL")) {
                            // Only a screened 2xx body is passed on; the progress view is left as
                            // it is.
                            cb.onResponse(responseObject);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are")) {
                                UtilityMethods.saveException(url, json.toString(), responseObject);
                            }

                        }
                    }


                }
            });

        }

    }
    /**
     * Posts `details` as a raw JSON body and shows the loader during the call. Unlike the
     * multipart helpers, it checks `progressView.isIndeterminate()` rather than visibility, so it
     * can start while another request's loader is showing. When the view is not indeterminate, the
     * call does nothing and no callback is made.
     */
    public static void doPosttRequestWithLoader(String url,String details,final HTTPcallback cb) {

        if (MainActivity.progressView.isIndeterminate()) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // Sent as the whole body with the JSON content type; no form fields are involved.
            RequestBody body = RequestBody.create(JSON, details.toString());
            final Request request = new Request.Builder().header("Accept", "application/json")
                    .url(url).post(body).build();

            // Shown before enqueueing; both callback paths below post a matching hide.
            MainActivity.progressView.setVisibility(View.VISIBLE);
                            MainActivity.progressView.startAnimation();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // `request` is final here, so the callback can capture it directly.
                    cb.onFailure(request, e);

                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {

                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String responseObject = response.body().string();
                    if (response.isSuccessful()) {
                        if (responseObject != null && !responseObject.contains("A PHP Error was encountered")
                                && !responseObject.contains("<div")
                                && !responseObject.contains("</html")
                                && !responseObject.equals("")  && !responseObject.equals("null") && !responseObject.equals("Null") && !responseObject.equals("NULL")) {
                                // Reached only for a 2xx reply whose body passes every screen.
                                cb.onResponse(responseObject);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if(!url.equals("https://backend.example/api/get-data/caught-exception/are")){
                                // The original JSON `details` is logged alongside the URL and the
                                // rejected body, except for the one excluded endpoint.
                                UtilityMethods.saveException(url, details.toString(), responseObject);
                            }

                        }

                    }
                    // Runs after success, after an unusable body and after a non-2xx status, so
                    // the loader always clears once a response arrives.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });


                }
            });

        }

    }
    /**
     * JSON version of the "WithCases" flow: the same `isIndeterminate` check and loader as
     * `doPosttRequestWithLoader`, but the loader hides as soon as a response arrives, and the body
     * must also pass `UtilityMethods.istokenValid`.
     */
    public static void doPostRequestWithLoaderWithCases(String url,String details,final HTTPcallback cb) {

        if (MainActivity.progressView.isIndeterminate()) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            RequestBody body = RequestBody.create(JSON, details.toString());
            final Request request = new Request.Builder().header("Accept", "application/json")
                    .url(url).post(body).build();

            // Each callback path below posts a hide, so the loader does not stay on after a
            // response or a failure.
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);

                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {

                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Posted before the body is read or checked, so the early return at the token
                    // check cannot leave the loader showing.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });

                    String responseObject = response.body().string();
                    if (response.isSuccessful()) {
                        if (responseObject != null && !responseObject.contains("A PHP Error was encountered")
                                && !responseObject.contains("<div")
                                && !responseObject.contains("</html")
                                && !responseObject.equals("")  && !responseObject.equals("null") && !responseObject.equals("Null") && !responseObject.equals("NULL")) {
                            // A rejected token ends the call without any callback or snackbar.
                            if (!UtilityMethods.istokenValid(responseObject)) {
                                return;
                            }
                            cb.onResponse(responseObject);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if (!url.equals("https://backend.example/api/get-data/caught-exception/are")) {
                                UtilityMethods.saveException(url, details.toString(), responseObject);
                            }

                        }

                    }


                }
            });

        }

    }
    /**
     * A background JSON POST with no network-flag check, no loader and no Accept header. Failures
     * go straight to `cb.onFailure`; screened 2xx bodies go to `cb.onResponse`.
     */
    public static void doPostRequestWithoutLoader(String url,String details,final HTTPcallback cb) {

        // On API 16 to 19 this rebuilds the shared client before every call, so this request and
        // all later requests from any method use the TLS 1.2 client with 5-second timeouts.
        SSL();
            RequestBody body = RequestBody.create(JSON, details.toString());
            // Unlike the other helpers, no Accept header is set here.
            final Request request = new Request.Builder()
                    .url(url).post(body).build();

             client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Because there is no loader, failure just forwards to the callback.
                    cb.onFailure(request, e);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String responseObject = response.body().string();
                    if (response.isSuccessful()) {
                        if (responseObject != null && !responseObject.contains("A PHP Error was encountered")
                                && !responseObject.contains("<div")
                                && !responseObject.contains("</html")
                                && !responseObject.equals("")  && !responseObject.equals("null") && !responseObject.equals("Null") && !responseObject.equals("NULL")) {
                            // As in the other POST helpers, only a 2xx body that passes every
                            // screen reaches the caller; a non-2xx status gives no callback at
                            // all.
                            cb.onResponse(responseObject);
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            if(!url.equals("https://backend.example/api/get-data/caught-exception/are")){
                                UtilityMethods.saveException(url, details.toString(), responseObject);
                            }

                        }

                    }

                }
            });

        }
    /**
     * Sends a GET (the builder's default method, since no body or method is set) to `url`, uses
     * the same `isIndeterminate` check and loader as the JSON helpers, and screens the reply the
     * same way.
     */
    public static void doPosttRequestWithoutJson(String url,final HTTPcallback cb) {

        if (MainActivity.progressView.isIndeterminate()) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // Only the Accept header and the URL are set, so any parameters must already be in the
            // URL.
            final Request request = new Request.Builder().header("Accept", "application/json")
                    .url(url).build();

            MainActivity.progressView.setVisibility(View.VISIBLE);
                            MainActivity.progressView.startAnimation();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.onFailure(request, e);

                    // The hide is posted to the UI thread after the caller has been told of the
                    // failure.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String responseObject = response.body().string();
                    if (response.isSuccessful()) {
                        if (responseObject != null && !responseObject.contains("A PHP Error was encountered")
                                && !responseObject.contains("<div")
                                && !responseObject.contains("</html")
                                && !responseObject.equals("")  && !responseObject.equals("null") && !responseObject.equals("Null") && !responseObject.equals("NULL")) {

                            cb.onResponse(responseObject);
                        } else {
                            // Unlike the POST helpers, an unusable body here is only shown as
                            // "Server Error" and is never passed to `saveException`.
                            UtilityMethods.ShowSnackBarNotification("Server Error");

                        }

                    }
                    // Runs after any response, including non-2xx, so the loader always clears.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });

                }
            });

        }

    }
    /**
     * Returns true only when the connectivity service reports an active network and that network
     * reports itself connected. With no active network, the first check short-circuits and the
     * result is false.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();


    }

    /**
     * On API 16 to 19 (JELLY_BEAN up to, but not including, KITKAT_WATCH), sets the builder's
     * socket factory and connection specs so that secure connections use TLS 1.2. On every other
     * level the builder is returned unchanged.
     */
    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                // Initialising with nulls uses the platform's default key managers, trust managers
                // and random source.
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                // Wraps the context's factory so that each SSL socket it creates has only TLS 1.2
                // enabled.
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // A copy of MODERN_TLS limited to TLS 1.2, listed first.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // COMPATIBLE_TLS is also allowed, and CLEARTEXT keeps plain http URLs usable with
                // this client.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                // Any exception during this setup is swallowed. The builder may then hold the
                // socket factory without the new specs, or neither of them.
                client.connectionSpecs(specs);
            } catch (Exception exc) {
            }
        }

        // The same builder that was passed in, modified in place, is returned so that calls can be
        // chained.
        return client;
    }

    /**
     * Builds a fresh client and is used only by `SSL()`.
     */
    private static OkHttpClient getNewHttpClient() {

        // Redirects and retries are enabled, no response cache is kept, and connect, write and
        // read each time out after 5 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);

        // The TLS settings are applied only on API 16 to 19; on other levels this is a plain
        // client with the settings above.
        return enableTls12OnPreLollipop(builder).build();
    }

    // Wraps a socket factory so every SSL socket it creates only enables TLS 1.2
    public static class Tls12SocketFactory extends SSLSocketFactory {
        /**
         * The only protocol `patch` enables on a socket.
         */
        private final String[] TLS_V12_ONLY = {"TLSv1.2"};

        /**
         * The factory that actually creates the sockets; this class only adjusts them afterwards.
         */
        final SSLSocketFactory delegate;

        public Tls12SocketFactory(SSLSocketFactory base) {
            this.delegate = base;
        }

        /**
         * Cipher suites are passed through unchanged; only the enabled protocols differ from the
         * wrapped factory.
         */
        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        /**
         * The layered form that wraps an existing socket for `host` and `port`; the result is
         * restricted to TLS 1.2 in the same way as the others.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return patch(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return patch(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            return patch(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return patch(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return patch(delegate.createSocket(address, port, localAddress, localPort));
        }

        /**
         * Sockets that are not SSLSocket instances are returned as they are. For SSL sockets,
         * `setEnabledProtocols` replaces the whole enabled list, so only TLS 1.2 remains.
         */
        private Socket patch(Socket s) {
            if (s instanceof SSLSocket) {
                ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);
            }
            return s;
        }
    }
    /**
     * Replaces the shared `client` on API 16 to 19 with a newly built one each time it is called;
     * on other levels it does nothing. It is called only from `doPostRequestWithoutLoader`, so the
     * swap happens at that method's first use.
     */
    private static void SSL() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
           client=  getNewHttpClient();
        }
    }
}
