/*
 * A Volley POST request that uploads a local image file as the raw request body. When both
 * requested dimensions are positive, getBody decodes a subsampled copy, shrinks it to the computed
 * bounds, rotates it by the stored EXIF orientation and PNG-encodes it; otherwise the file's bytes
 * are sent unchanged. Every parsed response is a success string prefixed "success:" for status 200
 * and "fail:" otherwise, handed to the listener through deliverResponse.
 */
package cn.pritevex.app.volleywrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import cn.pritevex.app.common.utils.Utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PostImageRequest extends Request<String> {

	private Response.Listener<String> listener;// 用做Volley回调
	private String filePath;// 要post到服务器的图片的本地文件路径
	/**
	 * If either value is zero or negative, no resizing happens and the original file is sent.
	 */
	private int requestWidth, requestHeight;// 压缩到指定尺寸然后上传

	private int sourceWidth, sourceHeight;// 图片原始分辨率
	/**
	 * Only ROTATE_90, ROTATE_180 and ROTATE_270 change the output; any other value, including the
	 * mirrored ones, keeps the image as decoded.
	 */
	private int exifOrientation;// 图片的exif orientation值

	protected PostImageRequest() {
		super(null, null);
	}

	@Override
	protected void deliverResponse(String response) {
		notifyListener(response);
	}

	@Override
	public int getMethod() {
		// Always reports POST, whatever the superclass was constructed with.
		return Request.Method.POST;
	}

	protected void notifyListener(String response) {
		if (this.listener != null) {
			this.listener.onResponse(response);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Both branches build a success result with a null cache entry, so the listener must check
		// the prefix; the body is decoded with the platform default charset.
		if (response.statusCode == 200) {
			return Response.success("success:" + new String(response.data),
					null);
		} else {
			return Response.success("fail:" + new String(response.data), null);
		}
	}

	/**
	 * 将本地文件流写到服务端
	 * 
	 */
	@Override
	public byte[] getBody() {
		byte[] result = null;
		// 如果传进来的宽高都大于0，那么需要先进行压缩
		boolean needs = requestWidth > 0 && requestHeight > 0;
		if (needs) {
			// bounds[0] and bounds[1] are used below as the target width and height.
			int[] bounds = Utils.getResizedDimension(requestWidth, requestHeight,
					sourceWidth, sourceHeight);//依据传进来的宽高与原图的宽高得到应该缩放的宽高比例系数
			// The decoder rounds inSampleSize down to a power of two; for example, a 4000x3000
			// file with sample size 4 decodes to 1000x750.
			int sampleSize = Utils.findBestSampleSize(sourceWidth, sourceHeight,
					bounds[0], bounds[1]);//依据系数得到抽样比例
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;//依据抽样比例获取缩小后的图
			Bitmap image = BitmapFactory.decodeFile(filePath, options);
			// An unreadable or undecodable file makes the whole body null.
			if (image == null) {
				return null;
			}
			// Continuing the example, a 1000x750 decode with bounds of 800x600 is scaled to
			// exactly 800x600 and the sampled copy is recycled.
			if (image.getWidth() > bounds[0] || image.getHeight() > bounds[1]) {
				// 如果设置抽样之后的高度或宽度还大于预期值
				Bitmap scaled = Bitmap.createScaledBitmap(image, bounds[0], bounds[1], true);
				image.recycle();
				image = scaled;
			}

			Bitmap bitmap = null;
			// 依据exif orientation创建bitmap
			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
						Bitmap.Config.ARGB_8888);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
			case ExifInterface.ORIENTATION_ROTATE_270:
				// Quarter turns swap the dimensions, so an 800x600 image gets a 600x800 target
				// bitmap.
				bitmap = Bitmap.createBitmap(image.getHeight(), image.getWidth(),
						Bitmap.Config.ARGB_8888);
				break;
			default:
				bitmap = image;
				break;
			}

			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
				// 180旋转
				Canvas canvas = new Canvas(bitmap);
				Matrix matrix = new Matrix();
				matrix.setRotate(180);// 旋转
				// preTranslate moves the image centre to the origin before rotating, and
				// postTranslate moves it back; for 180 degrees the target has the same size, so
				// the image's own centre is used.
				matrix.preTranslate(-image.getWidth() / 2, -image.getHeight() / 2);// 将图片的position移至中心
				matrix.postTranslate(image.getWidth() / 2, image.getHeight() / 2);// 利用Matrix的旋转和移动
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				canvas.drawBitmap(image, matrix, paint);
				image.recycle();// 及时回收
			} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90
					|| exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
				// 90/270旋转
				Canvas canvas = new Canvas(bitmap);
				Matrix matrix = new Matrix();
				matrix
						.setRotate((exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
								: 270));// 旋转
				matrix.preTranslate(-image.getWidth() / 2, -image.getHeight() / 2);// 将图片固定在屏幕中间
				// The target's centre is used here because its sides are swapped: an 800x600 image
				// lands centred at (300, 400) on the 600x800 canvas.
				matrix.postTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);// 利用matrix的旋转和移动
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				canvas.drawBitmap(image, matrix, paint);
				image.recycle();// 及时回收
			}

			// 压缩为字节数组
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 80 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
			result = bos.toByteArray();

			// In the unrotated case, bitmap is the decoded image itself, so this recycles it as
			// well.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		} else {// 不用压缩，直接返回原图
			File file = new File(filePath);
			// A missing file leaves result null, so the request is sent without a body.
			if (file.exists()) {
				result = new byte[(int) file.length()];
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					fis.read(result);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					result = null;
				} catch (IOException e) {
					e.printStackTrace();
					result = null;
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}// if
		}// else
		return result;
	}

	/**
	 * The wildcard image type is reported whether the bytes are re-encoded PNG or the original
	 * file.
	 */
	@Override
	public String getBodyContentType() {
		// 上传图片请求的Content-Type属性值
		return "image/*";
	}
}
