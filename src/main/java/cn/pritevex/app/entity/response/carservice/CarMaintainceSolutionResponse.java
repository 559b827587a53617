/*
 * Holds a parsed reply made of a car id, a list of projects and a list of VIP entries. Each
 * project carries a title, a mileage and month pair, a middle flag and a list of items with
 * prices, two discount values and a selected flag. Project, Item and VIP extend
 * ParcelableResponseEntity and expose a static CREATOR, so Android can rebuild them from a Parcel.
 * Each CREATOR comes from a separate creator class that makes an empty instance and fills it
 * through readFromParcel. The outer class itself is not made parcelable here.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

import java.util.ArrayList;

public class CarMaintainceSolutionResponse extends BaseResponseEntity {

    @JSONField(key = "carId")
    private int carId;
    /**
     * Each element is a Project parsed from the "projects" array. The list itself is not
     * Parcelable, so only its elements can travel through a Parcel.
     */
    @JSONField(key = "projects")
    private ArrayList<Project> projects;
    @JSONField(key = "vips")
    private ArrayList<VIP> vips;

    public int getCarId() {
        return this.carId;
    }

    public ArrayList<Project> getProjects() {
        return this.projects;
    }

    public ArrayList<VIP> getVips() {
        return this.vips;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setProjects(ArrayList<Project> projects) {
        this.projects = projects;
    }

    public void setVips(ArrayList<VIP> vips) {
        this.vips = vips;
    }

    /**
     * One project holding its own item list. The middle flag is read through isMiddle rather than
     * a get-prefixed getter.
     */
    public static final class Project extends ParcelableResponseEntity {

        /**
         * Android looks up a public static field named CREATOR to rebuild a Parcelable. The one
         * here is a ProjectCreator, which builds an empty Project and fills it through
         * readFromParcel.
         */
        public static final Parcelable.ClassLoaderCreator<Project> CREATOR = new ProjectCreator();
        @JSONField(key = "items")
        private ArrayList<Item> items;
        /**
         * Comes from the "middle" key, and only isMiddle and setMiddle expose it.
         */
        @JSONField(key = "middle")
        private boolean middle;
        @JSONField(key = "mileage")
        private int mileage;
        @JSONField(key = "month")
        private int month;
        @JSONField(key = "title")
        private String title;

        public ArrayList<Item> getItems() {
            return this.items;
        }

        public int getMileage() {
            return this.mileage;
        }

        public int getMonth() {
            return this.month;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isMiddle() {
            return this.middle;
        }

        public void setItems(ArrayList<Item> items) {
            this.items = items;
        }

        public void setMiddle(boolean middle) {
            this.middle = middle;
        }

        public void setMileage(int mileage) {
            this.mileage = mileage;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One item inside a project. Besides its price and description it carries discount1,
         * discount2, group and option as plain ints, none of which this class interprets.
         */
        public static final class Item extends ParcelableResponseEntity {

            /**
             * ItemCreator is this type's CREATOR. Like the other creators it ignores any class
             * loader passed in and reads the fields through readFromParcel.
             */
            public static final Parcelable.ClassLoaderCreator<Item> CREATOR = new ItemCreator();
            @JSONField(key = "desc")
            private String desc;
            @JSONField(key = "discount1")
            private int discount1;
            @JSONField(key = "discount2")
            private int discount2;
            @JSONField(key = "group")
            private int group;
            @JSONField(key = "id")
            private String id;
            @JSONField(key = "name")
            private String name;
            @JSONField(key = "option")
            private int option;
            @JSONField(key = "price")
            private double price;
            /**
             * Starts from the "selected" key in the reply, and setSelected can change it
             * afterwards. The flag stays on this object, so parcelling the item keeps it only if
             * readFromParcel and the matching write include it.
             */
            @JSONField(key = "selected")
            private boolean selected;

            public String getDesc() {
                return this.desc;
            }

            public int getDiscount1() {
                return this.discount1;
            }

            public int getDiscount2() {
                return this.discount2;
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

            public int getOption() {
                return this.option;
            }

            public double getPrice() {
                return this.price;
            }

            public boolean isSelected() {
                return this.selected;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDiscount1(int discount1) {
                this.discount1 = discount1;
            }

            public void setDiscount2(int discount2) {
                this.discount2 = discount2;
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

            public void setOption(int option) {
                this.option = option;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

        }

    }

    /**
     * One VIP entry with a condition text, a description, an int discount, a price and a selected
     * flag, plus a showing flag that does not come from the reply.
     */
    public static final class VIP extends ParcelableResponseEntity {

        /**
         * VipCreator is this type's CREATOR, so a VIP can be rebuilt from a Parcel in the same way
         * as Project and Item.
         */
        public static final Parcelable.ClassLoaderCreator<VIP> CREATOR = new VipCreator();
        @JSONField(key = "condition")
        private String condition;
        @JSONField(key = "desc")
        private String desc;
        @JSONField(key = "discount")
        private int discount;
        /**
         * Boxed as Integer, unlike the int fields, so getId can return null, and unboxing that
         * null into an int throws NullPointerException.
         */
        @JSONField(key = "id")
        private Integer id;
        @JSONField(key = "name")
        private String name;
        @JSONField(key = "price")
        private double price;
        @JSONField(key = "selected")
        private boolean selected;
        private boolean showing;

        public String getCondition() {
            return this.condition;
        }

        public String getDesc() {
            return this.desc;
        }

        public int getDiscount() {
            return this.discount;
        }

        public Integer getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public double getPrice() {
            return this.price;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public boolean isShowing() {
            return this.showing;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

    }

}
