package cn.pritevex.app.entity.response;

/**
 * The raw text of a reply, as the string listeners deliver it.
 */
public class SimpleStringResponse extends BaseResponseEntity {
	private String response;

	public SimpleStringResponse() {
	}

	public SimpleStringResponse(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
