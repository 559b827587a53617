// Stand-in for the Umeng update SDK's UpdateResponse: a newer version offered by the update
// server ("x.y.z").
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version;
}
