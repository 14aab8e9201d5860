package com.draralia.privacy.policy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.we.modoo.agreement.AgreementType;
import com.we.modoo.agreement.CommitIdStore;
import com.we.modoo.agreement.PrivacyPolicyUrls;
import com.we.modoo.agreement.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the agreement that the "tag" extra names (an AgreementType ordinal). The pages lie on the
 * policy host beside its COMMIT_ID file and are cached with CommitIdStore: they are fetched again
 * when the host's commit id differs from the cached one; without the host the cached page shows.
 */
public class WebActivity extends Activity {

    public static final String TAG = "WebActivity";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        final AgreementType agreementType = AgreementType.values()[getIntent().getIntExtra("tag", 0)];
        final String commitIdUrl = PrivacyPolicyUrls.getPrivacyPolicyUrl(this);
        final String baseUrl = commitIdUrl.substring(0, commitIdUrl.lastIndexOf('/') + 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String page = loadAgreement(agreementType, commitIdUrl, baseUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page == null) {
                            Log.w(TAG, "no page for " + agreementType);
                            finish();
                        } else {
                            webView.loadDataWithBaseURL(baseUrl, page, "text/html", "UTF-8", null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The commit id is written only once every page of that commit has come, so a partial update
     * is tried again on the next opening.
     */
    public final String loadAgreement(AgreementType agreementType, String commitIdUrl, String baseUrl) {
        CommitIdStore store = CommitIdStore.getInstance(getApplicationContext());
        ResponseData commit = fetch(commitIdUrl);
        if (commit.retCode == HttpURLConnection.HTTP_OK && (!commit.retResp.trim().equals(store.readCommitId())
                || store.readAgreement(agreementType) == null)) {
            boolean complete = true;
            for (AgreementType type : AgreementType.values()) {
                ResponseData page = fetch(baseUrl + type.getFileName());
                if (page.retCode == HttpURLConnection.HTTP_OK) {
                    store.writeAgreement(type, page.retResp);
                } else {
                    complete = false;
                }
            }
            if (complete) {
                store.writeCommitId(commit.retResp.trim());
            }
        }
        return store.readAgreement(agreementType);
    }

    /** A GET; retCode is -1 when no answer came, retResp holds the body of a 200. */
    public static ResponseData fetch(String url) {
        ResponseData response = ResponseData.create();
        response.retCode = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                response.retCode = connection.getResponseCode();
                response.headerFields = connection.getHeaderFields();
                if (response.retCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    in.close();
                    response.retResp = out.toString("UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w(TAG, "fetch " + url + ": " + e);
        }
        Log.d(TAG, url + " " + response);
        return response;
    }
}
