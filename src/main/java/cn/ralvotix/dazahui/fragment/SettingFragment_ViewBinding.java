/*
 * Binds SettingFragment's name label and sends clicks on both the logout button and the name row
 * to the fragment's single click method, which tells them apart by view id. Each clickable view is
 * kept here so that unbind can remove its listener after clearing the label field. Calling unbind
 * on an already cleared binding throws.
 */
package cn.ralvotix.dazahui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yby.dazahui.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View viewBtnLogout;

  private View viewLlName;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // Neither clickable view is stored on the fragment; each is looked up only to attach a
    // debouncing listener, which drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'click'");
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that click can switch on its id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'click'");
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // Fails on a second call, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
  }
}
