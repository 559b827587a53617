/*
 * Holds a submitted order parsed from JSON: BaseResponseEntity.fromJSONObject walks the annotated
 * fields of this class, fills orderId and state from plain values, care1 and care2 from nested
 * objects, and each list from an array whose element class it takes from the field's generic type.
 * The four nested classes are those list elements; each one is Parcelable, writing its toBundle()
 * into the parcel and rebuilding itself through its CREATOR. Every annotated field needs a public
 * setter, because the parse reaches fields only through setters.
 */
package cn.pritevex.app.entity.response.order;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;
import cn.pritevex.app.entity.response.order.OrderListItem.ProductItem;

import java.util.ArrayList;

/**
 * An order ready to be paid, as order/submit and order/topay return it: its care visits, VIP
 * services, member actions, stores and the coupons it can use. It travels to the pay screen as a
 * Bundle.
 */
public class SubmitOrderResponse extends BaseResponseEntity {
    /**
     * Read under the key named in the annotation; if the server renames a key, change the
     * annotation, not the field.
     */
    @JSONField(key = "orderId")
    private long                   orderId;
    /**
     * 0 = editable, 1 = a payment is in progress.
     */
    @JSONField(key = "state")
    private int                    state;
    /**
     * Both care entries are nested objects; a missing key leaves the field null rather than an
     * empty ProductItem, so callers must check for null.
     */
    @JSONField(key = "care1")
    private ProductItem            care1;
    @JSONField(key = "care2")
    private ProductItem            care2;
    /**
     * The element class is read from this field's generic type at parse time, so the declared type
     * must stay ArrayList with a concrete type argument; a List or raw type would not take the
     * list branch of the parse.
     */
    @JSONField(key = "vips")
    private ArrayList<OrderVIP>    vips;
    @JSONField(key = "stores")
    private ArrayList<OrderStore>  stores;
    @JSONField(key = "acts")
    private ArrayList<OrderAction> acts;
    /**
     * Wash-car red packets.
     */
    @JSONField(key = "coupons1")
    private ArrayList<OrderCoupon> coupons1;
    /**
     * Maintenance red packets.
     */
    @JSONField(key = "coupons2")
    private ArrayList<OrderCoupon> coupons2;

    /**
     * Getters hand out the stored lists themselves, so a change made through one is seen by every
     * holder of this response.
     */
    public long getOrderId() {
        return this.orderId;
    }

    public int getState() {
        return this.state;
    }

    public ProductItem getCare1() {
        return this.care1;
    }

    public ProductItem getCare2() {
        return this.care2;
    }

    public ArrayList<OrderVIP> getVips() {
        return this.vips;
    }

    public ArrayList<OrderStore> getStores() {
        return this.stores;
    }

    public ArrayList<OrderAction> getActs() {
        return this.acts;
    }

    public ArrayList<OrderCoupon> getCoupons1() {
        return this.coupons1;
    }

    public ArrayList<OrderCoupon> getCoupons2() {
        return this.coupons2;
    }

    /**
     * Setters are also the parse path: fromJSONObject invokes them by reflection, so if one is
     * renamed or removed, that field stays unset and only a stack trace is printed.
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCare1(ProductItem care1) {
        this.care1 = care1;
    }

    public void setCare2(ProductItem care2) {
        this.care2 = care2;
    }

    public void setVips(ArrayList<OrderVIP> vips) {
        this.vips = vips;
    }

    public void setStores(ArrayList<OrderStore> stores) {
        this.stores = stores;
    }

    public void setActs(ArrayList<OrderAction> acts) {
        this.acts = acts;
    }

    public void setCoupons1(ArrayList<OrderCoupon> coupons1) {
        this.coupons1 = coupons1;
    }

    public void setCoupons2(ArrayList<OrderCoupon> coupons2) {
        this.coupons2 = coupons2;
    }

    /**
     * A VIP service of the order. discount is shown as given with "折" appended; "0" is a gift.
     */
    public static final class OrderVIP extends ParcelableResponseEntity {
        /**
         * A ClassLoaderCreator, so both createFromParcel overloads end in the same path: the
         * instance starts empty and readFromParcel fills it from the Bundle that writeToParcel
         * wrote.
         */
        public static final Parcelable.ClassLoaderCreator<OrderVIP> CREATOR = new Parcelable.ClassLoaderCreator<OrderVIP>() {

            @Override
            public OrderVIP createFromParcel(Parcel source) {
                // Both new OrderVIP() and the parse's newInstance need the implicit public no-arg
                // constructor, which exists only because the class is static.
                OrderVIP target = new OrderVIP();
                target.readFromParcel(source);
                return target;
            }

            @Override
            public OrderVIP createFromParcel(Parcel source, ClassLoader loader) {
                // The loader passed in is not used; readFromParcel reads the Bundle with this
                // class's own loader.
                return this.createFromParcel(source);
            }

            @Override
            public OrderVIP[] newArray(int size) {
                // Used for Parcelable arrays; every slot starts null.
                return new OrderVIP[size];
            }
        };

        @JSONField(key = "name")
        private String name;
        /**
         * Shown with 折 appended, so "8.5" displays as 8.5折; "0" marks a gift.
         */
        @JSONField(key = "discount")
        private String discount;
        @JSONField(key = "oldPrice")
        private double oldPrice;
        @JSONField(key = "newPrice")
        private double newPrice;

        public String getName() {
            return this.name;
        }

        public String getDiscount() {
            return this.discount;
        }

        public double getOldPrice() {
            return this.oldPrice;
        }

        public double getNewPrice() {
            return this.newPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public void setNewPrice(double newPrice) {
            this.newPrice = newPrice;
        }
    }

    /**
     * A member action the user may add to the order. discount is a percentage of price; selected
     * is the user's choice on the pay screen and is not read from the server.
     */
    public static final class OrderAction extends ParcelableResponseEntity {
        /**
         * Same creator pattern as OrderVIP's: an empty instance is built, then filled by
         * readFromParcel.
         */
        public static final Parcelable.ClassLoaderCreator<OrderAction> CREATOR = new Parcelable.ClassLoaderCreator<OrderAction>() {

            @Override
            public OrderAction createFromParcel(Parcel source) {
                OrderAction target = new OrderAction();
                target.readFromParcel(source);
                return target;
            }

            @Override
            public OrderAction createFromParcel(Parcel source, ClassLoader loader) {
                // The loader is ignored here too.
                return this.createFromParcel(source);
            }

            @Override
            public OrderAction[] newArray(int size) {
                return new OrderAction[size];
            }
        };

        /**
         * The action's id is numeric, unlike the text id of OrderStore.
         */
        @JSONField(key = "id")
        private long    id;
        @JSONField(key = "name")
        private String  name;
        /**
         * A whole-number percentage of price: discount 90 on a price of 200 gives 200 × 90 / 100 =
         * 180.
         */
        @JSONField(key = "discount")
        private int     discount;
        @JSONField(key = "price")
        private double  price;
        /**
         * Carries no JSONField, so fromJSONObject never touches it and it is false after every
         * parse until the pay screen sets it.
         */
        private boolean selected;

        public long getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public int getDiscount() {
            return this.discount;
        }

        public double getPrice() {
            return this.price;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A 4S store that serves the order.
     */
    public static final class OrderStore extends ParcelableResponseEntity {
        /**
         * Same creator pattern as the other order items; the loader overload ignores its loader.
         */
        public static final Parcelable.ClassLoaderCreator<OrderStore> CREATOR = new Parcelable.ClassLoaderCreator<OrderStore>() {

            @Override
            public OrderStore createFromParcel(Parcel source) {
                OrderStore target = new OrderStore();
                target.readFromParcel(source);
                return target;
            }

            @Override
            public OrderStore createFromParcel(Parcel source, ClassLoader loader) {
                return this.createFromParcel(source);
            }

            @Override
            public OrderStore[] newArray(int size) {
                return new OrderStore[size];
            }
        };

        /**
         * Held as text, unlike the numeric ids of actions and coupons.
         */
        @JSONField(key = "id")
        private String id;
        @JSONField(key = "name")
        private String name;
        @JSONField(key = "address")
        private String address;

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getAddress() {
            return this.address;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * A red packet the order can use; code identifies it in the pay request.
     */
    public static final class OrderCoupon extends ParcelableResponseEntity {
        /**
         * Same creator pattern as the other order items; the loader overload ignores its loader.
         */
        public static final Parcelable.ClassLoaderCreator<OrderCoupon> CREATOR = new Parcelable.ClassLoaderCreator<OrderCoupon>() {

            @Override
            public OrderCoupon createFromParcel(Parcel source) {
                OrderCoupon target = new OrderCoupon();
                target.readFromParcel(source);
                return target;
            }

            @Override
            public OrderCoupon createFromParcel(Parcel source, ClassLoader loader) {
                return this.createFromParcel(source);
            }

            @Override
            public OrderCoupon[] newArray(int size) {
                return new OrderCoupon[size];
            }
        };

        /**
         * Held as a long; this is the value that identifies the red packet in the pay request.
         */
        @JSONField(key = "code")
        private long   code;
        @JSONField(key = "amount")
        private double amount;
        /**
         * Kept as the server's text, unparsed, so any date arithmetic must parse it first.
         */
        @JSONField(key = "expireDate")
        private String expireDate;

        public long getCode() {
            return this.code;
        }

        public double getAmount() {
            return this.amount;
        }

        public String getExpireDate() {
            return this.expireDate;
        }

        public void setCode(long code) {
            this.code = code;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }
    }
}
