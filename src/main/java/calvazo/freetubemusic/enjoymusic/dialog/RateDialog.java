/*
 * Asks the user for a rating of one to five stars and sends them on by score. Tapping a star
 * records star_level and repaints the stars and result text through showStar. The rate button then
 * opens the store page for a rating of three or more, or a multi-choice feedback list for anything
 * lower. Both buttons record through SuperSp that the user has answered, then dismiss. ButterKnife
 * fills the view fields when onCreateDialog binds the inflated layout, and onDestroyView releases
 * them.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

public class RateDialog extends DialogFragment
{
    private static final String TAG = "RateDialog";

    /**
     * Bind in onCreateDialog sets these fields and unbind nulls them, so they can only be used
     * while the dialog view exists.
     */
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_rate)
    Button mBtnRate;
    @BindView(R.id.rate_tip)
    TextView mRateTip;
    @BindView(R.id.rate_result_tip)
    TextView mRateResultTip;
    @BindView(R.id.star_layout)
    LinearLayout mStarLayout;
    @BindView(R.id.rate_hand)
    ImageView mRateHand;
    @BindView(R.id.rate_hand_layout)
    LinearLayout mRateHandLayout;
    @BindView(R.id.rate_star_1)
    ImageButton mRateStar1;
    @BindView(R.id.rate_star_2)
    ImageButton mRateStar2;
    @BindView(R.id.rate_star_3)
    ImageButton mRateStar3;
    @BindView(R.id.rate_star_4)
    ImageButton mRateStar4;
    @BindView(R.id.rate_star_5)
    ImageButton mRateStar5;

    /**
     * Holds the handle that ButterKnife.bind returns. It is set in onCreateDialog, and
     * onDestroyView depends on it.
     */
    Unbinder unbinder;
    /**
     * Holds the last star tapped, from 1 to 5. It stays 0 until a star is tapped, and the rate
     * button then treats it as a low score.
     */
    int star_level = 0;

    /**
     * Holds the indices of the chosen feedback items, joined together.
     */
    private String user_feedback = "";

    public static RateDialog newInstance()
    {
        return new RateDialog();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Nulls the bound views and removes their click listeners, so they stop pointing at this
        // fragment once the view is gone.
        unbinder.unbind();
    }

    Unbinder unbinder1;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.rate_dialog, null);

        // The layout is inflated for the AlertDialog, so the views are bound here, and the
        // returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        return dialog;
    }

    /**
     * One handler serves all seven views and tells them apart by the clicked view's id.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_rate, R.id.rate_star_1, R.id.rate_star_2,
              R.id.rate_star_3, R.id.rate_star_4, R.id.rate_star_5})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_cancel:
                // Cancel and rate both mark the rating prompt as answered before dismissing, so
                // closing with cancel sets the same flag as rating.
                SuperSp.setUserRateStatus(getContext(), true);
                dismiss();
                break;
            case R.id.btn_rate:
                SuperSp.setUserRateStatus(getContext(), true);
                dismiss();
                // Three, four or five stars go to the store. One, two or no star tapped (0) go to
                // the feedback list. For example, tapping star 2 and then rate shows the list.
                if (star_level >= 3)
                {
                    showMarket(getContext());
                }
                else
                {
                    // The five fixed choices sit at positions 0 to 4, and those positions are what
                    // onSelection records.
                    List<String> list = new ArrayList<>();
                    list.add(getString(R.string.lib_new_five_stars_choose_1));
                    list.add(getString(R.string.lib_new_five_stars_choose_2));
                    list.add(getString(R.string.lib_new_five_stars_choose_3));
                    list.add(getString(R.string.lib_new_five_stars_choose_4));
                    list.add(getString(R.string.lib_new_five_stars_choose_5));

                    new MaterialDialog.Builder(getContext())
                            .title(R.string.lib_new_five_stars_choose)
                            .items(list.toArray(new CharSequence[list
                                .size()]))
                            .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice()
                            {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text)
                                {
                                    // Rebuilds the string from scratch on each call by joining the
                                    // selected indices with no separator. Choosing the first and
                                    // fourth items gives "03".
                                    user_feedback = "";
                                    StringBuilder ans = new StringBuilder();
                                    for (int i = 0; i < which.length; ++i)
                                    {
                                        ans.append(which[i]);
                                    }
                                    user_feedback = ans.toString();
                                    // Returning true accepts the change in selection.
                                    return true;
                                }
                            })
                            .alwaysCallMultiChoiceCallback()
                            .positiveText(R.string.lib_five_stars_submit)
                            .negativeText(R.string.lib_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {
                                }
                            })
                            .show();
                }
                break;
            case R.id.rate_star_1:
                // Each star case stores its level, and showStar gets that same value for
                // repainting.
                star_level = 1;
                showStar(star_level);
                break;
            case R.id.rate_star_2:
                star_level = 2;
                showStar(star_level);
                break;
            case R.id.rate_star_3:
                star_level = 3;
                showStar(star_level);
                break;
            case R.id.rate_star_4:
                star_level = 4;
                showStar(star_level);
                break;
            case R.id.rate_star_5:
                star_level = 5;
                showStar(star_level);
                break;
        }
    }

    /**
     * Lights the first n stars and dims the rest, hides the first tip, and shows the result text
     * for level n. Levels 1 and 2 use the orange colour and levels 3 to 5 use the button colour. A
     * value outside 1 to 5 changes nothing.
     */
    private void showStar(int star_level)
    {
        switch (star_level)
        {
            case 1:
                mRateStar1.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar2.setImageResource(R.drawable.lib_rate_star);
                mRateStar3.setImageResource(R.drawable.lib_rate_star);
                mRateStar4.setImageResource(R.drawable.lib_rate_star);
                mRateStar5.setImageResource(R.drawable.lib_rate_star);
                mRateTip.setVisibility(View.GONE);
                mRateResultTip.setVisibility(View.VISIBLE);
                mRateResultTip.setText(R.string.lib_rate_hate_it);
                mRateResultTip.setTextColor(ContextCompat.getColor(getContext(), R.color.lt_orange));
                break;
            case 2:
                mRateStar1.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar2.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar3.setImageResource(R.drawable.lib_rate_star);
                mRateStar4.setImageResource(R.drawable.lib_rate_star);
                mRateStar5.setImageResource(R.drawable.lib_rate_star);
                mRateTip.setVisibility(View.GONE);
                mRateResultTip.setVisibility(View.VISIBLE);
                mRateResultTip.setText(R.string.lib_rate_dislike);
                mRateResultTip.setTextColor(ContextCompat.getColor(getContext(), R.color.lt_orange));
                break;
            case 3:
                mRateStar1.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar2.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar3.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar4.setImageResource(R.drawable.lib_rate_star);
                mRateStar5.setImageResource(R.drawable.lib_rate_star);
                mRateTip.setVisibility(View.GONE);
                mRateResultTip.setVisibility(View.VISIBLE);
                mRateResultTip.setText(R.string.lib_rate_it_is_ok);
                mRateResultTip.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_btn_color));
                break;
            case 4:
                mRateStar1.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar2.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar3.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar4.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar5.setImageResource(R.drawable.lib_rate_star);
                // The orange set here is replaced a few lines later, so level 4 ends with the
                // button colour.
                mRateResultTip.setTextColor(ContextCompat.getColor(getContext(), R.color.lt_orange));
                mRateTip.setVisibility(View.GONE);
                mRateResultTip.setVisibility(View.VISIBLE);
                mRateResultTip.setText(R.string.lib_rate_like_it);
                mRateResultTip.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_btn_color));
                break;
            case 5:
                mRateStar1.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar2.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar3.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar4.setImageResource(R.drawable.lib_rate_star_on);
                mRateStar5.setImageResource(R.drawable.lib_rate_star_on);
                mRateTip.setVisibility(View.GONE);
                mRateResultTip.setVisibility(View.VISIBLE);
                mRateResultTip.setText(R.string.lib_rate_love_it);
                mRateResultTip.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_btn_color));
                break;
        }
    }

    /**
     * Opens this app's store page, trying the Play Store app first and the web page second. A null
     * context does nothing.
     */
    public static void showMarket(Context context)
    {
        if (context != null)
        {
            String packageName = context.getPackageName();
            try
            {
                // If the store package has no launch intent, this returns null and the next line
                // throws into the catch, which opens the web page. A failing startActivity lands
                // there too.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
                // Setting the component sends the market URI straight to the store app's URL
                // handler instead of letting the system pick an app.
                intent.setComponent(new ComponentName("com.android.vending",
                        "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                intent.setData(Uri.parse("market://details?id=" + packageName));
                context.startActivity(intent);
            }
            catch (Exception e)
            {
                // Play Store not available: open the store page in a browser
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }
}
