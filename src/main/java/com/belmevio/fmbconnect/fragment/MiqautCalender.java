/*
 * Shows the miqaat entries for one Islamic month in a ListView, with Prev and Next buttons that
 * step through the months. month holds a 0-based index into arrMonth and starts at
 * DateHijri.currentIslamicMonth(); each request sends month+1. onCreateView sets up the views and
 * the company id, then builds the URL and the adapter before starting the first JSONAsyncTask.
 * Each valid click rebuilds the shared URL field and starts a new task, which reads that field in
 * the background.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.MiqaatCalanderAdapter;
import com.belmevio.fmbconnect.getset.MiqaatCalenderGetset;
import com.belmevio.fmbconnect.model.DateHijri;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiqautCalender extends Fragment implements View.OnClickListener{


    private MiqaatCalanderAdapter adapter;
	private Button mbtnNext, mbtnPrev;
	private TextView mtxtMonth;
    private ArrayList<MiqaatCalenderGetset> arraylistMiqaatCalander;
    private ProgressDialog pDialog;
    /**
     * urlMiqaatCalander is rebuilt on every month change and read in doInBackground; jsonStr holds
     * the last raw response.
     */
    private String urlMiqaatCalander, jsonStr,companyId;
    private SharedPreferences sharedPreferences;
    private ListView llMonth;

    /**
     * Index 0 to 11 maps to month number index+1 in the request; for example, index 8 "Ramazan"
     * sends Month=9.
     */
    private  String arrMonth[] = {"Moharram","Safar","Rabi ul-Awwal","Rabi ul-Akhar","Jamad il Awwal","Jamad il Akhar","Rajab","Shaban","Ramazan","Shawaal","Zilqad","Zilhaj"};
	private int month;
	public MiqautCalender() {
		super();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_miqaut, container,
                false);
        // Must run first, because it sets month and companyId, which the URL uses, and creates the
        // list handed to the adapter.
        intializeView(v);
        urlMiqaatCalander = WebServices.MAINURL+"Miqaat_Calender?company_id="+companyId+"&Month="+(month+1);
        adapter = new MiqaatCalanderAdapter(getActivity(), R.layout.list_miqaat_calender, arraylistMiqaatCalander);
        Log.d("urlMiqaatCalander", urlMiqaatCalander);
        new JSONAsyncTask().execute();
		return v;
	}
	
	private void intializeView(View v) {

        // The value is used directly as an index into arrMonth, so it must be between 0 and 11.
        month = DateHijri.currentIslamicMonth();
        mbtnNext = (Button) v.findViewById(R.id.btn_next);
        mbtnPrev = (Button) v.findViewById(R.id.btn_prev);
        mtxtMonth = (TextView) v.findViewById(R.id.txt_Month);
        llMonth = (ListView) v.findViewById(R.id.ll_miqaut_calander);
        arraylistMiqaatCalander = new ArrayList<>();
        mbtnNext.setOnClickListener(this);
        mbtnPrev.setOnClickListener(this);
        mtxtMonth.setText(arrMonth[month]);
        sharedPreferences = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
        // An empty string when the preference is missing, which sends company_id= with no value.
        companyId = sharedPreferences.getString(LoginActivity.company_id, "");
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_prev:
			// Decrements before the check. For example, 3 becomes 2, the label shows "Rabi
			// ul-Awwal" and Month=3 is requested. From 0 it becomes -1, so no request is sent and
			// Prev is made unclickable.
			month--;
			if(month>=0){
				mtxtMonth .setText(arrMonth[month]);
				mbtnNext.setClickable(true);
				urlMiqaatCalander = WebServices.MAINURL+"Miqaat_Calender?company_id="+companyId+"&Month="+(month+1);
				Log.d("urlMiqaatCalander", urlMiqaatCalander);
				new JSONAsyncTask().execute();
			}
			else{
				
				mbtnPrev.setClickable(false);
				mbtnNext.setClickable(true);
			}
			break;
		case R.id.btn_next:
			// From 11 it becomes 12, so no request is sent and Next is made unclickable.
			month++;
			if(month<=11){
				mtxtMonth.setText(arrMonth[month]);
				mbtnPrev.setClickable(true);
				urlMiqaatCalander = WebServices.MAINURL+"Miqaat_Calender?company_id="+companyId+"&Month="+(month+1);
				Log.d("urlMiqaatCalander", urlMiqaatCalander);
				new JSONAsyncTask().execute();
            } else{
				mbtnPrev.setClickable(true);
				mbtnNext.setClickable(false);
			}
			break;
		default:
			break;
		}
		
	}

    /**
     * Clears the shared list before fetching and reads the month's rows apart from it; they go
     * into the list, and the adapter is attached, only after the fetch, in onPostExecute.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Each task has its own buffer, filled off the UI thread.
         */
        private ArrayList<MiqaatCalenderGetset> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

            // Emptying the list and notifying the adapter removes the previous month's rows while
            // the new ones load.
            arraylistMiqaatCalander.clear();
            adapter.notifyDataSetChanged();
        }

    @Override
    protected Boolean doInBackground(final String... args) {

        ServiceHandler sh = new ServiceHandler();

        // The raw response is kept in the shared field and printed after parsing.
        jsonStr = sh.makeServiceCall(urlMiqaatCalander, ServiceHandler.GET);  // call json api

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);  // parse the response
            // No status field is checked, and a missing field throws and stops parsing. Rows read
            // before that point are still shown, and onPostExecute tells of the failure.
            JSONArray jsonArray = jsonObject.getJSONArray("Post");  // get the array of rows
            for (int i = 0; i < jsonArray.length(); i++) {          // read each row into a MiqaatCalenderGetset
                JSONObject object = jsonArray.getJSONObject(i);
                MiqaatCalenderGetset miqaatCalenderGetset = new MiqaatCalenderGetset();

                miqaatCalenderGetset.setMiqaatName(object.getString("MiqaatName"));
                miqaatCalenderGetset.setHijariDate(object.getString("HijariDate"));
                miqaatCalenderGetset.setEnglishDate(object.getString("Englishdate"));
                miqaatCalenderGetset.setJamanType(object.getString("jamantype"));

                rows.add(miqaatCalenderGetset);
            }

            System.out.println("Mannat Date id----" + jsonStr);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        // Closes the dialog opened in onPreExecute before the rows are shown.
        pDialog.dismiss();
        arraylistMiqaatCalander.addAll(rows);
        // The adapter is set again after every load, which redraws the list with the new rows.
        llMonth.setAdapter(adapter);
        if (!result) {
            // The list's context is used for the toast.
            Toast.makeText(llMonth.getContext(), "Network Error", Toast.LENGTH_SHORT).show();
        }
    }
}
}
