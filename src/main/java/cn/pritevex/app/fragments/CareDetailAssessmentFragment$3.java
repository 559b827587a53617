package cn.pritevex.app.fragments;

import android.content.Intent;
import android.view.View;

import cn.pritevex.app.activity.carmaintain.FourSStoreAssessmentActivity;

	class CareDetailAssessmentFragment$3 implements View.OnClickListener {

		final CareDetailAssessmentFragment fragment;

		CareDetailAssessmentFragment$3(CareDetailAssessmentFragment careDetailassessmentfragment) {
			fragment = careDetailassessmentfragment;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(fragment.getActivity(), FourSStoreAssessmentActivity.class);
			// Passes the care item as a Bundle under "CAREITEM". The assessment activity has to
			// read it with the same key.
			intent.putExtra("CAREITEM", fragment.careItem.toBundle());
			
			fragment.startActivity(intent);			
		}

	}
