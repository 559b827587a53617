package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

/**
 * Submits a score for a product; the review text set through setBody is the body, hence POST.
 * Caching is off because isShouldCache returns false.
 */
@StaticPath(path = "care/score")
@CorrespondingResponse(responseClass = VoidResponse.class)
public class CareScoreRequest extends BaseRequestEntity {

    @PathParam(order=0)
    private long productId;

    /**
     * The score is a String, not a number, and is null until set. productId is 0 until set.
     */
    @PathParam(order=1)
    private String score;

    public long getProductId() {
        return productId;
    }

    public String getScore() {
        return score;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
