/*
 * Records a niyat entry such as a mannat. On creation it loads the niyat types for the stored
 * company into a spinner. JSONAsyncTask fills two parallel lists from the "Post" array: model
 * objects, and names for the ArrayAdapter, so one spinner position indexes both. Choosing a type
 * copies its default amount into the amount field. For the type named "Mannat", the thali row is
 * shown and the amount becomes thalis times default, recomputed on each edit of the thali field.
 * On submit, checkValidation gates the request and MannatInsertData sends the built URL.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.MannatTypeGetset;
import com.belmevio.fmbconnect.json.MannatInsertData;
import com.belmevio.fmbconnect.model.DatePickerFragment;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mannat extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener ,TextWatcher {

	private Button btnSubmit;
	private EditText edtDate,edtAmount, edtNoOfThali, edtRemark;
	private DatePickerFragment dpPicker;
	private View rootView;
	private LinearLayout llNoOfThali;
	private SharedPreferences sharedPreferences;
	private Spinner mySpinner;
	/**
	 * url first holds the type-list URL set in intializeView and read by JSONAsyncTask. A valid
	 * submit overwrites it with the insert URL.
	 */
	private String jsonStr, url;
	private String companyId, muminId;
	/**
	 * Set by onItemSelected from the chosen type. niyatTypeId stays null until a type is chosen,
	 * which is how checkValidation detects that nothing is selected. amount holds the type's
	 * default amount as text.
	 */
	private String niyatTypeId, niyatTypeName, date, amount;
	private String noOfThali;
	private float noThali;
	private float amunt, total;// for calculating total
	private boolean checkMannat = false;// if checked true then mannat option is
										// selected
	private ProgressDialog pDialog;
	/**
	 * Kept index-aligned with mannatType: entry i of both lists comes from the same "Post"
	 * element.
	 */
	private ArrayList<MannatTypeGetset> arraylistMannatType;
	private ArrayList<String> mannatType;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mannat, container, false);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		intializeView();
		// Starts the type download, which needs the url field to already hold the Niyat_Type_Bind
		// URL set by intializeView just above.
		new JSONAsyncTask().execute();
		return rootView;
	}

	private void intializeView() {
		mySpinner = (Spinner) rootView.findViewById(R.id.sp_mannat_type);
		edtNoOfThali = (EditText) rootView.findViewById(R.id.edt_no_of_thali);
		edtAmount = (EditText) rootView.findViewById(R.id.edt_amount);
		edtDate = (EditText) rootView.findViewById(R.id.edt_date);
		edtRemark = (EditText) rootView.findViewById(R.id.edt_remark);
		btnSubmit = (Button) rootView.findViewById(R.id.btn_mannat_submit);
		llNoOfThali = (LinearLayout) rootView.findViewById(R.id.ll_no_of_thali);
		btnSubmit.setOnClickListener(this);
		edtDate.setOnClickListener(this);
		mySpinner.setOnItemSelectedListener(this);
		edtNoOfThali.addTextChangedListener(this);
		Calendar mcurrentDate = Calendar.getInstance();
		int mYear = mcurrentDate.get(Calendar.YEAR);
		int mMonth = mcurrentDate.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, hence the +1 below, so month index 0 shows as "1". The
		// text is month-day-year with no zero padding.
		mcurrentDate.add(Calendar.DATE, 0);
		int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
		edtDate.setText((mMonth + 1) + "-" + mDay + "-" + mYear);
		sharedPreferences = getActivity().getSharedPreferences(
				"FMBLOGIN_20", Context.MODE_PRIVATE);
		arraylistMannatType = new ArrayList<MannatTypeGetset>();
		mannatType = new ArrayList<String>();
		companyId = sharedPreferences.getString(LoginActivity.company_id, "");
		muminId = sharedPreferences.getString(LoginActivity.muminid, "");
		date = edtDate.getText().toString();
		url = WebServices.MAINURL + "Niyat_Type_Bind?Company_Id="+ companyId;
	
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_mannat_submit:
			if (checkValidation()) {
				date = edtDate.getText().toString();
				try {
					// The amount field is parsed again at submit, so a hand-typed value is what
					// goes out as Takhmeen. Empty or non-numeric text shows a dialog and the break
					// aborts the submit.
					total = Float.parseFloat(edtAmount.getText().toString());
				} catch (NumberFormatException e) {
					Utility.showDialog(getActivity(), "Please Enter Amount");
					break;
				}
				// Only the type name and the remark are URL-encoded. total is formatted as a
				// float, so 750 is sent as "750.0". NoOfThali stays empty unless the Mannat type
				// is selected.
				url = WebServices.MAINURL + "InsertNonFmbMuminApp?NiyatType_Id="+ niyatTypeId + "&Takhmeen=" + total + "&MuminMaster_Id="+ muminId
						+ "&Date="+ date + "&Company_Id=" + companyId + "&NiyatName="+ URLEncoder.encode(niyatTypeName)
						+ "&Remark=" + URLEncoder.encode(edtRemark.getText().toString())
						+ "&NoOfThali=" + (checkMannat ? edtNoOfThali.getText().toString() : "");
				new MannatInsertData().insertDataInMannat(getActivity(), url);
	
			}
			break;
		case R.id.edt_date:
			dpPicker = new DatePickerFragment(edtDate);
			dpPicker.show(getFragmentManager(), "datePicker");
			break;
		}
	}

	/**
	 * Checks type, then remark, then thali count for Mannat, in that order. Only the first missing
	 * value gets a dialog. The amount is checked separately in onClick.
	 */
	private boolean checkValidation() {
		boolean checkVal = false;
		if (niyatTypeId == null) {
			Utility.showDialog(getActivity(), "Please Select Type");
			checkVal = false;
		} else if (edtRemark.getText().toString().isEmpty()) {
			Utility.showDialog(getActivity(), "Please Enter Remark");
			checkVal = false;
		} else if (checkMannat && edtNoOfThali.getText().toString().isEmpty()) {
			Utility.showDialog(getActivity(), "Please Enter Thali");
			checkVal = false;
		} else {
			checkVal = true;
		}
		return checkVal;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
		// Every selection resets the amount field to the type's default, replacing any amount
		// typed earlier.
		amount = arraylistMannatType.get(position).getDefaultAmount();
		niyatTypeName = arraylistMannatType.get(position).getNiyatTypeName();
		niyatTypeId = arraylistMannatType.get(position).getNiyatTypeId();
		edtAmount.setText(amount + "");
		if (niyatTypeName.equalsIgnoreCase("Mannat")) {
			checkMannat = true;
			llNoOfThali.setVisibility(View.VISIBLE);
			if (edtNoOfThali.getText().toString().isEmpty()) {
				edtAmount.setText(amount + "");
			} else {
				// Example: a default amount of "250" and "3" in the thali field give 3 × 250 =
				// 750.0 in the amount field. A non-numeric thali count or default leaves the
				// default shown.
				try {
					noOfThali = edtNoOfThali.getText().toString();
					noThali = Float.parseFloat(noOfThali);
					amunt = Float.parseFloat(amount);
					total = noThali * amunt;
					edtAmount.setText(total + "");

				} catch (Exception e) {
				}
			}
		} else {
			llNoOfThali.setVisibility(View.GONE);
			// For other types, total is read from the amount field just set to the default. A
			// non-numeric default makes parseFloat throw here.
			total = Float.parseFloat(edtAmount.getText().toString());
			checkMannat = false;
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}

	@Override
	public void afterTextChanged(final Editable s) {

	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Runs on each keystroke in the thali field while Mannat is selected. Deleting all the
		// digits makes parseFloat throw, which is swallowed, so the amount keeps its last computed
		// value.
		if (checkMannat) {
			try {
				noOfThali = edtNoOfThali.getText().toString();
				noThali = Float.parseFloat(noOfThali);
				amunt = Float.parseFloat(amount);
				total = noThali * amunt;
				edtAmount.setText(total + "");

			} catch (Exception e) {
			}
		}
	}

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
		protected Boolean doInBackground(final String... urls) {

			try {
				ServiceHandler serviceHandler = new ServiceHandler();
				jsonStr = serviceHandler.makeServiceCall(url, ServiceHandler.GET);

				JSONObject jsonObj = new JSONObject(jsonStr);
				// Getting JSON Array node
				JSONArray post = jsonObj.getJSONArray("Post");

				for (int i = 0; i < post.length(); i++) {

					JSONObject postObject = post.getJSONObject(i);

					MannatTypeGetset mannatTypeGetset = new MannatTypeGetset();
					mannatTypeGetset.setNiyatTypeName(postObject
							.getString("Niyat_Type_Name"));
					mannatTypeGetset.setNiyatTypeId(postObject
							.getString("Niyat_Type_Id"));
					mannatTypeGetset
							.setDefaultAmount(postObject.getString("DefaultAmount"));
					// Both lists grow together for each element. An exception mid-loop keeps the
					// entries parsed so far in both lists.
					arraylistMannatType.add(mannatTypeGetset);
					mannatType.add(postObject.getString("Niyat_Type_Name"));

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
			// The adapter is set even after a failure, so the spinner shows whatever types were
			// parsed before the error, possibly none.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					mySpinner.getContext(), android.R.layout.simple_spinner_dropdown_item,
					mannatType);
			mySpinner.setAdapter(adapter);
			if (!result) {
				Utility.showDialog(mySpinner.getContext(), "Network Error");
			}
		}
	}
}
