package cn.pritevex.app.fragments;

import android.view.View;

	class CareDetailReservedFragment$3 implements View.OnClickListener {
		
		CareDetailReservedFragment fragment;

		@Override
		public void onClick(View v) {
			// Finishes the host activity. The fragment field must be assigned before a click.
			fragment.getActivity().finish();
		}
	}
