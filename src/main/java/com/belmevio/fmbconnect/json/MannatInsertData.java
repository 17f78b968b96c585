/*
 * Runs one GET on a background thread behind a non-cancelable progress dialog, then shows the
 * service's message or a fixed error in an alert. The outer fields are written first and then read
 * by the inner task, so url and context must be set before the task starts.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;

import org.json.JSONObject;

/**
 * Sends a mannat entry and shows the service's answer.
 */
public class MannatInsertData {

    private Context context;
    private String url;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, on the UI thread both times.
     */
    private ProgressDialog pDialog;

    public void insertDataInMannat(Context context, String url) {
        this.context = context;
        this.url = url;
        new JSONAsyncTask().execute();
    }

    /**
     * The class is non-static so it can read the outer context, url and pDialog.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The service's reply must be a JSON object whose "responce" field is the text
                // shown to the user. A null body, a bad parse or a missing key all throw here.
                return new JSONObject(new ServiceHandler().makeServiceCall(url, ServiceHandler.GET)).getString("responce");
            } catch (Exception e) {
                e.printStackTrace();
                // A single fixed message covers every failure, so the user never sees the
                // exception itself.
                return "Network Error";
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // The progress dialog is dismissed first, so the alert is not shown behind it.
            pDialog.dismiss();
            Utility.showDialog(context, message);
        }
    }
}
