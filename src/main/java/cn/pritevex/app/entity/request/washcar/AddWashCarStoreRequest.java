/*
 * Request entity for the favourite-add call: the store id is its only path parameter, the reply is
 * a VoidResponse, and it reports itself as never cacheable.
 */
package cn.pritevex.app.entity.request.washcar;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

/**
 * Adds the store to the user's favourite stores. Needs a signed-in session.
 */
@StaticPath(path = "xiche/favor/add")
@CorrespondingResponse(responseClass = VoidResponse.class)
public class AddWashCarStoreRequest extends BaseRequestEntity {

	/**
	 * The store's id; order 0 places it first among the path parameters.
	 */
	@PathParam(order = 0)
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean isShouldCache() {
		return false;
	}
}
