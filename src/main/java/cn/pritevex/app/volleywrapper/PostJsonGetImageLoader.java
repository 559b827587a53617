/*
 * Loads bitmaps through Volley's ImageLoader and offers a listener that shows the result in an
 * ImageView. Each network fetch is built as a PostJsonGetImageRequest decoded to RGB_565. A caller
 * gets a listener from createFadeinImageListener, then calls loadJsonImage, which hands the URL,
 * listener and size limits to ImageLoader.get. On a cache miss ImageLoader calls makeImageRequest,
 * whose callbacks report back under the cache key so ImageLoader can notify every listener waiting
 * on that image.
 */
package cn.pritevex.app.volleywrapper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import org.json.JSONObject;

public class PostJsonGetImageLoader extends ImageLoader {

	/**
	 * Zero for either resource id means no image is shown in that case.
	 */
	public static ImageListener createFadeinImageListener(final ImageView imageView, final int defaultImageResId,
			final int errorImageResId) {
		return new FadeinImageListener(imageView,
				defaultImageResId, errorImageResId);
	}

	static final class FadeinImageListener implements ImageListener {

		private int defaultImageResId;
		private int errorImageResId;
		@SuppressWarnings("unused")
		private boolean applyScaleType;
		private ImageView.ScaleType scaleType;
		private ImageView imageView;

		public FadeinImageListener(ImageView imageView,
				int defaultImageResId, int errorImageResId) {
			this.applyScaleType = false;
			this.imageView = imageView;
			this.defaultImageResId = defaultImageResId;
			this.errorImageResId = errorImageResId;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			onErrorResponse(null, error);
		}
		/**
		 * Shows the error image only when one was given and the view exists and is VISIBLE; an
		 * INVISIBLE or GONE view keeps whatever it already shows.
		 */
		public void onErrorResponse(Request<?> request, VolleyError error) {
			if (errorImageResId != 0) {
				if (imageView != null && (imageView.getVisibility() == View.VISIBLE)) {
					imageView.setImageResource(errorImageResId);
				}
			}
		}
		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			// An immediate call without a bitmap, as on a cache miss, changes nothing, so the view
			// keeps its current image until the network reply arrives; a view that is not VISIBLE
			// is never touched.
			boolean shouldSet = imageView != null && (imageView.getVisibility() == View.VISIBLE)
					&& (!isImmediate || response.getBitmap() != null && isImmediate);
			if (shouldSet) {
				if (response.getBitmap() != null) {
					if (applyScaleType) {
						imageView.setScaleType(scaleType);
					}
					imageView.setImageBitmap(response.getBitmap());
				} else if (defaultImageResId != 0) {
					imageView.setImageResource(defaultImageResId);
				}
			}

		}

	}

	public PostJsonGetImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	/**
	 * Zero width and height mean no size limit when the bitmap is decoded.
	 */
	public ImageContainer loadJsonImage(String requestUrl, JSONObject jsonBody,
			ImageListener imageListener) {
		return loadJsonImage(requestUrl, jsonBody, imageListener, 0, 0);
	}

	public ImageContainer loadJsonImage(String requestUrl, JSONObject jsonBody,
			ImageListener imageListener, int maxWidth, int maxHeight) {
		return get(requestUrl, imageListener, maxWidth, maxHeight);
	}

	/**
	 * Each request reports back under Volley's cache key, so that key must match the one used by
	 * get(). Volley 1.0.19 passes no JSON body here, and every caller loads without one.
	 */
	@Override
	protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
			ImageView.ScaleType scaleType, final String cacheKey) {
		PostJsonGetImageRequest request = new PostJsonGetImageRequest(requestUrl, null,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						onGetImageSuccess(cacheKey, response);
					}
				}, maxWidth, maxHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onGetImageError(cacheKey, error);
					}
				});
		return request;
	}
}
