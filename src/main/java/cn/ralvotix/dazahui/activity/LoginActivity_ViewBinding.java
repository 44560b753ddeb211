/*
 * Connects a LoginActivity to its layout: the constructor looks up the two input fields and the
 * login button in source and routes button clicks to click, and unbind undoes all of it. A view
 * that is absent from the layout or of the wrong type makes the lookup fail at once, with the
 * field or method named in the message.
 */
package cn.ralvotix.dazahui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import com.yby.dazahui.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'click'");
    loginButtonView = view;
    // DebouncingOnClickListener ignores a click repeated before the previous one is processed, so
    // a quick double tap does not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_phone = null;
    target.edt_password = null;

    // Removing the listener drops the anonymous class, and with it the button's reference to the
    // activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
