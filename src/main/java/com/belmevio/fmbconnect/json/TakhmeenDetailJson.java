/*
 * Fetches a member's yearly takhmeen rows from a URL on a background thread, fills the caller's
 * list with them and sums the TakhMeen, Due and Paid columns. getTakhmeenDetail stores the list
 * view, adapter and list in fields, clears the list, zeroes the totals and starts PaymentData,
 * whose callbacks read and write those same fields. PaymentData shows a blocking progress dialog
 * and parses the response off the UI thread. Back on the UI thread it either attaches the adapter
 * and writes the three formatted totals into Profile's static text views, or shows a Network Error
 * toast.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.adapter.TakhmeenDetailAdapter;
import com.belmevio.fmbconnect.fragment.Profile;
import com.belmevio.fmbconnect.getset.TakhmeenGetSet;
import com.belmevio.fmbconnect.model.ServiceHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakhmeenDetailJson {

    private Context context;
    private ProgressDialog pDialog;
    private String urlTakhmeen;
    /**
     * Set only by the background task: true after a Yes status has been fully parsed, false after
     * any other status or any exception. onPostExecute branches on it, not on the task's result.
     */
    private Boolean flag;
    private ListView listviewTakhmeen;
    private TakhmeenDetailAdapter adapter;
    private TakhmeenGetSet takhmeen;
    private ArrayList<TakhmeenGetSet> arrayListTakhmeenDetails;
    /**
     * Running sums over all parsed rows, reset to zero on each call so a reload does not add onto
     * the previous totals.
     */
    private double totalTakhmeen, totalDue, totalPaid;

    private PaymentData paymentData;

    public void getTakhmeenDetail(Context context, String urlTakhmeenNew, ListView listTakhmeen, ArrayList<TakhmeenGetSet> arrayTakhmeenDetail, TakhmeenDetailAdapter takhmeenDetailAdapter) {
        this.context = context;
        this.urlTakhmeen = urlTakhmeenNew;
        this.listviewTakhmeen = listTakhmeen;
        this.adapter = takhmeenDetailAdapter;
        this.arrayListTakhmeenDetails = arrayTakhmeenDetail;
        // The list is emptied before the task appends to it, so a repeated call shows only the
        // latest response rather than duplicates.
        arrayTakhmeenDetail.clear();

        Log.d("urlTakhmeen", urlTakhmeenNew);

        totalTakhmeen = 0;
        totalDue = 0;
        totalPaid = 0;
        paymentData = new PaymentData();
        // A new task is made per call because an AsyncTask instance can be executed only once.
        paymentData.execute();
    }

    /**
     * A non-static inner class, so its callbacks share the outer fields. onPreExecute and
     * onPostExecute run on the UI thread and doInBackground on a worker thread.
     */
    class PaymentData extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it while the request runs; both branches
            // of onPostExecute dismiss it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(urlTakhmeen, ServiceHandler.GET);

            try {
                // A null or non-JSON body throws here and goes to the catch, which sets flag
                // false.
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (!jsonStr.equalsIgnoreCase("")) {
                    if (jsonObject.getString("status").equalsIgnoreCase("Yes")) {

                        JSONArray Post = jsonObject.getJSONArray("Post");
                        for (int i = 0; i < Post.length(); i++) {
                            JSONObject takhmeenRow = Post.getJSONObject(i);
                            takhmeen = new TakhmeenGetSet();

                            takhmeen.setYear(takhmeenRow.getString("YearName"));
                            takhmeen.setTakhmeen(takhmeenRow.getString("TakhMeen"));
                            takhmeen.setPaid(takhmeenRow.getString("Paid"));
                            takhmeen.setDue(takhmeenRow.getString("Due"));
                            // The row is listed with its raw strings before its numbers are
                            // parsed. If a parse then throws, the loop stops at that row, flag
                            // becomes false, and rows already added stay in the list.
                            arrayListTakhmeenDetails.add(takhmeen);

                            Number takhmeennew, dueNew, paidNew;

                            // An empty amount adds nothing to its total, while the row still
                            // appears in the list.
                            if (!takhmeenRow.getString("TakhMeen").equalsIgnoreCase("")) {
                                // Locale.US parsing takes comma grouping and a dot decimal, so
                                // "1,250.50" adds 1250.5. parse reads a leading number and throws
                                // only when the text starts with none.
                                takhmeennew = NumberFormat.getInstance(Locale.US).parse(takhmeenRow.getString("TakhMeen"));
                                totalTakhmeen = totalTakhmeen + takhmeennew.doubleValue();
                            }
                            if (!takhmeenRow.getString("Due").equalsIgnoreCase("")) {
                                dueNew = NumberFormat.getInstance(Locale.US).parse(takhmeenRow.getString("Due"));
                                totalDue = totalDue + dueNew.doubleValue();
                            }
                            if (!takhmeenRow.getString("Paid").equalsIgnoreCase("")) {
                                paidNew = NumberFormat.getInstance(Locale.US).parse(takhmeenRow.getString("Paid"));
                                totalPaid = totalPaid + paidNew.doubleValue();
                            }

                        }
                        flag = true;
                    } else {
                        flag = false;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }

            // The returned value is always true and onPostExecute ignores it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Both branches dismiss the dialog shown in onPreExecute.
            if (flag == true) {
                pDialog.dismiss();
                listviewTakhmeen.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The pattern groups by thousands and always shows two decimals but forces no
                // integer digit, so 1250.5 becomes "1,250.50" and a zero total becomes ".00".
                String formattedTotalTakhmeen = new DecimalFormat("#,###,###.00").format(totalTakhmeen);
                String formattedTotalDue = new DecimalFormat("#,###,###.00").format(totalDue);
                String formattedTotalPaid = new DecimalFormat("#,###,###.00").format(totalPaid);

                // These are static fields of Profile, so Profile must have assigned them before
                // the task finishes.
                Profile.txtTakhmeenTotal.setText(formattedTotalTakhmeen);
                Profile.txtTakhmeenTotalDue.setText(formattedTotalDue);
                Profile.txtTakhmeenTotalPaid.setText(formattedTotalPaid);

            } else {
                pDialog.dismiss();
                // The same toast covers a non-Yes status and any exception, including a failed
                // number parse.
                Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
