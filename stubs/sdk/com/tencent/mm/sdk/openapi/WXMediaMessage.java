// Stand-in for the WeChat share SDK: only the members this SDK calls. Not the vendor's code.
package com.tencent.mm.sdk.openapi;

/**
 * The content of a share: texts, a thumbnail and one media object.
 */
public class WXMediaMessage {

	/**
	 * Common type of the shared objects (webpage, image).
	 */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject obj) {
		this.mediaObject = obj;
	}
}
