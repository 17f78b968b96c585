/*
 * Lists the member's feedback messages with their replies and offers a button that opens the
 * feedback form. onCreateView reads the ids from preferences, sets up a vertical RecyclerView and
 * calls getFeedBack. getFeedBack fetches BindFeedBackRplyAll on a worker thread and parses the
 * reply on the UI thread into FeedBackAll items, each holding its own list of reply items. The
 * adapter is built only after the whole list parses.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.MainSliderMenu;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.FeedBackAllAdapter;
import com.belmevio.fmbconnect.model.FeedBackAll;
import com.belmevio.fmbconnect.model.Utility;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackAllFragment extends Fragment {
    private RecyclerView recyclerFeedBackAll;
    private LinearLayoutManager linearLayoutManager;
    private Button btnSendFeedBack;
    private ArrayList<FeedBackAll> mFeedBackAlls;
    private FeedBackAllAdapter adapter;
    private String jsonStr;
    private ProgressDialog pDialog;
    private String url;
    private SharedPreferences sharedPreferences;
    private String companyId,muminId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPreferences = getActivity().getSharedPreferences("FMBLOGIN_20",
                Context.MODE_PRIVATE);
        companyId = sharedPreferences.getString(LoginActivity.company_id, "");
        muminId = sharedPreferences.getString(LoginActivity.muminid, "");
        View view = inflater.inflate(R.layout.fragment_reply_all, container, false);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerFeedBackAll = (RecyclerView) view.findViewById(R.id.recyclerFeedBackAll);
        recyclerFeedBackAll.setLayoutManager(linearLayoutManager);
        btnSendFeedBack = (Button) view.findViewById(R.id.btnSendFeedBack);
        btnSendFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be MainSliderMenu. The form replaces
                // whatever fragment is in lk_profile_fragment.
                MainSliderMenu activity = (MainSliderMenu) getActivity();
                FragmentTransaction fragmentTransaction = activity
                        .getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.lk_profile_fragment,new FeedBack_new(activity.getApplicationContext()));
                fragmentTransaction.commit();
            }
        });
        getFeedBack();

        return view;
    }
    public void getFeedBack() {
        // Only the member id goes into the URL; the parameter map below stays empty.
        url = WebServices.MAINURL + "BindFeedBackRplyAll?&MuminMasterId="+ muminId;
        // A new list is made on each call, so calling getFeedBack again does not repeat earlier
        // items.
        mFeedBackAlls = new ArrayList<FeedBackAll>();
        // Kept for the reply, which may come after the user has left this screen
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> jsonParams = new HashMap<String, String>();

                /********Getting data-------*/
                final JSONObject result = Utility.doGetRequest(jsonParams, url);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Parsing runs here on the UI thread. A reply with no Post key, or any
                            // entry missing a key, throws JSONException and shows the toast
                            // instead of a list.
                            JSONArray jArr = result.getJSONArray("Post");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject feedbackObject = jArr.getJSONObject(i);
                                FeedBackAll feedBack = new FeedBackAll();
                                feedBack.setName(feedbackObject.getString("FeedbackMessage"));

                                // Each feedback's FeedbackRply array becomes a child list. A
                                // message with two replies gets two FeedBackAll children, each
                                // holding only its Message text.
                                JSONArray replyJsonArray = feedbackObject.getJSONArray("FeedbackRply");
                                ArrayList<FeedBackAll> replies = new ArrayList<FeedBackAll>();
                                for (int j = 0; j < replyJsonArray.length(); j++) {
                                    JSONObject replyJsonObject = replyJsonArray.getJSONObject(j);
                                    FeedBackAll reply = new FeedBackAll();
                                    reply.setName(replyJsonObject.getString("Message"));
                                    replies.add(reply);
                                }
                                feedBack.setFeedBackAlls(replies);
                                mFeedBackAlls.add(feedBack);
                            }
                            // Set only after every entry parses, so a failure partway through
                            // leaves the RecyclerView with no adapter.
                            adapter = new FeedBackAllAdapter(activity, mFeedBackAlls);
                            recyclerFeedBackAll.setAdapter(adapter);

                        } catch (JSONException e) {
                            Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }).start();
    }

}
