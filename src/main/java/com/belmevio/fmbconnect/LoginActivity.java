/*
 * Validates the ITS no and password on the main thread, then hands both to LoginAsyncTask, which
 * shows a non-cancelable progress dialog, calls the web service's Login in the background and
 * handles the reply back on the main thread. The public string constants are the preference keys
 * the member record is written under. Other screens read the record by the same keys, as Profile
 * does with muminid and company_id. A failed request, a reply whose status is not YES, and a
 * success each end in a different branch of onPostExecute, and only success leaves this screen.
 */
package com.belmevio.fmbconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The login screen: the ITS no and password are checked by the web service, and on success the
 * member's session keys are stored in "FMBLOGIN_20" and the main screen opens.
 */
public class LoginActivity extends Activity {

    /**
     * Preference keys in FMBLOGIN_20; each constant's value is the key string itself, so readers
     * must use these constants or the same literal text.
     */
    public static final String muminid = "muminid";
    public static final String company_id = "company_id";
    public static final String cmp_email = "cmp_email";
    public static final String MobileNumber = "MobileNumber";
    public static final String GCM = "GCM";
    public static final String androidId = "androidId";
    /** The member's Sabeel no. */
    public static final String userid = "userid";
    /** The member's ITS no. */
    public static final String username = "username";
    /**
     * Unlike the other keys, this one is filled from the password field as typed, not from the
     * service's reply.
     */
    public static final String password = "password";
    public static final String FirstName = "FirstName";
    public static final String EmailID = "EmailID";
    public static final String ThaliType = "ThaliType";
    public static final String ThaliTotal = "ThaliTotal";
    public static final String ThaliType_Id = "ThaliType_Id";

    private EditText edtItsNo, edtPassword;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Opened once here so that onPostExecute, running later on the main thread, writes to the
        // same preferences file.
        sharedPreferences = getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
        edtItsNo = findViewById(R.id.edt_login_its_no);
        edtPassword = findViewById(R.id.edt_login_password);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(v -> {
            // Only the ITS no is trimmed, so leading or trailing spaces in the password are sent
            // as they were typed.
            String itsNo = edtItsNo.getText().toString().trim();
            String pass = edtPassword.getText().toString();
            // The checks run in order and only the first failing one is shown; no request starts
            // until both fields are non-empty.
            if (itsNo.isEmpty()) {
                Toast.makeText(this, "Please Enter ITS No", Toast.LENGTH_SHORT).show();
            } else if (pass.isEmpty()) {
                Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            } else {
                new LoginAsyncTask().execute(itsNo, pass);
            }
        });
    }

    class LoginAsyncTask extends AsyncTask<String, Void, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // Both values are URL-encoded so characters such as & or = cannot break the query;
                // for example a password a&b is sent as a%26b.
                String url = WebServices.MAINURL + "Login?ITSNo=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&Password=" + URLEncoder.encode(params[1], "UTF-8");
                // Any exception, whether from the call or from parsing a reply that is not a JSON
                // object, falls to the catch and returns null, which onPostExecute reports as
                // Network Error.
                return new JSONObject(new ServiceHandler().makeServiceCall(url, ServiceHandler.GET));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Dismissed before branching so the dialog closes on the error paths as well as on
            // success.
            pDialog.dismiss();
            if (result == null) {
                Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            } else if (!result.optString("status").equalsIgnoreCase("YES")) {
                Toast.makeText(LoginActivity.this, result.optString("responce"), Toast.LENGTH_SHORT).show();
            } else {
                // Only the first entry of the Post array is used; optString returns an empty
                // string for any absent field, so missing fields are stored as empty strings.
                JSONObject member = result.optJSONArray("Post").optJSONObject(0);
                // apply updates the in-memory preferences at once and writes to disk afterwards,
                // so screens opened right after this see the new values.
                sharedPreferences.edit()
                        .putString(muminid, member.optString("MuminMaster_Id"))
                        .putString(company_id, member.optString("Company_Id"))
                        .putString(userid, member.optString("SabeelNo"))
                        .putString(username, member.optString("ITSNo"))
                        .putString(password, edtPassword.getText().toString())
                        .putString(FirstName, member.optString("Name"))
                        .putString(EmailID, member.optString("Email"))
                        .putString(MobileNumber, member.optString("MobileNo"))
                        .putString(ThaliType, member.optString("ThaliType"))
                        .putString(ThaliType_Id, member.optString("ThaliType_Id"))
                        .putString(ThaliTotal, member.optString("ThaliTotal"))
                        .putString(cmp_email, member.optString("Company_Email"))
                        .putString(androidId, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                        .apply();
                startActivity(new Intent(LoginActivity.this, MainSliderMenu.class));
                // Finishing removes the login screen from the back stack, so Back from the main
                // screen does not return here.
                finish();
            }
        }
    }
}
