/*
 * Binds PlayActivity's cover image, two text views, progress bar and play button from its layout,
 * and routes play button clicks to play. unbind clears every field, detaches the click listener
 * and marks the binding spent, so calling it twice throws.
 */
package cn.ralvotix.dazahui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yby.dazahui.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  private View viewIbtnPlay;

  @UiThread
  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    View view;
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_singer = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tv_singer'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The play button is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and kept in viewIbtnPlay for unbinding.
    view = Utils.findRequiredView(source, R.id.ibtn_play, "field 'ibtn_play' and method 'play'");
    target.ibtn_play = Utils.castView(view, R.id.ibtn_play, "field 'ibtn_play'", ImageButton.class);
    viewIbtnPlay = view;
    // The debouncing listener drops a click repeated before the previous one is processed, so a
    // double tap toggles playback once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv_title = null;
    target.tv_singer = null;
    target.progressBar = null;
    target.ibtn_play = null;
    // Detaching the listener releases the anonymous class, which holds the target activity.
    viewIbtnPlay.setOnClickListener(null);
    viewIbtnPlay = null;
  }
}
