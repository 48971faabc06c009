package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.TelnoTix_DEVICE;
import com.telnotix.util.SessionManager;

import java.util.ArrayList;

/**
 * Base of the shop API requests. A subclass registers itself on networkHandler, sends its
 * requests through it, parses each answer in onResponse(url, json), then calls dismissDialog()
 * and dispatchResponse(url, json, status) to tell its listeners.
 */
public abstract class BaseRequest implements NetworkHandler.ResponseCallback {

    protected Context context;
    /**
     * Each request has its own handler, and subclasses register themselves on it in their
     * constructors.
     */
    protected NetworkHandler networkHandler = new NetworkHandler();
    protected LoadingDialog progressDialog;
    protected String requestUrl;
    protected TelnoTix_DEVICE device = TelnoTix_DEVICE.getInstance();
    protected ApiResponse responseStatus;

    private final ArrayList<ApiResponseListener> listeners = new ArrayList<>();

    public BaseRequest(Context context) {
        this.context = context;
        // The dialog only appears where a subclass calls show().
        progressDialog = new LoadingDialog(context);
    }

    public void addResponseListener(ApiResponseListener listener) {
        // A listener added twice is still told only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The session token of the signed-in user, or "" when nobody is signed in. */
    public String getToken() {
        return new SessionManager(context).getToken();
    }

    /** Whether a list answer's paging says more pages follow. */
    public boolean hasMore(Paginated paging) {
        // Missing paging counts as no more pages.
        return paging != null && paging.getMore() == 1;
    }

    public void dismissDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Subclasses call this first, then do their own parsing.
     */
    @Override
    public void onResponse(String url, String json) {
    }

    public void dispatchResponse(String url, String json, ApiResponse status) {
        // Iterating a copy lets the list change during dispatch without breaking the loop.
        for (ApiResponseListener listener : new ArrayList<>(listeners)) {
            listener.onResponse(url, json, status);
        }
    }

    /** Runs after every answer, parsed or not. */
    public void afterResponse(String json) {
    }
}
