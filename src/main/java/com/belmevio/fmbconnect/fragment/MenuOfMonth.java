/*
 * Lists this month's menu for the stored company as day, date and menu entries. onCreateView
 * starts the Menudata task with the MENUDATE URL. doInBackground only fetches the raw response.
 * All JSON parsing and list binding happen in onPostExecute on the UI thread, where the shared
 * date list is filled from the "Post" array and handed to a new MenuofMonthAdapter.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.MenuofMonthAdapter;
import com.belmevio.fmbconnect.getset.States;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuOfMonth extends Fragment {
	private ListView listView;
	private SharedPreferences sharedPreferences;
	private String companyId;
	private MenuofMonthAdapter dataAdapter;
	private ProgressDialog pDialog;
	private Menudata menudata;
	private String datestr;
	private String daystr;
	private String menustr;
	/**
	 * Filled only by Menudata and cleared in its onPreExecute, so a repeated run does not append
	 * duplicates.
	 */
	private ArrayList<States> date = new ArrayList<States>();


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_community, container, false);
 		Utility.applyStictMode();
		sharedPreferences = getActivity().getSharedPreferences(
				"FMBLOGIN_20", android.content.Context.MODE_PRIVATE);
 		companyId = sharedPreferences.getString(LoginActivity.company_id, "");
		listView = (ListView) rootView.findViewById(R.id.lst_menuofmonth);

 			String urlMenuOfMonth = WebServices.MAINURL + "MENUDATE?companyId="+companyId;
			menudata = new Menudata();
			menudata.execute(urlMenuOfMonth);
		return rootView;
	}

	private class Menudata extends AsyncTask<String, Void, Void> {
		String jsonStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
			date.clear();

		}
		@Override
		protected Void doInBackground(final String... arg0) {
 			// No parsing happens here. The response string is kept in the task's own jsonStr field
 			// for onPostExecute.
 			ServiceHandler serviceHandler = new ServiceHandler();

            // Making a request to url and getting response
            jsonStr = serviceHandler.makeServiceCall(arg0[0], ServiceHandler.GET);
			
			Log.d("Response Of PUsh notification ", "> " + jsonStr);
			System.out.println("Response Of PUsh notification:-" + jsonStr);

			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			// Parsing only happens while the progress dialog is still up. The dialog can't be
			// cancelled and is dismissed only in this method.
			if (pDialog.isShowing()) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Any status other than "Yes" (case ignored) shows "not found" and still binds
					// an adapter over the cleared list, so the list goes blank.
					if (jsonObj.getString("status").equalsIgnoreCase("Yes")) {
						JSONArray post = jsonObj.getJSONArray("Post");
						for (int i = 0; i < post.length(); i++) {

							JSONObject c = post.getJSONObject(i);
							datestr = c.getString("Date");
							daystr = c.getString("Day");
							menustr = c.getString("Menu");

							// The constructor takes the day first, then the date, then the menu.
							States states=new States(daystr, datestr, menustr);
							date.add(states);

						}
					}
					else {
						Toast.makeText(getActivity(), "not found",
								Toast.LENGTH_SHORT).show();
					}
					System.out.println("Profile data ejamatno---"+ jsonStr);
					dataAdapter = new MenuofMonthAdapter(getActivity(), date);
					listView.setAdapter(dataAdapter);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(listView.getContext(), "Network Error", Toast.LENGTH_SHORT).show();
					
					pDialog.dismiss();
					menudata.cancel(true);
					System.out.println("Response Of PUsh notification:-" + jsonStr);

				}
				pDialog.dismiss();
				System.out.println("Response Of PUsh notification:-" + jsonStr);
				menudata.cancel(true);
			}

		}
	}
}
