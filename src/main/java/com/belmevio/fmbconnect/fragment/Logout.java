/*
 * Asks the user to confirm logout as soon as the fragment's view is created, using session values
 * from the "FMBLOGIN_20" preferences. On "yes", JSONAsyncTask calls the server's Logout endpoint
 * in the background. Back on the UI thread it blanks the stored login keys, finishes the host
 * activity and opens LoginActivity. On "no", Dashboard replaces this fragment in the
 * lk_profile_fragment container and the host MainSliderMenu refreshes its title. The logout URL
 * and the preferences editor are set up in onCreateView and shared as fields with the task.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.MainSliderMenu;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import org.json.JSONObject;

public class Logout extends Fragment {
	/**
	 * Built once in onCreateView, before any key is cleared, and read later by
	 * JSONAsyncTask.doInBackground.
	 */
	private String url="";
	private View rootView;

	private String companyId;
	private SharedPreferences sharedPreferences;
	private String muminId;
	private SharedPreferences.Editor editor;
	private ProgressDialog pDialog;
	private String jsonStr;
	private String GCMId;
	private String deviceId;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.logout, container, false);
		sharedPreferences = getActivity().getSharedPreferences(
				"FMBLOGIN_20", android.content.Context.MODE_PRIVATE);
		companyId = sharedPreferences.getString(LoginActivity.company_id, "");
		muminId = sharedPreferences.getString(LoginActivity.muminid, "");
		GCMId = sharedPreferences.getString(LoginActivity.GCM, "");
		deviceId = sharedPreferences.getString(LoginActivity.androidId, "");
		// The DeviceId parameter carries the stored GCM value, not the android id read into
		// deviceId, and DeviceType is fixed at 1. Any key that was never stored is sent as an
		// empty string.
		url = WebServices.MAINURL + "Logout?Company_Id="+companyId+"&DeviceId="+GCMId+"&DeviceType=1&MuminMasterId="+muminId;		
		Log.d("URL in LOGOUT", url);
		editor = sharedPreferences.edit();	
		showLogoutDialog();
		return rootView;
	}
	public void showLogoutDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.tr_custom_dialog_msg_logout);
		TextView txtDialogMessage = (TextView) dialog
				.findViewById(R.id.txt_dialog_text);
		txtDialogMessage.setText("Are you sure want to Logout.?");
		Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
		Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the back stack before the request starts, so this fragment leaves the stack
				// while the request runs.
				getActivity().getFragmentManager().popBackStack();
				dialog.dismiss();
				new JSONAsyncTask().execute();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Fragment mainFram = new Dashboard();
				
				// The cast below needs the host to be a MainSliderMenu; any other activity throws
				// ClassCastException.
				start_fragment(mainFram);

				MainSliderMenu activity = (MainSliderMenu) getActivity();
				activity.changeTitle();
			}
		});
		dialog.show();
		
		
	}
	private void start_fragment(Fragment fragment) {
        android.app.FragmentManager frgManager = getActivity().getFragmentManager();
        FragmentTransaction fragmentTransaction = frgManager.beginTransaction();
        fragmentTransaction.replace(R.id.lk_profile_fragment, fragment);
        fragmentTransaction.commit();
    }
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private String message;
		private boolean checkValid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Returns true whenever the response parses with "status" and "responce" fields, whatever
		 * the status. Any network or parse exception returns false.
		 */
		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				 	ServiceHandler serviceHandler = new ServiceHandler();
		             jsonStr = serviceHandler.makeServiceCall(url, ServiceHandler.GET);
		            
		            JSONObject jsonObj = new JSONObject(jsonStr);
		            if (jsonObj.getString("status").equalsIgnoreCase("yes")) {
		            	message = jsonObj.getString("responce");
		            	checkValid = true;
		            }else {
	            		message = jsonObj.getString("responce");
                    	checkValid = false;
	            	}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs the same way for true and false results, so the local session is cleared even
			// when the server call failed. The thirteen keys are set to empty strings rather than
			// removed. commit writes them synchronously before the activity is finished.
			pDialog.dismiss();
    		editor.putString(LoginActivity.userid, "");
			editor.putString(LoginActivity.username, "");
			editor.putString(LoginActivity.company_id, "");
			editor.putString(LoginActivity.password, "");
			editor.putString(LoginActivity.FirstName, "");
			editor.putString(LoginActivity.EmailID, "");
			editor.putString(LoginActivity.muminid, "");
			editor.putString(LoginActivity.cmp_email, "");	
			editor.putString(LoginActivity.ThaliType, "");
			editor.putString(LoginActivity.ThaliTotal, "");
			editor.putString(LoginActivity.ThaliType_Id, "");
			editor.putString(LoginActivity.GCM, "");
			editor.putString(LoginActivity.androidId, "");
			editor.commit();
			// Finishes the host and then starts LoginActivity, which leaves the login screen as
			// the visible screen.
			getActivity().finish();
			getFragmentManager().popBackStack();
    		Intent intent = new Intent(getActivity(), LoginActivity.class);
    		startActivity(intent);
		}
	}

	
	
}
