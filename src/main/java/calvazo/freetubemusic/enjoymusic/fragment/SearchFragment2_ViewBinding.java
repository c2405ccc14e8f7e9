/*
 * Binds SearchFragment2's back button, search box and clear button by id, and fails if any view is
 * missing or has another type. Taps on the back and clear buttons go through debouncing listeners
 * to onViewClicked and onClick. unbind nulls the three fields, removes both listeners and throws
 * if it is called a second time.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class SearchFragment2_ViewBinding implements Unbinder {
  private SearchFragment2 target;

  /**
   * Kept so that unbind can remove the back button's listener after the field has been nulled.
   */
  private View ivBackView;

  /**
   * Kept for the same reason, for the clear button's listener.
   */
  private View searchCleanView;

  @UiThread
  public SearchFragment2_ViewBinding(final SearchFragment2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.search_clean, "field 'mBtnTextClean' and method 'onClick'");
    target.mBtnTextClean = Utils.castView(view, R.id.search_clean, "field 'mBtnTextClean'", ImageButton.class);
    searchCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view through, so onClick can check its id.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mSearchEdit = null;
    target.mBtnTextClean = null;

    // Removing the listeners drops the references they hold to the target, so the detached views
    // no longer call into the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    searchCleanView.setOnClickListener(null);
    searchCleanView = null;
  }
}
