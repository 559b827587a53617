/*
 * Lets the user rate a car wash on three sub-score rows and one overall star row, or shows an
 * earlier rating read-only. onCreate reads the intent: without the "record" flag it shows store
 * data from the STOREITEM bundle; with it, it loads the RECORDITEM bundle, and a record in state 2
 * switches the screen to read-only mode. For editable rows, initStars tags each star with a
 * ScoreViewTag and adds a click listener, and each tap runs fillStars and then setRowLabel. On
 * submit, getRowScore turns each row into ten points per selected star, and a successful
 * CarWashScoreRequest closes the screen with RESULT_OK.
 */
package cn.pritevex.app.activity.carmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.washcar.CarWashScoreRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.washcar.MyWashCarRecordItem;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;
import cn.pritevex.app.view.CustomButton;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

public class CarWashAssessmentActivity extends BaseActivity implements
		OnClickListener {

	private Title title;

	private RelativeLayout starLayout;
	private RelativeLayout scoreLayout1;
	private RelativeLayout scoreLayout2;
	private RelativeLayout scoreLayout3;
	private TextView score1Result;
	private TextView score2Result;
	private TextView score3Result;
	private TextView scoreResult;

	private ImageView storeImage;
	private TextView storeNameText;
	private TextView storeAddressText;

	private TextView[] scoreResults;
	private RelativeLayout[] scoreLayouts;

	private EditText detailEdit;

	private CustomButton assessButton;

	/**
	 * Order code from the "reserve_code" extra; submitAssessment refuses to send when it is null
	 * or empty.
	 */
	private String reserveCode;
	/**
	 * True only for a record whose state is 2. In that case the stars get no listeners, the text
	 * box is disabled, the button is hidden, and showRecordScores draws the stored scores instead
	 * of initStars.
	 */
	private boolean assessed = false;

	private WashCarStoreItem storeItem;
	private MyWashCarRecordItem recordItem;

	/**
	 * Per-star state kept in each star ImageView's tag: index is the child position within its
	 * row, row is the index into scoreLayouts, and selected says whether the star is filled.
	 */
	final class ScoreViewTag {
		public int index;
		public boolean selected;
		public int row;

		public ScoreViewTag(int _index, boolean _selected, int _row) {
			index = _index;
			selected = _selected;
			row = _row;
		}
	}

	/**
	 * Counts the filled stars in row idx and writes the matching rating word into the label at the
	 * same index of scoreResults. Zero stars clears the label; a count above five leaves the label
	 * unchanged.
	 */
	private void setRowLabel(int idx) {
		String rs = "";
		TextView tv = scoreResults[idx];
		RelativeLayout rl = scoreLayouts[idx];

		int totalHit = 0;
		for (int i = 0; i < rl.getChildCount(); i++) {
			View v = rl.getChildAt(i);
			if (v instanceof ImageView) {
				ScoreViewTag tag = (ScoreViewTag) v.getTag();
				if (tag.selected == true) {
					totalHit++;
				}
			}
		}

		switch (totalHit) {
		case 0:
			rs = "";
			break;
		case 1:
			rs = "很差";
			break;
		case 2:
			rs = "不太好";
			break;
		case 3:
			rs = "一般";
			break;
		case 4:
			rs = "不错";
			break;
		case 5:
			rs = "很棒";
			break;
		default:
			return;
		}

		tv.setText(rs);
	}

	/**
	 * Sets a run of stars in row idx. Filling selects every star from index down to 0; clearing
	 * unselects every star from index to the end of the row. The last row uses the star drawables
	 * and the others use score2_p/score1_n. Example: tapping the third empty star fills stars 0-2,
	 * and tapping it again clears stars 2 onward, leaving two.
	 */
	private void fillStars(int idx, boolean up, int index) {
		RelativeLayout handle = scoreLayouts[idx];

		if (up) {
			for (int i = index; i >= 0; i--) {
				ImageView v = (ImageView) handle.getChildAt(i);
				v.setBackgroundResource(idx == (scoreLayouts.length - 1) ? R.drawable.star
						: R.drawable.score2_p);
				((ScoreViewTag) v.getTag()).selected = up;
			}
		} else {
			for (int i = index; i < handle.getChildCount(); i++) {
				ImageView v = (ImageView) handle.getChildAt(i);
				v.setBackgroundResource(idx == (scoreLayouts.length - 1) ? R.drawable.empty_star
						: R.drawable.score1_n);
				((ScoreViewTag) v.getTag()).selected = up;
			}
		}
	}

	/**
	 * Maps a ten-points-per-star score to a rating word in bands of ten. Anything up to 10, zero
	 * included, gives the lowest word, 21-30 gives the middle one, and only exactly 50 gives the
	 * highest; any other value gives an empty string.
	 */
	private String scoreToText(int score) {
		String rs = "";
		if (score <= 10) {
			rs = "很差";
		} else if (score <= 20 && score > 10) {
			rs = "不太好";
		} else if (score <= 30 && score > 20) {
			rs = "一般";
		} else if (score <= 40 && score > 30) {
			rs = "不错";
		} else if (score == 50) {
			rs = "很棒";
		}
		return rs;
	}

	/**
	 * Tags each star with its position and resets it to its row's empty drawable. Unless the
	 * record is assessed, it also attaches a listener that toggles stars from the tapped one and
	 * refreshes the row label.
	 */
	private void initStars() {
		for (int i = 0; i < scoreLayouts.length; i++) {
			RelativeLayout rl = scoreLayouts[i];
			for (int k = 0; k < rl.getChildCount(); k++) {
				View v = rl.getChildAt(k);
				if (v instanceof ImageView) {
					v.setTag(new ScoreViewTag(k, false, i));

					// set default background
					if (i == (scoreLayouts.length - 1)) {
						((ImageView) v)
								.setBackgroundResource(R.drawable.empty_star);
					} else {
						((ImageView) v)
								.setBackgroundResource(R.drawable.score1_n);
					}

					// has assessed, can't click
					if (assessed) {
						v.setClickable(false);
					} else {
						v.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Object tag = v.getTag();
								if (tag instanceof ScoreViewTag) {
									ScoreViewTag svTag = (ScoreViewTag) tag;
									// Passing the inverse of the tapped star's state means a tap
									// on an empty star fills up to it, and a tap on a filled star
									// clears from it onward.
									fillStars(svTag.row, !svTag.selected,
											svTag.index);
									setRowLabel(svTag.row);
								}
							}
						});
					}

				}
			}
		}
	}

	/**
	 * Gives ten points per selected star, so three stars give 30; an out-of-range idx or untagged
	 * views count as zero.
	 */
	private int getRowScore(int idx) {
		int totalHit = 0;
		if (idx >= 0 && idx < scoreLayouts.length) {
			RelativeLayout rl = scoreLayouts[idx];
			for (int k = 0; k < rl.getChildCount(); k++) {
				View v = rl.getChildAt(k);
				if (v instanceof ImageView) {
					Object trg = v.getTag();
					if (trg instanceof ScoreViewTag) {
						ScoreViewTag ttag = (ScoreViewTag) trg;
						if (ttag.selected == true) {
							totalHit++;
						}
					}
				}
			}
		}
		return totalHit * 10;
	}

	/**
	 * Fills the name, address and logo from storeItem, skipping any null field; the logo URL is
	 * the static host followed by the logo's full path.
	 */
	private void showStoreInfo() {
		if (storeItem != null) {
			if (storeItem.getName() != null) {
				storeNameText.setText(storeItem.getName());
			}

			if (storeItem.getLogo() != null
					&& storeItem.getLogoFullPath() != null) {
				VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost()
						+ storeItem.getLogoFullPath(), null, storeImage, 0, 0,
						storeImage.getWidth(), storeImage.getHeight());
			}

			if (storeItem.getAddress() != null) {
				storeAddressText.setText(storeItem.getAddress());
			}
		}
	}

	/**
	 * Draws an assessed record's stored scores without tags or listeners. Each row uses up ten
	 * points per star from the left, so an overall 30 fills three stars. In a sub-score row, a
	 * remainder of 5-9 draws one more star with score1_n before the loop stops, so 25 gives two
	 * score2_p stars and then one score1_n.
	 */
	private void showRecordScores() {
		if (recordItem != null) {
			int total = recordItem.getScore();
			scoreResult.setText(scoreToText(total));
			for (int k = 0; k < starLayout.getChildCount(); k++) {
				if (total >= 10) {
					starLayout.getChildAt(k).setBackgroundResource(
							R.drawable.star);
					total = total - 10;
				} else {
					break;
				}
			}

			total = recordItem.getSubscore1();
			score1Result.setText(scoreToText(total));
			for (int k = 0; k < scoreLayout1.getChildCount(); k++) {
				if (total >= 10) {
					scoreLayout1.getChildAt(k).setBackgroundResource(
							R.drawable.score2_p);
					total = total - 10;
				} else if (total >= 5) {
					scoreLayout1.getChildAt(k).setBackgroundResource(
							R.drawable.score1_n);
					total = total - 10;
				} else {
					break;
				}
			}

			total = recordItem.getSubscore2();
			score2Result.setText(scoreToText(total));
			for (int k = 0; k < scoreLayout2.getChildCount(); k++) {
				if (total >= 10) {
					scoreLayout2.getChildAt(k).setBackgroundResource(
							R.drawable.score2_p);
					total = total - 10;
				} else if (total >= 5) {
					scoreLayout2.getChildAt(k).setBackgroundResource(
							R.drawable.score1_n);
					total = total - 10;
				} else {
					break;
				}
			}

			total = recordItem.getSubscore3();
			score3Result.setText(scoreToText(total));
			for (int k = 0; k < scoreLayout3.getChildCount(); k++) {
				if (total >= 10) {
					scoreLayout3.getChildAt(k).setBackgroundResource(
							R.drawable.score2_p);
					total = total - 10;
				} else if (total >= 5) {
					scoreLayout3.getChildAt(k).setBackgroundResource(
							R.drawable.score1_n);
					total = total - 10;
				} else {
					break;
				}
			}
		}
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request,
			BaseResponseEntity rEntity) {
		hideWaitingDialog();
		// A successful score submission returns RESULT_OK to the caller; CarWashRecordActivity
		// reloads its list on that result.
		if (request instanceof CarWashScoreRequest) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void setupTitle(cn.pritevex.app.view.Title title) {
		this.title = title;

		this.title.setTitleText("洗车评价");
		this.title.setButtonClickListener(0,
				new OnClickListener() {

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
	public void onClick(View v) {
	}

	/**
	 * After checking reserveCode, it sends row 3 (the overall stars) as score and rows 0-2 as
	 * score1-score3, plus the free text. The waiting dialog is hidden again in onRequestSuccess.
	 */
	final void submitAssessment() {
		if (reserveCode == null || reserveCode.equals("")) {
			showHintDialog("您未在此洗车店消费，不能评价");
		} else {
			CarWashScoreRequest request = new CarWashScoreRequest();
			request.setCode(reserveCode.toString());

			request.setScore(getRowScore(3));
			request.setScore1(getRowScore(0));
			request.setScore2(getRowScore(1));
			request.setScore3(getRowScore(2));

			request.setBody(detailEdit.getText().toString());

			sendRequest(request);
			showWaitingDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_car_store_assessment);

		starLayout = (RelativeLayout) findViewById(R.id.star_layout);
		scoreLayout1 = (RelativeLayout) findViewById(R.id.score_layout1);
		scoreLayout2 = (RelativeLayout) findViewById(R.id.score_layout2);
		scoreLayout3 = (RelativeLayout) findViewById(R.id.score_layout3);
		score1Result = (TextView) findViewById(R.id.score1_result);
		score2Result = (TextView) findViewById(R.id.score2_result);
		score3Result = (TextView) findViewById(R.id.score3_result);
		scoreResult = (TextView) findViewById(R.id.score_result);

		storeImage = (ImageView) findViewById(R.id.image);
		storeNameText = (TextView) findViewById(R.id.store_name);
		storeAddressText = (TextView) findViewById(R.id.store_address);

		assessButton = (CustomButton) findViewById(R.id.assess);

		detailEdit = (EditText) findViewById(R.id.detail);

		assessButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isLogin()) {
					showLocationAuthError();
				} else {
					submitAssessment();
				}
			}
		});

		reserveCode = getIntent().getStringExtra("reserve_code");

		boolean isRecord = getIntent().getBooleanExtra("record", false);
		if (!isRecord) {
			Bundle bundle = getIntent().getBundleExtra("STOREITEM");
			storeItem = new WashCarStoreItem();
			storeItem.fromBundle(bundle);

			showStoreInfo();
		} else {
			Bundle bundle = getIntent().getBundleExtra("RECORDITEM");
			recordItem = new MyWashCarRecordItem();
			recordItem.fromBundle(bundle);

			if (recordItem != null) {
				// State 2 marks an already assessed record; any other state leaves the screen
				// editable.
				assessed = (recordItem.getState() == 2) ? true : false;

				if (recordItem.getStoreName() != null) {
					storeNameText.setText(recordItem.getStoreName());
				}

				String storeThumb = recordItem.getFullThumb();
				if (storeThumb != null && !storeThumb.equals("null")) {
					VolleyWrapper.loadJsonImage(storeThumb, null, storeImage,
							0, 0, storeImage.getWidth(), storeImage.getHeight());
				}

				if (recordItem.getAddress() != null) {
					storeAddressText.setText(recordItem.getAddress());
				}

				if (assessed == true) {
					detailEdit.setText(recordItem.getScoreText());
					detailEdit.setEnabled(false);
					assessButton.setVisibility(View.GONE);
					assessButton.setClickable(false);
				}
			}
		}

		// Both arrays use one index per row, so setRowLabel writes row i's label into
		// scoreResults[i]. Index 3 is the overall row, which fillStars and initStars detect as
		// length - 1.
		scoreResults = new TextView[] {
				score1Result, score2Result, score3Result, scoreResult };

		// Must be built before initStars, which reads this array.
		scoreLayouts = new RelativeLayout[] {
				scoreLayout1, scoreLayout2, scoreLayout3, starLayout };

		if (assessed == true) {
			showRecordScores();
		} else {
			/* for score set */
			initStars();
		}
	}

}
