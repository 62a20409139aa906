/*
 * Registers this app with the token endpoint in the background. It posts a form to
 * Globals.tokenstr, reads the JSON reply and, when its status is true, stores the boolean
 * preference "token". Network and parse errors are logged or dropped and leave the preference
 * unchanged.
 */
package com.weltalin.app2019.cameracalculator.splashexit.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.weltalin.app2019.cameracalculator.R;
import com.weltalin.app2019.cameracalculator.splashexit.global.Globals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendAppToken extends AsyncTask<String, Void, Void> {

    InputStream responseStream  =null;
    JSONObject mainJson         = null;
    int statusCode              = 0;
    Context context             = null;


    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {

        // execute must be given at least one string, because params[0] is read before any try
        // block. That value is only logged.
        Log.e("Token",params[0]);
        HttpClient httpClient       = new DefaultHttpClient();
        HttpPost httpPost           = new HttpPost(Globals.tokenstr);
        HttpResponse response       = null;

        try
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            // The form carries app_id from Globals and a device_token filled with the app_name
            // string resource.
            nameValuePairs.add(new BasicNameValuePair("device_token",context.getResources().getString(R.string.app_name)));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpClient.execute(httpPost);
            statusCode = response.getStatusLine().getStatusCode();

        }
        catch(Exception e)
        {
            Log.e("Fail bg1",e.toString());
            return null;
        }

        try
        {
            responseStream  = response.getEntity().getContent();

            // Reply bytes are decoded as ISO-8859-1, and the lines are joined with no separator
            // before the whole text is parsed as one JSON object.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
            StringBuilder sb      = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }

            responseStream.close();

            mainJson = new JSONObject(sb.toString());

            Log.e("token: "," "+mainJson);

            if(mainJson!=null) {

                boolean status = mainJson.getBoolean("status");
                if (status) {
                    Globals.setPrefBoolean(context,"token",true);
                }
            }

        }
        catch(Exception e)
        {
            return null;
        }

        return null;

    }

    /**
     * Nothing happens on the UI thread after the request. The outcome is visible only through the
     * stored preference.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

}
