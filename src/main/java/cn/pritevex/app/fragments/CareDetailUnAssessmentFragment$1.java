package cn.pritevex.app.fragments;

import android.view.View;

/**
 * Forwards a maintain-button tap to the fragment, which passes it to the activity.
 */
class CareDetailUnAssessmentFragment$1 implements View.OnClickListener {
  final CareDetailUnAssessmentFragment fragment;

  CareDetailUnAssessmentFragment$1(CareDetailUnAssessmentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    this.fragment.notifyActivity();
  }
}
