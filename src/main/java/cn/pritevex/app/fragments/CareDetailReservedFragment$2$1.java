package cn.pritevex.app.fragments;

import android.content.DialogInterface;

	class CareDetailReservedFragment$2$1 implements android.content.DialogInterface.OnClickListener {

		final CareDetailReservedFragment$2 listener;

		CareDetailReservedFragment$2$1(CareDetailReservedFragment$2 careDetailreservedfragment$2) {
			listener = careDetailreservedfragment$2;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// This runs only on the positive button. It has the host activity cancel the
			// reservation.
			listener.fragment.refreshActivity();
		}

	}
