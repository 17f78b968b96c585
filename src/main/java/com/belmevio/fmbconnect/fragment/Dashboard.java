/*
 * Builds the dashboard screen. It reads the logged-in member and company ids from the FMBLOGIN_20
 * preferences, builds two service URLs from them and starts two background loads when the view is
 * created. The menu task fills the today and tomorrow text views and date headers, and the
 * announcement task fills a list of announcements. Both tasks write into fields of this fragment
 * and share one progress dialog. Each header button and its arrow image open or close their
 * section, tracked by one int flag per section.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.AnnouncenmentAdapter;
import com.belmevio.fmbconnect.adapter.TodayMenuAdapter;
import com.belmevio.fmbconnect.getset.Announcement;
import com.belmevio.fmbconnect.getset.TodayMenu;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends Fragment implements View.OnClickListener {
	TextView txtTodayMenu, txtTommorowMenu;
	private ListView llAnnouncenment, llTodayMenu, ll_tommorow;
	private Button btnAnnoucement, btnTommorow, btnTodayMenu;
	private ImageView imgAnnouncement, imgTodayMenu;
	private ProgressDialog pDialog;
	private SharedPreferences pref;
	private String urlTodayMenu, urlannouncement, mumminid, companyId;
	private TodayMenuAdapter adapterToday;
	private AnnouncenmentAdapter adapterAnnouncenment;
	private ArrayList<TodayMenu> arrayListToday;
	private ArrayList<Announcement> arrayListAnnouncenment;
	/**
	 * Filled by the menu task from the reply and read in its onPostExecute. They stay null when
	 * the status is not YES or the reply is null.
	 */
	private String tommorw, today, todayDate, tomorrowDate;
	/**
	 * Each flag is 0 while its section is hidden and 1 while it is shown. onClick flips between
	 * the two, so the first tap on a header opens its section.
	 */
	private int todayFlag = 0, announcenmentFlag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
		// Lets network and disk calls run on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Both ids default to an empty string when absent, and that value goes into the URLs
		// unchanged.
		pref = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
		mumminid = pref.getString(LoginActivity.muminid, "");
		companyId = pref.getString(LoginActivity.company_id, "");
		// Has to run before the adapter is built below, because it creates arrayListToday, which
		// the adapter wraps.
		intilizeView(rootView);
		urlannouncement = WebServices.MAINURL + "ANNOUNCEMENT_OLD?companyId=" + companyId + "&MuminMatser_Id="
				+ mumminid;
		Log.d("urlannouncement", urlannouncement);
		urlTodayMenu = WebServices.MAINURL + "Menu_List?companyId=" + companyId;
		Log.d("urlToday", urlTodayMenu);
		// The adapter wraps the same list object the menu task appends to. Rows added in
		// doInBackground appear once onPostExecute attaches the adapter to llTodayMenu.
		adapterToday = new TodayMenuAdapter(getActivity(), R.layout.today_menu_adapter, arrayListToday);
		btnAnnoucement.setOnClickListener(this);
		btnTodayMenu.setOnClickListener(this);
		imgAnnouncement.setOnClickListener(this);
		imgTodayMenu.setOnClickListener(this);

		// AsyncTask.execute runs onPreExecute on this thread before it returns, so the menu task's
		// progress dialog already exists when the announcement task starts. The announcement task
		// dismisses that same dialog.
		new JsonAsynkTodayMenu().execute();
		new JsonAsynkAnnouncenment().execute();

		return rootView;
	}

	private void intilizeView(View rootView) {
		btnTodayMenu = rootView.findViewById(R.id.btn_today_menu);
		txtTodayMenu = rootView.findViewById(R.id.txtTodayMenu);
		txtTommorowMenu = rootView.findViewById(R.id.txtTommorowMenu);
		btnTommorow = rootView.findViewById(R.id.btnTommorow);
		btnAnnoucement = rootView.findViewById(R.id.btn_announcement);
		imgAnnouncement = rootView.findViewById(R.id.img_announcement);
		imgTodayMenu = rootView.findViewById(R.id.img_today_menu);
		llAnnouncenment = rootView.findViewById(R.id.ll_announcement);
		llTodayMenu = rootView.findViewById(R.id.ll_today_menu);
		ll_tommorow = rootView.findViewById(R.id.ll_tommorow);
		arrayListToday = new ArrayList<TodayMenu>();
		arrayListAnnouncenment = new ArrayList<Announcement>();

	}

	@Override
	public void onClick(View v) {
		// A header button and its arrow image share a case, so a tap on either toggles the same
		// section.
		switch (v.getId()) {
			case R.id.btn_announcement:
			case R.id.img_announcement:
				if (announcenmentFlag == 0) {
					announcenmentFlag = 1;
					llAnnouncenment.setVisibility(View.VISIBLE);
					imgAnnouncement.setImageResource(R.drawable.keyboard_arrow_up);
				} else if (announcenmentFlag == 1) {
					announcenmentFlag = 0;
					llAnnouncenment.setVisibility(View.GONE);
					imgAnnouncement.setImageResource(R.drawable.keyboard_arrow_down);

				}
				break;
			case R.id.btn_today_menu:
			case R.id.img_today_menu:
				if (todayFlag == 0) {
					todayFlag = 1;
					llTodayMenu.setVisibility(View.VISIBLE);
					imgTodayMenu.setImageResource(R.drawable.keyboard_arrow_up);
				} else if (todayFlag == 1) {
					todayFlag = 0;
					llTodayMenu.setVisibility(View.GONE);
					imgTodayMenu.setImageResource(R.drawable.keyboard_arrow_down);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Loads the menu text for today and tomorrow, plus both dates, from Menu_List.
	 */
	private class JsonAsynkTodayMenu extends AsyncTask<String, Boolean, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		String jsonStr;

		@Override
		protected Void doInBackground(String... arg0) {

			ServiceHandler sh = new ServiceHandler();
			jsonStr = sh.makeServiceCall(urlTodayMenu, ServiceHandler.GET);

			// A null reply skips parsing. onPostExecute still runs and shows whatever the fields
			// already hold.
			if (jsonStr != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					Log.e("Memuu response", "" + jsonObject);
					// The status is compared ignoring case here, so yes or Yes also count as
					// success.
					if (jsonObject.getString("status").equalsIgnoreCase("YES")) {
						today = jsonObject.getString("TodayMenu");
						tommorw = jsonObject.getString("TommorowMenu");
						todayDate = jsonObject.getString("TodayDate");
						tomorrowDate = jsonObject.getString("TommorowDate");
						// Also stores the company email from the reply under
						// LoginActivity.cmp_email in the shared login preferences.
						pref.edit().putString(LoginActivity.cmp_email, jsonObject.getString("Company_Email")).apply();

					} else {
						TodayMenu todayMenu = new TodayMenu();
						todayMenu.setTodayMenu(jsonObject.getString("responce"));
						arrayListToday.add(todayMenu);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			btnTodayMenu.setText("Today Menu - " + todayDate);
			btnTommorow.setText("Tomorrow - " + tomorrowDate);
			txtTodayMenu.setText(today);
			txtTommorowMenu.setText(tommorw);
			// The adapter is attached here, after the list is filled, so the failure row appears
			// if one was added.
			llTodayMenu.setAdapter(adapterToday);

		}

	}

	/**
	 * Loads the member's announcements. post keeps the raw Post array so it can be passed to the
	 * adapter along with the parsed list.
	 */
	class JsonAsynkAnnouncenment extends AsyncTask<String, String, Void> {

		String jsonStr;
		JSONArray post;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {
			ServiceHandler sh = new ServiceHandler();
			jsonStr = sh.makeServiceCall(urlannouncement, ServiceHandler.GET);

			if (jsonStr != null) {
				// The JSON payload follows the first "~" in the response
				jsonStr = jsonStr.substring(jsonStr.indexOf("~") + 1);
				try {
					JSONObject object = new JSONObject(jsonStr);

					// Unlike in the menu task, this check is case-sensitive: only the exact value
					// YES reads the Post array.
					if (object.getString("status").equals("YES")) {
						post = object.getJSONArray("Post");
						// Each Post entry becomes one Announcement with its description and
						// attachment URL, in the order the server sent them.
						for (int i = 0; i < post.length(); i++) {
							JSONObject pDetails = post.getJSONObject(i);
							Announcement announcement = new Announcement();
							announcement.setMessage(pDetails.getString("Anndescription"));
							announcement.setUrlOfAttechment(pDetails.getString("Attatchment"));
							arrayListAnnouncenment.add(announcement);

						}
					} else {
						Announcement announcement = new Announcement();
						announcement.setMessage(object.getString("responce"));
						arrayListAnnouncenment.add(announcement);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismisses the dialog the menu task showed, since this task shows none of its own.
			pDialog.dismiss();
			// post is null when the status was not YES or parsing failed before it was read, so in
			// that case the adapter gets the list together with a null array.
			adapterAnnouncenment = new AnnouncenmentAdapter(llAnnouncenment.getContext(), arrayListAnnouncenment, post);
			llAnnouncenment.setAdapter(adapterAnnouncenment);

		}

	}

}
