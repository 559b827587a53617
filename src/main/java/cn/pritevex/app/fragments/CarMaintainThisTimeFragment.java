/*
 * Shows the maintenance items of a service solution held by the host
 * CarMaintainMainProductActivity, either for a single visit or split into this visit and the next,
 * and keeps both its own price labels and the activity's labels current. parseSolution sorts each
 * project's items into four groups and stores them as the first, second and third project slots.
 * computeTotals picks two of those slots as the left and right sides and sums their selected
 * prices, inflateItemViews builds one row view per group pair plus a VIP view, and refreshPrices
 * writes the totals. Item toggles come back through onItemSelected and adjust the running sums.
 * VIP visibility reports come back through onVipShowingChanged, and once enough have arrived the
 * VIP view is rebuilt.
 */
package cn.pritevex.app.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductActivity;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.view.CarMaintainProductEmbbedItemView;
import cn.pritevex.app.view.CarMaintainProductEmbbedVIPItemView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Registers itself as the callback of every row view and of the VIP view it inflates, so selection
 * changes in those views flow back into the price fields here.
 */
public class CarMaintainThisTimeFragment extends BaseFragment implements CarMaintainProductEmbbedItemView.ISelectedCallback, CarMaintainProductEmbbedVIPItemView.IVIPSelectedCallback {
    private TextView discountTextView;

    /**
     * Item and VIP views are inserted into this layout above its last one or two existing
     * children, so the layout needs those trailing children before any view is added.
     */
    LinearLayout rootLayout;

    private TextView originalPriceView, discountPriceView;

    /**
     * Sum of the prices of selected, non-null items in leftGroups. computeTotals rebuilds it from
     * scratch and onItemSelected adjusts it one item at a time.
     */
    private double thisPrice;

    /**
     * Same as thisPrice but for rightGroups, the next-visit side.
     */
    private double nextPrice;

    /**
     * True for the single-visit layout, false for the two-visit layout that shows priceLayout and
     * aligns the left and right rows.
     */
    private boolean thisTime = true;

    private double fixedFee;

    private View rootView;

    private int tabIndex;

    private CarMaintainceSolutionResponse solution;

    private RelativeLayout totalPriceLayout;

    private RelativeLayout  priceLayout;

    private TextView thisOriginalPriceView;

    private TextView thisDiscountPriceView;

    private TextView nextOriginalPriceView;

    private TextView nextDiscountPriceView;

    private TextView thisDiscountView;

    private TextView nextDiscountView;

    /**
     * Position of the first project in solution.getProjects() that parseSolution reads; earlier
     * projects are skipped.
     */
    public int itemIndex;

    private double extraPrice;
    private boolean aligned = false;

    /**
     * Each slot holds exactly four lists, one per item group 0 to 3, once parseSolution has filled
     * it.
     */
    private ArrayList<ArrayList<CarMaintainceSolutionResponse.Project.Item>>firstGroups = new ArrayList<>();
    private ArrayList<ArrayList<CarMaintainceSolutionResponse.Project.Item>>secondGroups = new ArrayList<>();
    private ArrayList<ArrayList<CarMaintainceSolutionResponse.Project.Item>>thirdGroups = new ArrayList<>();
    /**
     * These point at the same list objects as one of the three slots, so null padding added by
     * alignGroups also changes the stored groups.
     */
    private ArrayList<ArrayList<CarMaintainceSolutionResponse.Project.Item>>leftGroups;
    private ArrayList<ArrayList<CarMaintainceSolutionResponse.Project.Item>>rightGroups;

    ArrayList<CarMaintainceSolutionResponse.VIP>vips;

    /**
     * Percentages: a value of 85 means the discounted price is 85 percent of the listed price,
     * because every use divides by 100.0.
     */
    private int discountRate;
    private int discount1;
    private int discount2;

    CarMaintainProductEmbbedVIPItemView vipItemView;

    /**
     * Number of VIP entries in the current solution, used together with refreshCount to decide
     * when the VIP view is rebuilt.
     */
    public int vipCount;

    /**
     * Counts VIP showing reports since the last reset. updateActivityPrice resets it to 0, and
     * switchThisTime sets it to 1.
     */
    public int refreshCount;
    /**
     * Stores the index in the fragment arguments rather than in a field, so onCreateView can read
     * it back with getArguments after the fragment is recreated.
     */
    public static CarMaintainThisTimeFragment newInstance(int itemIndex) {
        CarMaintainThisTimeFragment fragment = new CarMaintainThisTimeFragment();
        Bundle args = new Bundle();
        args.putInt("itemIndex", itemIndex);
        fragment.setArguments(args);
        return fragment;
    }

    private void addItemView(View itemView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With five children in single-visit mode the view goes in at index 4, just above the last
        // child. In two-visit mode it goes in at index 3, above the last two.
        int index = rootLayout.getChildCount();
        if (!thisTime) {
            index--;
        }
        rootLayout.addView(itemView, index - 1, params);
    }

    // Pads both lists with nulls so that items with the same name end up at the same index.
    private void alignGroups(ArrayList<CarMaintainceSolutionResponse.Project.Item> leftItems, ArrayList<CarMaintainceSolutionResponse.Project.Item> rightItems) {
        // Nulls left by an earlier pass are removed first, so alignment always starts from the
        // real items only.
        aligned = true;
        leftItems.removeAll(Collections.singletonList((CarMaintainceSolutionResponse.Project.Item) null));
        rightItems.removeAll(Collections.singletonList((CarMaintainceSolutionResponse.Project.Item) null));
        int i;
        // Walks index i forward until both lists run out. For example, left [A,B,C] and right
        // [B,C] end as left [A,B,C] and right [null,B,C].
        for (i = -1; ++i >= 0; ) {
            CarMaintainceSolutionResponse.Project.Item leftItem, rightItem;
            if (i < leftItems.size()) {
                leftItem = leftItems.get(i);
            } else {
                leftItem = null;
            }
            if (i < rightItems.size()) {
                rightItem = rightItems.get(i);
            } else {
                rightItem = null;
            }
            if (leftItem == null && rightItem == null) {
                break;
            }
            // When one list is shorter, its end is padded with a null so both lists keep the same
            // length at index i.
            if (leftItem == null || rightItem == null) {
                if (leftItem == null) {
                    leftItems.add(null);
                } else {
                    rightItems.add(null);
                }
                continue;
            }
            String leftName = leftItem.getName();
            String rightName = rightItem.getName();
            if (!leftName.equals(rightName)) {
                boolean itemFound = false;
                // First tries to find the right item's name later in the left list. If it is
                // found, nulls are pushed into the right list so the two matching names share an
                // index. i then jumps to that index, and the loop's ++i moves past the matched
                // pair.
                for (int anotherIndex = i; anotherIndex < leftItems.size(); anotherIndex++) {
                    CarMaintainceSolutionResponse.Project.Item anotherLeftItem = leftItems.get(anotherIndex);
                    if (rightName.equals(anotherLeftItem.getName())) {
                        for (int k = i; k < anotherIndex; k++) {
                            rightItems.add(k, null);
                        }
                        i = anotherIndex;
                        itemFound = true;
                        break;
                    }
                }
                if (!itemFound) {
                    // Otherwise it looks for the left item's name later in the right list and pads
                    // the left list in the same way.
                    for (int k = i; k < rightItems.size(); k++) {
                        CarMaintainceSolutionResponse.Project.Item anotherRightItem = rightItems.get(k);
                        if (leftName.equals(anotherRightItem.getName())) {
                            for (int t = i; t < k; t++) {
                                leftItems.add(t, null);
                            }
                            i = k;
                            itemFound = true;
                            break;
                        }
                    }
                }
                // Neither name is found on the other side, so each item gets its own row. For
                // example, left [A] and right [X] become left [null,A] and right [X,null].
                if (!itemFound) {
                    leftItems.add(i, null);
                    i++;
                    rightItems.add(i, null);
                }
            }

        }
    }

    /**
     * Uses the same insertion position as addItemView. Because inflateItemViews adds the VIP view
     * after all item rows, it lands below them.
     */
    private void addVipView(View itemView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int index = rootLayout.getChildCount();
        if (!thisTime) {
            index--;
        }
        rootLayout.addView(itemView, index - 1, params);
    }

    private void refreshPrices() {
        // The rate is re-derived here from thisTime, so any rate written by a caller is replaced
        // before prices are computed.
        discountRate = thisTime? discount1: discount2;
        if (thisTime) {
            originalPriceView.setText("￥" + String.format("%.2f", thisPrice + extraPrice));
            ((CarMaintainMainProductActivity) getActivity()).originalPrice.setText("￥"+String.format("%.2f", thisPrice + extraPrice));
            // For example, thisPrice 200 with discount1 85 gives 170.0, which is then rounded
            // half-up to two decimals. BigDecimal.valueOf uses the decimal string form of the
            // double, so 123.455 becomes 123.46.
            double discountPrice = fixedFee + thisPrice * discountRate / 100.0;
            discountPrice = BigDecimal.valueOf(discountPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            discountPriceView.setText("￥" + discountPrice);
            ((CarMaintainMainProductActivity) getActivity()).discountPrice.setText("￥"+String.format("%.2f", discountPrice));
            if(tabIndex == 0){
            }
        } else {
            // In the two-visit layout each side also gets its own struck-through original price
            // and discounted price, using the same rate for both sides.
            thisOriginalPriceView.setText("￥"+String.format("%.2f", thisPrice));
            nextOriginalPriceView.setText("￥"+String.format("%.2f", nextPrice));
            thisDiscountPriceView.setText("￥"+String.format("%.2f", thisPrice * discountRate / 100.0));
            nextDiscountPriceView.setText("￥"+String.format("%.2f", nextPrice * discountRate / 100.0));
            originalPriceView.setText("￥" + String.format("%.2f", thisPrice + nextPrice + extraPrice));

            ((CarMaintainMainProductActivity) getActivity()).originalPrice.setText("￥"+String.format("%.2f", thisPrice + nextPrice + extraPrice));
            // The combined discount is computed on the sum of both sides before rounding. For
            // example, 200 and 100 at 90 percent give 270.00.
            double discountPrice = fixedFee + (thisPrice + nextPrice) * discountRate / 100.0;
            discountPrice = BigDecimal.valueOf(discountPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            discountPriceView.setText("￥" + String.format("%.2f", discountPrice));
            ((CarMaintainMainProductActivity) getActivity()).discountPrice.setText("￥"+String.format("%.2f", discountPrice));
        }
    }

    private void inflateItemViews() {
        // Any row or VIP views from an earlier build are removed first, so repeated calls never
        // stack duplicates.
        removeItemViews();
        boolean firstItem = true;
        for (int i = 0; i < leftGroups.size(); i++) {
            // A row is built only when both the left and right groups at this index hold items.
            // rightGroups must have at least as many groups as leftGroups, or get(i) fails.
            if (leftGroups.get(i).isEmpty() || rightGroups.get(i).isEmpty()) {
                continue;
            }
            CarMaintainProductEmbbedItemView embbedView = (CarMaintainProductEmbbedItemView) LayoutInflater.from(getActivity()).inflate(R.layout.car_maintain_product_embbed_view, rootLayout, false);
            embbedView.setSelectedCallback(this);
            // In the two-visit layout only the first row that is actually built is marked as the
            // header.
            if (firstItem && thisTime == false) {
                embbedView.setHeader(true);
                firstItem = false;
            }

            // Single-visit mode strips the null padding from every group, which may be left over
            // from an earlier two-visit build. Two-visit mode aligns just the current pair by
            // name.
            if (thisTime) {
                for (ArrayList<CarMaintainceSolutionResponse.Project.Item> currentGroup : leftGroups) {
                    currentGroup.removeAll(Collections.singletonList((CarMaintainceSolutionResponse.Project.Item) null));
                }
                for (ArrayList<CarMaintainceSolutionResponse.Project.Item> currentGroup : rightGroups) {
                    currentGroup.removeAll(Collections.singletonList((CarMaintainceSolutionResponse.Project.Item) null));
                }
                aligned = false;
            } else {
                alignGroups(leftGroups.get(i), rightGroups.get(i));
            }
            embbedView.setData(leftGroups.get(i), rightGroups.get(i), thisTime);

            addItemView(embbedView);
        }
        // The VIP view is added only when the solution supplied at least one VIP entry.
        if(vips != null && !vips.isEmpty()) {
            vipItemView = (CarMaintainProductEmbbedVIPItemView) LayoutInflater.from(getActivity()).inflate(R.layout.car_maintain_product_embbed_vip_view, rootLayout, false);
            vipItemView.setSelectedCallback(this);
            vipItemView.setData(vips);
            addVipView(vipItemView);
        }
    }

    private void removeItemViews() {
        int i = 0;
        // i advances only when nothing is removed, because removeView shifts the later children
        // down into position i.
        while (i < rootLayout.getChildCount()) {
            View itemView = rootLayout.getChildAt(i);
            if (itemView instanceof CarMaintainProductEmbbedItemView || itemView instanceof CarMaintainProductEmbbedVIPItemView) {
                rootLayout.removeView(itemView);
            } else {
                i++;
            }
        }
    }

    private void parseSolution() {
        // With no solution or no projects, the earlier groups, discounts and totals are left
        // exactly as they were.
        if (solution == null || solution.getProjects().isEmpty()) {
            return;
        }
        for (int i = 0; i < solution.getProjects().size(); i++) {
            // Projects before itemIndex are skipped. Items whose group is outside 0 to 3 are not
            // placed in any list.
            if(i < itemIndex){
                continue;
            }
            CarMaintainceSolutionResponse.Project project = solution.getProjects().get(i);
            ArrayList<CarMaintainceSolutionResponse.Project.Item> group0 = new ArrayList<>();
            ArrayList<CarMaintainceSolutionResponse.Project.Item> group1 = new ArrayList<>();
            ArrayList<CarMaintainceSolutionResponse.Project.Item> group2 = new ArrayList<>();
            ArrayList<CarMaintainceSolutionResponse.Project.Item> group3 = new ArrayList<>();
            for (CarMaintainceSolutionResponse.Project.Item item : project.getItems()) {
                if (item.getGroup() == 0) {
                    group0.add(item);
                } else if (item.getGroup() == 1) {
                    group1.add(item);
                } else if (item.getGroup() == 2) {
                    group2.add(item);
                } else if (item.getGroup() == 3) {
                    group3.add(item);
                }

            }
            // With itemIndex 0, projects 0, 1 and 2 fill the first, second and third slots. With
            // itemIndex 1, projects 1 and 2 fill the first and second slots, and the third slot is
            // not rebuilt.
            if (i == 0 || (1 == i && itemIndex > 0)) {
                firstGroups = new ArrayList<>();
                firstGroups.add(group0);
                firstGroups.add(group1);
                firstGroups.add(group2);
                firstGroups.add(group3);
                // The discount rates come from the first group-0 item of the project that fills
                // the first slot. If that group is empty, the previous rates are kept.
                if (!group0.isEmpty()) {
                    CarMaintainceSolutionResponse.Project.Item item = group0.get(0);
                    discount1 = item.getDiscount1();
                    discount2 = item.getDiscount2();
                    discountRate = thisTime? discount1: discount2;

                }
            } else if (1 == i || (2 == i && itemIndex > 0)){
                secondGroups = new ArrayList<>();
                secondGroups.add(group0);
                secondGroups.add(group1);
                secondGroups.add(group2);
                secondGroups.add(group3);

            } else if (2 == i && itemIndex == 0){
                thirdGroups = new ArrayList<>();
                thirdGroups.add(group0);
                thirdGroups.add(group1);
                thirdGroups.add(group2);
                thirdGroups.add(group3);
            }

        }
        // Totals are recomputed before the VIP list is read, so thisPrice and nextPrice match the
        // newly parsed groups.
        this.computeTotals();
        if(solution.getVips() != null) {
            vips = solution.getVips();
            // Every VIP starts selected, and vipCount is taken from this list for the refresh
            // counting in onVipShowingChanged.
            for (CarMaintainceSolutionResponse.VIP item : vips) {
                item.setSelected(true);
            }
            vipCount = vips.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView. A second call skips the lookups and only
        // rebuilds the content for the current mode through switchThisTime.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.car_maintain_1time_fragment, container, false);
            originalPriceView = (TextView) rootView.findViewById(R.id.original_price);
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            discountPriceView = (TextView) rootView.findViewById(R.id.discount_price);
            rootLayout = (LinearLayout) rootView.findViewById(R.id.view_root);
            totalPriceLayout = (RelativeLayout) rootView.findViewById(R.id.total_price_layout);
            discountTextView = (TextView) rootView.findViewById(R.id.discount_text);
            priceLayout = (RelativeLayout) rootView.findViewById(R.id.price_layout);
            thisOriginalPriceView = (TextView) rootView.findViewById(R.id.this_original_price);
            thisDiscountPriceView = (TextView) rootView.findViewById(R.id.this_discount_price);
            nextOriginalPriceView = (TextView) rootView.findViewById(R.id.next_original_price);
            nextDiscountPriceView = (TextView) rootView.findViewById(R.id.next_discount_price);
            thisDiscountView = (TextView) rootView.findViewById(R.id.this_discount);
            nextDiscountView = (TextView) rootView.findViewById(R.id.next_discount);

            thisOriginalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            nextOriginalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The solution is read from the host activity, so setItemIndex, called just below, has
            // data to parse and render.
            solution = ((CarMaintainMainProductActivity)getActivity()).getSolution();
            if(!thisTime){
                priceLayout.setVisibility(View.VISIBLE);
            }
            itemIndex = getArguments().getInt("itemIndex");
            tabIndex = 0;
            // The order matters here: setItemIndex parses the solution and computes totals before
            // refreshPrices writes them and updateActivityPrice reports them.
            setItemIndex(itemIndex);
            refreshPrices();
            updateActivityPrice();
        } else {
            if(!thisTime){
                priceLayout.setVisibility(View.VISIBLE);
            }
            switchThisTime(thisTime);
        }
        return rootView;
    }

    private void resetRefreshCount() {
        refreshCount = 0;
    }

    private void updateActivityPrice() {
        // Resetting to 0 means vipCount + 1 showing reports must arrive before the VIP view is
        // rebuilt.
        resetRefreshCount();
        discountRate = thisTime? discount1: discount2;
        if (thisTime) {
            ((CarMaintainMainProductActivity) getActivity()).evaluateAllVips(itemIndex, thisTime, thisPrice * discountRate / 100.0);
        } else {
            ((CarMaintainMainProductActivity) getActivity()).evaluateAllVips(itemIndex, thisTime, (thisPrice + nextPrice) * discountRate / 100.0);
        }

    }

    @Override
    public void onItemSelected(CarMaintainceSolutionResponse.Project.Item item, boolean willSelect) {
        discountRate = thisTime? item.getDiscount1(): item.getDiscount2();
        if (willSelect) {
            if (item.isSelected()) {
                thisPrice += item.getPrice();
            } else {
                thisPrice -= item.getPrice();
            }
        } else {
            if (item.isSelected()) {
                nextPrice += item.getPrice();
            } else {
                nextPrice -= item.getPrice();
            }
        }
        refreshPrices();
        updateActivityPrice();
    }

    /**
     * Only stores the flag, which onCreateView applies. Use switchThisTime to rebuild views that
     * already exist.
     */
    public void setThisTime(boolean currentState) {
        thisTime = currentState;
        if (rootView != null) {
        }
    }

    public void onVipShowingChanged(boolean showing, int position) {
        // A report for a position outside the VIP list still increases refreshCount, so it counts
        // toward the threshold.
        if (vips == null || vips.size() <= position) {
            ;
        } else {
            vips.get(position).setShowing(showing);
        }
        refreshCount ++;
        // The check runs later on the current thread's looper, after the current work finishes.
        // The runnable first removes any VIP views before adding one, so even if several posted
        // runnables pass the check, at most one VIP view remains.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Rebuild the VIP view only once every VIP has reported its showing state.
                if (refreshCount == vipCount + 1) {
                    ;
                } else {
                    return;
                }
                int i = 0;
                while (i < rootLayout.getChildCount()) {
                    View itemView = rootLayout.getChildAt(i);
                    if (itemView instanceof CarMaintainProductEmbbedVIPItemView) {
                        rootLayout.removeView(itemView);

                    } else {
                        i++;
                    }
                }
                // The VIP view is rebuilt only if at least one VIP is marked as showing. Otherwise
                // it stays removed.
                if(vips != null && !vips.isEmpty()){
                    boolean hasShowingChild = false;
                    for (CarMaintainceSolutionResponse.VIP vip : vips) {
                        if (vip.isShowing()) {
                            hasShowingChild = true;
                            break;
                        }
                    }
                    if (hasShowingChild) {

                        vipItemView = (CarMaintainProductEmbbedVIPItemView) LayoutInflater.from(getActivity()).inflate(R.layout.car_maintain_product_embbed_vip_view, rootLayout, false);
                        vipItemView.setSelectedCallback(CarMaintainThisTimeFragment.this);
                        vipItemView.setData(vips);
                        addVipView(vipItemView);
                    }
                }
            }
        });

    }

    public boolean isThisTime() {
        return thisTime;
    }

    /**
     * Without a solution only the index is stored. With a solution, the groups are reparsed and
     * the rows rebuilt.
     */
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        if (solution != null) {
            parseSolution();
            inflateItemViews();
        }

    }

    public void switchThisTime(boolean toThisTime) {
        // Starting refreshCount at 1 means only vipCount more showing reports are needed before
        // the VIP view is rebuilt.
        thisTime = toThisTime;
        discountRate = thisTime? discount1: discount2;
        if (!thisTime) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
        refreshCount = 1;
        // computeTotals must run before inflateItemViews, because it sets leftGroups and
        // rightGroups, which the rows are built from.
        computeTotals();
        inflateItemViews();
        refreshPrices();
        if (thisTime) {
            ((CarMaintainMainProductActivity) getActivity()).evaluateAllVips(itemIndex, thisTime, thisPrice * discountRate / 100.0);
        } else {
            ((CarMaintainMainProductActivity) getActivity()).evaluateAllVips(itemIndex, thisTime, (thisPrice + nextPrice) * discountRate / 100.0);
        }
    }

    public void setTabIndex(int tabIndex) {
        // Selecting the tab that is already current does nothing. A new tab reselects the group
        // pair, recomputes prices, rebuilds the rows and notifies the activity.
        if (tabIndex != this.tabIndex) {
            this.tabIndex = tabIndex;
            if (solution != null) {
                computeTotals();
                refreshPrices();
                inflateItemViews();
                updateActivityPrice();
            }
        }
    }

    public void computeTotals(){
        // With itemIndex 0, tab 0 compares the first project with the second and any other tab
        // compares the second with the third. With a nonzero itemIndex the pair is always first
        // and second.
        if(itemIndex == 0){
            if(this.tabIndex == 0){
                leftGroups = firstGroups;
                rightGroups = secondGroups;
            }else{
                leftGroups = secondGroups;
                rightGroups = thirdGroups;
            }
        }else{
            leftGroups = firstGroups;
            rightGroups = secondGroups;
        }
        // Both sums restart at zero and skip null padding, so alignment never changes the totals.
        // For example, selected left items priced 120 and 80 give thisPrice 200.
        thisPrice = 0;
        nextPrice = 0;
        for (int i = 0; i < leftGroups.size(); i++) {
            for (CarMaintainceSolutionResponse.Project.Item item : leftGroups.get(i)) {
                if (item != null && item.isSelected()) {
                    thisPrice += item.getPrice();

                }
            }
        }
        for (int i = 0; i < rightGroups.size(); i++) {
            for (CarMaintainceSolutionResponse.Project.Item item : rightGroups.get(i)) {
                if (item != null && item.isSelected()) {
                    nextPrice += item.getPrice();
                }
            }
        }
    }
}
