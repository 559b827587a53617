package cn.pritevex.app.fragments;

import android.app.AlertDialog;
import android.view.View;

	class CareDetailReservedFragment$2 implements View.OnClickListener {

		final CareDetailReservedFragment fragment;

		CareDetailReservedFragment$2(CareDetailReservedFragment careDetailreservedfragment) {
			fragment = careDetailreservedfragment;
		}

		@Override
		public void onClick(View v) {
			// Asks for confirmation before cancelling. The negative button has no listener, so it
			// only dismisses the dialog.
			new AlertDialog.Builder(fragment.getActivity())
			.setMessage("是否确认取消预约？")
			.setPositiveButton("是", new CareDetailReservedFragment$2$1(this))
			.setNegativeButton("否", null)
			.create().show();
		}

	}
