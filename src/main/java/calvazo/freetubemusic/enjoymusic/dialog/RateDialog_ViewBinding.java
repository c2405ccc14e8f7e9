/*
 * Connects RateDialog's fields and click handling to the views of the inflated layout, and removes
 * those connections on unbind. The constructor looks up each required id in source, casts the view
 * to the field's type and assigns it on target. The five stars and two buttons also get a click
 * listener that forwards to target.onViewClicked. Those seven views are kept so that unbind can
 * detach the listeners. unbind nulls every field and listener, and it can run only once.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class RateDialog_ViewBinding implements Unbinder
{
    /**
     * Stays non-null from construction until unbind, which uses it to detect a second call.
     */
    private RateDialog target;

    /**
     * These views are kept only so that unbind can remove their click listeners. The views with no
     * listener are not stored.
     */
    private View rateStar1View;
    private View rateStar2View;
    private View rateStar3View;
    private View rateStar4View;
    private View rateStar5View;
    private View btnCancelView;
    private View btnRateView;

    @UiThread
    public RateDialog_ViewBinding(RateDialog target, View source)
    {
        this.target = target;

        // findRequiredView throws if the id is not in the layout, and its message includes the
        // description string. castView throws if the view is not of the requested class.
        View view = Utils.findRequiredView(source, R.id.rate_star_1, "field 'mRateStar1' and method 'onViewClicked'");
        target.mRateStar1 = Utils.castView(view, R.id.rate_star_1, "field 'mRateStar1'", ImageButton.class);
        rateStar1View = view;
        // The debouncing listener ignores further clicks until the main thread enables it again
        // after a handled click, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        // Each clickable view repeats the same pattern. All of them go to the single
        // onViewClicked, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.rate_star_2, "field 'mRateStar2' and method 'onViewClicked'");
        target.mRateStar2 = Utils.castView(view, R.id.rate_star_2, "field 'mRateStar2'", ImageButton.class);
        rateStar2View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_star_3, "field 'mRateStar3' and method 'onViewClicked'");
        target.mRateStar3 = Utils.castView(view, R.id.rate_star_3, "field 'mRateStar3'", ImageButton.class);
        rateStar3View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_star_4, "field 'mRateStar4' and method 'onViewClicked'");
        target.mRateStar4 = Utils.castView(view, R.id.rate_star_4, "field 'mRateStar4'", ImageButton.class);
        rateStar4View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_star_5, "field 'mRateStar5' and method 'onViewClicked'");
        target.mRateStar5 = Utils.castView(view, R.id.rate_star_5, "field 'mRateStar5'", ImageButton.class);
        rateStar5View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rate, "field 'mBtnRate' and method 'onViewClicked'");
        target.mBtnRate = Utils.castView(view, R.id.btn_rate, "field 'mBtnRate'", Button.class);
        btnRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });

        // RateDialog only reads or changes these five views, so they are assigned without
        // listeners.
        target.mRateTip = Utils.findRequiredViewAsType(source, R.id.rate_tip, "field 'mRateTip'", TextView.class);
        target.mRateResultTip = Utils.findRequiredViewAsType(source, R.id.rate_result_tip, "field 'mRateResultTip'", TextView.class);
        target.mStarLayout = Utils.findRequiredViewAsType(source, R.id.star_layout, "field 'mStarLayout'", LinearLayout.class);
        target.mRateHand = Utils.findRequiredViewAsType(source, R.id.rate_hand, "field 'mRateHand'", ImageView.class);
        target.mRateHandLayout = Utils.findRequiredViewAsType(source, R.id.rate_hand_layout, "field 'mRateHandLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        // The target is copied to a local first, so the field can be cleared while the old
        // target's fields are still nulled below.
        RateDialog target = this.target;
        if (target == null)
        {
            // A second call finds target null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on, RateDialog's view fields are null until the next bind.
        target.mRateStar1 = null;
        target.mRateStar2 = null;
        target.mRateStar3 = null;
        target.mRateStar4 = null;
        target.mRateStar5 = null;
        target.mBtnCancel = null;
        target.mBtnRate = null;
        target.mRateTip = null;
        target.mRateResultTip = null;
        target.mStarLayout = null;
        target.mRateHand = null;
        target.mRateHandLayout = null;

        // Removing each listener drops that view's reference back to the target.
        rateStar1View.setOnClickListener(null);
        rateStar1View = null;
        rateStar2View.setOnClickListener(null);
        rateStar2View = null;
        rateStar3View.setOnClickListener(null);
        rateStar3View = null;
        rateStar4View.setOnClickListener(null);
        rateStar4View = null;
        rateStar5View.setOnClickListener(null);
        rateStar5View = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnRateView.setOnClickListener(null);
        btnRateView = null;
    }
}
