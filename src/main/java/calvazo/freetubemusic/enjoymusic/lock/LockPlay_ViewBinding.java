/*
 * Binds LockPlay's views to its fields and hooks seven of them to its click handlers, and reverses
 * both on unbind. Views that take a click are fetched untyped, cast, kept in a private field, and
 * then given a debouncing listener that calls the matching LockPlay method. Views that only need a
 * field are fetched and cast in one step. unbind nulls every target field and then removes each
 * stored listener, and it may run only once.
 */
package calvazo.freetubemusic.enjoymusic.lock;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

/**
 * Binds LockPlay's views and click handlers, in ButterKnife's generated form.
 */
public class LockPlay_ViewBinding implements Unbinder {
    private LockPlay target;

    /**
     * The clickable views are kept here apart from the target's fields, so unbind can still reach
     * them to remove their listeners after it has nulled those fields.
     */
    private View btnFavouriteView;

    private View btnPlaymodeView;

    private View btnPreviousView;

    private View btnPlayView;

    private View btnNextView;

    private View ivLockMoreView;

    private View ivCoverView;

    @UiThread
    public LockPlay_ViewBinding(LockPlay target) {
        // The decor view is the root of the window, so this form works only after the activity has
        // set its content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LockPlay_ViewBinding(final LockPlay target, View source) {
        this.target = target;

        // Reused for each view that has both a field and a handler; it holds the untyped result
        // until the cast and the listener setup are done.
        View view;
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        // findRequiredView throws if the id is absent, and the message names both the field and
        // the method so the error points at what needed the view.
        view = Utils.findRequiredView(source, R.id.btn_favourite, "field 'btnFavourite' and method 'onBtnFavouriteClicked'");
        // castView fails with a message naming the field if the view in the layout has another
        // type.
        target.btnFavourite = Utils.castView(view, R.id.btn_favourite, "field 'btnFavourite'", ImageView.class);
        btnFavouriteView = view;
        // The debouncing listener ignores clicks that arrive before a re-enable, posted by the
        // previous click, has run on the main thread, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target here is the final constructor parameter captured by the anonymous class,
                // not the instance field that unbind later clears.
                target.onBtnFavouriteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_playmode, "field 'btnPlaymode' and method 'onBtnPlaymodeClicked'");
        target.btnPlaymode = Utils.castView(view, R.id.btn_playmode, "field 'btnPlaymode'", ImageButton.class);
        btnPlaymodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnPlaymodeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btnPrevious' and method 'onBtnPreviousClicked'");
        target.btnPrevious = Utils.castView(view, R.id.btn_previous, "field 'btnPrevious'", ImageButton.class);
        btnPreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnPreviousClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onBtnPlayClicked'");
        target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageButton.class);
        btnPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnPlayClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onBtnNextClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageButton.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnNextClicked();
            }
        });
        target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
        target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
        // The id toolbar is bound as a RelativeLayout, so the view with that id in the layout must
        // be one, or the cast fails.
        target.mAppLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppLayout'", RelativeLayout.class);
        target.durationStart = Utils.findRequiredViewAsType(source, R.id.duration_start, "field 'durationStart'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
        target.durationEnd = Utils.findRequiredViewAsType(source, R.id.duration_end, "field 'durationEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_lock_more, "field 'mIvLockMore' and method 'onViewClickedMore'");
        target.mIvLockMore = Utils.castView(view, R.id.iv_lock_more, "field 'mIvLockMore'", ImageView.class);
        ivLockMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onViewClicked'");
        target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        ivCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Views with no click handler are fetched and cast in a single step.
        target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
        target.mRlChargeLayout = Utils.findRequiredViewAsType(source, R.id.rl_charge_layout, "field 'mRlChargeLayout'", RelativeLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LockPlay target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target before anything else makes a repeat call fail at the check
        // above.
        this.target = null;

        target.adContainer = null;
        target.rootLayout = null;
        target.btnFavourite = null;
        target.btnPlaymode = null;
        target.btnPrevious = null;
        target.btnPlay = null;
        target.btnNext = null;
        target.tvAlbum = null;
        target.tvSongName = null;
        target.mAppLayout = null;
        target.durationStart = null;
        target.seekBar = null;
        target.durationEnd = null;
        target.mIvLockMore = null;
        target.ivCover = null;
        target.mTvPercent = null;
        target.mRlChargeLayout = null;
        target.mTvTime = null;
        target.mTvWeek = null;
        target.mTvDate = null;

        // Removing the listeners drops the anonymous classes that hold the LockPlay instance, so
        // the views no longer keep the activity reachable through them.
        btnFavouriteView.setOnClickListener(null);
        btnFavouriteView = null;
        btnPlaymodeView.setOnClickListener(null);
        btnPlaymodeView = null;
        btnPreviousView.setOnClickListener(null);
        btnPreviousView = null;
        btnPlayView.setOnClickListener(null);
        btnPlayView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        ivLockMoreView.setOnClickListener(null);
        ivLockMoreView = null;
        ivCoverView.setOnClickListener(null);
        ivCoverView = null;
    }
}
