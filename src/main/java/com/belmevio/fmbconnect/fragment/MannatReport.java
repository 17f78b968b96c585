/*
 * Shows the logged-in mumin's mannat report as a list. onCreateView builds the Mannat_Report URL
 * from the stored mumin and company ids. It binds MannatReportAdapter to an empty list and starts
 * JSONAsyncTask. In the background, the task fetches and parses the "Post" array into its own rows
 * list. onPostExecute then moves those rows into the adapter's list and rebinds the adapter so the
 * list redraws.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.MannatReportAdapter;
import com.belmevio.fmbconnect.getset.MannatReportGetSet;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MannatReport extends Fragment {
	private String jsonStr, url;
	private String companyId, muminId;
	private ProgressDialog pDialog;
	private SharedPreferences sharedPreferences;
	private ListView mannatListview;
	private MannatReportAdapter adapter;
	private ArrayList<MannatReportGetSet> arraylistMannatReport;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mannat_report, container, false);
		// Sets a thread policy that permits everything, so StrictMode reports no disk or network
		// access made on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();		StrictMode.setThreadPolicy(policy);

		sharedPreferences = getActivity().getSharedPreferences(
				"FMBLOGIN_20", Context.MODE_PRIVATE);
		companyId = sharedPreferences.getString(LoginActivity.company_id, "");
		muminId = sharedPreferences.getString(LoginActivity.muminid, "");

		url = WebServices.MAINURL + "Mannat_Report?MuminMaster_Id="+ muminId + "&Company_Id=" + companyId;

		mannatListview = (ListView) rootView.findViewById(R.id.ll_mannat_report_list);
		arraylistMannatReport = new ArrayList<MannatReportGetSet>();
		adapter = new MannatReportAdapter(getActivity(), R.layout.list_mannat, arraylistMannatReport);
		Log.d("urlMannatReport", url);
		new JSONAsyncTask().execute();
		// The adapter is bound before any data arrives, so the list stays empty until
		// onPostExecute adds the rows.
		mannatListview.setAdapter(adapter);
		return rootView;
	}

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		// Read apart from the adapter's list, which takes them on the UI thread
		private ArrayList<MannatReportGetSet> rows = new ArrayList<MannatReportGetSet>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... urls) {

			try {
				ServiceHandler serviceHandler = new ServiceHandler();
				jsonStr = serviceHandler.makeServiceCall(url, ServiceHandler.GET);

				JSONObject jsonObj = new JSONObject(jsonStr);
				// Getting JSON Array node
				JSONArray post = jsonObj.getJSONArray("Post");

				for (int i = 0; i < post.length(); i++) {

					JSONObject postObject = post.getJSONObject(i);

					MannatReportGetSet mannat = new MannatReportGetSet();
					mannat.setNiyatTypeName(postObject
							.getString("NiyatTypeName"));
					// Every field is read with getString, so a missing key throws and ends
					// parsing. The amounts stay strings, exactly as the server sent them.
					mannat.setTotalTakhmeenAmnt(postObject.getString("Total_Takhmeen_amnt"));
					mannat.setPaid(postObject.getString("Paid"));
					mannat.setNiyatDate(postObject.getString("NiyatDate"));
					mannat.setNiyathijriDate(postObject.getString("NiyathijriDate"));
					mannat.setDue(postObject.getString("Due"));

					rows.add(mannat);

				}
				System.out.println("Mannat Date id----" + jsonStr);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			pDialog.dismiss();
			// Rows parsed before an exception are still added, so a failed parse can show partial
			// data along with the toast. Any network or parse failure gives the same "No Data
			// Found" toast. An empty "Post" array gives an empty list and no toast.
			arraylistMannatReport.addAll(rows);
			mannatListview.setAdapter(adapter);
			if (result == false) {
				Toast.makeText(getActivity(), "No Data Found",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
