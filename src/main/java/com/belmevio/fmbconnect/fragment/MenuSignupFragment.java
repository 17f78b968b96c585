/*
 * Shows a member's menu signup rows in a RecyclerView and posts the member's choices back to the
 * server. In onViewCreated the adapter is bound to menuList and spinnerList while both are still
 * empty, and callThaliListApi starts SpinnerAsyncTask. Its onPostExecute always starts
 * ThaliListAsyncTask, so thali types are loaded before the menu rows are bound. The save button
 * runs SaveDataAsyncTask, which serializes menuList as it stands at that moment. Every task reads
 * the company and member ids from the "FMBLOGIN_20" preferences, so preferences must be set before
 * any task starts.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevio.fmbconnect.AlertDialogManager;
import com.belmevio.fmbconnect.ConnectionDetector;
import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.MenuSignupListAdapter;
import com.belmevio.fmbconnect.model.Post1;
import com.belmevio.fmbconnect.model.Post2;
import com.belmevio.fmbconnect.model.ServiceHandler;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuSignupFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the fragment arguments in onCreate; they stay null when no arguments were set.
     */
    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, cleared and refilled by ThaliListAsyncTask
     * and read by SaveDataAsyncTask; none of the tasks reassigns it.
     */
    private List<Post1> menuList = new ArrayList<>();
    /**
     * Thali type options, filled by SpinnerAsyncTask before the menu rows load, and passed to the
     * adapter together with menuList.
     */
    private List<Post2> spinnerList = new ArrayList<>();
    private MenuSignupListAdapter mAdapter;
    private AlertDialogManager alert = new AlertDialogManager();
    SharedPreferences preferences;
    Button btnSave;
    public MenuSignupFragment() {
    }

    /**
     * Stores both strings as fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static MenuSignupFragment newInstance(String param1, String param2) {
        MenuSignupFragment fragment = new MenuSignupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be loaded before callThaliListApi, because both load tasks read the company and
        // member ids from it in onPreExecute.
        preferences = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_signup);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        // The adapter is built on lists that are still empty; ThaliListAsyncTask fills menuList
        // later and then calls notifyDataSetChanged.
        mAdapter = new MenuSignupListAdapter(menuList,spinnerList,getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // Starts the load chain: thali types first, then the menu rows.
        callThaliListApi();

        btnSave.setOnClickListener(view1 -> {
            callSaveDataApi();
        });
    }

    /**
     * When there is no connection it shows an alert and sends nothing. Any exception from the
     * check or from starting the task is printed and swallowed.
     */
    private void callSaveDataApi(){
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        try {
            if (!cd.isConnectingToInternet()) {
                alert.showAlertDialog(getActivity(), "Internet Connection Error",
                        "Please connect to working Internet connection", false);
                return;
            }else {
                new SaveDataAsyncTask().execute();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When there is no connection neither list is fetched, so the recycler stays empty and the
     * save button keeps its layout visibility.
     */
    private void callThaliListApi(){
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        try {
            if (!cd.isConnectingToInternet()) {
                alert.showAlertDialog(getActivity(), "Internet Connection Error",
                        "Please connect to working Internet connection", false);
                return;
            }else {
                new SpinnerAsyncTask().execute();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Posts every row of menuList in one request. message stays empty unless the server answers
     * with status "YES", so onPostExecute shows the server's message only then and a failure
     * otherwise. The Boolean result is not read.
     */
    public class SaveDataAsyncTask extends AsyncTask<String, Void, Boolean> {

        ProgressDialog dialog;
        String url;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The URL is built on the UI thread before the background work begins.
            url = WebServices.MAINURL + "InsertMenuSignup";
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {

            OkHttpClient okHttpClient = new OkHttpClient();
            try {

                // Builds one object per row from the current Post1 values. For example, two rows
                // give
                // [{"Menu_Id":5,"ThaliType_Id":"2","IsRice":true},{"Menu_Id":6,"ThaliType_Id":"1","IsRice":false}].
                // An empty menuList sends "[]".
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < menuList.size(); i++) {
                    Post1 post1 = menuList.get(i);
                    JSONObject json_data1 = new JSONObject();
                    json_data1.put("Menu_Id", post1.getMenuId());
                    json_data1.put("ThaliType_Id", post1.getThaliTypeId() );
                    json_data1.put("IsRice",  post1.getIsRice() );
                    jsonArray.put(json_data1);
                }

                // Sends three form fields: the row array as one JSON string, plus the company and
                // member ids. A missing id is sent as an empty string.
                FormBody formBody = new FormBody.Builder().add("SaveMenuSignUp", jsonArray.toString())
                        .add("CompanyId", preferences.getString(LoginActivity.company_id, "") )
                        .add("MuminMasterId", preferences.getString(LoginActivity.muminid, "") )
                        .build();
                Request request = new Request.Builder().url(url).post(formBody).build();
                Response response = okHttpClient.newCall(request).execute();
                // Reads the whole body as text; a body that is not JSON makes the next line throw
                // into the catch.
                String jsonStr = response.body().string();
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The status is compared without regard to case. For example,
                // {"status":"yes","response":"Saved"} sets message to "Saved" and that text is
                // shown. Any other status leaves message empty, and an empty "response" also ends
                // in the failure toast.
                if (jsonObject.getString("status").equalsIgnoreCase("YES")) {
                    message = jsonObject.getString("response");
                }

            }
            catch (Exception e) {
                // Any network, body or parse failure ends up here and leaves message empty, so the
                // failure toast is shown.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is closed before either toast, whatever the outcome.
            dialog.cancel();
            if(!message.isEmpty()){
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getActivity(), "Unable to save data to server", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Loads the thali types into spinnerList, then always starts ThaliListAsyncTask, even after a
     * failure.
     */
    public class SpinnerAsyncTask extends AsyncTask<String, Void, Boolean> {

        ProgressDialog dialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The company id goes into the query string; it is empty when the preference is
            // missing.
            url = WebServices.MAINURL + "ThaliTypeList?CompanyId=" + preferences.getString(LoginActivity.company_id, "");
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
            // Cleared before the fetch so that a repeated run does not append to old types.
            spinnerList.clear();
        }

        @Override
        protected Boolean doInBackground(final String... args) {

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A status other than YES leaves spinnerList empty but still returns true, so no
                // error toast is shown.
                if (jsonObject.getString("status").equalsIgnoreCase("YES")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Post");
                    for (int i = 0; i < jsonArray.length(); i++) {  // iterate through the JSON array
                        JSONObject json_data1 = jsonArray.getJSONObject(i);
                        Post2 post2 = new Post2();
                        // optString gives an empty string for a missing field instead of throwing.
                        post2.setThaliTypeId(json_data1.optString("ThaliType_Id"));
                        post2.setThaliTypeName(json_data1.optString("ThaliType_Name"));
                        spinnerList.add(post2);
                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
                // Types added before the failing entry stay in spinnerList.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.cancel();
            // The failure toast does not stop the chain; the menu rows are still requested.
            if(!result){
                Toast.makeText(getActivity(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            }
            // Chained here so that the types are present before the rows are bound.
            new ThaliListAsyncTask().execute();

        }
    }

    /**
     * Loads the member's menu rows into menuList and decides whether the save button is shown.
     */
    public class ThaliListAsyncTask extends AsyncTask<String, Void, Boolean> {

        ProgressDialog dialog;
        String url;
        /**
         * This default keeps the save button hidden when the status is not YES or the request
         * fails.
         */
        String isSaveShow = "False";
        /**
         * Rows are collected here off the UI thread and moved into menuList only in onPostExecute.
         */
        List<Post1> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = WebServices.MAINURL + "MenuSignup?MuminMasterId="+ preferences.getString(LoginActivity.muminid, "") +"&CompanyId="
                    + preferences.getString(LoginActivity.company_id, "");
            // Cleared before the fetch; the adapter is not notified until onPostExecute.
            menuList.clear();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {

            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.getString("status").equalsIgnoreCase("YES")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Post");
                    for (int i = 0; i < jsonArray.length(); i++) {  // iterate through the JSON array
                        JSONObject json_data1 = jsonArray.getJSONObject(i);
                        Post1 post1 = new Post1();
                        // A missing Menu_Id becomes 0 through optInt, and a missing IsRice becomes
                        // false through optBoolean.
                        post1.setMenuId(json_data1.optInt("Menu_Id"));
                        post1.setMenuDate(json_data1.optString("Menu_Date"));
                        post1.setMenuDetails(json_data1.optString("Menu_Details"));
                        post1.setCatererName(json_data1.optString("Caterer_Name"));
                        post1.setThaliTypeId(json_data1.optString("ThaliType_Id"));
                        post1.setThaliTypeName(json_data1.optString("ThaliType_Name"));
                        post1.setIsRice(json_data1.optBoolean("IsRice"));
                        rows.add(post1);
                    }
                    // A missing flag gives an empty string, which does not match "True", so the
                    // button stays hidden.
                    isSaveShow = jsonObject.optString("IsShowSubmit");
                }

            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.cancel();
            // After a failure, rows parsed before the exception are still added.
            menuList.addAll(rows);
            if(menuList.isEmpty()){
                Toast.makeText(getActivity(), "Menu data not available.", Toast.LENGTH_SHORT).show();
            }
            // The match ignores case, so "true" or "TRUE" also shows the button. This code only
            // ever makes it visible, never hides it.
            if(isSaveShow.equalsIgnoreCase("True")){
                btnSave.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
            // Can appear together with the "not available" toast, since a failure also leaves
            // menuList empty.
            if(!result){
                Toast.makeText(getActivity(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            }
        }
    }

}
