package cn.pritevex.app.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;

/**
 * The wash store list's four orders over four pages of stores: a favoured store first, then each
 * order's own rule, and each order consistent both ways, so sorting never throws.
 */
@RunWith(RobolectricTestRunner.class)
public class CarWashSortTest {

	@Test
	public void everyOrderPutsTheFavouredStoreFirstAndIsConsistent() {
		CarWashListFragment fragment = new CarWashListFragment();
		List<WashCarStoreItem> stores = new ArrayList<WashCarStoreItem>();
		for (int i = 0; i < 40; i++) {
			WashCarStoreItem store = new WashCarStoreItem();
			store.setName("store " + i);
			// pairs of stores alike in distance and price; the farthest one is favoured
			store.setDistance(i / 2 * 100);
			store.setPrice(20 + i / 2 % 3 * 5);
			store.setFavor(i == 39 ? 1 : 0);
			stores.add(store);
		}
		for (Comparator<WashCarStoreItem> order : Arrays.asList(fragment.priceDescComparator,
				fragment.priceAscComparator, fragment.distanceComparator, fragment.distancePriceComparator)) {
			Collections.shuffle(stores, new Random(7));
			Collections.sort(stores, order);
			assertEquals("store 39", stores.get(0).getName());
			for (WashCarStoreItem a : stores) {
				for (WashCarStoreItem b : stores) {
					assertEquals(-Integer.signum(order.compare(b, a)), Integer.signum(order.compare(a, b)));
				}
			}
		}
		// the highest price first, and at one price the nearest
		Collections.sort(stores, fragment.priceDescComparator);
		assertEquals(30.0, stores.get(1).getPrice(), 0);
		assertEquals(200.0, stores.get(1).getDistance(), 0);
	}
}
