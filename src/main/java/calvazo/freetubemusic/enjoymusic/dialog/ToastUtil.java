/*
 * Shows short toasts through the application context, so callers need no Activity. showToast uses
 * the platform's default toast look. playbackError and showMessage inflate the app's own toast
 * layout, put their text into its message view and center the toast vertically.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.app.AppContext;

public class ToastUtil {

    public static void showToast(String message) {
        Toast toast =  Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Uses the same custom layout as showMessage, but the text always comes from the
     * playback_error string resource.
     */
    public static void playbackError() {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getAppContext());
        // Inflated with no parent because the view is handed to Toast.setView rather than added to
        // a view hierarchy.
        View layout = inflater.inflate(R.layout.toast, null);

        TextView tv = layout.findViewById(R.id.tv_message);
        tv.setText(AppContext.getAppContext().getString(R.string.playback_error));

        Toast toast = new Toast(AppContext.getAppContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void showMessage(String message) {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getAppContext());
        View layout = inflater.inflate(R.layout.toast, null);

        TextView tv = layout.findViewById(R.id.tv_message);
        tv.setText(message);

        Toast toast = new Toast(AppContext.getAppContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
