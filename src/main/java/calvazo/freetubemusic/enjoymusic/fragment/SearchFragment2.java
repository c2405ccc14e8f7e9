/*
 * Search screen with an autocomplete text box above a child container that shows either the main
 * page of search history or a result page. Typing fetches suggestions over HTTP and puts them in
 * the drop-down, but only while the main page is visible and the box still holds the text they
 * were fetched for. A search can come from the keyboard's search action, a picked suggestion, a
 * history tap or the launch argument, and each goes through startSearch. startSearch saves and
 * logs the query, may show an interstitial and then swaps in a SearchResult. Clearing the text
 * brings the main page back.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.util.Constants;
import calvazo.freetubemusic.enjoymusic.util.SearchUtil;
import calvazo.freetubemusic.enjoymusic.util.Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Receives history taps from SearchMain through onHistoryKeyClick.
 */
public class SearchFragment2 extends BaseFragment implements SearchMain.OnMainHistoryListener {

    public static final String TAG = "OldSearchFragment";
    /**
     * Query passed through newInstance; when it is non-empty, onCreateView searches for it at
     * once.
     */
    String intent_key;
    SearchMain mMainFragment;
    SearchResult mSearchResult;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.search_edit)
    AutoCompleteTextView mSearchEdit;
    @BindView(R.id.search_clean)
    ImageButton mBtnTextClean;
    Unbinder unbinder;
    /**
     * Set before the code writes a query into the box itself, so that the text watcher does not
     * fetch suggestions for a query that is being searched. It is cleared only when showMainPage
     * puts the main page back.
     */
    boolean isHistoryKeyClick = false;

    public static SearchFragment2 newInstance(String key) {

        Bundle args = new Bundle();
        args.putString("search_key", key);
        SearchFragment2 fragment = new SearchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            intent_key = getArguments().getString("search_key");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_fragment2, container, false);
        // Binding has to come first, because it fills the view fields that the listeners below
        // use.
        unbinder = ButterKnife.bind(this, rootView);

        // This listener takes the place of the click listener that the binding attached, and both
        // clear the text. Clearing the text makes the watcher show the main page.
        mBtnTextClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
            }
        });
        initSearchEdit();
        // The watcher is attached before the launch key is written into the box, and
        // isHistoryKeyClick is set just before that, so the box shows the key without a suggestion
        // request.
        initView();

        if (!TextUtils.isEmpty(intent_key)){
            isHistoryKeyClick = true;
            //startSearch
            mSearchEdit.setText(intent_key);
            mSearchEdit.setSelection(intent_key.length());
            startSearch(intent_key);
        }
        return rootView;
    }


    private void initView() {
        //init main fragment
        FragmentManager fm = getChildFragmentManager();
        // After re-creation the child manager may already hold the restored fragment in the
        // container.
        Fragment firstFragment = fm.findFragmentById(R.id.fragment_container);
        // Only adds the main page into an empty container. If the child manager already holds the
        // main page, that one is kept as mMainFragment.
        if (firstFragment == null) {
            mMainFragment = SearchMain.newInstance();
            fm.beginTransaction()
                    .add(R.id.fragment_container, mMainFragment)
                    .commit();
        } else if (firstFragment instanceof SearchMain) {
            mMainFragment = (SearchMain) firstFragment;
        }

    }

    private void initSearchEdit() {
        // The suggestion drop-down spans the full screen width.
        mSearchEdit.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        // Centres the drop-down under the bar. Example: a 112 px action bar at density 2.0, with
        // 35 dp = 70 px, gives (112 − 70) / 2 = 21 px. A zero or negative offset leaves the
        // default.
        int offset = (getActionBarHeight() - convertToPx(35)) / 2;
        if (offset>0){
            mSearchEdit.setDropDownVerticalOffset(offset);
        }

        //search on item click
        mSearchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the suggestion string. The box has already been filled with
                // it, and because that happens during completion, the watcher fetches no
                // suggestions for it.
                String queryKey = parent.getAdapter().getItem(position).toString();
                startSearch(queryKey);
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;

                // Only the Search action is handled; any other action returns false, so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (mSearchEdit.isPopupShowing()) {
                        mSearchEdit.dismissDropDown();
                    }

                    String queryKey = textView.getText().toString();
                    // With an empty box the drop-down is still closed and the action is consumed,
                    // but no search starts.
                    if (!TextUtils.isEmpty(queryKey)) {
                        startSearch(queryKey);
                    }
                    handled = true;
                }

                return handled;
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    if (TextUtils.isEmpty(s)) {
                        mBtnTextClean.setVisibility(View.INVISIBLE);
                        showMainPage();
                    } else {
                        mBtnTextClean.setVisibility(View.VISIBLE);
                    }
                    // Suggestions are not fetched while a picked suggestion is being written into
                    // the box, or while the text came from a search.
                    if (!mSearchEdit.isPerformingCompletion() && !isHistoryKeyClick) {
                        showAutoTextResult(s.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.search_clean})
    public void onClick(View view) {
        if (view.getId() == R.id.search_clean) {
            mSearchEdit.setText("");
        }
    }

    @Override
    public void onHistoryKeyClick(String queryKey) {
        // Follows the same path as the launch argument: the flag is set first, then the text and
        // caret, then the search.
        isHistoryKeyClick = true;
        mSearchEdit.setText(queryKey);
        mSearchEdit.setSelection(queryKey.length());
        startSearch(queryKey);
    }

    /**
     * 收起键盘
     */
    private void hideSoftKeyboard() {

        try {
            // Any failure here, such as a null activity, is caught, so the search goes on with the
            // keyboard still open.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps run in order: hide the keyboard, save the query to the history database, log it to
     * Answers, then replace the container with the result page.
     */
    private void startSearch(final String queryKey) {
        // The interstitial is shown only when AdUtil.getRandomBoolean(60) returns true.
        if (AdUtil.getRandomBoolean(60)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
        hideSoftKeyboard();
        DBHelper.saveSearchRecord(queryKey);
        Answers.getInstance().logCustom(new CustomEvent("start search")
                .putCustomAttribute("Query Key ", queryKey));

        showResultPage(queryKey);
    }

    /**
     * 展示搜索结果页面
     */
    private void showResultPage(String queryKey) {

        FragmentManager fm = getChildFragmentManager();
        // A new SearchResult is made for each search. replace removes the main page, so after this
        // mMainFragment.isVisible() is false and suggestions are no longer shown.
        mSearchResult = SearchResult.newInstance(queryKey);
        fm.beginTransaction().replace(R.id.fragment_container, mSearchResult).commit();

    }


    /**
     * 展示搜索主页面
     */
    private void showMainPage() {
        // Transactions are committed only while the fragment is resumed, because commit throws
        // once the state has been saved.
        if (isResumed()) {

            // If the main page is already showing, nothing changes, and isHistoryKeyClick keeps
            // its value.
            if (mMainFragment != null && mMainFragment.isVisible()) {
                return;
            }
            // Clearing the flag here lets typing fetch suggestions again.
            isHistoryKeyClick = false;
            FragmentManager fm = getChildFragmentManager();
            mMainFragment = SearchMain.newInstance();
            fm.beginTransaction().replace(R.id.fragment_container, mMainFragment).commit();
        }
    }


    @Override
    public void fetchData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showAutoTextResult(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Installs an empty adapter first, so stale suggestions disappear while the request is
        // pending.
        String[] suggestions = {};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions);
        mSearchEdit.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(key)) {
            return;
        }
        // the typed text goes into a query parameter, so it has to be encoded
        String encodedKey = key;
        try {
            encodedKey = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: typing "lo fi" appends "lo+fi" to the suggest URL, followed by the jsonp
        // parameter. SearchUtil then turns the response body into a list of suggestions.
        String url = NetConfig.url(Constants.SEARCH_SUGGEST) + encodedKey + "&jsonp=window.google.ac.h";
        // Captured so that the answer can be matched against whatever is in the box when it
        // arrives.
        final String typedKey = key;
        Utils.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp callback thread, which is why the views are changed only
                // inside runOnUiThread.
                String body = response.body().string();

                List<String> list = SearchUtil.getSearchResultList(body);

                final String[] suggestionArray = list.toArray(new String[0]);

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A late response for text no longer in the box is dropped.
                            if (isVisible() && typedKey.equals(mSearchEdit.getText().toString())) {
                                try {
                                    // Suggestions are applied only while the main page is visible;
                                    // once a result page has replaced it, they are dropped.
                                    if (mMainFragment != null && mMainFragment.isVisible()) {
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestionArray);
                                        mSearchEdit.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    });
                }


            }
        });
    }



    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Finishes the host activity only while this fragment is visible.
        if (isVisible()){
            getActivity().finish();
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel. Example: 35 dp at density 2.0 gives 70.5, which
     * becomes 70.
     */
    public int convertToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the theme's actionBarSize in pixels and returns 0 when the theme does not define it.
     */
    public int getActionBarHeight() {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize});
        float actionBarSize = typedArray.getDimension(0, 0);
        // The TypedArray must be recycled after use; its value has already been copied into
        // actionBarSize.
        typedArray.recycle();
        return (int) actionBarSize;
    }

    @Override
    public boolean onBackPressed() {

        // Back with text in the box clears it, which shows the main page, and consumes the event.
        // An empty box falls through to the base behaviour.
        if(!TextUtils.isEmpty(mSearchEdit.getEditableText().toString())){
            mSearchEdit.setText("");
            return true;
        }

        return super.onBackPressed();
    }
}
