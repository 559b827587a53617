package cn.pritevex.app.fragments;

import android.view.View;

/**
 * Finishes the host activity on click. fragment has to be assigned before any click, because
 * nothing here sets it.
 */
class CareDetailUnAssessmentFragment$3 implements View.OnClickListener {
  CareDetailUnAssessmentFragment fragment;

  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
