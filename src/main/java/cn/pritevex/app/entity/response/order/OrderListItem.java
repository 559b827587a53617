/*
 * Holds one order from an order-list response, plus the 4S store it belongs to and the products it
 * contains, as plain data with getters and setters. OrderListItem, FourSStore and ProductItem each
 * map their fields to JSON keys through @JSONField and supply a Parcelable CREATOR, so they can be
 * passed between Android components. CareEmbbedItem has neither: it is built on demand by
 * ProductItem.getCareItem, which parses the product's detail string. No field is computed from
 * another except that result list.
 */
package cn.pritevex.app.entity.response.order;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top-level order record; its nested store and product list are separate parcelable entities
 * held by reference.
 */
public class OrderListItem extends ParcelableResponseEntity {
    /**
     * Each CREATOR builds an empty instance and lets the inherited readFromParcel fill it, so the
     * no-argument constructor must stay available.
     */
    public static final Parcelable.ClassLoaderCreator<OrderListItem> CREATOR = new Parcelable.ClassLoaderCreator<OrderListItem>() {

        @Override
        public OrderListItem createFromParcel(Parcel source) {
            OrderListItem target = new OrderListItem();
            target.readFromParcel(source);
            return target;
        }

        @Override
        public OrderListItem createFromParcel(Parcel source, ClassLoader loader) {
            // The ClassLoader argument is ignored; both overloads give the same result.
            return this.createFromParcel(source);
        }

        @Override
        public OrderListItem[] newArray(int size) {
            return new OrderListItem[size];
        }

    };
    @JSONField(key = "carTypeId")
    private String                carTypeId;
    @JSONField(key = "carTypeLogo")
    private String                carTypeLogo;
    @JSONField(key = "careCouponDeduction")
    private double                careCouponDeduction;
    @JSONField(key = "comment")
    private String                comment;
    /**
     * A boxed Long, unlike the String id of FourSStore and the int id of ProductItem, so this id
     * can be null and callers unboxing it must check first.
     */
    @JSONField(key = "id")
    private Long                  id;
    @JSONField(key = "orderMoney")
    private double                orderMoney;
    @JSONField(key = "orderType")
    private int                   orderType;
    @JSONField(key = "payChannel")
    private String                payChannel;
    @JSONField(key = "payMoney")
    private double                payMoney;
    @JSONField(key = "products")
    private ArrayList<ProductItem>products;
    @JSONField(key = "state")
    private int                   state;
    @JSONField(key = "store")
    private FourSStore            store;
    @JSONField(key = "submitDate")
    private String                submitDate;
    @JSONField(key = "title")
    private String                title;
    @JSONField(key = "updateDate")
    private String                updateDate;
    @JSONField(key = "xicheCoupon")
    private double                xicheCoupon;

    public String getCarTypeId() {
        return this.carTypeId;
    }

    public String getCarTypeLogo() {
        return this.carTypeLogo;
    }

    public double getCareCouponDeduction() {
        return this.careCouponDeduction;
    }

    public String getComment() {
        return this.comment;
    }

    public Long getId() {
        return this.id;
    }

    public double getOrderMoney() {
        return this.orderMoney;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public double getPayMoney() {
        return this.payMoney;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this order.
     */
    public ArrayList<ProductItem> getProducts() {
        return this.products;
    }

    public int getState() {
        return this.state;
    }

    public FourSStore getStore() {
        return this.store;
    }

    public String getSubmitDate() {
        return this.submitDate;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public double getXicheCoupon() {
        return this.xicheCoupon;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setCarTypeLogo(String carTypeLogo) {
        this.carTypeLogo = carTypeLogo;
    }

    public void setCareCouponDeduction(double careCouponDeduction) {
        this.careCouponDeduction = careCouponDeduction;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setProducts(ArrayList<ProductItem> products) {
        this.products = products;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStore(FourSStore store) {
        this.store = store;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setXicheCoupon(double xicheCoupon) {
        this.xicheCoupon = xicheCoupon;
    }

    /**
     * The store attached to an order; field values are stored as given, with no formatting or unit
     * conversion.
     */
    public static final class FourSStore extends ParcelableResponseEntity {
        public static final Parcelable.ClassLoaderCreator<FourSStore> CREATOR = new Parcelable.ClassLoaderCreator<FourSStore>() {

            @Override
            public FourSStore createFromParcel(Parcel source) {
                FourSStore target = new FourSStore();
                target.readFromParcel(source);
                return target;
            }

            @Override
            public FourSStore createFromParcel(Parcel source, ClassLoader loader) {
                return this.createFromParcel(source);
            }

            @Override
            public FourSStore[] newArray(int size) {
                return new FourSStore[size];
            }
        };
        @JSONField(key = "address")
        private String   address;
        /**
         * Distance and the lat/lon pair are doubles and default to 0 when never set.
         */
        @JSONField(key = "distance")
        private double   distance;
        /**
         * Kept as a String, not a number like the other ids in this file.
         */
        @JSONField(key = "id")
        private String   id;
        @JSONField(key = "joinDate")
        private String   joinDate;
        @JSONField(key = "lat")
        private double   lat;
        @JSONField(key = "logo")
        private String   logo;
        @JSONField(key = "lon")
        private double   lon;
        @JSONField(key = "name")
        private String   name;
        @JSONField(key = "others")
        private String   others;
        @JSONField(key = "phone")
        private String   phone;
        @JSONField(key = "serviceTime")
        private String   serviceTime;
        @JSONField(key = "thumb")
        private String   thumb;

        public String getAddress() {
            return this.address;
        }

        public double getDistance() {
            return this.distance;
        }

        public String getId() {
            return this.id;
        }

        public String getJoinDate() {
            return this.joinDate;
        }

        public double getLat() {
            return this.lat;
        }

        public String getLogo() {
            return this.logo;
        }

        public double getLon() {
            return this.lon;
        }

        public String getName() {
            return this.name;
        }

        public String getOthers() {
            return this.others;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getServiceTime() {
            return this.serviceTime;
        }

        public String getThumb() {
            return this.thumb;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJoinDate(String joinDate) {
            this.joinDate = joinDate;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

    }

    /**
     * One product line of an order; detail is a JSON string whose "items" array getCareItem
     * expands for care product types.
     */
    public static final class ProductItem extends ParcelableResponseEntity {
        public static final Parcelable.ClassLoaderCreator<ProductItem> CREATOR = new Parcelable.ClassLoaderCreator<ProductItem>() {

            @Override
            public ProductItem createFromParcel(Parcel source) {
                ProductItem target = new ProductItem();
                target.readFromParcel(source);
                return target;
            }

            @Override
            public ProductItem createFromParcel(Parcel source, ClassLoader loader) {
                return this.createFromParcel(source);
            }

            @Override
            public ProductItem[] newArray(int size) {
                return new ProductItem[size];
            }
        };

        @JSONField(key = "detail")
        private String detail;
        /**
         * Discount is an int here, while price fields are doubles.
         */
        @JSONField(key = "discount")
        private int    discount;
        @JSONField(key = "name")
        private String name;
        @JSONField(key = "newPrice")
        private double newPrice;
        @JSONField(key = "oldPrice")
        private double oldPrice;
        @JSONField(key = "productType")
        private int    productType;
        /**
         * Default 0 when unset, which cannot be told apart from a real id of 0.
         */
        @JSONField(key = "id")
        private int    id;

        /**
         * Returns a new list each call and never null. Non-care types give an empty list. For care
         * types, detail must be a JSON object with an "items" array of objects; each entry becomes
         * one CareEmbbedItem. Example: detail
         * {"items":[{"id":"a","name":"n","price":12.5,"group":2}]} yields one item with group 2,
         * price 12.5 and discount 0 because that key is absent.
         */
        public ArrayList<CareEmbbedItem> getCareItem() {
            if (this.isCareItem()) {
                // This empty array is only used for the list's initial capacity below, which is
                // therefore 0; the parsed array replaces it inside the try.
                JSONArray array = new JSONArray();
                final ArrayList<CareEmbbedItem> items = new ArrayList<CareEmbbedItem>(array.length());
                try {
                    // Throws JSONException if detail is not a JSON object or lacks an "items"
                    // array, which sends control to the catch.
                    array = new JSONObject(this.detail).getJSONArray("items");
                    for (int i = 0; i < array.length(); i++) {
                        // The cast assumes every array entry is an object; a number or string here
                        // would throw ClassCastException, which the catch below does not handle.
                        JSONObject obj = (JSONObject) array.get(i);
                        CareEmbbedItem item = new CareEmbbedItem();
                        // The opt getters tolerate missing keys: optInt gives 0 and optDouble
                        // gives NaN for price, so a missing price is not 0.
                        item.setDiscount(obj.optInt("discount"));
                        item.setGroup(obj.optInt("group"));
                        item.setId(obj.optString("id"));
                        item.setName(obj.optString("name"));
                        item.setPrice(obj.optDouble("price"));
                        items.add(item);
                    }
                    // Only a fully parsed array is returned; if any entry fails, the items already
                    // built are dropped.
                    return items;
                }
                catch (JSONException e) {
                    // The parse failure is printed and swallowed, so callers see the same empty
                    // list as for a non-care product.
                    e.printStackTrace();
                }
            }
            // Reached for non-care product types and after a JSONException.
            return new ArrayList<CareEmbbedItem>();
        }

        public String getDetail() {
            return this.detail;
        }

        public int getDiscount() {
            return this.discount;
        }

        public String getName() {
            return this.name;
        }

        public double getNewPrice() {
            return this.newPrice;
        }

        public double getOldPrice() {
            return this.oldPrice;
        }

        public int getProductType() {
            return this.productType;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Types 0, 1 and 3 count as care items; 2 and every other value do not. Since productType
         * defaults to 0, an item whose type was never set counts as a care item.
         */
        public boolean isCareItem() {
            return this.productType == 0 || this.productType == 1 || this.productType == 3;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewPrice(double newPrice) {
            this.newPrice = newPrice;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setId(int id) {
            this.id = id;
        }

    }

    public static final class CareEmbbedItem {
        private int    discount;
        private int    group;
        private String id;
        private String name;
        /**
         * Stored as read by optDouble, so it holds NaN when the source entry had no price.
         */
        private double price;

        public int getDiscount() {
            return this.discount;
        }

        public int getGroup() {
            return this.group;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public double getPrice() {
            return this.price;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
