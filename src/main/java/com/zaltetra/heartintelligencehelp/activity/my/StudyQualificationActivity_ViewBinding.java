/*
 * Connects the certificate activity's fields to the views of its layout and routes three clickable
 * areas to its share and save methods. The constructor runs when ButterKnife.bind is called in the
 * activity's initview. It looks up each view by id and fails at once if an id is missing or the
 * view has the wrong type. unbind undoes everything: it nulls the fields, removes the three
 * listeners and clears target. It therefore works exactly once and must come after the
 * constructor.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.view.CircleImageView;

/**
 * The type parameter lets the binding write the activity's package-private fields and call its
 * package-private click methods directly.
 */
public class StudyQualificationActivity_ViewBinding<T extends StudyQualificationActivity> implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to detect a repeated call.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can still detach their listeners after the
   * target's fields have been nulled.
   */
  private View viewLlStudyQualificationWechat;

  private View viewLlStudyQualificationCircle;

  private View viewLlStudyQualificationSaveimg;

  /**
   * Must be created on the main thread, since it reads views and installs listeners.
   */
  @UiThread
  public StudyQualificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the field description, when the
    // id is absent or the view has a different type.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.ivStuQualificationHead = Utils.findRequiredViewAsType(source, R.id.iv_stu_qualification_head, "field 'ivStuQualificationHead'", CircleImageView.class);
    target.tvStuQualificationName = Utils.findRequiredViewAsType(source, R.id.tv_stu_qualification_name, "field 'tvStuQualificationName'", TextView.class);
    target.tvStuSchooltime = Utils.findRequiredViewAsType(source, R.id.tv_stu_schooltime, "field 'tvStuSchooltime'", TextView.class);
    target.tvStuDay = Utils.findRequiredViewAsType(source, R.id.tv_stu_day, "field 'tvStuDay'", TextView.class);
    target.tvStuAlongDays = Utils.findRequiredViewAsType(source, R.id.tv_stu_along_days, "field 'tvStuAlongDays'", TextView.class);
    target.tvStudied = Utils.findRequiredViewAsType(source, R.id.tv_studied, "field 'tvStudied'", TextView.class);
    target.ivSchoolZxingCode = Utils.findRequiredViewAsType(source, R.id.iv_school_zxing_code, "field 'ivSchoolZxingCode'", ImageView.class);
    target.tvPresslongCode = Utils.findRequiredViewAsType(source, R.id.tv_presslong_code, "field 'tvPresslongCode'", TextView.class);
    target.tvSchoolQualificationNumber = Utils.findRequiredViewAsType(source, R.id.tv_school_qualification_number, "field 'tvSchoolQualificationNumber'", TextView.class);
    // Each of these three views backs both a field and a click method. So it is found as a plain
    // View, cast for the field, remembered, and then given a listener.
    view = Utils.findRequiredView(source, R.id.ll_study_qualification_wechat, "field 'llStudyQualificationWechat' and method 'shareWechat'");
    target.llStudyQualificationWechat = Utils.castView(view, R.id.ll_study_qualification_wechat, "field 'llStudyQualificationWechat'", LinearLayout.class);
    viewLlStudyQualificationWechat = view;
    // DebouncingOnClickListener ignores a tap that arrives before the main thread has finished
    // with an earlier one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_study_qualification_circle, "field 'llStudyQualificationCircle' and method 'shareCircle'");
    target.llStudyQualificationCircle = Utils.castView(view, R.id.ll_study_qualification_circle, "field 'llStudyQualificationCircle'", LinearLayout.class);
    viewLlStudyQualificationCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_study_qualification_saveimg, "field 'llStudyQualificationSaveimg' and method 'saveImg'");
    target.llStudyQualificationSaveimg = Utils.castView(view, R.id.ll_study_qualification_saveimg, "field 'llStudyQualificationSaveimg'", LinearLayout.class);
    viewLlStudyQualificationSaveimg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveImg();
      }
    });
    target.llZxingStudyView = Utils.findRequiredViewAsType(source, R.id.ll_zxing_study_view, "field 'llZxingStudyView'", LinearLayout.class);
  }

  /**
   * Any subclass override has to call this, or the fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ivStuQualificationHead = null;
    target.tvStuQualificationName = null;
    target.tvStuSchooltime = null;
    target.tvStuDay = null;
    target.tvStuAlongDays = null;
    target.tvStudied = null;
    target.ivSchoolZxingCode = null;
    target.tvPresslongCode = null;
    target.tvSchoolQualificationNumber = null;
    target.llStudyQualificationWechat = null;
    target.llStudyQualificationCircle = null;
    target.llStudyQualificationSaveimg = null;
    target.llZxingStudyView = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, and through
    // them to the activity.
    viewLlStudyQualificationWechat.setOnClickListener(null);
    viewLlStudyQualificationWechat = null;
    viewLlStudyQualificationCircle.setOnClickListener(null);
    viewLlStudyQualificationCircle = null;
    viewLlStudyQualificationSaveimg.setOnClickListener(null);
    viewLlStudyQualificationSaveimg = null;

    // Marks the binding as cleared, which makes the check above fire on any later call.
    this.target = null;
  }
}
