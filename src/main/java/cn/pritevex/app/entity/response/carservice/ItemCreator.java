/*
 * Rebuilds a project Item from a Parcel by creating an empty Item and letting readFromParcel fill
 * it, and it makes typed arrays. The two-argument overload ignores the class loader and delegates.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse.Project.Item;

final class ItemCreator implements Parcelable.ClassLoaderCreator<Item> {

    @Override
    public Item createFromParcel(Parcel in, ClassLoader loader) {
        return createFromParcel(in);
    }

    @Override
    public Item createFromParcel(Parcel source) {
        Item item = new Item();
        item.readFromParcel(source);
        return item;
    }

    @Override
    public Item[] newArray(int size) {
        return new Item[size];
    }

}
