package cn.pritevex.app.fragments;

import android.view.View;

	class CareDetailAssessmentFragment$2 implements View.OnClickListener {
		
		CareDetailAssessmentFragment fragment;

		@Override
		public void onClick(View v) {
			// Finishes the host activity. The fragment field must be assigned before a click.
			fragment.getActivity().finish();
		}
	}
