/*
 * Hosts an OpenGL ES 1 surface for the user's cars and routes touches through a gesture detector.
 * On attach it loads the cars from the application object into a ring of CarData nodes through
 * setCars. setCars also creates the gesture detector that onTouchEvent relies on. The renderer
 * only sets up a perspective projection and clears each frame to white.
 */
package cn.pritevex.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.pritevex.app.R;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.entity.response.userservice.SignupResponse;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CarsView extends GLSurfaceView implements GestureDetector.OnGestureListener{
	/**
	 * Runs on the GL thread: onSurfaceCreated sets fixed state once, onSurfaceChanged rebuilds the
	 * projection for each size, and onDrawFrame clears color and depth.
	 */
	final class MyRender implements Renderer{
		private float zoom;
		private MyRender(){
			super();
			zoom=0;
		}
		
		@Override
		public void onDrawFrame(GL10 gl) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		}
		
		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Aspect ratio for the frustum; e.g. 1080x1920 gives 0.5625, so x spans
			// -0.5625..0.5625 at near plane 1 while y spans -1..1, with the far plane at 10.
			float ratio=(float) width/height;
			gl.glViewport(0, 0, width, height);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		}
		
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			gl.glShadeModel(GL10.GL_SMOOTH);
			// White clear color with alpha 0.
			gl.glClearColor(1f, 1f, 1f, 0f);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		}
	}
	
	/**
	 * Node of the circular list built by setCars.
	 */
	class CarData{
		SignupResponse.UserCarEntity car;
		CarData prev;
		CarData next;
		private float[] rgba={
			1.0f,0.0f,0.0f,0.0f,
			0.0f,1.0f,1.0f,1.0f
		};
		private float[] vertices={};
	}
	
	public CarsView(Context context) {
		super(context);
		// renderer is already set here, because instance field initializers run after super() and
		// before the rest of the constructor body.
		setRenderer(renderer);
	}
	
	public CarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRenderer(renderer);
	}
	
	private MyRender renderer = new MyRender();
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebuilds the ring each time the view is attached, which also makes a new gesture
		// detector.
		setCars(CAApplication.getInstance().getUserCars());
		int dim=getResources().getDimensionPixelSize(R.dimen.d_620px);
		dim=getResources().getDimensionPixelSize(R.dimen.d_320px);
	}
	
	private static final int minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
	private static final int maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
	private GestureDetector gestureDetector;
	private CarData firstCar;
	private int carCount;

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event makes the detector's onTouchEvent report it as
		// consumed, so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
		if (carCount==1) {
			float dist=e2.getX()-e1.getX();
			
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		// The detector exists only after setCars has run, which onAttachedToWindow does, so
		// touches are handled once the view is attached.
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Each new node is spliced between the last-added node and that node's prev. Following prev
	 * from firstCar therefore visits the cars in list order and returns to the first, while next
	 * runs the other way. E.g. cars A, B, C give A.prev=B, B.prev=C, C.prev=A and A.next=C,
	 * C.next=B, B.next=A. A null or empty list keeps the previous ring and count.
	 */
	public void setCars(List<SignupResponse.UserCarEntity> cars){
		if (cars!=null&&cars.size()>0) {
			carCount=cars.size();
			CarData first=null;
			CarData i,prev = null;
			for (int j = 0; j < cars.size(); j++) {
				i=new CarData();
				i.car=cars.get(j);
				if (j==0) {
					first=i;
					i.next=first;
					i.prev=first;
					prev=i;
				}else{
					CarData prevprev=prev.prev;
					prev.prev=i;
					i.prev=prevprev;
					i.next=prev;
					prevprev.next=i;
					prev=i;
				}
				
			}
			firstCar=first;
		}
		// Created even when there are no cars, so touch handling still has a detector.
		gestureDetector = new GestureDetector(getContext(), this);
	}
}
