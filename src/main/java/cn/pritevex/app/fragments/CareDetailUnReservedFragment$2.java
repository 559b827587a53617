package cn.pritevex.app.fragments;

import android.view.View;

/**
 * Finishes the host activity on click. fragment must be assigned before any click, because nothing
 * here sets it.
 */
class CareDetailUnReservedFragment$2 implements View.OnClickListener {
	CareDetailUnReservedFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
