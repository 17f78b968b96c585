/*
 * Runs one GET per call on a background task and turns each element of the response's Post array
 * into a ThaliDeliveredGetSet holding only its ThaaliDate. getThaliDeliveredJson must be called
 * first: it fills the fields the task reads and clears the caller's list. A progress dialog blocks
 * the screen while the request runs. Afterwards the adapter is attached to the list view, or a
 * toast shows the server's response text or an error message.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.adapter.ThaliDeliveredAdapter;
import com.belmevio.fmbconnect.getset.ThaliDeliveredGetSet;
import com.belmevio.fmbconnect.model.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads delivered thaali dates from urlThaliDelivered into the caller's list and shows them
 * through the given adapter.
 */
public class ThaliDeliveredJson {

    private Context context;

    private ProgressDialog pDialog;

    private String urlThaliDelivered;
    private ListView listviewThaaliDelivered;
    private ThaliDeliveredAdapter adapter;
    private ArrayList<ThaliDeliveredGetSet> arrayListThaaliDelivery;
    private ThaliDeliveredData thaliDeliveredData;
    /**
     * Written only on failure. After a success it keeps its earlier value, or null on a fresh
     * instance, and is not read.
     */
    private String message;

    public void getThaliDeliveredJson(Context context, String urlThaliDelivered, ListView thaalidelivered, ArrayList<ThaliDeliveredGetSet> arrayThaaliDelivery, ThaliDeliveredAdapter thaliDeliveryAdapter) {
        this.context = context;
        this.urlThaliDelivered = urlThaliDelivered;
        this.listviewThaaliDelivered = thaalidelivered;
        this.adapter = thaliDeliveryAdapter;
        this.arrayListThaaliDelivery = arrayThaaliDelivery;
        // Cleared on the calling thread before the task appends, so each call starts from an empty
        // list.
        arrayThaaliDelivery.clear();
        thaliDeliveredData = new ThaliDeliveredData();
        // Each call executes a fresh task, because an AsyncTask runs at most once.
        thaliDeliveredData.execute();
    }

    private class ThaliDeliveredData extends AsyncTask<String, Void, Boolean> {
        /**
         * Primitive, so it starts false. doInBackground sets it, and onPostExecute reads it
         * instead of the returned value.
         */
        private boolean flag;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(urlThaliDelivered, ServiceHandler.GET);


            try {

                // A null or non-JSON body throws here and reaches the catch.
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (!jsonStr.equalsIgnoreCase("")) {
                    if (jsonObject.getString("status").equalsIgnoreCase("Yes")) {

                        // Each row's ThaaliDate is stored exactly as the server sent it, with no
                        // date parsing.
                        JSONArray Post = jsonObject.getJSONArray("Post");
                        for (int i = 0; i < Post.length(); i++) {
                            JSONObject thaliRow = Post.getJSONObject(i);
                            ThaliDeliveredGetSet thali = new ThaliDeliveredGetSet();

                            thali.setThaliDate(thaliRow.getString("ThaaliDate"));
                            // Rows are appended from the worker thread. The list view receives the
                            // adapter only later, in onPostExecute.
                            arrayListThaaliDelivery.add(thali);

                        }
                        flag = true;
                    } else {
                        flag = false;
                        // The server's "responce" text is kept for the toast. After an exception
                        // the toast says Network Error instead.
                        message = jsonObject.getString("responce");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
                message = "Network Error..! ";
            }
            // Always true; the outcome travels through flag and message instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // On success the adapter is set on the list view and notified, so it shows the rows
            // appended in doInBackground.
            if (flag) {
                pDialog.dismiss();
                listviewThaaliDelivered.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (!flag) {
                pDialog.dismiss();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {
                pDialog.dismiss();
                Toast.makeText(context, "Network Error..! ", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
