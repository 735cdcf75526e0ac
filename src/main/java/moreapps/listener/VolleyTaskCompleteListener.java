package moreapps.listener;

/**
 * Receives a request's response body, or null when the request failed.
 */
public interface VolleyTaskCompleteListener {
    void onTaskCompleted(int service_code, String response);
}
