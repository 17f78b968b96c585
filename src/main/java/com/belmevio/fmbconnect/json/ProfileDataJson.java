/*
 * One background GET fills a fixed-order list of strings, and the UI thread then passes it to
 * whichever of the two screens was supplied. A progress dialog blocks the user from the
 * constructor's call until the list is delivered. The list holds either every field or none, so a
 * screen can test isEmpty instead of checking each index.
 */
package com.belmevio.fmbconnect.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belmevio.fmbconnect.fragment.EditProfile;
import com.belmevio.fmbconnect.fragment.Profile;
import com.belmevio.fmbconnect.model.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads the member's profile from url and hands it to the given screen's fetchProfileData, as a
 * list in the order of KEYS: 0 ITS no, 1 Sabeel no, 2 name, 3 mobile, 4 e-mail, 5 mohalla,
 * 6 address, 7 thali type. The list is empty when the load fails.
 */
public class ProfileDataJson {

    /**
     * The order sets the list indexes the screens read. Inserting a key shifts every later index,
     * so both screens' fetchProfileData must change with it.
     */
    private static final String[] KEYS = {"ITSNo", "SabeelNo", "Name", "MobileNo", "Email", "Mohalla", "Address", "ThaliType"};

    private Context context;
    private String url;
    /**
     * Either screen may be null. The caller passes the one it is and null for the other.
     */
    private Profile profile;
    private EditProfile editProfile;
    private ProgressDialog pDialog;

    public ProfileDataJson(Context context, String url, Profile profile, EditProfile editProfile) {
        this.context = context;
        this.url = url;
        this.profile = profile;
        this.editProfile = editProfile;
        // The load starts inside the constructor, so every field it reads must already be set
        // above this line.
        new JSONAsyncTask().execute();
    }

    class JSONAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            ArrayList<String> profileData = new ArrayList<String>();
            try {
                JSONObject jsonObject = new JSONObject(new ServiceHandler().makeServiceCall(url, ServiceHandler.GET));
                // Any status other than YES, compared without regard to case, leaves the list
                // empty without throwing.
                if (jsonObject.getString("status").equalsIgnoreCase("YES")) {
                    // Only the first entry of Post is read. An empty array throws and ends up in
                    // the catch below.
                    JSONObject post = jsonObject.getJSONArray("Post").getJSONObject(0);
                    for (String key : KEYS) {
                        // A missing key makes getString throw partway through the loop, after some
                        // fields were already added.
                        profileData.add(post.getString(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This drops any fields added before the failure, so the screens never get a
                // partial list whose indexes would point at the wrong values.
                profileData.clear();
            }
            return profileData;
        }

        @Override
        protected void onPostExecute(ArrayList<String> profileData) {
            pDialog.dismiss();
            // When both screens are given, each one receives the same list instance.
            if (profile != null) {
                profile.fetchProfileData(profileData);
            }
            if (editProfile != null) {
                editProfile.fetchProfileData(profileData);
            }
        }
    }
}
