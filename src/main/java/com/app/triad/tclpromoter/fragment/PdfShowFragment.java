/*
 * Shows a document whose address arrives in the "url" argument, rendered through an online
 * document viewer inside a WebView with JavaScript enabled. The view is built once and cached.
 * With a non-empty url, AppWebViewClients replaces the first client, shows a progress dialog until
 * the page finishes and keeps links inside the WebView.
 */
package com.app.triad.tclpromoter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.utility.ShowProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PdfShowFragment extends Fragment {
    String url;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pdf_show, container, false);
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                url = bundle.getString("url");
            }
            WebView webView = (WebView) rootView.findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // This client is replaced below when a url is given. With no url it stays, and nothing
            // is loaded.
            webView.setWebViewClient(new Callback());

            if (url != null && !url.isEmpty()) {
                try {
                    // The document address is encoded as a query value, e.g. a space becomes + and
                    // / becomes %2F. If encoding fails, url still holds the viewer prefix
                    // unchanged.
                    url = "https://docs.google.com/viewer?url=" + URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                webView.setWebViewClient(new AppWebViewClients());
                webView.loadUrl(url);
            }
        }
        return rootView;
    }


    /**
     * Creating this client shows the shared progress dialog unless one is already up, and
     * onPageFinished dismisses it.
     */
    public class AppWebViewClients extends WebViewClient {

        public AppWebViewClients() {
            if (!ShowProgressDialog.isShowing())
                ShowProgressDialog.Show(getActivity(), "");

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView and returns true to mark it handled, so no
            // external browser opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ShowProgressDialog.Dismiss();
        }

    }

    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself.
            return (false);
        }

    }

}
