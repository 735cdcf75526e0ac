/*
 * The request goes out from the constructor, so building an instance is the call itself. The
 * result arrives later through the listener together with the caller's serviceCode, which lets one
 * listener tell several requests apart. Volley delivers both outcomes on the main thread.
 */
package moreapps.apicall;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import moreapps.listener.VolleyTaskCompleteListener;
import moreapps.utils.Constant;

/**
 * Asks the more-apps service for a company's apps as soon as it is built, and hands the response
 * body to the listener (null when the request fails).
 */
public class GetAppList {

    public GetAppList(Context context, final VolleyTaskCompleteListener listener, final int serviceCode, final String companyId) {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.MORE_APP_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onTaskCompleted(serviceCode, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onTaskCompleted(serviceCode, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads getParams when it builds the POST body, sending companyId
                // form-encoded under the key Constant.JSON_OBJ_COMPANY_ID.
                Map<String, String> params = new HashMap<>();
                params.put(Constant.JSON_OBJ_COMPANY_ID, companyId);
                return params;
            }
        };
        // Each construction makes and starts a new request queue, and later calls do not reuse it.
        Volley.newRequestQueue(context).add(request);
    }
}
