/*
 * Worker thread that posts one multipart body, holding the single field propdata between the
 * shared head and tail, to the sendProps endpoint. The reply goes through sendAndDispatch to the
 * handler from sendProps. The thread itself posts -1 when there is no network and 0 on any
 * exception.
 */
package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;

import com.vellania.bn.utils.NetworkUtils;

/**
 * 发送道具数据的线程。
 *
 */
class PropsSendThread extends Thread {
	final NetworkClient owner;

	private final String propData;

	/**
	 * 保存上下文。
	 */
	private final Context context;

	/**
	 * 保存消息处理器。
	 */
	private final Handler handler;

	/**
	 * 构造方法。
	 * 
	 * @param client 网络层接口实例
	 * @param context 上下文
	 * @param propData 道具数据
	 * @param handler 消息处理器
	 */
	PropsSendThread(NetworkClient client, Context context,
			String propData, Handler handler) {
		super();
		owner = client;
		this.context = context;
		this.propData = propData;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();

		String url = UrlConfig.getBaseUrl(context) + "&c=other&m=sendProps";
		try {
			if (NetworkUtils.isNetworkAvailable(context)) {
				//body of http request	
				byte[] header = NetworkUtils.getMultipartHead();
				byte[] footer = NetworkUtils.getMultipartTail();
				byte[] content = NetworkUtils.packField("propdata", propData.getBytes());
				// The body is head, then field, then tail, sized to their sum; with a 10-byte
				// head, a 30-byte field and an 8-byte tail, it is 48 bytes.
				byte[] total = new byte[header.length + footer.length + content.length];
				int offset = 0;
				System.arraycopy(header, 0, total, offset, header.length);
				offset += header.length;
				System.arraycopy(content, 0, total, offset, content.length);
				offset += content.length;
				System.arraycopy(footer, 0, total, offset, footer.length);
				offset += footer.length;
				header = null;
				content = null;
				footer = null;

				// The return value is ignored, so a zip_failure flag here gets neither a retry nor
				// a message.
				owner.sendAndDispatch(context, url, total, handler);
			} else {
				handler.sendEmptyMessage(-1);
			}
		} catch (Exception ex) {
			handler.sendEmptyMessage(0);
		}	
	}		
}
