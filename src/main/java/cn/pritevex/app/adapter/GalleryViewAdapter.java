/*
 * Supplies list items for the user's cars, taken from the car list held by CAApplication. The list
 * is cached in a field and fetched again whenever it is found null on access, and reloadCars
 * refreshes it on demand. Each item is a MyCarItemView, either inflated from my_car_item or
 * recycled, whose view id is set to its position and whose image is loaded from the static host
 * when image info exists for the car's id.
 */
package cn.pritevex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.response.userservice.SignupResponse.UserCarEntity;
import cn.pritevex.app.view.MyCarItemView;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import java.util.List;

// Adapter "MyCars"
public class GalleryViewAdapter extends BaseAdapter {

	private List<UserCarEntity> cars;
	
	private BaseActivity activity ;
	
	public GalleryViewAdapter(BaseActivity activity) {
		this.activity = activity ;
		// The application may not have the list yet; the null checks in the other methods fetch it
		// again, and getCount reports 0 while it stays null.
		this.cars = CAApplication.getInstance().getUserCars() ;
	}

	/**
	 * Only swaps the field; rows already shown change once the adapter is told its data changed.
	 */
	public void reloadCars() {
	    this.cars = CAApplication.getInstance().getUserCars() ;
	}
	
	@Override
	public int getCount() {
	    if (cars == null) {
            this.cars = CAApplication.getInstance().getUserCars() ;	        
	    }
		return cars == null ? 0 : cars.size() ;
	}

	@Override
	public Object getItem(int position) {
        if (cars == null) {
            this.cars = CAApplication.getInstance().getUserCars() ;
        }
		// Assumes the list is non-null after the retry and that position is within its size.
		return this.cars.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than car identity.
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null ;
		if (convertView == null) {
		    // The cast requires the root of my_car_item to be a MyCarItemView.
		    MyCarItemView carItemView = (MyCarItemView) activity.getLayoutInflater().inflate(R.layout.my_car_item, parent, false);
		    view = carItemView ;
	        if (cars == null) {
	            this.cars = CAApplication.getInstance().getUserCars() ;
	        }
	        UserCarEntity car = cars.get(position) ;
	        String [] imgData = CAApplication.getInstance().getCarImageInfo(car.getId()) ;
	        if (imgData != null) {
	            // load the image
	            String path = PropertyHelper.getStaticHost() + "/customer/app/image/car/" + imgData[1];
	            VolleyWrapper.loadJsonImage(path, null, carItemView, 0, 0, carItemView.getWidth(), carItemView.getHeight()) ;
	        }
	        carItemView.setId(position) ;
	        // The selection callback is attached only when the view is first inflated; recycled
	        // views keep the one set at creation.
	        carItemView.setSelectedCallback(activity.getSelectedCallback());
		} else {
		    view = convertView ;
		    MyCarItemView carItemView = (MyCarItemView) view ;
            if (cars == null) {
                this.cars = CAApplication.getInstance().getUserCars() ;
            }
            UserCarEntity car = cars.get(position) ;
            String [] imgData = CAApplication.getInstance().getCarImageInfo(car.getId()) ;
            if (imgData != null) {
                // load the image
                String path = PropertyHelper.getStaticHost() + "/customer/app/image/car/" + imgData[1];
                VolleyWrapper.loadJsonImage(path, null, carItemView, 0, 0, carItemView.getWidth(), carItemView.getHeight()) ;
            }
            // The id is reassigned on reuse so it always matches the position now shown.
            carItemView.setId(position) ;
		}
		return view ;
	}

}
