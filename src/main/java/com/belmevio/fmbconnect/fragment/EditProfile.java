/*
 * Shows and edits the member's profile. onCreateView builds the profile and mohalla URLs from the
 * stored ids, hands the profile URL to ProfileDataJson, and starts a task that loads the mohalla
 * names into the spinner. fetchProfileData fills the text fields from a list of profile values,
 * and a spinner selection records the chosen mohalla id. Submit sends the field values and that id
 * to EditProfileNew on a plain thread and reports the outcome in a toast. Each path that shows a
 * progress dialog stores it in the same pDialog field.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.MohallaGetSet;
import com.belmevio.fmbconnect.json.ProfileDataJson;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private View rootView;
	private EditText edtName, edtAddress, edtEmail, edtMobile;
	private Spinner spiMohalla;
	private Button btnSubmit, btnClear;
	private String muminId, mohallaId, companyId, urlProfile, urlMohalla, urlUpdateProfile;
	private ProgressDialog pDialog;
	/**
	 * mohallaName and arrayListMohalla are filled in the same order, so one spinner position
	 * indexes both the shown name and its MohallaGetSet.
	 */
	private ArrayList<String> mohallaName;
	private ArrayList<MohallaGetSet> arrayListMohalla;
	/**
	 * Set in the update task's doInBackground and read in its onPostExecute in place of the
	 * returned Boolean.
	 */
	private boolean flag;
	private SharedPreferences sharedPref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// intilizeView has to run first: it reads the ids from preferences and builds urlProfile,
		// which the ProfileDataJson call below uses.
		rootView = inflater.inflate(R.layout.fragment_edit_profile, null);
		intilizeView(rootView);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		btnClear.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// ProfileDataJson receives this fragment along with the profile URL. fetchProfileData is
		// the public method here that takes a list of profile values.
		new ProfileDataJson(getActivity(), urlProfile, null, this);
		new JSONAsyncTask().execute();
		return rootView;
	}

	private void intilizeView(View rootView) {
		edtAddress = rootView.findViewById(R.id.edt_edit_profile_address);
		edtEmail = rootView.findViewById(R.id.edt_edit_profile_email);
		edtMobile = rootView.findViewById(R.id.edt_edit_profile_mobile_no);
		edtName = rootView.findViewById(R.id.edt_edit_profile_name);
		spiMohalla = rootView.findViewById(R.id.spinner_edit_profile_mohalla);
		btnClear = rootView.findViewById(R.id.btn_edit_profile_clear);
		btnSubmit = rootView.findViewById(R.id.btn_edit_profile_submit);
		sharedPref = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
		muminId = sharedPref.getString(LoginActivity.muminid, "");
		companyId = sharedPref.getString(LoginActivity.company_id, "");
		urlProfile = WebServices.MAINURL + "FMBPROFILE?CompanyId=" + companyId + "&MuminMatser_Id="
				+ muminId;
		urlMohalla = WebServices.MAINURL + "BindMohallaDetails?Company_Id=" + companyId;
		arrayListMohalla = new ArrayList<MohallaGetSet>();
		mohallaName = new ArrayList<String>();
		spiMohalla.setOnItemSelectedListener(this);
		Log.d("urlprofile", urlProfile);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clear repeats the same ProfileDataJson call made in onCreateView rather than emptying
		// the fields.
		case R.id.btn_edit_profile_clear:
			new ProfileDataJson(getActivity(), urlProfile, null, EditProfile.this);
			break;
		case R.id.btn_edit_profile_submit:
			UpDateProfile();
			break;

		default:
			break;
		}

	}

	/**
	 * Positions 2, 3, 4 and 6 of the list hold name, mobile, email and address; the other
	 * positions are ignored.
	 */
	public void fetchProfileData(ArrayList<String> arrayListProfiledata) {
		try {
			// A null list throws NullPointerException and a list shorter than seven entries throws
			// IndexOutOfBoundsException. The catch turns both into the same No Data Found toast.
			// With five entries, name, mobile and email are set before reading position 6 fails.
			if (!arrayListProfiledata.isEmpty()) {
				edtName.setText(arrayListProfiledata.get(2));
				edtMobile.setText(arrayListProfiledata.get(3));
				edtEmail.setText(arrayListProfiledata.get(4));
				edtAddress.setText(arrayListProfiledata.get(6));
				// The mobile number is saved from the field after setText, so it matches position
				// 3 of the list.
				sharedPref.edit().putString(LoginActivity.MobileNumber, edtMobile.getText().toString()).apply();
			} else {
				Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fetches the company's mohalla list, each entry a name and an id.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {

			ServiceHandler sh = new ServiceHandler();
			String jsonStr = sh.makeServiceCall(urlMohalla, ServiceHandler.GET);
			try {
				// A null reply or bad JSON throws here and lands in the catch. The task then
				// returns false, with the lists left empty or partly filled.
				JSONObject jsonObj = new JSONObject(jsonStr);
				if (jsonObj.getString("status").equalsIgnoreCase("YES")) {

					JSONArray posts = jsonObj.getJSONArray("Post");

					for (int i = 0; i < posts.length(); i++) {
						JSONObject jsonObject = posts.getJSONObject(i);
						MohallaGetSet mohallaGetSet = new MohallaGetSet();
						mohallaGetSet.setMohalla(jsonObject.getString("Mohalla"));
						mohallaGetSet.setMohallaId(jsonObject.getString("Mohalla_Id"));
						arrayListMohalla.add(mohallaGetSet);
						mohallaName.add(jsonObject.getString("Mohalla"));
					}
					System.out.println("Mannat Date id----" + jsonStr);
					return true;

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.dismiss();
			// The adapter is set whatever the result, so a failed load leaves an empty or partial
			// spinner.
			spiMohalla.setAdapter(new ArrayAdapter<String>(spiMohalla.getContext(), android.R.layout.simple_spinner_dropdown_item,
					mohallaName));

		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
		// mohallaId stays null until a first selection happens.
		mohallaId = arrayListMohalla.get(position).getMohallaId();

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Sends urlUpdateProfile and reports the result in a toast. Success means the status equals
	 * YES in any letter case.
	 */
	class JSONAsyncTaskUpdateProfile extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			ServiceHandler sh = new ServiceHandler();
			String jsonStr = sh.makeServiceCall(urlUpdateProfile, ServiceHandler.GET);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				if (jsonObj.getString("status").equalsIgnoreCase("YES")) {
					flag = true;
					return true;

				} else {
					flag = false;
					return false;

				}

			} catch (JSONException e) {
				flag = false;
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.dismiss();
			if (flag) {
				Toast.makeText(getActivity(), "Update Successfully", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "Update Not Successfully", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Runs the profile update on a worker thread and reports back through the activity captured
	 * below.
	 */
	public void UpDateProfile() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
		// Kept for the reply, which may come after the user has left this screen
		final Activity activity = getActivity();

		new Thread(new Runnable() {
			@Override
			public void run() {

				String url = WebServices.MAINURL + "EditProfileNew?";
				// Request parameters
				HashMap<String, String> jsonParams = new HashMap<String, String>();
				jsonParams.put("Name", edtName.getText().toString().trim());
				jsonParams.put("MobileNo", edtMobile.getText().toString().trim());
				jsonParams.put("Address", edtAddress.getText().toString().trim());
				jsonParams.put("Email", edtEmail.getText().toString().trim());
				// mohallaId is whatever the spinner last selected, and muminId comes from the
				// stored login.
				jsonParams.put("MohallaID", mohallaId);
				jsonParams.put("MuminMaster_Id", muminId);

				// Blocks this worker thread until the reply arrives, then hands the result to the
				// UI thread.
				final JSONObject result = Utility.doGetRequest(jsonParams, url);

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Dismissal and toasts go through runOnUiThread, because Android views may
						// only be touched on the UI thread.
						pDialog.dismiss();
						Log.e("Rsult", String.valueOf(result));

						try {
							if (result.getString("status").equalsIgnoreCase("YES")) {
								Toast.makeText(activity, "Update Successfully", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "Update Not Successfully", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(activity, "Update Not Successfully", Toast.LENGTH_SHORT).show();
						}

					}

				});
			}
		}).start();

	}

}
