package cn.pritevex.app.fragments;

import android.content.Intent;
import android.view.View;

import cn.pritevex.app.activity.carmaintain.TheFourSShopActivity;

	class CareDetailReservedFragment$1 implements View.OnClickListener {

		final CareDetailReservedFragment fragment;

		CareDetailReservedFragment$1(CareDetailReservedFragment careDetailreservedfragment) {
			fragment = careDetailreservedfragment;
		}

		@Override
		public void onClick(View v) {
			// The store page opens only when both the store and its id are present. Otherwise the
			// click does nothing. The id is sent under the key "storeId".
			if (fragment.careItem.getStore() != null && fragment.careItem.getStore().getId() != null){
				Intent intent = new Intent(fragment.getActivity(), TheFourSShopActivity.class);
				intent.putExtra("storeId", fragment.careItem.getStore().getId());
				fragment.startActivity(intent);
			}
		}

	}
