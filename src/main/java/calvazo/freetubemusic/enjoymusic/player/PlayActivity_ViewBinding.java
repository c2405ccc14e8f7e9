/*
 * Binds the views of PlayActivity's layout to its fields and wires click handlers, in the manner
 * of ButterKnife-generated code. The constructor looks up each required view by id, casts it to
 * the field's type and assigns it onto the target. For clickable views it also stores the view in
 * a private field and installs a listener that calls the matching activity method. unbind reverses
 * this by nulling the target's fields, clearing each stored listener and dropping the references,
 * and it may succeed only once per binding.
 */
package calvazo.freetubemusic.enjoymusic.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class PlayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private PlayActivity target;

    /**
     * Clickable views are kept in fields like this one so unbind can remove their listeners
     * without looking them up again.
     */
    private View playerCoverView;

    private View btnDownView;

    private View btnOptionsView;

    private View btnPlaymodeView;

    private View btnPreviousView;

    private View btnPlayView;

    private View btnNextView;

    private View btnFavouriteView;

    @UiThread
    public PlayActivity_ViewBinding(PlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayActivity_ViewBinding(final PlayActivity target, View source) {
        this.target = target;

        View view;
        target.mRootParent = Utils.findRequiredViewAsType(source, R.id.root_parent, "field 'mRootParent'", LinearLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
        target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'mPlayerContainer'", FrameLayout.class);
        // The view is found once and used for both the field and the listener, so both always
        // refer to the same view.
        view = Utils.findRequiredView(source, R.id.player_cover, "field 'mPlayerCover' and method 'onViewClicked'");
        target.mPlayerCover = Utils.castView(view, R.id.player_cover, "field 'mPlayerCover'", LinearLayout.class);
        playerCoverView = view;
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable has
        // run, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_down, "field 'mBtnDown' and method 'onDownloadClick'");
        target.mBtnDown = Utils.castView(view, R.id.btn_down, "field 'mBtnDown'", ImageButton.class);
        btnDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadClick();
            }
        });
        target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
        target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTvAlbum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_options, "field 'mBtnOptions' and method 'onMBtnOptionsClicked'");
        target.mBtnOptions = Utils.castView(view, R.id.btn_options, "field 'mBtnOptions'", ImageButton.class);
        btnOptionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMBtnOptionsClicked();
            }
        });
        target.mDurationStart = Utils.findRequiredViewAsType(source, R.id.duration_start, "field 'mDurationStart'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mDurationEnd = Utils.findRequiredViewAsType(source, R.id.duration_end, "field 'mDurationEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_playmode, "field 'mBtnPlaymode' and method 'onMBtnPlaymodeClicked'");
        target.mBtnPlaymode = Utils.castView(view, R.id.btn_playmode, "field 'mBtnPlaymode'", ImageButton.class);
        btnPlaymodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMBtnPlaymodeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_previous, "field 'mBtnPrevious' and method 'onMBtnPreviousClicked'");
        target.mBtnPrevious = Utils.castView(view, R.id.btn_previous, "field 'mBtnPrevious'", ImageButton.class);
        btnPreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMBtnPreviousClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onMBtnPlayClicked'");
        target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", ImageButton.class);
        btnPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMBtnPlayClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onMBtnNextClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", ImageButton.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMBtnNextClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_favourite, "field 'mBtnFavourite' and method 'onMBtnFavouriteClicked'");
        // Cast to ImageView rather than ImageButton, so the target field's declared type must
        // accept an ImageView.
        target.mBtnFavourite = Utils.castView(view, R.id.btn_favourite, "field 'mBtnFavourite'", ImageView.class);
        btnFavouriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMBtnFavouriteClicked();
            }
        });
        // The song list gets no listener, so it has no stored view and unbind clears only the
        // field.
        target.mRvSongList = Utils.findRequiredViewAsType(source, R.id.song_list, "field 'mRvSongList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayActivity target = this.target;
        // A second call finds target already null and fails here instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the binding counts as unbound even if a later step
        // throws.
        this.target = null;

        target.mRootParent = null;
        target.mToolBar = null;
        target.mPlayerContainer = null;
        target.mPlayerCover = null;
        target.mBtnDown = null;
        target.mTvSongName = null;
        target.mTvAlbum = null;
        target.mBtnOptions = null;
        target.mDurationStart = null;
        target.mSeekBar = null;
        target.mDurationEnd = null;
        target.mBtnPlaymode = null;
        target.mBtnPrevious = null;
        target.mBtnPlay = null;
        target.mBtnNext = null;
        target.mBtnFavourite = null;
        target.mRvSongList = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the activity reachable.
        playerCoverView.setOnClickListener(null);
        playerCoverView = null;
        btnDownView.setOnClickListener(null);
        btnDownView = null;
        btnOptionsView.setOnClickListener(null);
        btnOptionsView = null;
        btnPlaymodeView.setOnClickListener(null);
        btnPlaymodeView = null;
        btnPreviousView.setOnClickListener(null);
        btnPreviousView = null;
        btnPlayView.setOnClickListener(null);
        btnPlayView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        btnFavouriteView.setOnClickListener(null);
        btnFavouriteView = null;
    }
}
