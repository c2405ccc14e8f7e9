/*
 * Lets the user pick one stream of a loaded video and a file name, then hands the chosen stream to
 * a background download. The host fills the stream lists and the default video index through the
 * setters before the dialog is shown. onCreateDialog builds the view, and each change of the kind
 * radio group refills the spinner through showStreams. The positive button runs download, which
 * resolves the folder from NewPipeSettings, creates the file through StoredDirectoryHelper and
 * starts a DownloadMission. Every dismissal posts DownloadDiaogEvent on the default EventBus.
 */
package calvazo.freetubemusic.enjoymusic.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.bus.DownloadDiaogEvent;
import calvazo.freetubemusic.enjoymusic.dialog.ToastUtil;
import calvazo.freetubemusic.enjoymusic.download.giga.DownloadMission;
import calvazo.freetubemusic.enjoymusic.download.giga.io.StoredDirectoryHelper;

import org.greenrobot.eventbus.EventBus;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.SubtitlesStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Picks one stream of a video (video, audio or subtitles) and a file name, and downloads it into
 * the chosen video or audio folder. Closing it posts DownloadDiaogEvent to the host.
 */
public class DownloadDialog extends DialogFragment {
    /**
     * Set only by newInstance. Its name seeds the file-name field and replaces a blank name in
     * download.
     */
    private StreamInfo info;
    /**
     * These lists start empty so the isEmpty checks in onCreateDialog still work when a setter is
     * never called; the setters ignore null for the same reason.
     */
    private List<VideoStream> videoStreams = new ArrayList<>();
    private List<AudioStream> audioStreams = new ArrayList<>();
    private List<SubtitlesStream> subtitleStreams = new ArrayList<>();
    /**
     * Spinner position preselected when the video list is shown; it stays 0 unless
     * setSelectedVideoStream is called.
     */
    private int selectedVideoStream;
    private RadioGroup kindGroup;
    private Spinner streamSpinner;
    private EditText fileName;

    public static DownloadDialog newInstance(StreamInfo info) {
        DownloadDialog dialog = new DownloadDialog();
        dialog.info = info;
        return dialog;
    }

    public void setVideoStreams(List<VideoStream> videoStreams) {
        if (videoStreams != null) this.videoStreams = videoStreams;
    }

    public void setAudioStreams(List<AudioStream> audioStreams) {
        if (audioStreams != null) this.audioStreams = audioStreams;
    }

    public void setSubtitleStreams(List<SubtitlesStream> subtitleStreams) {
        if (subtitleStreams != null) this.subtitleStreams = subtitleStreams;
    }

    /** An index into the video streams; -1 where there are none. */
    public void setSelectedVideoStream(int index) {
        // Clamped, so -1 becomes 0; showStreams still checks the value against the list size
        // before using it.
        selectedVideoStream = Math.max(0, index);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null root because AlertDialog supplies the parent through setView.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_download, null);
        kindGroup = view.findViewById(R.id.rg_kind);
        streamSpinner = view.findViewById(R.id.sp_stream);
        fileName = view.findViewById(R.id.et_file_name);
        fileName.setText(info.getName());
        // A kind with no streams stays visible but cannot be chosen, while the subtitle option is
        // hidden outright when there are none.
        view.findViewById(R.id.rb_video).setEnabled(!videoStreams.isEmpty());
        view.findViewById(R.id.rb_audio).setEnabled(!audioStreams.isEmpty());
        view.findViewById(R.id.rb_subtitle).setVisibility(subtitleStreams.isEmpty() ? View.GONE : View.VISIBLE);
        // Registered before the check below, so the initial check fills the spinner too.
        kindGroup.setOnCheckedChangeListener((group, checkedId) -> showStreams());
        // A music app: audio first, where there is any.
        kindGroup.check(audioStreams.isEmpty() ? R.id.rb_video : R.id.rb_audio);
        // Both buttons dismiss the dialog, so onDismiss runs after a download as well as after a
        // cancel.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.download_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.download_ok, (d, which) -> download())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, whether by download, cancel or touching outside.
        EventBus.getDefault().post(new DownloadDiaogEvent());
    }

    private List<? extends Stream> checkedStreams() {
        int checked = kindGroup.getCheckedRadioButtonId();
        // Any checked id other than audio or video, including no checked button, yields the
        // subtitle list.
        return checked == R.id.rb_audio ? audioStreams : checked == R.id.rb_video ? videoStreams : subtitleStreams;
    }

    private void showStreams() {
        List<String> labels = new ArrayList<>();
        for (Stream s : checkedStreams()) {
            // Labels start from the stream's format and suffix. A video stream gets its resolution
            // in front and a no-sound note when it is video-only; an audio stream gets its bitrate
            // appended.
            String label = s.getFormat() + " " + s.getSuffix();
            if (s instanceof VideoStream) {
                label = ((VideoStream) s).getResolution() + " " + label
                        + (((VideoStream) s).isVideoOnly() ? " " + getString(R.string.download_no_sound) : "");
            } else if (s instanceof AudioStream) {
                // Integer division: an average bitrate of 128000 shows as 128 kbps, and 127999 as
                // 127.
                label += " " + ((AudioStream) s).getAverageBitrate() / 1000 + " kbps";
            }
            labels.add(label);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        streamSpinner.setAdapter(adapter);
        // The preset index applies only to the video list and only when it lies inside it; other
        // lists open at their first item.
        if (kindGroup.getCheckedRadioButtonId() == R.id.rb_video && selectedVideoStream < labels.size()) {
            streamSpinner.setSelection(selectedVideoStream);
        }
    }

    /** Starts the download of the chosen stream into its folder. */
    private void download() {
        List<? extends Stream> streams = checkedStreams();
        int position = streamSpinner.getSelectedItemPosition();
        // Does nothing when the spinner has no valid selection, for example when the list is
        // empty.
        if (position < 0 || position >= streams.size()) return;
        Stream stream = streams.get(position);
        Context context = requireContext().getApplicationContext();
        // Audio goes to the audio folder; video and subtitle streams both go to the video folder.
        String folder = stream instanceof AudioStream ? NewPipeSettings.getAudioDownloadFolder(context)
                : NewPipeSettings.getVideoDownloadFolder(context);
        // Characters that no file system takes in a name become '_'.
        String name = fileName.getText().toString().trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        // A name left blank after trimming falls back to the video title, cleaned by the same
        // rule; for example 'AC/DC: Live' becomes 'AC_DC_ Live'.
        if (name.isEmpty()) name = info.getName().replaceAll("[\\\\/:*?\"<>|]", "_");
        try {
            // A null folder (no setting and no external files dir) takes the same error path as a
            // folder that cannot be opened.
            if (folder == null) throw new IOException("No download folder");
            // The stream's suffix becomes the extension: name 'Song' with an m4a stream yields
            // 'Song.m4a'.
            Uri file = new StoredDirectoryHelper(context, Uri.parse(folder), null)
                    .createFile(name + "." + stream.getSuffix(), stream.getMimeType());
            // Returns at once and the bytes arrive on the mission's own thread, so the toast means
            // started, not finished.
            DownloadMission.start(context, stream.getUrl(), file);
            ToastUtil.showMessage(getString(R.string.download_started, name));
        } catch (IOException e) {
            // Any IOException, whether from the folder check, opening the folder or creating the
            // file, shows this one message.
            ToastUtil.showMessage(getString(R.string.no_available_dir));
        }
    }
}
