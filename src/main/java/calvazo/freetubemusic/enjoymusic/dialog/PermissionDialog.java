/*
 * Shows a dialog with a title, a message and two buttons, and reports which button the user
 * pressed. newInstance stores the two texts in the fragment arguments, and onCreate reads them
 * back. onAttach picks the listener, and onCreateDialog builds the view from those fields. The
 * listener gets true for confirm or false for cancel, and then the dialog dismisses itself.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import calvazo.freetubemusic.enjoymusic.R;

public class PermissionDialog extends DialogFragment
{
    /**
     * newInstance and onCreate share these bundle keys, so changing one side alone would leave the
     * title or content null.
     */
    private static final String ARG_TITLE="title";
    private static final String ARG_CONTENT="content";
    String mTitle;
    String mContent;
    Listener mListener;

    public interface Listener
    {
        void onButtonClick(boolean isPermission);
    }

    /**
     * The texts go in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static PermissionDialog newInstance(String title,String content)
    {
        Bundle args=new Bundle();
        args.putString(ARG_TITLE,title);
        args.putString(ARG_CONTENT,content);
        PermissionDialog fragment=new PermissionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This expects the fragment to come from newInstance, because getArguments returns null
        // when no arguments were set.
        Bundle b = this.getArguments();
        mTitle = b.getString(ARG_TITLE);
        mContent = b.getString(ARG_CONTENT);
    }

    @Override
    public void onAttach (Context context)
    {
        super.onAttach(context);
        // A host fragment wins over the activity. Whichever one is chosen must implement Listener,
        // or the cast throws ClassCastException.
        Fragment parent = this.getParentFragment();
        if (parent != null)
        {
            this.mListener = (Listener) parent;
        }
        else
        {
            this.mListener = (Listener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return createAddDialog();
    }

    private AlertDialog createAddDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_toast, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();

        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        Button confirmButton = view.findViewById(R.id.dialog_confirm);
        Button cancelButton = view.findViewById(R.id.dialog_cancel);

        titleView.setText(mTitle);
        contentView.setText(mContent);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so the callback fires while the dialog is
                // still showing.
                mListener.onButtonClick(true);
                PermissionDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onButtonClick(false);
                PermissionDialog.this.dismiss();
            }
        });
        // Back presses and outside touches won't close the dialog, so the user has to answer with
        // one of the two buttons.
        setCancelable(false);

        return dialog;
    }
}
