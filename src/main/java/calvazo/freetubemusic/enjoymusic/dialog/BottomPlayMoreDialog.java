/*
 * A bottom sheet that shows a queued song's title with a single delete action. The song travels in
 * the arguments bundle, and the delete is handed to the host activity through Listener before the
 * sheet closes.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * "More" sheet of a song in the play queue: removing it is left to the host activity (a
 * Listener).
 */
public class BottomPlayMoreDialog extends BottomSheetDialogFragment {
    private static final String ARG_MUSIC = "music";

    public interface Listener {
        void onDeleteClick(MusicBean video);
    }

    public static BottomPlayMoreDialog newInstance(MusicBean musicBean) {
        BottomPlayMoreDialog dialog = new BottomPlayMoreDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MUSIC, musicBean);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_play_more, container, false);
        // Needs the arguments set by newInstance; a sheet shown without them has no song to read.
        final MusicBean musicBean = getArguments().getParcelable(ARG_MUSIC);
        ((TextView) view.findViewById(R.id.tv_play_more_title)).setText(musicBean.getTitle());
        // The host activity must implement Listener, or the cast in the click handler throws
        // ClassCastException; this sheet removes nothing by itself.
        view.findViewById(R.id.tv_play_more_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Listener) getActivity()).onDeleteClick(musicBean);
                dismiss();
            }
        });
        return view;
    }
}
