package com.belmevio.fmbconnect.model;

import android.app.AlertDialog;
import android.content.Context;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

public class Utility {

    /**
     * Sends a GET request to url with each entry of params added as a query parameter. Returns
     * the reply as JSON, or an empty object when the request or the parse fails.
     */
    public static JSONObject doGetRequest(HashMap<String, String> params, String url) {
        try {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
            return new JSONObject(new ServiceHandler().makeServiceCall(builder.build().toString(), ServiceHandler.GET));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static void showDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    /**
     * Lets network and disk calls run on the calling thread.
     */
    public static void applyStictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
