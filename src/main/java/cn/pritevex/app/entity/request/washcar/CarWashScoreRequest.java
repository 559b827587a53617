package cn.pritevex.app.entity.request.washcar;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

/**
 * Rates one wash by its consume code: the overall score and three sub-scores (0-50 each) go in
 * the path, the review text set through setBody is the request body, hence POST.
 */
@StaticPath(path = "xiche/score")
@CorrespondingResponse(responseClass = SimpleStringResponse.class)
public class CarWashScoreRequest extends BaseRequestEntity {

	@PathParam(order = 0)
	private String code;
	@PathParam(order = 1)
	private int score;
	@PathParam(order = 2)
	private int score1;
	@PathParam(order = 3)
	private int score2;
	@PathParam(order = 4)
	private int score3;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore1() {
		return score1;
	}

	public void setScore1(int score1) {
		this.score1 = score1;
	}

	public int getScore2() {
		return score2;
	}

	public void setScore2(int score2) {
		this.score2 = score2;
	}

	public int getScore3() {
		return score3;
	}

	public void setScore3(int score3) {
		this.score3 = score3;
	}

	@Override
	public int getMethod() {
		return POST;
	}

	@Override
	public boolean isShouldCache() {
		return false;
	}
}
