/*
 * Binds PhotoListFragment's refresh layout, grid and search box to their views, and sends clicks
 * on the btn view to getData, the same method that runs the first load. unbind clears the three
 * fields and removes the click listener; the button is kept here only for that purpose. A second
 * unbind throws.
 */
package cn.ralvotix.dazahui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yby.dazahui.R;

public class PhotoListFragment_ViewBinding implements Unbinder {
  private PhotoListFragment target;

  private View viewBtn;

  @UiThread
  public PhotoListFragment_ViewBinding(final PhotoListFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.edt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'edt'", EditText.class);
    // The button is not stored on the fragment. Its debouncing listener drops rapid repeat taps,
    // so one press starts one search.
    view = Utils.findRequiredView(source, R.id.btn, "method 'getData'");
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListFragment target = this.target;
    // Fails on a second call, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rc = null;
    target.edt = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;
  }
}
