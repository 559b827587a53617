package cn.pritevex.app.fragments;

import android.view.View;

	class CareDetailAssessmentFragment$1 implements View.OnClickListener {

		final CareDetailAssessmentFragment fragment;

		CareDetailAssessmentFragment$1(CareDetailAssessmentFragment careDetailassessmentfragment) {
			fragment = careDetailassessmentfragment;
		}

		@Override
		public void onClick(View v) {
			// Asks the host activity to request the maintenance solution again. The host must be
			// CareDetailActivity.
			fragment.refreshActivity();

		}

	}
