package com.app.triad.tclpromoter.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.interfaces.HTTPcallback;
import com.app.triad.tclpromoter.models.BurnCategoryItemsModel;
import com.app.triad.tclpromoter.models.BurnCategoryModel;
import com.app.triad.tclpromoter.models.PerformanceMixModel;
import com.app.triad.tclpromoter.models.ProductModel;
import com.app.triad.tclpromoter.models.SchemeModel;
import com.app.triad.tclpromoter.models.TPR2Model;
import com.app.triad.tclpromoter.models.TPRListModel;
import com.app.triad.tclpromoter.server.OKhttpConnect;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

/**
 * Helpers shared by every screen: snackbars and dialogs on MainActivity, the screen heading, the
 * stored token, date text conversions, device checks, the offline SMS, the server-error report,
 * and the conversions of the Gson reply models into the row maps and model lists the adapters use.
 */
public class UtilityMethods {

    /**
     * The backend path that receives server errors. OKhttpConnect never reports a failure of this
     * exact URL, so a failing report does not report itself again.
     */
    public static final String CAUGHT_EXCEPTION_URL = "https://backend.example/api/get-data/caught-exception/are";

    /**
     * The number the offline SMS are sent to. Replies come back from the sender id "DM-KINDLE"
     * (see offline.SmsReceiver). Placeholder: the real gateway number is not in the code.
     */
    public static final String SMS_GATEWAY_NUMBER = "5550100";

    // The view whose heading is currently on the toolbar (see backButtonWithHeading)
    private static WeakReference<View> headingOwner = new WeakReference<>(null);

    // ------------------------------------------------------------------------------------------
    // Messages and dialogs
    // ------------------------------------------------------------------------------------------

    /** The last snackbar shown; see ShowSnackBarNotification. */
    private static Snackbar shownSnackbar;

    /**
     * Shows message in a snackbar over MainActivity's content until it is dismissed with its red
     * "Dismiss" action or replaced by the next one. Safe to call from OkHttp's worker threads: the
     * snackbar is always made on the main thread.
     */
    public static void ShowSnackBarNotification(final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    View root = MainActivity.decorView;
                    View content = root.findViewById(android.R.id.content);
                    final Snackbar snackbar = Snackbar.make(content != null ? content : root, message, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setActionTextColor(Color.RED).setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    // SnackbarManager holds bars only weakly. While the previous bar animates
                    // out, this reference keeps the next one from being collected unshown.
                    shownSnackbar = snackbar;
                    snackbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A blocking dialog on MainActivity whose only button relaunches the app's launch activity
     * with FLAG_ACTIVITY_CLEAR_TOP. Used for status "-1" replies (the session is no longer valid).
     * Must be called on the UI thread.
     */
    public static void requestDialog(String message) {
        final Context context = MainActivity.context;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Restart App", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent i = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * A plain message dialog on MainActivity (layout msg_dialog: the text and a "Yes" button that
     * closes it). Must be called on the UI thread.
     */
    public static void msgDialog(String message) {
        Context context = MainActivity.context;
        View v = LayoutInflater.from(context).inflate(R.layout.msg_dialog, null);
        Button yes = (Button) v.findViewById(R.id.yes);
        AppCompatTextView tvMessage = (AppCompatTextView) v.findViewById(R.id.heading);
        tvMessage.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Puts heading on MainActivity's toolbar with a back arrow that acts like the back key. The
     * heading belongs to view (a screen's root view): it is put back whenever that view is
     * attached again (e.g. when its screen returns from the back stack), and the arrow is removed
     * when the view leaves the window while it still owns the toolbar.
     */
    public static void backButtonWithHeading(View view, final String heading) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                showHeading(v, heading);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (headingOwner.get() == v && MainActivity.toolbar != null) {
                    MainActivity.toolbar.setNavigationIcon(null);
                    MainActivity.toolbar.setNavigationOnClickListener(null);
                    headingOwner = new WeakReference<>(null);
                }
            }
        });
        showHeading(view, heading);
    }

    private static void showHeading(View owner, String heading) {
        if (MainActivity.toolbar == null) {
            return;
        }
        headingOwner = new WeakReference<>(owner);
        MainActivity.toolbar.setTitle(heading);
        MainActivity.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        MainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) MainActivity.context).onBackPressed();
            }
        });
    }

    /**
     * Hides the soft keyboard shown for view's window.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ------------------------------------------------------------------------------------------
    // Session and server
    // ------------------------------------------------------------------------------------------

    /**
     * The session token saved at sign-in (pref "token"), sent as "token" with the requests.
     */
    public static String tokenValue() {
        return PreferenceConfigration.getPreference("token");
    }

    /**
     * The gate of OKhttpConnect's "WithCases" requests. A reply with status "-1" means the
     * session is no longer valid: its message is shown in the restart dialog (requestDialog) and
     * false is returned, so the screen's callback never sees it. Any other reply, including one
     * that is not a JSON object, is passed on (true).
     */
    public static boolean istokenValid(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("status").equals("-1")) {
                final String message = jsonObject.optString("message");
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestDialog(message);
                    }
                });
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reports a reply the app could not use (a PHP error page, HTML or an empty body) to the
     * backend's caught-exception path, in the background: the URL that was called, the request
     * body that was sent and the body that came back, with the user's uniquecode, token and
     * device.
     */
    public static void saveException(String url, String request, String response) {
        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .key("url").value(url)
                    .key("request").value(request)
                    .key("response").value(response)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (stringer == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader(CAUGHT_EXCEPTION_URL, stringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }

    // ------------------------------------------------------------------------------------------
    // Device
    // ------------------------------------------------------------------------------------------

    /**
     * True only when a network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * True when either the GPS or the network location provider is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * This build's versionCode, or 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * This build's versionName, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // ------------------------------------------------------------------------------------------
    // Offline SMS
    // ------------------------------------------------------------------------------------------

    /**
     * The text of an offline SMS: the fields exactly as the caller joined them
     * (e.g. "uniquecode-fsn-customer"). Returned unchanged, so it reads back as it was written.
     */
    public static String encrypt(String text) {
        return text;
    }

    /**
     * Sends message by SMS to the gateway (SMS_GATEWAY_NUMBER). The answer arrives as an SMS from
     * "DM-KINDLE" (offline.SmsReceiver). A failure to send is shown as a toast.
     */
    public static void sendSMS(String message, Context context) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(SMS_GATEWAY_NUMBER, null, message, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "SMS failed, please try again.", Toast.LENGTH_LONG).show();
        }
    }

    // ------------------------------------------------------------------------------------------
    // Dates
    // ------------------------------------------------------------------------------------------

    /**
     * Rewrites date text from inputFormat to outputFormat (SimpleDateFormat patterns), e.g.
     * ("yyyy-MM-dd", "dd MMM, yyyy", "2019-03-07") gives "07 Mar, 2019". Text that does not match
     * inputFormat gives "".
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        String outputDate = "";
        SimpleDateFormat dfInput = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat dfOutput = new SimpleDateFormat(outputFormat, Locale.getDefault());
        try {
            Date parsed = dfInput.parse(inputDate);
            outputDate = dfOutput.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    // Rewrites text, throwing when it does not match inputFormat
    private static String reformat(String inputFormat, String outputFormat, String text, Locale locale) throws ParseException {
        Date date = new SimpleDateFormat(inputFormat, locale).parse(text);
        return new SimpleDateFormat(outputFormat, locale).format(date);
    }

    /** Day of month ("07") of a "yyyy-MM-dd" date. */
    public static String getDateDay(String date) throws ParseException {
        return reformat("yyyy-MM-dd", "dd", date, Locale.getDefault());
    }

    /** Short month name ("Mar") of a "yyyy-MM-dd" date. */
    public static String getMonth(String date) throws ParseException {
        return reformat("yyyy-MM-dd", "MMM", date, Locale.getDefault());
    }

    /** Month number, one-based ("03"), of a "yyyy-MM-dd" date. */
    public static String getMonthInt(String date) throws ParseException {
        return reformat("yyyy-MM-dd", "MM", date, Locale.getDefault());
    }

    /** Year ("2019") of a "yyyy-MM-dd" date. */
    public static String getYear(String date) throws ParseException {
        return reformat("yyyy-MM-dd", "yyyy", date, Locale.getDefault());
    }

    /** Day of month of a "dd MMM, yy" date (the leave list's display form). */
    public static String getDateDay_(String date) throws ParseException {
        return reformat("dd MMM, yy", "dd", date, Locale.getDefault());
    }

    /** Short month name of a "dd MMM, yy" date (the leave list's display form). */
    public static String getMonth_(String date) throws ParseException {
        return reformat("dd MMM, yy", "MMM", date, Locale.getDefault());
    }

    /**
     * A lead's "yyyy-MM-dd" call date as "dd MMM yyyy" ("07 Mar 2019"), or "" when the text is
     * not such a date.
     */
    public static String parseDateTimeToddMMMyyyy(String date) {
        return formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", date);
    }

    /** Day of month of a "dd MMM yyyy" call date (see parseDateTimeToddMMMyyyy). */
    public static String getDateDayLead(String date) throws ParseException {
        return reformat("dd MMM yyyy", "dd", date, Locale.getDefault());
    }

    /** Short month name of a "dd MMM yyyy" call date (see parseDateTimeToddMMMyyyy). */
    public static String getMonthLead(String date) throws ParseException {
        return reformat("dd MMM yyyy", "MMM", date, Locale.getDefault());
    }

    /** Hour on the 12-hour clock ("3") of a call time such as "3:05 PM". */
    public static String getHourFromTime(String time) throws ParseException {
        return reformat("h:mm a", "h", time, Locale.ENGLISH);
    }

    /** Minutes ("05") of a call time such as "3:05 PM". */
    public static String getMinuteFromTime(String time) throws ParseException {
        return reformat("h:mm a", "mm", time, Locale.ENGLISH);
    }

    /** "AM" or "PM" of a call time such as "3:05 PM". */
    public static String getAMPMFromTime(String time) throws ParseException {
        return reformat("h:mm a", "a", time, Locale.ENGLISH);
    }

    /** A "yyyy-MM-dd" date as "d MMM yyyy" ("7 Mar 2019"), or "" when it is not such a date. */
    public static String parseDateTodMMMyyyy(String date) {
        return formateDateFromstring("yyyy-MM-dd", "d MMM yyyy", date);
    }

    /** A 24-hour "HH:mm" (or "HH:mm:ss") time as "h:mm a" ("3:05 PM"), or "" when it is not one. */
    public static String parseTimeTohmma(String time) {
        String output = "";
        try {
            output = reformat("HH:mm", "h:mm a", time, Locale.ENGLISH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    // ------------------------------------------------------------------------------------------
    // Reply models to adapter rows
    // ------------------------------------------------------------------------------------------

    /**
     * Appends one row per scheme with the keys Schemefragment and SchemeAdapter read: scheme_name
     * (promo_title), scheme_title (sub_promo_title), scheme_image (uploaded_image), tnc
     * (uploaded_terms), price (tpr_price) and the fields of the same name.
     */
    public static void Scheme_List(ArrayList<HashMap<String, String>> list, SchemeModel.Data[] data) {
        for (SchemeModel.Data scheme : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("scheme_name", scheme.getPromo_title());
            map.put("scheme_title", scheme.getSub_promo_title());
            map.put("scheme_image", scheme.getUploaded_image());
            map.put("tnc", scheme.getUploaded_terms());
            map.put("asin", scheme.getAsin());
            map.put("description", scheme.getDescription());
            map.put("short_description", scheme.getShort_description());
            map.put("start_date", scheme.getStart_date());
            map.put("end_date", scheme.getEnd_date());
            map.put("launch_date", scheme.getLaunch_date());
            map.put("price", scheme.getPrice());
            map.put("region", scheme.getRegion());
            map.put("state", scheme.getState());
            list.add(map);
        }
    }

    /**
     * Appends one row per TPR with the keys promo_title, start_date, end_date, launch_date and
     * master_txn (read by TPRNewAdapter and TPRFragment).
     */
    public static void TPR_List(ArrayList<HashMap<String, String>> list, TPRListModel.Data[] data) {
        for (TPRListModel.Data tpr : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("promo_title", tpr.getPromo_title());
            map.put("start_date", tpr.getStart_date());
            map.put("end_date", tpr.getEnd_date());
            map.put("launch_date", tpr.getLaunch_date());
            map.put("master_txn", tpr.getMaster_txn());
            list.add(map);
        }
    }

    /**
     * Appends one row per model of a TPR with the keys model, asin, trp and discount (read by
     * TPRAdapter).
     */
    public static void TPR2_List(ArrayList<HashMap<String, String>> list, TPR2Model.Data[] data) {
        for (TPR2Model.Data tpr : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("model", tpr.getModel());
            map.put("asin", tpr.getAsin());
            map.put("trp", tpr.getTrp());
            map.put("discount", tpr.getDiscount());
            list.add(map);
        }
    }

    /**
     * Appends one row per gift category: key1 = the category name (type_of_gift), key2 = its
     * image URL (read by BurnCategoryAdapter and BurnCategoryFragment).
     */
    public static void Category_List(ArrayList<HashMap<String, String>> list, BurnCategoryModel.Data[] data) {
        for (BurnCategoryModel.Data category : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key1", category.getType_of_gift());
            map.put("key2", category.getImage());
            list.add(map);
        }
    }

    /**
     * Appends one row per gift item with the keys type_of_gift, product_id, product_name,
     * product_image, product_cost, short_desc and long_desc.
     */
    public static void Category_Item_List(ArrayList<HashMap<String, String>> list, BurnCategoryItemsModel.Data[] data) {
        for (BurnCategoryItemsModel.Data item : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type_of_gift", item.getType_of_gift());
            map.put("product_id", item.getProduct_id());
            map.put("product_name", item.getProduct_name());
            map.put("product_image", item.getProduct_image());
            map.put("product_cost", item.getProduct_cost());
            map.put("short_desc", item.getShort_desc());
            map.put("long_desc", item.getLong_desc());
            list.add(map);
        }
    }

    /**
     * Appends one row per ARE who sold the model: key1 = name, key2 = units sold, key3 = code
     * (read by ActivityMixAdapter and ActivityMixStock).
     */
    public static void Are_sales(ArrayList<HashMap<String, String>> list, PerformanceMixModel.Data.Are_sell_data[] data) {
        for (PerformanceMixModel.Data.Are_sell_data seller : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key1", seller.getName());
            map.put("key2", seller.getCount());
            map.put("key3", seller.getCode());
            list.add(map);
        }
    }

    /**
     * Appends one row per AM who sold the model, with the same keys as Are_sales.
     */
    public static void Store_sales(ArrayList<HashMap<String, String>> list, PerformanceMixModel.Data.Am_sell_data[] data) {
        for (PerformanceMixModel.Data.Am_sell_data seller : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key1", seller.getName());
            map.put("key2", seller.getCount());
            map.put("key3", seller.getCode());
            list.add(map);
        }
    }

    // ------------------------------------------------------------------------------------------
    // SKU list (MainActivity.ProductData) to model lists
    //
    // Every list holds new Device objects, so the type/qty a screen writes into a row (ticks,
    // "device"/"acc", quantities) never leaks into MainActivity.ProductData or another screen's
    // list. Indexes are ProductData[skuPosition].getProduct()[subPosition].
    // ------------------------------------------------------------------------------------------

    /**
     * The "Select Model" row 0 of the model spinners, then a copy of each device of the product,
     * typed "device".
     */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterProductModel(int skuPosition, int subPosition) {
        ProductModel.Data data = MainActivity.ProductData[skuPosition];
        ProductModel.Data.Product product = data.getProduct()[subPosition];
        ArrayList<ProductModel.Data.Product.Device> list = new ArrayList<>();
        list.add(selectModelRow(product));
        for (ProductModel.Data.Product.Device device : devicesOf(product)) {
            list.add(copyDevice(data, device, "device"));
        }
        return list;
    }

    /**
     * The accessories of the product as Device rows typed "acc" (no "Select Model" row), to be
     * appended after ConverterProductModel's devices.
     */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterAccessoryToDeviceModel(int skuPosition, int subPosition) {
        ProductModel.Data data = MainActivity.ProductData[skuPosition];
        ProductModel.Data.Product product = data.getProduct()[subPosition];
        ArrayList<ProductModel.Data.Product.Device> list = new ArrayList<>();
        for (ProductModel.Data.Product.Accessory accessory : accessoriesOf(product)) {
            list.add(accessoryToDevice(data, product, accessory));
        }
        return list;
    }

    /**
     * The accessories of the product themselves (the stock-in screens look an accessory up by its
     * UPC to find its ASIN).
     */
    public static ArrayList<ProductModel.Data.Product.Accessory> ConverterAccessoryModel(int skuPosition, int subPosition) {
        ProductModel.Data.Product product = MainActivity.ProductData[skuPosition].getProduct()[subPosition];
        return new ArrayList<>(accessoriesOf(product));
    }

    /**
     * The "All" entry (position 0) of the product list strip: every device of every category and
     * product, typed "device", with no "Select Model" row.
     */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterProductModelForPosition0(int position) {
        ArrayList<ProductModel.Data.Product.Device> list = new ArrayList<>();
        for (ProductModel.Data data : productData()) {
            for (ProductModel.Data.Product product : productsOf(data)) {
                for (ProductModel.Data.Product.Device device : devicesOf(product)) {
                    list.add(copyDevice(data, device, "device"));
                }
            }
        }
        return list;
    }

    /**
     * The "All" entry (position 0) of the product list strip: every accessory of every category
     * and product as a Device row typed "acc".
     */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterAccessoryToDeviceModelFoPosition0(int position) {
        ArrayList<ProductModel.Data.Product.Device> list = new ArrayList<>();
        for (ProductModel.Data data : productData()) {
            for (ProductModel.Data.Product product : productsOf(data)) {
                for (ProductModel.Data.Product.Accessory accessory : accessoriesOf(product)) {
                    list.add(accessoryToDevice(data, product, accessory));
                }
            }
        }
        return list;
    }

    /**
     * Every device of every category, unticked (type "false") with quantity "1", for the
     * start-of-day display checklist. Rows of one category follow each other and carry its name
     * as sku when the server sent none, so the list shows one header per category.
     */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterProductModelForPosition00(int position) {
        return checklistModels();
    }

    /**
     * Every device of every category, unticked (type "false") with quantity "1", for the
     * checklists' model-and-quantity lists. Each call gives new rows, so the lists of one
     * checklist do not share their ticks.
     */
    public static ArrayList<ProductModel.Data.Product.Device> modelForSODChecklist(int position) {
        return checklistModels();
    }

    /**
     * A ticket subject's "special value" list: the "Select Model" row, then only the devices of
     * the product whose ASIN is one of the comma-separated ASINs in specialValue, typed "device".
     */
    public static ArrayList<ProductModel.Data.Product.Device> specialValueModels(int skuPosition, int subPosition, String specialValue) {
        ProductModel.Data data = MainActivity.ProductData[skuPosition];
        ProductModel.Data.Product product = data.getProduct()[subPosition];
        List<String> asins = splitValues(specialValue);
        ArrayList<ProductModel.Data.Product.Device> list = new ArrayList<>();
        list.add(selectModelRow(product));
        for (ProductModel.Data.Product.Device device : devicesOf(product)) {
            if (asins.contains(device.getAsin())) {
                list.add(copyDevice(data, device, "device"));
            }
        }
        return list;
    }

    /**
     * Only the accessories of the product whose ASIN is one of the comma-separated ASINs in
     * specialValue, as Device rows typed "acc".
     */
    public static ArrayList<ProductModel.Data.Product.Device> specialAccesoriesModels(int skuPosition, int subPosition, String specialValue) {
        ProductModel.Data data = MainActivity.ProductData[skuPosition];
        ProductModel.Data.Product product = data.getProduct()[subPosition];
        List<String> asins = splitValues(specialValue);
        ArrayList<ProductModel.Data.Product.Device> list = new ArrayList<>();
        for (ProductModel.Data.Product.Accessory accessory : accessoriesOf(product)) {
            if (asins.contains(accessory.getAsin())) {
                list.add(accessoryToDevice(data, product, accessory));
            }
        }
        return list;
    }

    private static ArrayList<ProductModel.Data.Product.Device> checklistModels() {
        ArrayList<ProductModel.Data.Product.Device> list = new ArrayList<>();
        for (ProductModel.Data data : productData()) {
            for (ProductModel.Data.Product product : productsOf(data)) {
                for (ProductModel.Data.Product.Device device : devicesOf(product)) {
                    ProductModel.Data.Product.Device row = copyDevice(data, device, "false");
                    row.setQty("1");
                    list.add(row);
                }
            }
        }
        return list;
    }

    // Row 0 of the model spinners: "Select Model", no ASIN, price "0"
    private static ProductModel.Data.Product.Device selectModelRow(ProductModel.Data.Product product) {
        ProductModel.Data.Product.Device device = product.new Device();
        device.setDescription("Select Model");
        device.setInternal_name("Select Model");
        device.setAsin("");
        device.setMrp("0");
        device.setType("device");
        return device;
    }

    /**
     * A new Device with every field of device (sku and model included) and the given type. sku
     * is the category name when the server sent none.
     */
    private static ProductModel.Data.Product.Device copyDevice(ProductModel.Data data, ProductModel.Data.Product.Device device, String type) {
        Gson gson = new Gson();
        JsonObject fields = gson.toJsonTree(device).getAsJsonObject();
        if (!fields.has("sku")) {
            fields.addProperty("sku", data.getCategory());
        }
        ProductModel.Data.Product.Device copy = gson.fromJson(fields, ProductModel.Data.Product.Device.class);
        copy.setType(type);
        return copy;
    }

    // An accessory as a Device row typed "acc": its ASIN, description (also as internal name),
    // price and the category name as sku
    private static ProductModel.Data.Product.Device accessoryToDevice(ProductModel.Data data, ProductModel.Data.Product product, ProductModel.Data.Product.Accessory accessory) {
        JsonObject fields = new JsonObject();
        fields.addProperty("sku", data.getCategory());
        fields.addProperty("asin", accessory.getAsin());
        fields.addProperty("description", accessory.getDescription());
        fields.addProperty("internal_name", accessory.getDescription());
        fields.addProperty("mrp", accessory.getMrp());
        fields.addProperty("type", "acc");
        return new Gson().fromJson(fields, ProductModel.Data.Product.Device.class);
    }

    private static List<ProductModel.Data> productData() {
        return MainActivity.ProductData == null ? new ArrayList<ProductModel.Data>() : Arrays.asList(MainActivity.ProductData);
    }

    private static List<ProductModel.Data.Product> productsOf(ProductModel.Data data) {
        return data.getProduct() == null ? new ArrayList<ProductModel.Data.Product>() : Arrays.asList(data.getProduct());
    }

    private static List<ProductModel.Data.Product.Device> devicesOf(ProductModel.Data.Product product) {
        return product.getDevice() == null ? new ArrayList<ProductModel.Data.Product.Device>() : Arrays.asList(product.getDevice());
    }

    private static List<ProductModel.Data.Product.Accessory> accessoriesOf(ProductModel.Data.Product product) {
        return product.getAccessory() == null ? new ArrayList<ProductModel.Data.Product.Accessory>() : Arrays.asList(product.getAccessory());
    }

    // "A1, A2,A3" -> [A1, A2, A3]
    private static List<String> splitValues(String values) {
        List<String> list = new ArrayList<>();
        if (values == null) {
            return list;
        }
        for (String value : values.split(",")) {
            if (!value.trim().isEmpty()) {
                list.add(value.trim());
            }
        }
        return list;
    }

    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
