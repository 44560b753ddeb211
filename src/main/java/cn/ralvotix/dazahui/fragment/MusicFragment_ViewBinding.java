/*
 * Connects a MusicFragment to its inflated layout. The constructor finds each required view by id
 * and stores it in the fragment's fields, and sends clicks on two views to the fragment's play and
 * toPlay methods. unbind reverses all of this and may succeed only once, since it nulls the target
 * it checks.
 */
package cn.ralvotix.dazahui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yby.dazahui.R;

public class MusicFragment_ViewBinding implements Unbinder {
  private MusicFragment target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners after the
   * fragment's own fields are cleared.
   */
  private View viewIbtnPlay;

  private View viewLlToPlay;

  @UiThread
  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    // Each required lookup throws if its id is missing from the layout or its view has a different
    // type.
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_singer = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tv_singer'", TextView.class);
    // The play button is looked up once as a plain View, so it can both receive a click handler
    // and then be cast to ImageButton for the fragment field.
    view = Utils.findRequiredView(source, R.id.ibtn_play, "field 'ibtn_play' and method 'play'");
    target.ibtn_play = Utils.castView(view, R.id.ibtn_play, "field 'ibtn_play'", ImageButton.class);
    viewIbtnPlay = view;
    // The debouncing listener drops rapid repeat taps, so one press calls play once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    // This row is not stored on the fragment; it only gets a click handler, and it is kept locally
    // so that unbind can remove that handler.
    view = Utils.findRequiredView(source, R.id.ll_to_play, "method 'toPlay'");
    viewLlToPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicFragment target = this.target;
    // A second call lands here because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rc = null;
    target.iv = null;
    target.tv_title = null;
    target.tv_singer = null;
    target.ibtn_play = null;
    viewIbtnPlay.setOnClickListener(null);
    viewIbtnPlay = null;
    viewLlToPlay.setOnClickListener(null);
    viewLlToPlay = null;
  }
}
