/*
 * Adapts several asynchronous completions (Play services tasks, a send-request callback, numeric
 * error codes and location fixes) into calls on one ResultCallback. Each outcome is reported
 * through success or error. The type passed at construction is read by onError and onSendFinish.
 */
package app.bridge;

import android.location.Location;

import app.flutter.util.PluginUtils;

import channel.ResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tencent.mm.opensdk.openapi.SendReqCallback;

import errorhandling.ErrorListener;

import errors.ErrorCodes;

import java.util.HashMap;

import locationupdates.LocationReceiver;

import plugin.PluginHost;

public final class CallbackAdapter implements OnCompleteListener, SendReqCallback, ErrorListener, LocationReceiver {
    public final int type;

    public final ResultCallback callback;


    public CallbackAdapter(ResultCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override // LocationReceiver
    public void onLocation(Location location) {
        // The location is turned into a map by PluginUtils before it is returned as the success
        // value.
        this.callback.success(PluginUtils.locationToMap(location));
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {



        if (task.isSuccessful()) {
            this.callback.success(task.getResult());
            return;
        }
        // A failed task may carry no exception. Then the details map gets a fixed fallback message
        // and the top-level message is null. The error code is always "firebase_messaging" and the
        // detail code "unknown".
        Exception exception = task.getException();
        HashMap map = new HashMap();
        map.put("code", "unknown");

        if (exception != null) {
            map.put("message", exception.getMessage());
        } else {
            map.put("message", "An unknown error has occurred.");
        }

        this.callback.error("firebase_messaging", exception != null ? exception.getMessage() : null, map);
    }


    @Override
    public void onError(int code) {
        switch (this.type) {
            case 6:
                // ErrorCodes maps the numeric code to the string code and message that the
                // callback reports. No details object is sent.
                this.callback.error(ErrorCodes.codeFor(code), ErrorCodes.messageFor(code), null);
                return;
            default:
                this.callback.error(ErrorCodes.codeFor(code), ErrorCodes.messageFor(code), null);
                return;
        }


    }

    @Override // SendReqCallback
    public void onSendFinish(boolean success) {
        switch (this.type) {
            case 3:
                // The send result is forwarded unchanged as a boolean success value, never as an
                // error.
                this.callback.success(success);
                return;
            default:



                this.callback.success(success);
                return;
        }
    }

    public CallbackAdapter(PluginHost host, ResultCallback callback) {
        this.type = 2;
        this.callback = callback;
    }



}
