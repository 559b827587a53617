package cn.pritevex.app.fragments;

import android.view.View;

import cn.pritevex.app.activity.carmaintain.CareDetailActivity;

/**
 * Opens the assessment screen from the evaluate link. The host must be a CareDetailActivity, or
 * the cast throws.
 */
class CareDetailUnAssessmentFragment$2 implements View.OnClickListener {
  final CareDetailUnAssessmentFragment fragment;

  CareDetailUnAssessmentFragment$2(CareDetailUnAssessmentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    CareDetailActivity activity = (CareDetailActivity)this.fragment.getActivity();
    activity.openAssessmentActivity();
  }
}
