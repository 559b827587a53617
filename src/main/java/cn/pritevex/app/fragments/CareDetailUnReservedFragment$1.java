package cn.pritevex.app.fragments;

import android.view.View;

import cn.pritevex.app.activity.carmaintain.CareDetailActivity;

/**
 * Maintain button handler that opens the reservation screen. The host must be a
 * CareDetailActivity, or the cast throws.
 */
class CareDetailUnReservedFragment$1 implements View.OnClickListener {
  final CareDetailUnReservedFragment fragment;

  CareDetailUnReservedFragment$1(CareDetailUnReservedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    CareDetailActivity activity = (CareDetailActivity)this.fragment.getActivity();
    activity.openReserveActivity();
  }
}
