/*
 * Sends protocol requests by HTTP POST on a background thread. The constructor stores the target
 * URL and method in a NetAdapter, creates the request queue and starts a DealRequest thread.
 * SendData queues an AppProtocol; the thread packs it with protocolPackage, posts it through
 * NetAdapter and passes the reply text back through protocolParse. NetAdapter also stamps the
 * shared RequestHead.PTI with the current time before each post.
 */
package com.lorvabex.YGHelpTools;

import com.lorvabex.appProtocol.AppProtocol;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Network {
	NetAdapter netAdapter = null;
	DealRequest dealRequest = null;
	// A concurrent queue: the worker thread polls it while SendData adds from the caller's thread.
	ConcurrentLinkedQueue<AppProtocol> requestList;
	public Network(String url, String method) {
		netAdapter = new NetAdapter();
		netAdapter.SetRequestUrl(url);// 设置网络请求链接
		netAdapter.SetRequestMethod(method);// 设置网络请求链接方式
		
		// The queue is created before the thread starts, because run reads it straight away.
		requestList = new ConcurrentLinkedQueue<AppProtocol>();
		dealRequest = new DealRequest("Network");
		dealRequest.start();
	}

	/*
	 * 加入请求队列
	 */
	public void SendData(AppProtocol request) {
		requestList.add(request);
	}
	
	/*
	 * 请求处理线程：处理完一个请求后结束
	 */
	public class DealRequest extends Thread {
		
		public DealRequest(String string) {
			super(string);
		}

		/*
		 * 请求发送
		 */
		public void run() {
			boolean isexcept = false;
			// While the queue is empty the loop checks again without sleeping; once one request
			// has been handled, isexcept becomes true and the thread ends.
			do {
				if (requestList.size() > 0) {
					// 获取数据并整理
					AppProtocol request = requestList.poll();
					String packageData = request.protocolPackage();
					// 请求数据
					String reponse = netAdapter.SendData(packageData);
					// 无响应时构造错误响应
					if (reponse == null) {
						// A null reply is replaced by a fixed error XML document, so protocolParse
						// always receives a response to parse.
						reponse = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
								"<resp>" +
								"<rspt>01</rspt>" +
								"<rspc>-70000</rspc>" +
								"</resp>";
					}
					// 请求数据返回
					request.protocolParse(reponse);
					
					isexcept = true;
				}
			} while (!isexcept);
		}
	}

	/*
	 * 请求响应阶段
	 */
	int parserReponseHead(String reponseXml) {
		return 0;
	}

	/*
	 * 网络请求接口层
	 */
	class NetAdapter {
		/*
		 * 请求方式
		 */
		String requestMethod = null;
		void SetRequestMethod(String method) {
			requestMethod = method;
		}
		/*
		 * 请求链接
		 */
		String requestUrl = null;
		void SetRequestUrl(String url) {
			requestUrl = url;
		}
		/*
		 * 请求数据
		 */
		String SendData(String requestData) {
			String string = null;
			
			if (requestUrl != null) {// 存在请求链接，继续
				HttpPost post = new HttpPost(requestUrl);
				Calendar cal = Calendar.getInstance();
				// Calendar.HOUR runs from 0 to 11, so a PM time adds 12; 3 PM becomes 15. The
				// stamp is a 14-digit year, month, day, hour, minute and second string.
				int hour = cal.get(Calendar.HOUR);
				if (cal.get(Calendar.AM_PM) != Calendar.AM)
					hour = 12 + hour;
				RequestHead.PTI = String.format("%1$04d%2$02d%3$02d%4$02d%5$02d%6$02d", 
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH),
						hour, cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
				List<NameValuePair> parms = new ArrayList<NameValuePair>();
				String length = String.valueOf(requestData.length());
				// Both pairs are URL-form encoded into the body; the length is the character count
				// of requestData, not its byte count.
				parms.add(new BasicNameValuePair("Content-Length:", length));
				parms.add(new BasicNameValuePair("", requestData));
				try {
					post.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				HttpClient client = new DefaultHttpClient();
				HttpResponse response;
				try {
					response = client.execute(post);
					if (response != null) {
						if (response.getStatusLine().getStatusCode() == 200) {
							try {
								// The body is decoded as GB2312; a status other than 200, an
								// IOException, a ParseException or a null requestUrl leaves string
								// null.
								string = EntityUtils.toString(response.getEntity(), "GB2312");
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return string;
		}

	}
}
