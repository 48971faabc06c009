/*
 * Fills the five view fields of the verification-code activity from the inflated layout and
 * returns an unbinder that can later null those same fields once. Each field is found by resource
 * id through the Finder and cast to the field's declared type.
 */
package com.telnotix.hamster.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.novochina.R;

/**
 * Binds the five annotated views of TelnoTixVerificationCodeActivity by resource id. These fields
 * must be set before onCreate uses them, which is why ButterKnife.bind runs right after
 * setContentView.
 */
public class TelnoTixVerificationCodeActivity$$ViewBinder<T extends com.telnotix.hamster.activity.TelnoTixVerificationCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and keeps the target until unbind clears it.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // A required lookup fails with an error when the id is absent from the layout, and the quoted
    // field description is what that error names.
    target.login_code_topview = finder.castView(finder.findRequiredView(source, R.id.login_code_topview, "field 'login_code_topview'"), R.id.login_code_topview, "field 'login_code_topview'");
    target.verificationcodeview = finder.castView(finder.findRequiredView(source, R.id.verificationcodeview, "field 'verificationcodeview'"), R.id.verificationcodeview, "field 'verificationcodeview'");
    target.textView_is = finder.castView(finder.findRequiredView(source, R.id.text_is, "field 'textView_is'"), R.id.text_is, "field 'textView_is'");
    target.tv_Resend_code = finder.castView(finder.findRequiredView(source, R.id.tv_Resend_code, "field 'tv_Resend_code'"), R.id.tv_Resend_code, "field 'tv_Resend_code'");
    target.verification_phone = finder.castView(finder.findRequiredView(source, R.id.verification_phone, "field 'verification_phone'"), R.id.verification_phone, "field 'verification_phone'");
    return unbinder;
  }

  /**
   * This is protected, so a subclass binder can override it to return its own unbinder that clears
   * extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.telnotix.hamster.activity.TelnoTixVerificationCodeActivity> implements Unbinder  {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * This nulls exactly the five fields that bind assigned.
     */
    protected void clearViews(T target) {
      target.login_code_topview = null;
      target.verificationcodeview = null;
      target.textView_is = null;
      target.tv_Resend_code = null;
      target.verification_phone = null;
    }
  }
}
