/*
 * Shows one car-maintenance booking from the intent bundle (car, store, project, prices) and lets
 * the user rate it with stars, answer a questionnaire and write a review, then posts a
 * CareScoreRequest and returns the result to the caller. In editable mode the questions come from
 * a CareQuestionRequest, and submission is blocked until that response arrives. A booking in state
 * 3 opens read-only and shows the stored score, text and answers instead. Star images carry a
 * ScoreViewTag that both the click handlers and the score calculation read, and GridItemAdapter
 * writes option choices straight into the CareQuestionItem objects that submitAssessment later
 * reads. An AsyncTask is also included that posts a file as multipart form data.
 */
package cn.pritevex.app.activity.carmaintain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.order.CareQuestionRequest;
import cn.pritevex.app.entity.request.washcar.CarWashScoreRequest;
import cn.pritevex.app.entity.request.order.CareScoreRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.entity.response.order.CareQuestionItem;
import cn.pritevex.app.view.CustomButton;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

public class FourSStoreAssessmentActivity extends BaseActivity implements OnClickListener{
	/**
	 * Built in onCreate from the "CAREITEM" bundle, so it is non-null for the rest of the
	 * activity's life.
	 */
	private CareItem careItem;
	/**
	 * Parallel to starLayouts and indexed by the same row number; onCreate fills both with a
	 * single element, so row 0 is also the last row.
	 */
	private TextView[] scoreTexts;
	private TextView brandName;
	private TextView storeName;
	private TextView storeAddress;
	private TextView price;
	private ImageView carImage;
	private ImageView storeImage;
	private TextView projectName;
	private TextView realPrice;
	private CustomButton assessButton;
	private RelativeLayout[] starLayouts;
	private RelativeLayout starLayout;

	private TextView scoreResult;
	/**
	 * Set only when the booking state is 3; it disables star clicks, option toggling, text input
	 * and the submit button.
	 */
	private boolean readOnly;
	private LinearLayout questionContainer;
	private EditText detailInput;
	private String resultText;
	private ArrayList<CareQuestionItem> questions;
	/**
	 * Gate for submitAssessment, set once the questions are known (server response or read-only
	 * data); taps before that are silently ignored.
	 */
	private boolean questionsLoaded = false;
	/**
	 * Attached to every star image: column is its child index in the row layout, row is its index
	 * into starLayouts, and selected tracks whether it is highlighted.
	 */
	final  class ScoreViewTag {
		public int column;
		public boolean selected;
		public int row;
		public ScoreViewTag(int i,boolean b,int j){
			this.column=i;
			this.selected=b;
			this.row=j;
		}
	}
	/**
	 * Tag for an upload image; kind 0 picks the camera drawable on error, any other value picks
	 * the add-image drawable.
	 */
	private final class CameraOrAddImageTag{
		public boolean pending;
		public int kind;
	}
	/**
	 * Counts the highlighted stars in the row and maps the count to a rating word; 0 and 1 share
	 * the lowest word, and any count above 5 leaves the text unchanged.
	 */
	private void updateScoreLabel(int index){
		
		TextView t=scoreTexts[index];
		RelativeLayout layout=starLayouts[index];
		int selectCount=0;
		for(int i=0;i<layout.getChildCount();i++){
			
			View v=layout.getChildAt(i);
			if(v instanceof ImageView){
				ScoreViewTag tag=(ScoreViewTag)v.getTag();
				if(tag.selected){
					selectCount++;
				}
			}
			
		}
		switch (selectCount) {
		case 0:
		case 1:
			t.setText("很差");
			break;
		case 2:
			t.setText("不太好");
			break;
		case 3:
			t.setText("一般");
			break;
			
		case 4:
			t.setText("不错");
			break;
		case 5:
			t.setText("很棒");
			break;
			

		default:
			break;
		}
		
	}
	/**
	 * Selecting column col highlights it and every star before it; deselecting clears it and every
	 * star after it. E.g. with five stars, tapping unselected col 2 selects 0..2, and tapping col
	 * 2 again clears 2..4, leaving 0 and 1. Every child in the range is cast to ImageView, so the
	 * row layout must hold only images.
	 */
	private void setStars(int index,boolean selected,int col){
		RelativeLayout layout=starLayouts[index];
		int s=R.drawable.score1_n;
		int s2=R.drawable.score2_p;
		// The last row uses the plain star drawables instead of the score drawables.
		if(index==starLayouts.length-1){
			s=R.drawable.empty_star;
			s2=R.drawable.star;
		}	
		if(selected){
			for(int i=col;i>=0;i--){
				View c=layout.getChildAt(i);
				ImageView iimageView=(ImageView)c;
				iimageView.setImageResource(s2);
				ScoreViewTag tag=(ScoreViewTag)c.getTag();
				tag.selected=selected;
			}

		}
		else{
			for(int i=col;i<layout.getChildCount();i++){
				View c=layout.getChildAt(i);
				ImageView iimageView=(ImageView)c;
				iimageView.setImageResource(s);
				ScoreViewTag tag=(ScoreViewTag)c.getTag();
				tag.selected=selected;
			}
		}
		
	}
	

	/**
	 * Clears the pending flag and swaps the drawable only when the upload failed; on success the
	 * image is left as it is.
	 */
	private void refreshUploadImage(ImageView imageView,String file,boolean error){
		CameraOrAddImageTag tag=(CameraOrAddImageTag)imageView.getTag();
		tag.pending=false;
		
		int n=R.drawable.btn_camera_bg;
		if(error){
			if(tag.kind==0){
				n=R.drawable.btn_camera_bg;
			}else {
				n=R.drawable.btn_addimg_bg;
			}
			imageView.setImageResource(n);
		} 
		
	}
	/**
	 * Resets every star to the unselected drawable, attaches its tag, and installs a click handler
	 * that toggles the tapped star and relabels its row.
	 */
	private void initStars(){
		for(int row=0;row<starLayouts.length;row++){
			
			RelativeLayout layout=starLayouts[row];
			for(int col=0;col<layout.getChildCount();col++){
				View v=layout.getChildAt(col);
				if(v instanceof ImageView){
					final int fc=col;
					final int fr=row;
					v.setTag(new ScoreViewTag(fc,false,fr));
					int s=R.drawable.score1_n;
					if(row==starLayouts.length-1){
						s=R.drawable.empty_star;
					}
					((ImageView)v).setImageResource(s);
					v.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Object t=view.getTag();
							if(t instanceof ScoreViewTag){
								ScoreViewTag tag=(ScoreViewTag)t;
								// Toggling means that tapping an already highlighted star clears
								// it and everything to its right.
								boolean selected=!tag.selected;
								setStars(tag.row, selected, tag.column);
								updateScoreLabel(tag.row);
							}
						}
					});
				}
			}
		}
		
	}

	/**
	 * Read-only display of a stored score in steps of 10. E.g. 30 falls in the 21–30 band, gets
	 * the middle word, and then fills the first three star children, because each full 10 fills
	 * one star before the loop returns.
	 */
	private void setScoreLabel(int score){
		
		if(score<=10){
			scoreResult.setText("很差");
		} else if(score<=20&&score>10){
			scoreResult.setText("不太好");
		}else if(score<=30&&score>20){
			scoreResult.setText("一般");
		}else if(score<=40&&score>30){
			scoreResult.setText("不错");
		}else if(score==50){
			scoreResult.setText("很棒");
			
		}
		for(int i=0;i<starLayout.getChildCount();i++){
			if(score>=10){
				View iv = starLayout.getChildAt(i);
				// Sets the background rather than the image source, unlike the editable stars.
				iv.setBackgroundResource(R.drawable.star);
				score-=10;
			} else return;
		}
	}
	private void fillHeader(){
		if(careItem!=null){
			
			//品牌和车型信息
			String[] info=CAApplication.getInstance().getCarInfo(careItem.getCarId());
			// getCarInfo supplies the brand name at index 0 and the car image file name at index
			// 1.
			if(info!=null){
				brandName.setText(info[0]);
				VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost()+"/customer/app/image/car/"+info[1],null, carImage,R.drawable.car_default,R.drawable.car_default,carImage.getWidth(),carImage.getHeight());
			}
			// The store block is filled only when both the store and its logo exist, even though
			// the URL is built from the store id and thumb.
			if(careItem.getStore()!=null&&careItem.getStore().getLogo()!=null){
			//4s店信息
				String url=PropertyHelper.getStaticHost()+"/customer/app/image/4s/"+careItem.getStore().getId()+"/"+careItem.getStore().getThumb();
				
				VolleyWrapper.loadJsonImage(url,null, storeImage,0,0,0,0);
				storeName.setText(careItem.getStore().getName());
				storeAddress.setText(careItem.getStore().getAddress());
				
				
			}
			//预约项目
			projectName.setText(careItem.getName());
			// Both prices get a yuan sign; onCreate strikes through the old price.
			realPrice.setText(String.valueOf("￥"+careItem.getNewPrice()));
			price.setText(String.valueOf("￥"+careItem.getOldPrice()));
			
		}
		
	}
	
	

	private int mode=1;
	@Override
	public void onClick(View view){
		switch(view.getId()){
		
		}
	}
	
	/**
	 * One adapter per question, showing its options as checkbox cells. Choices are written
	 * straight into the CareQuestionItem, so submitAssessment sees them without any copying.
	 */
	class GridItemAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private GridView gridView=null;
		CareQuestionItem item;
	    
		public GridItemAdapter (Context context,GridView gridView,CareQuestionItem item) {
	        inflater = LayoutInflater.from(context);
	        this.gridView = gridView;
	        this.item = item;

	    }

	    @Override
	    public int getCount() {
	        // A null item gives an empty grid.
	        int count =  item != null ? item.getOptions().size() : 0;
	        return count;
	    }

	    @Override
	    public Object getItem(int arg0) {
	        return null;
	    }

	    @Override
	    public long getItemId(int id) {
	        return id;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // Recycled views already carry the ViewHolder that createItemView stored in their tag.
	        if (null == convertView) {
	             convertView = createItemView(position);
	        }
	        bindItemView(convertView,position);
	        return convertView;
	    }

	    /**
	     * 绑定view
	     */
	    @SuppressLint("NewApi")
	    public void  bindItemView(View convertView,final int i){
	        //得到view对应的 itemHolder,对view中的控件进行操作
	        ViewHolder holder = (ViewHolder) convertView.getTag();

	        holder.descText.setText((CharSequence) item.getOptions().get(i));
	        convertView.setTag(holder);
	        // In editable mode getSelect(i)==1 marks option i as chosen; a tap flips it and
	        // notifyDataSetChanged redraws the grid.
	        if(!readOnly){
				if(item.getSelect(i)==1){
			        	holder.checkBox.setImageResource(R.drawable.button_yes_50x50);
				} else{
						holder.checkBox.setImageResource(R.drawable.button_no_50x50);	
				}
				holder.checkBox.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(item.getSelect(i)==1){
							item.setSelect(i,false);
						} else {
							item.setSelect(i,true);
						}
						GridItemAdapter.this.notifyDataSetChanged();
					}
				});
	        }else{
	        	holder.checkBox.setClickable(false);
	        	// Read-only answers come from getSelected, which holds 1-based option numbers, so
	        	// option i is checked when the list contains i+1.
	        	if(item.getSelected()!=null&&item.getSelected().contains(i+1)){
        			holder.checkBox.setImageResource(R.drawable.button_yes_50x50);
        		}else{
        			holder.checkBox.setImageResource(R.drawable.button_no_50x50);
        		}
	        }
	        convertView.setClickable(false);
	    }
	    
	    /**
	     * 生成每个条目的View
	     */
	    public View createItemView(int position){
	         //generate the view and set view hold_class to save all sub control
	    	 ViewHolder holder = new ViewHolder();

		     // Inflated against the grid for layout params but not attached, because the adapter
		     // hands the view back to the GridView.
		     View convertView = inflater.inflate(R.layout.item_care_question, gridView, false);
		     holder.descText = (TextView) convertView.findViewById(R.id.desc);
		     holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
	        
	        convertView.setTag(holder);             //set the view_holder class for view
	        return convertView;

	    }

	    private class ViewHolder{
	        public TextView descText;
	        public ImageView checkBox;

	    }

	}
	/**
	 * Hides the container when there are no questions; otherwise inflates a title and a grid for
	 * each one. More than 3 options are sized as 2 columns (5 options give 3 rows), while 1–3
	 * options sit in a single row with one column per option.
	 */
	private void renderQuestions(){
		if(questions==null||questions.size()==0){
			questionContainer.setVisibility(View.GONE);
			return;
		}
		for(CareQuestionItem item:questions ){
			LinearLayout v= (LinearLayout)LayoutInflater.from(this).inflate(R.layout.subitem_care_question, questionContainer,false);
			
			TextView questionDesc=(TextView)v.findViewById(R.id.question_desc);
			questionDesc.setText(item.getTitle());
			GridView gridView = (GridView) v.findViewById(R.id.gridview);
			GridItemAdapter gridItemAdapter=new GridItemAdapter(this, gridView, item);
			gridView.setAdapter(gridItemAdapter);
			if(item.getOptions().size()>3){
				adjustGridHeight(gridView, 2);
			}else if(item.getOptions().size()>0){
				adjustGridHeight(gridView, item.getOptions().size());
				gridView.setNumColumns(item.getOptions().size());
			}
			gridView.setSelector(android.R.color.transparent);
			questionContainer.addView(v);
		}
	}
	
		/**
		 * Each highlighted star in every row adds 10; with one row of five stars the maximum is
		 * 50.
		 */
		private int calculateScore(){
		int score=0;
		for(int i=0;i<starLayouts.length;i++){
			RelativeLayout layout=starLayouts[i];
			for(int j=0;j<layout.getChildCount();j++){
				View v=layout.getChildAt(j);
				if(v instanceof ImageView){
					Object tag=v.getTag();
					if(tag instanceof ScoreViewTag){
						ScoreViewTag t=(ScoreViewTag)tag;
						if(t.selected){
							score+=10;
						}
					}
				}
				
			}
		}
		return score;
	}
	private Title title;
	@Override
	public void setupTitle(Title title) {
		this.title=title;
		this.title.setTitleText("保养评价");
		this.title.setButtonClickListener(0,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fours_store_assessment);
		Bundle b=getIntent().getBundleExtra("CAREITEM");
		careItem=new CareItem();
		careItem.fromBundle(b);
		if(careItem.getState()==3){
			readOnly=true;
		}
		brandName=(TextView)findViewById(R.id.brand_name);
		carImage=(ImageView)findViewById(R.id.car_image);
		
		storeName=(TextView)findViewById(R.id.address1);
		storeAddress=(TextView)findViewById(R.id.address2);

		projectName=(TextView)findViewById(R.id.project_name);
		realPrice=(TextView)findViewById(R.id.real_price);
		price=(TextView)findViewById(R.id.price);
		// Strike-through marks the old price as replaced by the new one.
		price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		starLayout=(RelativeLayout)findViewById(R.id.star_layout);
		detailInput=(EditText)findViewById(R.id.detail);
		scoreResult=(TextView)findViewById(R.id.score_result);
		storeImage=(ImageView)findViewById(R.id.store_img);
		questionContainer=(LinearLayout)findViewById(R.id.question_container);
		assessButton=(CustomButton)findViewById(R.id.assess);
		// Both arrays have a single row, which ties the rating label and the stars to the same
		// index 0.
		scoreTexts=new TextView[]{scoreResult};
		starLayouts=new RelativeLayout[]{starLayout};
		fillHeader();

		if(!readOnly){
			assessButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					submitAssessment();				
				}
			});
			initStars();
			// The waiting dialog stays up until onRequestSuccess receives the question list.
			showWaitingDialog();
			sendRequestForClass(new CareQuestionRequest(),CareQuestionItem.class);
		}
		else {
			// Read-only mode uses the stored text, answers and score, and sends no request.
			if(careItem.getScoreText()!=null){
				detailInput.setText(careItem.getScoreText());
			}
			detailInput.setEnabled(false);
			questions=careItem.getQuestion();
			questionsLoaded=true;
			renderQuestions();
			assessButton.setVisibility(View.GONE);
			setScoreLabel(careItem.getScore());
		}

	}
	/**
	 * Builds the score string as the star score followed by the answers. E.g. a score of 40 with
	 * questions 7 and 9 answered gives "40?question=7:<sel>;9:<sel>". A type 1 question without
	 * any selection shows a hint and aborts the submission.
	 */
	final void submitAssessment(){
		if(!questionsLoaded){
			return;
		}
		int score=calculateScore();
		String s=String.valueOf(score);
		String ab="";
		if(questions!=null&&!questions.isEmpty()){
			for(CareQuestionItem item:questions){
				if(item.getType()==1&&!item.hasSelect()){
					showHintDialog("请完成问卷");
					return;
				}
				if(item.hasSelect()){
					ab+=ab.equals("")?"?question="+item.getId()+":"+item.getSelect():";"+item.getId()+":"+item.getSelect();
				}
			}
		}
		if(!ab.equals("")){
			s+=ab;
		}
		CareScoreRequest request=new CareScoreRequest();
		
		// The question list is stored on the activity's own intent, which is the intent returned
		// to the caller on success.
		getIntent().putParcelableArrayListExtra("question", questions);
		// Kept for the "scoreResult" extra: the score string, a slash, then the review text.
		resultText=s+"/"+detailInput.getText().toString();
		request.setProductId(careItem.getProductId());
		request.setScore(s);
		request.setBody(detailInput.getText().toString());
		
		// Every failure callback hides the waiting dialog; only business code 410 also shows the
		// session-timeout hint.
		sendRequestWithErrorListener(request,new BaseErrorListener(){

			@Override
			public void onAuthFailuer(AuthFailureError e) {
				hideWaitingDialog();
			}

			@Override
			public void onBusinessException(int e) {
				hideWaitingDialog();
				if(e==410){
					showHintDialog("会话超时，请重新登录");
				}	
					
			}

			@Override
			public void onParseError(ParseError e) {
				hideWaitingDialog();
				
			}

			@Override
			public void onTimeout(TimeoutError e) {
				hideWaitingDialog();
				
			}
		});
		showWaitingDialog();
	}
	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity entity) {
		this.hideWaitingDialog();
		if(request instanceof CarWashScoreRequest){
			
			// A car-wash score result finishes the activity with RESULT_OK and no data.
			this.setResult(RESULT_OK);
			this.finish();

		}else if(request instanceof CareQuestionRequest){//保养评价问卷
			questionsLoaded=true;
			// Setting the flag enables submission, and the list returned here becomes the objects
			// the grids edit.
			questions=((JSONArrayResponseEntity)entity).getList();
			renderQuestions();
		}else if(request instanceof CareScoreRequest){//保养评价
			// Returns the intent carrying the question list together with the "scoreResult" text.
			this.setResult(RESULT_OK, this.getIntent().putExtra("scoreResult", resultText));
			
			this.finish();

		}
	}
	
	/**
	 * Sets the grid height to fit all rows: rows = ceil(count/col), height = first item height ×
	 * rows + d_2px × (rows−1). E.g. 5 items, col 2, items 60px tall and a 2px divider give 3 rows
	 * and 184px. An empty adapter gives height 0.
	 */
	public void adjustGridHeight(GridView gridView,int col){
        //获取gridview的adapter
        BaseAdapter adapter = (BaseAdapter)gridView.getAdapter();
        if(adapter ==null){
            return;
        }
        int totalHeight = 0;
        int count = adapter.getCount();
        int Rowcount;
        if(count%col==0){
        	Rowcount=count/col;
        }else{
        	Rowcount=count/col+1; 
        }        
        if(count>0){
            //用第一个条目的高度乘以行数
            View listItem = adapter.getView(0,null,gridView);
            // measure(0,0) passes UNSPECIFIED specs, so the height is the item's natural height.
            listItem.measure(0,0);
            totalHeight = listItem.getMeasuredHeight()*Rowcount;
        }
        //dividerHeight
        int dividerHeight = this.getResources().getDimensionPixelOffset(R.dimen.d_2px);
        //params.height最后得到 整个GridView完整显示需要的高度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + dividerHeight * Math.max(Rowcount-1, 0);

        gridView.setLayoutParams(params);
    }
	/**
	 * Runs uploadFile on a background thread and reports "0" for success or "-1" for failure;
	 * while it runs, a percentage text replaces the image.
	 */
	private class UploadFileTask extends AsyncTask {
		private String filePath;
		private ImageView uploadImage;
		private TextView progressText;
		FourSStoreAssessmentActivity owner;

		/**
		 * 上传结束后的回调
		 */
		protected void onUploadFinished(final String result) {
			progressText.setVisibility(View.GONE);
			uploadImage.setVisibility(View.VISIBLE);
			if (result.equals("0")) {
				owner.refreshUploadImage(uploadImage, filePath,false);
			} else {
				owner.refreshUploadImage(uploadImage, filePath,true);
			}
		}

		/**
		 * 更新进度
		 */
		protected void updateProgress(final Integer... values) {
			progressText.setText(values[0] + "%");
		}

		/**
		 * Writes a multipart body: a boundary line, a Content-Disposition header for field "file"
		 * with the file name, an octet-stream type line, a blank line, the raw bytes in 1 KB
		 * chunks, a CRLF and the closing boundary. Only HTTP 200 returns "0"; a missing file, any
		 * other status or an I/O error returns "-1".
		 */
		protected String uploadFile(final String... params) {
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = UUID.randomUUID().toString();
			try {

				URL url = new URL("");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(10000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Charset", "utf-8");
				conn.setRequestProperty("connection", "keep-alive");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;" + "boundary=" + boundary);

				File f = new File(filePath);
				// The check runs before getOutputStream, so no body is sent for a missing file.
				if (f == null || !f.exists()) {
					return "-1";
				}

				DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
				StringBuffer sb = new StringBuffer();
				sb.append(twoHyphens).append(boundary).append(end);
				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
						+ f.getName() + "\"" + end);
				sb.append("Content-Type: application/octet-stream; charset=utf-8" + end);
				sb.append(end);

				ds.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(f);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					ds.write(buffer, 0, len);
				}

				is.close();
				ds.write(end.getBytes());
				ds.write((twoHyphens + boundary + twoHyphens + end).getBytes());
				ds.flush();
				// Reading the response code completes the request and waits for the server's
				// answer.
				int code = conn.getResponseCode();
				if (code == 200) {
					return "0";
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return "-1";
		}

		/**
		 * 后台执行的任务，因为继承了AsyncTask，后台任务会在子线程里执行
		 */
		@Override
		protected Object doInBackground(final Object[] params) {
			return uploadFile((String[]) params);
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPostExecute(final Object result) {
			onUploadFinished((String) result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background work starts.
			progressText.setVisibility(View.VISIBLE);
			progressText.setText("0%");
			uploadImage.setVisibility(View.GONE);
		}

		@Override
		protected void onProgressUpdate(final Object[] values) {
			updateProgress((Integer[]) values);
		}



	}

}
