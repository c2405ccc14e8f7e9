/*
 * Lets the user set a sleep timer that SleepService runs, and watch it count down. The seek bar
 * picks a length in steps of 5 minutes. The switch starts SleepService with that length in
 * seconds, or stops it. While the service runs, a Timer ticks each second and shows the remaining
 * time from the service's static fields. updateUI keeps the controls in line with the service, so
 * reopening the dialog while the service runs shows the switch on with a live countdown.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Timer;
import java.util.TimerTask;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.notification.SleepService;
import calvazo.freetubemusic.enjoymusic.view.CircularSeekBar;

public class SleepDialog extends DialogFragment
{
    private static final String TAG = "SleepDialog";
    SwitchCompat switchCompat;
    CircularSeekBar seekBar;
    TextView time_text;

    /**
     * startUpdateTimer, the switch handler and onDestroy all use this field, and it only ever
     * holds the newest Timer.
     */
    private Timer timer;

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

        View view = inflater.inflate(R.layout.dialog_sleep, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();

        dialog.setTitle(getString(R.string.sleep_timer));

        seekBar = view.findViewById(R.id.timeSeekBar);
        time_text = view.findViewById(R.id.timeText);
        switchCompat = view.findViewById(R.id.checkbox);

        seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser)
            {
                updateUI();
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar)
            {
            }
        });

        switchCompat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (switchCompat.isChecked())
                {
                    Intent intent = new Intent(getActivity(), SleepService.class);
                    // each seek bar step is 5 minutes; the service takes seconds
                    intent.putExtra("sleep_time", (seekBar.getProgress() + 1) * 5 * 60);
                    getActivity().startService(intent);
                    startUpdateTimer();
                }
                else
                {
                    // Turning the switch off stops the countdown display before the service is
                    // stopped.
                    timer.cancel();
                    Intent intent = new Intent(getActivity(), SleepService.class);
                    getActivity().stopService(intent);
                }
            }
        });
        // Runs once while the dialog is built, so the text and switch match the service state
        // before any seek bar change.
        updateUI();

        return dialog;
    }

    private void updateUI()
    {
        if (SleepService.isRunning)
        {
            switchCompat.setChecked(true);
            // Turns the remaining time back into a seek bar step: 900 seconds gives 900/60/5 = 3.
            seekBar.setProgress(SleepService.remainingSeconds / 60 / 5);
            startUpdateTimer();
            time_text.setText(formatSeconds(SleepService.remainingSeconds));
        }
        else
        {
            // When the service is idle, the text shows the chosen length: progress 2 shows "15"
            // followed by the unit string.
            time_text.setText((seekBar.getProgress() + 1) * 5 + " " + getString(R.string.sleep_unit));
        }
    }

    private void startUpdateTimer()
    {
        // The field is assigned before the isAdded check so it always refers to the newest Timer.
        // When the fragment is detached, that Timer is cancelled before anything is scheduled.
        // An older Timer is stopped first, so a restart never leaves one ticking.
        if (timer != null)
        {
            timer.cancel();
        }
        timer = new Timer();
        if (!isAdded())
        {
            if (timer != null)
            {
                timer.cancel();
            }
            return;
        }
        // The first tick comes after 100 ms and then one every 1000 ms, on the Timer's background
        // thread. The isAdded check skips ticks once the fragment is detached.
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                if (!isAdded())
                {
                    return;
                }
                // The view updates are posted to the UI thread because TimerTask runs on a
                // background thread.
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // When the service reports zero or less left, the countdown stops and the
                        // switch turns off. The text is still updated one last time below.
                        if (SleepService.remainingSeconds <= 0)
                        {
                            if (timer != null)
                            {
                                timer.cancel();
                            }
                            if (switchCompat != null)
                            {
                                switchCompat.setChecked(false);
                            }
                        }

                        if (time_text != null)
                        {
                            time_text.setText(formatSeconds(SleepService.remainingSeconds));
                        }
                    }
                });
            }
        }, 100, 1000);
    }

    /**
     * Splits the seconds into parts and leaves out the hour field when it is zero: 3725 gives
     * "01:02:05" and 900 gives "15:00".
     */
    private String formatSeconds(int totalSeconds)
    {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours == 0)
        {
            return String.format("%02d:%02d", minutes, seconds);
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Resets the seek bar and cancels the refresh Timer, so no tick runs after the fragment is
        // destroyed.
        seekBar.setProgress(0);
        if (timer != null)
        {
            timer.cancel();
        }
    }
}
