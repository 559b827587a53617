/*
 * Request entity for the favourite-delete call, the counterpart of the favourite-add request: the
 * store id is its single path parameter and the reply is a VoidResponse.
 */
package cn.pritevex.app.entity.request.washcar;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

/**
 * Removes the store from the user's favourite stores. Needs a signed-in session.
 */
@StaticPath(path = "xiche/favor/delete")
@CorrespondingResponse(responseClass = VoidResponse.class)
public class DeleteWashCarStoreRequest extends BaseRequestEntity {

	/**
	 * Order 0: the id is the only path parameter.
	 */
	@PathParam(order = 0)
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns false for every instance, whatever the base class would choose.
	 */
	@Override
	public boolean isShouldCache() {
		return false;
	}
}
