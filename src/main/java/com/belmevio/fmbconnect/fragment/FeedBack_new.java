/*
 * Builds a thali feedback screen. On open it asks the server for the day's meal types. The
 * selected meal type then loads that meal's dish and rating questions, and the send button posts
 * the chosen answers and later mails a summary. Three AsyncTasks chain through spinner listeners:
 * Mealdata fills spMealtype, whose selection starts Dishdata, which fills six rating spinners
 * whose listeners store the chosen option id and name in fields. Those fields, the question id
 * list and the date text are shared state read when Feedbackdata builds its request and again by
 * SendMailAsyncTask. Picking another date in DatePickerFragment restarts the chain from Mealdata.
 */
package com.belmevio.fmbconnect.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevio.fmbconnect.GMailSender;
import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.getset.FeedBackgetset;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack_new extends Fragment {

	/**
	 * Used for toasts and spinner adapters; set by the one-argument constructor or, when that is
	 * null, filled from the activity in onCreateView.
	 */
	private Context context;
	private Spinner spMealtype, sp_Delivery_rating,sp_Foodquality,sp_Oilyrate,sp_Quantityrat,sp_Spicyrate,sp_Menu;
	private EditText Edt_Remarks;
	private Button Btnsend;
	private LinearLayout layout;
	private TextView Txt_DishName;
	private ImageButton Btn_StartDate;
	/**
	 * These lists come in pairs that share indexes: each name list holds option labels and its
	 * matching _id list holds option ids at the same positions. Dishdata replaces them all with
	 * fresh lists before each load, and list_QuestionID collects question ids in the order the
	 * server sends them.
	 */
	private ArrayList<String> mealid, mealname,list_Foodquality,list_Spicyrate,list_Oilyrate,list_Quantityrat,list_Delivery_rating,
	list_QuestionID,list_Foodquality_id,list_Spicyrate_id,list_Oilyrate_id,list_Quantityrat_id,list_Delivery_rating_id,
	list_Menu_rating,list_Menu_rating_id;
	private String mealtyp, mealname1, dishname = "";
	private ProgressDialog pDialog,pDialog1;
	/**
	 * Option ids of the current rating choices, each written by its spinner's selection listener
	 * and joined into the OptionId parameter on send.
	 */
	private String Foodquality,Spicyrate,Oilyrate,Quantityrat,Delivery_rating,Menu_rating;
	/**
	 * Option names of the same choices; they go into the Answer parameter and the mail body.
	 */
	private String Foodquality1,Spicyrate1,Oilyrate1,Quantityrat1,Delivery_rating1,Menu_rating1;
	private SharedPreferences pref;
	/**
	 * MailDate holds the picked day as day-month-year, while the date text view and the server
	 * URLs use month-day-year.
	 */
	private String MailDate = "",date = "",Remarks = "",sabeelNo,ITSno,Name = "",companyEmailId,muminEmailId,companyId;
	private DatePicker date_picker;
	private TextView Txt_StartDate;
	static final int DATE_DIALOG_ID = 100;
	private int year;
	private int month;
	private int day;
	private String urlmealtype;
	private String urlFeedBackDetailsNew;
	private String muminId,getmealid;
	private Mealdata mealdata;
	private Feedbackdata feedbackdata;
	private Dishdata dishdata;
	private ArrayList<FeedBackgetset> arraydishname = new ArrayList<FeedBackgetset>();
	private FeedbackAdapter adapter;
	int hour, minute, second;

	/**
	 * Takes the context used for toasts and adapters, so onCreateView keeps it instead of asking
	 * the activity.
	 */
	public FeedBack_new(Context context) {
		this.context = context;
	}

	/**
	 * The system re-creates the fragment through this constructor; onCreateView then takes the
	 * application context.
	 */
	public FeedBack_new() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The preference reads, view lookups and listeners below all run before the view is
		// returned. The Mealdata started by setCurrentDate delivers its result later on the main
		// thread, so spMealtype's listener is already in place by then.
		View v = inflater.inflate(R.layout.feedback_new, container, false);
		if (context == null) {
			context = getActivity().getApplicationContext();
		}

		// Lifts StrictMode's thread checks for the main thread, including the check on network use
		// there.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		layout = (LinearLayout) v.findViewById(R.id.ll1);
		Edt_Remarks = (EditText) v.findViewById(R.id.edt_Remarks);

		date_picker = (DatePicker) v.findViewById(R.id.date_picker);

		// Get Shared Preferences
		pref = getActivity().getSharedPreferences(
				"FMBLOGIN_20", Context.MODE_PRIVATE);
		// Account values saved under LoginActivity's keys; any value not found becomes an empty
		// string, which the mail task later checks for the two email addresses.
		muminId = pref.getString(LoginActivity.muminid, "");
		ITSno =  pref.getString(LoginActivity.username, "");
		sabeelNo =  pref.getString(LoginActivity.userid, "");
		Name = pref.getString(LoginActivity.FirstName, "");
		companyEmailId = pref.getString(LoginActivity.cmp_email, "");
		muminEmailId = pref.getString(LoginActivity.EmailID, "");
		companyId = pref.getString(LoginActivity.company_id, "");

		spMealtype = (Spinner) v.findViewById(R.id.sp_mealtype);
		sp_Delivery_rating = (Spinner) v.findViewById(R.id.sp_delivery_rating);
		sp_Foodquality = (Spinner) v.findViewById(R.id.sp_foodquality);
		sp_Oilyrate = (Spinner) v.findViewById(R.id.sp_oilyrate);
		sp_Quantityrat = (Spinner) v.findViewById(R.id.sp_quantityrat);
		sp_Spicyrate = (Spinner) v.findViewById(R.id.sp_spicyrate);
		sp_Menu = (Spinner) v.findViewById(R.id.sp_menu_rating);
		Txt_DishName = (TextView) v.findViewById(R.id.txt_DishName);
		mealname = new ArrayList<String>();
		mealid = new ArrayList<String>();

		Txt_StartDate = (TextView) v.findViewById(R.id.txt_startdate);
		Btn_StartDate = (ImageButton) v.findViewById(R.id.btn_startdate);

		Btnsend = (Button) v.findViewById(R.id.btn_Send);

		// Get Current Date
		setCurrentDate();

		Btnsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dishdata writes "No Data" into this text when the server reports no dishes, so
				// that text is what blocks sending here.
				if(Txt_DishName.getText().toString().equals("No Data")){
					Toast.makeText(context, "No Data", Toast.LENGTH_LONG).show();	
				}else if (Edt_Remarks.getText().toString().equals("")){
					Toast.makeText(context, "Please Enter Remarks", Toast.LENGTH_LONG).show();	
				}else{
					String ArrayQuestionIds = "";
					// Menu_rating is set to the text "null" here, after the menu spinner's
					// listener has written it, so the MealType parameter carries that text. The
					// menu choice reaches only the mail, through Menu_rating1.
					Menu_rating = "null";
					// The loop puts a comma after every question id, and the substring removes the
					// last one, if any. These ids must stay in the same order as the answers below,
					// because the server pairs them by position.
					for(int i = 0; i <list_QuestionID.size();i++){
						ArrayQuestionIds = ArrayQuestionIds + list_QuestionID.get(i) + ",";
					}
					// For ids 11 and 12 the loop gives "11,12," and the substring gives "11,12";
					// for an empty list the length is 0, Math.max keeps the end at 0 and the
					// result is "".
					ArrayQuestionIds = ArrayQuestionIds.substring(0, Math.max(ArrayQuestionIds.length()-1, 0));
					Log.d("List QuestionID", ArrayQuestionIds);
					Remarks = Edt_Remarks.getText().toString();
					// Five option ids in question order, then a sixth "0". For ids 3, 7, 9, 12, 15
					// this gives "3,7,9,12,15,0".
					String ArrayAns = Foodquality + "," + Spicyrate + "," + Oilyrate+ "," +Quantityrat+ "," + Delivery_rating + "," + "0";
					// Five option names, then the remarks. The remarks are URL-encoded here and
					// the whole string is encoded again below, so a space in the remarks becomes
					// "+" and then "%2B" in the URL.
					String ArrayAns1 = Foodquality1 + "," + Spicyrate1 + "," + Oilyrate1 + "," + Quantityrat1 + ","
							+ Delivery_rating1 + "," + URLEncoder.encode(Edt_Remarks.getText().toString());
					Log.d("List AnswereID", ArrayAns1);
					date = Txt_StartDate.getText().toString();
					// Every parameter value is URL-encoded, including the date text, whose dashes
					// pass through unchanged.
					String  feedbackdetails = WebServices.MAINURL+
							"FeedbackAnswersNew?MuminMaster_Id="
							+ URLEncoder.encode(muminId)+
							"&Answer=" + URLEncoder.encode(ArrayAns1) + "&QuestionId=" + URLEncoder.encode(ArrayQuestionIds) + "&OptionId="
							+ URLEncoder.encode(ArrayAns) + "&companyId=" + URLEncoder.encode(companyId) +
							"&ThaliDate=" + URLEncoder.encode(date)+ "&MealType=" + URLEncoder.encode(Menu_rating);

					System.out.println("String urlfeedback-->" + feedbackdetails);
					feedbackdata = new Feedbackdata();
					feedbackdata.execute(feedbackdetails);
				}

			}
		});

		// Removes any picker still tagged "datePicker" before adding a new one, so two pickers
		// never stack, and puts the transaction on the back stack so Back closes the dialog.
		Btn_StartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				Fragment prev = getFragmentManager().findFragmentByTag("datePicker");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);

				// The anonymous callback holds this fragment's views. A picker the system
				// re-creates later uses the no-argument constructor and has no callback.
				DialogFragment newFragment = new DatePickerFragment(new CustomDialogInterface() {
					@Override
					public void okButtonClicked(int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based. Month index 2 with day 5 gives "3-5-" plus
						// the year here, and "5-3-" plus the year in MailDate.
						Txt_StartDate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
						MailDate = String.valueOf(dayOfMonth) + "-" +
								(monthOfYear + 1) + "-" + String.valueOf(year);
						// The picked date's meal types load first; setting them on spMealtype
						// fires its listener, which requests that date's dishes.
						urlmealtype = WebServices.MAINURL + "MEALTYPE?CompanyId="
								+ companyId + "&date="
								+ Txt_StartDate.getText().toString();
						Log.d("urlMealType", urlmealtype);
						mealdata = new Mealdata();
						mealdata.execute(urlmealtype);
					}
				});
				newFragment.show(ft, "datePicker");

			}
		});

		// Each rating listener copies the id and the name found at the same position in the pair
		// of lists Dishdata built for that spinner. Setting an adapter also fires it for the first
		// entry, so every filled spinner has a stored choice before any user touch.
		sp_Delivery_rating
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int arg2, long arg3) {

				Delivery_rating = list_Delivery_rating_id.get(arg2);
				Delivery_rating1 = list_Delivery_rating.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sp_Foodquality
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int arg2, long arg3) {

				Foodquality = list_Foodquality_id.get(arg2);
				Foodquality1 = list_Foodquality.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sp_Oilyrate
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int arg2, long arg3) {

				Oilyrate = list_Oilyrate_id.get(arg2);
				Oilyrate1 = list_Oilyrate.get(arg2);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sp_Quantityrat
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int arg2, long arg3) {

				Quantityrat = list_Quantityrat_id.get(arg2);
				Quantityrat1 = list_Quantityrat.get(arg2);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sp_Spicyrate
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int arg2, long arg3) {

				Spicyrate = list_Spicyrate_id.get(arg2);
				Spicyrate1 = list_Spicyrate.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The menu choice is kept only as a name for the mail, since the send button overwrites
		// Menu_rating.
		sp_Menu
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int arg2, long arg3) {

				Menu_rating = list_Menu_rating_id.get(arg2);
				Menu_rating1 = list_Menu_rating.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spMealtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Get Id of Meal Type

				getmealid = mealid.get(position);
				// "No Data" is the placeholder Mealdata adds when the server has no meals, so no
				// dish request is made for it.
				if(mealname.get(position).equals("No Data")){
					Log.d("Meal Name", mealname.get(position));
				}else{
					dishdata = new Dishdata();
					date = Txt_StartDate.getText().toString();

					if (arraydishname.size() > 0){
						arraydishname.clear();
						adapter.notifyDataSetChanged();
					}

					// The date comes straight from the text view in month-day-year form, and the
					// meal id from the current selection.
					String urlFeedBackDetailsNew = WebServices.MAINURL + "BindFeedbackDetailsNew?"
							+ "companyId=" + companyId+"&"+
							"MealId=" + getmealid +"&"+
							"MenuDate=" + date;
					System.out.println("UrlDish" + urlFeedBackDetailsNew);
					dishdata.execute(urlFeedBackDetailsNew);
					System.out.println("Meal Id" + getmealid);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		return v;

	}

	/**
	 * Sends one feedback URL with a GET request and reports the outcome in a dialog; on
	 * confirmation it starts the mail task.
	 */
	private class Feedbackdata extends AsyncTask<String, Void, Void> {

		String jsonStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancellable, so the user cannot leave the screen mid-request; onPostExecute
			// proceeds only while this dialog is still showing.
			pDialog1 = new ProgressDialog(getActivity());
			pDialog1.setMessage("Please wait...");
			pDialog1.setCancelable(false);
			pDialog1.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			ServiceHandler sh = new ServiceHandler();
			jsonStr = sh.makeServiceCall(arg0[0], ServiceHandler.GET);
			System.out.println("Response Of PUsh notification:-" + jsonStr);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog1.isShowing()) {

				// Any non-null response counts as success, because the reply text is not parsed. A
				// null response shows the network error toast instead.
				if (jsonStr != null) {
					pDialog1.dismiss();
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.tr_custom_dialog_msg);
					dialog.setCancelable(false);
					dialog.show();
					TextView dialogText = (TextView) dialog
							.findViewById(R.id.txt_dialog_text);
					dialogText.setText("Feedback Sent Successfully !");
					Button OK = (Button) dialog.findViewById(R.id.ok_btn);
					OK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// The mail task reads the rating and remark fields as they stand now,
							// and the remarks box is cleared only after the mail task has been
							// started.
							new SendMailAsyncTask().execute();
							Edt_Remarks.setText("");
							
						}
					});

				} else {
					pDialog1.dismiss();
					Toast.makeText(context, "NetWork Error ! Feedback Not Sent",
							Toast.LENGTH_LONG).show();
				}
				System.out.println("Response Of PUsh notification:-"
						+ jsonStr);
			}
		}

	}

	/**
	 * Loads the dishes and rating questions for one meal and date, then fills the rating spinners.
	 * The question position decides which spinner each option list goes to.
	 */
	private class Dishdata extends AsyncTask<String, Void, Void> {
		String jsonStr = "";
		JSONArray foodqualityOptions, spicyrateOptions,oilyrateOptions, quantityratOptions,deliveryRatingOptions, menuRatingOptions,lastOptions;
		String status;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Fresh lists on every load, so options from the previous meal never mix in. The
			// listeners index into whatever lists these fields hold at selection time.
			list_Delivery_rating = new ArrayList<String>();
			list_Foodquality =  new ArrayList<String>();
			list_Oilyrate =  new ArrayList<String>();
			list_Quantityrat =  new ArrayList<String>();
			list_Spicyrate =  new ArrayList<String>();
			list_Delivery_rating_id = new ArrayList<String>();
			list_Foodquality_id =  new ArrayList<String>();
			list_Oilyrate_id =  new ArrayList<String>();
			list_Quantityrat_id =  new ArrayList<String>();
			list_Spicyrate_id =  new ArrayList<String>();
			list_QuestionID =  new ArrayList<String>();
			list_Menu_rating =  new ArrayList<String>();
			list_Menu_rating_id =  new ArrayList<String>();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			ServiceHandler sh = new ServiceHandler();
			jsonStr = sh.makeServiceCall(arg0[0], ServiceHandler.GET);

			Log.d("Dishdata  ", "> " + jsonStr);

			System.out.println("Dishdata " + jsonStr);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null reply from the service handler is treated as a network failure and shows the
			// same toast as a parse error.
			if(jsonStr!=null){
				System.out.println("Dishdata " + jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
					status = jsonObj.getString("status");
					Log.d("Status", status);
					// Only the text "YES" counts as data. Any other status takes the placeholder
					// branch below.
					if (status.equals("YES")) {
						JSONArray postobj = jsonObj.getJSONArray("Post");
						System.out.println("Lennth=--->"+postobj.length());
						// With several dishes the text ends with the last dish's name, while
						// question ids and options from every dish are appended to the same lists.
						for (int i = 0; i < postobj.length(); i++) {
							JSONObject dish = postobj.getJSONObject(i);

							// Get Dish Name

							dishname = dish.getString("DishName");
							Txt_DishName.setText(dishname);

							// Get Question and Type
							JSONArray QueType = dish.getJSONArray("QueType");
							// Questions are matched to spinners only by their position: 0 food
							// quality, 1 spicy, 2 oily, 3 quantity, 4 delivery, 5 menu. A server
							// that reorders its questions would change which spinner shows which
							// options.
							for (int j = 0; j < QueType.length(); j++){
								JSONObject question = QueType.getJSONObject(j);
								// Get Question ID
								list_QuestionID.add(question.getString("QueId"));
								Log.d("QueId", question.getString("QueId"));

								//Get Option Type
								if (j==0) {
									foodqualityOptions = question.getJSONArray("OptionDtl");
									Log.d("s1", foodqualityOptions.toString());
									for (int k = 0; k < foodqualityOptions.length(); k++) {
										JSONObject option = foodqualityOptions.getJSONObject(k);
										list_Foodquality.add(option.getString("OptionName"));
										list_Foodquality_id.add(option.getString("OptionId"));
									}
									// The adapter wraps the list itself, so the listener's index
									// into list_Foodquality lines up with the spinner position.
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
											R.layout.custom_sppiner, list_Foodquality);
									adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
									sp_Foodquality.setAdapter(adapter);
								}else if (j==1) {
									spicyrateOptions = question.getJSONArray("OptionDtl");
									Log.d("s2", spicyrateOptions.toString());
									for (int k = 0; k < spicyrateOptions.length(); k++) {
										JSONObject optiondish = spicyrateOptions.getJSONObject(k);
										list_Spicyrate.add(optiondish.getString("OptionName"));
										list_Spicyrate_id.add(optiondish.getString("OptionId"));
									}
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
											R.layout.custom_sppiner, list_Spicyrate);
									adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
									sp_Spicyrate.setAdapter(adapter);
								}else if (j==2) {
									oilyrateOptions = question.getJSONArray("OptionDtl");
									Log.d("s3", oilyrateOptions.toString());
									for (int k = 0; k < oilyrateOptions.length(); k++) {
										JSONObject optiondish = oilyrateOptions.getJSONObject(k);
										list_Oilyrate.add(optiondish.getString("OptionName"));
										list_Oilyrate_id.add(optiondish.getString("OptionId"));
									}
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
											R.layout.custom_sppiner, list_Oilyrate);
									adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
									sp_Oilyrate.setAdapter(adapter);
								}else if (j==3) {
									quantityratOptions = question.getJSONArray("OptionDtl");
									Log.d("s4", quantityratOptions.toString());
									for (int k = 0; k < quantityratOptions.length(); k++) {
										JSONObject optiondish = quantityratOptions.getJSONObject(k);
										list_Quantityrat.add(optiondish.getString("OptionName"));
										list_Quantityrat_id.add(optiondish.getString("OptionId"));
									}
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
											R.layout.custom_sppiner, list_Quantityrat);
									adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
									sp_Quantityrat.setAdapter(adapter);
								}else if (j==4) {
									deliveryRatingOptions = question.getJSONArray("OptionDtl");
									Log.d("s5", deliveryRatingOptions.toString());

									for (int k = 0; k < deliveryRatingOptions.length(); k++) {
										JSONObject optiondish = deliveryRatingOptions.getJSONObject(k);
										list_Delivery_rating.add(optiondish.getString("OptionName"));
										list_Delivery_rating_id.add(optiondish.getString("OptionId"));
									}
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
											R.layout.custom_sppiner, list_Delivery_rating);
									adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
									sp_Delivery_rating.setAdapter(adapter);
								}else if(j==5){
									menuRatingOptions = question.getJSONArray("OptionDtl");
									Log.d("s6", menuRatingOptions.toString());

									for (int k = 0; k < menuRatingOptions.length(); k++) {
										JSONObject optiondish = menuRatingOptions.getJSONObject(k);
										list_Menu_rating.add(optiondish.getString("OptionName"));
										list_Menu_rating_id.add(optiondish.getString("OptionId"));
									}
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
											R.layout.custom_sppiner, list_Menu_rating);
									adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
									sp_Menu.setAdapter(adapter);

								}else if(j==6){
									// A seventh question only has its id added to list_QuestionID
									// and its options logged; no spinner shows them.
									lastOptions = question.getJSONArray("OptionDtl");
									Log.d("s7", lastOptions.toString());
									System.out.println("Option last" + lastOptions);
									for (int k = 0; k < lastOptions.length(); k++) {
									}
								}
							}
						}
					}else{
						// Each rating spinner gets one "No Data" entry with id "0", so its
						// listener still finds an entry at position 0. The dish text "No Data"
						// then stops the send button.
						list_Foodquality.add("No Data");
						list_Foodquality_id.add("0");

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
								R.layout.custom_sppiner, list_Foodquality);
						adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
						sp_Foodquality.setAdapter(adapter);

						list_Spicyrate.add("No Data");
						list_Spicyrate_id.add("0");

						ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
								R.layout.custom_sppiner, list_Spicyrate);
						adapter1.setDropDownViewResource(R.layout.custom_sppinerdropdown);
						sp_Spicyrate.setAdapter(adapter1);

						list_Oilyrate.add("No Data");
						list_Oilyrate_id.add("0");

						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,
								R.layout.custom_sppiner, list_Oilyrate);
						adapter2.setDropDownViewResource(R.layout.custom_sppinerdropdown);
						sp_Oilyrate.setAdapter(adapter2);

						list_Quantityrat.add("No Data");
						list_Quantityrat_id.add("0");

						ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(context,
								R.layout.custom_sppiner, list_Quantityrat);
						adapter3.setDropDownViewResource(R.layout.custom_sppinerdropdown);
						sp_Quantityrat.setAdapter(adapter3);

						list_Delivery_rating.add("No Data");
						list_Delivery_rating_id.add("0");

						ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(context,
								R.layout.custom_sppiner, list_Delivery_rating);
						adapter4.setDropDownViewResource(R.layout.custom_sppinerdropdown);
						sp_Delivery_rating.setAdapter(adapter4);

						list_Menu_rating.add("No Data");
						list_Menu_rating_id.add("0");

						ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(context,
								R.layout.custom_sppiner, list_Menu_rating);
						adapter5.setDropDownViewResource(R.layout.custom_sppinerdropdown);
						sp_Menu.setAdapter(adapter5);


						Toast.makeText(context, "NO DATA FOUND",
								Toast.LENGTH_LONG).show();
						Txt_DishName.setText("No Data");

					}
				} catch (JSONException e) {
					// A malformed reply or a missing key lands here. Lists filled before the
					// failure stay as they are.
					e.printStackTrace();
					Toast.makeText(context, "NetWork Error ! Data Not Found",
							Toast.LENGTH_LONG).show();
				}
				dishdata.cancel(true);

			}else{
				Toast.makeText(context, "NetWork Error ! Data Not Found",
						Toast.LENGTH_LONG).show();
				dishdata.cancel(true);
			}
		}
	}


	/**
	 * Fetches the meal types for one date into spMealtype. Setting its adapter starts the dish
	 * load through the spinner's listener.
	 */
	private class Mealdata extends AsyncTask<String, Void, Void> {

		String jsonStr;
		JSONObject jsonObj;
		String status;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			// The adapter built below wraps these same lists, so they are cleared in place rather
			// than replaced.
			mealid.clear();
			mealname.clear();
		}

		@Override
		protected Void doInBackground(String... arg0) {

			ServiceHandler sh = new ServiceHandler();
			jsonStr = sh.makeServiceCall(arg0[0], ServiceHandler.GET);
			Log.d("URL", arg0[0]);
			System.out.println("Response Of PUsh notification:-" + jsonStr);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing()) {
				// Whatever the status, the dialog is dismissed once at the end, and a parse
				// failure leaves the meal lists empty.
				if (jsonStr != null) {
					try {
						jsonObj = new JSONObject(jsonStr);
						status = jsonObj.getString("status");
						if (status.equals("YES")) {
							// The rating form is shown only when meal types exist, and hidden
							// again in the placeholder branch.
							layout.setVisibility(View.VISIBLE);
							pDialog.dismiss();
							Log.d("Status", status);
							JSONArray postobj = jsonObj.getJSONArray("Post");
							for (int i = 0; i < postobj.length(); i++) {
								JSONObject meal = postobj.getJSONObject(i);
								mealtyp = meal.getString("MealID");
								mealname1 = meal.getString("MealName");
								mealname.add(mealname1);
								mealid.add(mealtyp);
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									context, R.layout.custom_sppiner, mealname);
							adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
							// Setting the adapter selects the first meal type, which fires
							// spMealtype's listener and starts Dishdata for it.
							spMealtype.setAdapter(adapter);
							System.out.println("Profile data ejamatno---"
									+ jsonStr);

						} else {
							// A single "No Data" entry keeps mealid and mealname the same length,
							// so the listener can index both lists.
							pDialog.dismiss();
							mealname.clear();
							mealid.clear();
							mealname.add("No Data");
							mealid.add("1");
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.custom_sppiner, mealname);
							adapter.setDropDownViewResource(R.layout.custom_sppinerdropdown);
							spMealtype.setAdapter(adapter);
							layout.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				pDialog.dismiss();
				System.out.println("Response meal data-" + jsonStr);
				mealdata.cancel(true);

			}

		}

	}

	/**
	 * List adapter that shows one row per dish with up to four radio buttons. The option names,
	 * ids and flags arrive as "~"-joined strings on each FeedBackgetset.
	 */
	public class FeedbackAdapter extends BaseAdapter {
		private Context mContext;
		LayoutInflater inflater;
		private List<FeedBackgetset> dishList = null;
		private ArrayList<FeedBackgetset> allDishes;

		/**
		 * allDishes is a separate snapshot of the items present now, and filter rebuilds dishList
		 * from that snapshot; items added to dishList later are not in it.
		 */
		public FeedbackAdapter(Context context,
				ArrayList<FeedBackgetset> dishList) {
			mContext = context;
			this.dishList = dishList;
			inflater = LayoutInflater.from(mContext);
			this.allDishes = new ArrayList<FeedBackgetset>();
			this.allDishes.addAll(dishList);
		}

		public void cleardata() {
			dishList.clear();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public class ViewHolder {
			TextView dishname;
			RadioGroup rbfeedback;
			RadioButton rbfirst, rbsecond, rbthird, rbfourth;
		}

		@Override
		public int getCount() {
			return dishList.size();
		}

		@Override
		public FeedBackgetset getItem(int arg0) {
			return dishList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag, then fills the dish name and the
		 * option buttons for this position.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.custom_feedback, null);
				holder.rbfeedback = (RadioGroup) view
						.findViewById(R.id.rg_feedback);
				holder.dishname = (TextView) view
						.findViewById(R.id.txt_dishname);
				holder.rbfirst = (RadioButton) view.findViewById(R.id.rb_first);
				holder.rbsecond = (RadioButton) view
						.findViewById(R.id.rb_second);
				holder.rbthird = (RadioButton) view.findViewById(R.id.rb_third);
				holder.rbfourth = (RadioButton) view.findViewById(R.id.rb_forth);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view
						.getTag();
			}

			holder.dishname.setText(dishList.get(position)
					.getDishName());
			System.out.println("Word polulation "
					+ dishList.get(position).getOptionName());
			// Names, ids and flags are split on "~" and read by the same index. For "Good~Bad"
			// with ids "4~5", the second button shows "Bad" and stores id "5".
			String[] s = dishList.get(position).getOptionName()
					.split("~");

			System.out.println("DishId population--"
					+ dishList.get(position).getOptionId());
			final String[] optionIds = dishList.get(position)
					.getOptionId().split("~");
			final String[] doorFlags = dishList.get(position)
					.getDoorFlag().split("~");

			System.out.println("String 1"
					+ dishList.get(position).getOptionId());
			System.out.println("Dishid1-------" + optionIds);

			// One to four options fill that many buttons and hide the rest. Other counts leave the
			// buttons as the inflated or recycled row had them.
			if (s.length == 1) {
				holder.rbfirst.setText(s[0]);
				holder.rbsecond.setVisibility(View.GONE);
				holder.rbthird.setVisibility(View.GONE);
				holder.rbfourth.setVisibility(View.GONE);
			} else if (s.length == 2) {
				holder.rbfirst.setText(s[0]);
				holder.rbsecond.setText(s[1]);
				holder.rbthird.setVisibility(View.GONE);
				holder.rbfourth.setVisibility(View.GONE);
			} else if (s.length == 3) {
				holder.rbfirst.setText(s[0]);
				holder.rbsecond.setText(s[1]);
				holder.rbthird.setText(s[2]);
				holder.rbfourth.setVisibility(View.GONE);
			} else if (s.length == 4) {
				holder.rbfirst.setText(s[0]);
				holder.rbsecond.setText(s[1]);
				holder.rbthird.setText(s[2]);
				holder.rbfourth.setText(s[3]);
			}

			holder.rbfeedback
			.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// The answer is written to the item at this position in the fragment's
					// arraydishname, not in dishList, so the two must hold the same items in the
					// same order.
					FeedBackgetset dish = arraydishname.get(position);
					Log.d("Checked id", "" + checkedId);
					if (checkedId == R.id.rb_first) {
						dish.setAnsId(optionIds[0]);
						dish.setDoorFlag(doorFlags[0]);
					} else if(checkedId == R.id.rb_second){
						dish.setAnsId(optionIds[1]);
						dish.setDoorFlag(doorFlags[1]);
					} else if (checkedId == R.id.rb_third) {
						dish.setAnsId(optionIds[2]);
						dish.setDoorFlag(doorFlags[2]);
					}else if (checkedId == R.id.rb_forth) {
						dish.setAnsId(optionIds[3]);
						dish.setDoorFlag(doorFlags[3]);
					}

				}
			});
			return view;
		}

		// Filter Class
		public void filter(String charText) {
			// Matching ignores case and checks dish ids, not names. A search for "AB" becomes "ab"
			// and keeps an item with id "xAb1". An empty search restores every item from the
			// snapshot.
			charText = charText.toLowerCase(Locale.getDefault());
			dishList.clear();
			if (charText.length() == 0) {
				dishList.addAll(allDishes);
			} else {
				for (FeedBackgetset dish : allDishes) {
					String dishID = dish.getDishId();
					if (dishID.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						dishList.add(dish);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Mails a summary of the sent feedback from the app's mail account, after the user confirms
	 * the success dialog.
	 */
	private class SendMailAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				GMailSender sender = new GMailSender("support@mailer.example",
						System.getProperty("fmb.smtp.password", ""));

				// The body is built from the fields as they were when the task started, including
				// MailDate in day-month-year form and Menu_rating1 from the menu spinner.
				String msgBody = "Salaam , \n" + Name + "has been sent thali feedback(ITS No : " + ITSno + ", Sabeel No : " + sabeelNo +
						")  on Date : " + MailDate + "\n\nFood Quality Rating : " +
						Foodquality1 + "\nSpicy Rating :  " + Spicyrate1 + "\nOily Rating :  " + Oilyrate1 + "\nQuantity Rating : " + Quantityrat1 + "\nDelivery Rating : " + Delivery_rating1
						+ "\nMenu Rating : " + Menu_rating1 + "\n\nRemarks : " + Remarks + "\n\nFMB Connect ";
				// With no company address the mail goes to the sending account itself. With a
				// company address but no member address it goes to the company only. Otherwise
				// both addresses are joined with a comma.
				if(companyEmailId.equals("")){
					Log.d("companyEmailId", companyEmailId);
					sender.sendMail("Thali Feeback", msgBody, "support@mailer.example",
							"support@mailer.example");
				}else if (muminEmailId.equals("")){
					Log.d("muminEmailId", muminEmailId);
					sender.sendMail("Thali Feeback", msgBody, "support@mailer.example",
							companyEmailId);
				}else{
					sender.sendMail("Thali Feeback", msgBody, "support@mailer.example",
							companyEmailId+","+muminEmailId);
					Log.d("otherEmail", muminEmailId);
				}

				Log.d("Mail Send", "MAil Send");
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("Mail not Send", "MAil not Send");
			}
			// The same text is returned whether or not sending threw; a failure shows up only in
			// the log.
			return "Email Sent";
		}

		@Override
		protected void onPostExecute(String result) {
			feedbackdata.cancel(true);
		}
	}

	/**
	 * Date dialog for the feedback day. It reports the picked date through CustomDialogInterface.
	 */
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends
	DialogFragment implements
	DatePickerDialog.OnDateSetListener {
		DatePickerDialog mDatePickerDialog;
		CustomDialogInterface customDI;

		DatePickerFragment(CustomDialogInterface customDI) {
			this.customDI = customDI;
		}

		/**
		 * The system re-creates a showing picker through this constructor. Such a picker has no
		 * callback, so the date picked on it goes nowhere.
		 */
		public DatePickerFragment() {
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			Date thisDate = calendar.getTime(); // get todays date
			mDatePickerDialog = new DatePickerDialog(getActivity(), this, yy,mm, dd);
			// The latest selectable day is today, so feedback cannot be given for a future date.
			mDatePickerDialog.getDatePicker().setMaxDate(thisDate.getTime());

			// Return the DatePickerDialog
			return mDatePickerDialog;
		}

		/**
		 * The month passed on is the picker's zero-based value; the callback adds 1 when it
		 * formats the date.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Pass the chosen date to the callback
			if (customDI != null) {
				customDI.okButtonClicked(year, month, day);
			}
		}

		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
		}
	}

	/**
	 * Shows today's date and starts the meal-type load for it, the same way a picked date does.
	 */
	public void setCurrentDate() {
		// Get current date
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
		Txt_StartDate.setText(new StringBuilder()
		.append(month + 1).append("-").append(day).append("-")
		.append(year));

		MailDate = String.valueOf(day) + "-" +
				(month + 1) + "-" + String.valueOf(year);

		// Passing null means changes on this inline picker notify nothing, and the date used by
		// the screen comes from the text view.
		date_picker.init(year, month, day, null);

		urlmealtype = WebServices.MAINURL + "MEALTYPE?CompanyId=" + companyId
				+ "&date=" + Txt_StartDate.getText().toString();
		Log.d("urlMealType", urlmealtype);
		mealdata = new Mealdata();
		mealdata.execute(urlmealtype);
	}

	/**
	 * Callback that gets the picked date in DatePickerDialog's form, with the month counted from
	 * 0.
	 */
	public interface CustomDialogInterface {
		public void okButtonClicked(int year, int monthOfYear, int dayOfMonth);
	}

}
