/*
 * Builds the profile screen from three separate web service calls, each keyed by the mumin id and
 * company id that login saved. The profile call is given this fragment, and fetchProfileData turns
 * a list of values into labelled lines. The two list loaders each get a list, an adapter over that
 * same list, and a ListView. The takhmeen totals go into the public static TextViews, which
 * onCreateView resets each time it runs, so they point at the newest layout.
 */
package com.belmevio.fmbconnect.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.LoginActivity;
import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.adapter.TakhmeenDetailAdapter;
import com.belmevio.fmbconnect.adapter.ThaliDeliveredAdapter;
import com.belmevio.fmbconnect.getset.TakhmeenGetSet;
import com.belmevio.fmbconnect.getset.ThaliDeliveredGetSet;
import com.belmevio.fmbconnect.json.ProfileDataJson;
import com.belmevio.fmbconnect.json.TakhmeenDetailJson;
import com.belmevio.fmbconnect.json.ThaliDeliveredJson;
import com.belmevio.fmbconnect.model.WebServices;

import java.util.ArrayList;

/**
 * The member's details, the yearly takhmeen rows with their totals, and the delivered thaalis.
 */
public class Profile extends Fragment {

    /**
     * profileData is read in this order and must hold at least one value per label, or get(i)
     * throws IndexOutOfBoundsException.
     */
    private static final String[] LABELS = {"ITS No", "Sabeel No", "Name", "Mobile No", "Email", "Mohalla", "Address", "Thali Type"};

    /**
     * TakhmeenDetailJson writes the totals of its rows here.
     */
    public static TextView txtTakhmeenTotal, txtTakhmeenTotalDue, txtTakhmeenTotalPaid;
    private TextView txtDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        txtDetails = rootView.findViewById(R.id.txt_profile_details);
        txtTakhmeenTotal = rootView.findViewById(R.id.txt_takhmeen_total);
        txtTakhmeenTotalPaid = rootView.findViewById(R.id.txt_takhmeen_total_paid);
        txtTakhmeenTotalDue = rootView.findViewById(R.id.txt_takhmeen_total_due);
        ListView listTakhmeen = rootView.findViewById(R.id.list_takhmeen);
        ListView listThaliDelivered = rootView.findViewById(R.id.list_thali_delivered);

        // Missing keys default to an empty string, so without a saved login the requests go out
        // with empty ids.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
        String muminId = sharedPref.getString(LoginActivity.muminid, "");
        String companyId = sharedPref.getString(LoginActivity.company_id, "");
        // Query shared by the takhmeen and thaali calls, for example
        // "MuminMaster_Id=12&Company_Id=3".
        String member = "MuminMaster_Id=" + muminId + "&Company_Id=" + companyId;

        // This call names its parameters differently from member, so it builds its own query.
        new ProfileDataJson(getActivity(), WebServices.MAINURL + "FMBPROFILE?CompanyId=" + companyId
                + "&MuminMatser_Id=" + muminId, this, null);

        // Created empty and given to both the loader and the adapter, which holds this same list,
        // so rows the loader adds become the rows shown.
        ArrayList<TakhmeenGetSet> takhmeens = new ArrayList<TakhmeenGetSet>();
        new TakhmeenDetailJson().getTakhmeenDetail(getActivity(), WebServices.MAINURL + "TakhmeenDetails?" + member,
                listTakhmeen, takhmeens, new TakhmeenDetailAdapter(getActivity(), takhmeens));

        ArrayList<ThaliDeliveredGetSet> thalis = new ArrayList<ThaliDeliveredGetSet>();
        new ThaliDeliveredJson().getThaliDeliveredJson(getActivity(), WebServices.MAINURL + "ThaaliDelivered?" + member,
                listThaliDelivered, thalis, new ThaliDeliveredAdapter(getActivity(), thalis));
        return rootView;
    }

    public void fetchProfileData(ArrayList<String> profileData) {
        // An empty list shows the message instead of the labelled details.
        if (profileData.isEmpty()) {
            txtDetails.setText("No Data Found");
            return;
        }
        StringBuilder details = new StringBuilder();
        for (int i = 0; i < LABELS.length; i++) {
            // Builds lines like "ITS No : 123" joined with newlines, with no break before the
            // first line.
            details.append(i == 0 ? "" : "\n").append(LABELS[i]).append(" : ").append(profileData.get(i));
        }
        txtDetails.setText(details);
    }
}
