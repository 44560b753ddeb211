package cn.ralvotix.dazahui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yby.dazahui.R;

/**
 * ButterKnife binding that fills FriendApplyListActivity's swipeRefreshLayout and rc fields from
 * source and clears them in unbind; it binds no click handlers.
 */
public class FriendApplyListActivity_ViewBinding implements Unbinder {
  private FriendApplyListActivity target;

  @UiThread
  public FriendApplyListActivity_ViewBinding(FriendApplyListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view found has a different
    // type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendApplyListActivity target = this.target;
    // Calling unbind twice throws because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rc = null;
  }
}
