/*
 * Sends one report as a JSON POST. encodeBody strips the fixed envelope [{"body":"..."}] from
 * dataBody, turns the inner JSON string back into plain text with Gson, and encodes its UTF-8
 * bytes with PayloadEncoder. wrapBody puts the same envelope around the encoded result. postData
 * writes that envelope and returns true only when the server answers 200. dataBody must start with
 * that exact head and end with that exact tail.
 */
package com.zs.zssdk;

import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpPoster {
	/**
	 * 向服务器发送post请求
	 * @param url 上报地址
	 * @param dataBody 上报的JSON数据
	 * @param token 未使用
	 * @return 服务器是否返回200
	 */
	public static boolean postData(String url, String dataBody,String token)
	{ 
		// URL and I/O errors are caught and return false. Runtime errors, such as a dataBody too
		// short for the substring in encodeBody, are not caught and reach the caller.
		boolean isDone = false;
		try {
			URL mUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) mUrl.openConnection();  
			urlConnection.setDoInput(true);  
			urlConnection.setDoOutput(true);  
			// Only the connect phase has a 10-second limit; no read timeout is set here.
			urlConnection.setConnectTimeout(10*1000);  
			urlConnection.setRequestMethod("POST");  //设置请求模式
			urlConnection.setUseCaches(false);
			// Redirects are not followed, so a 3xx answer returns false.
			urlConnection.setInstanceFollowRedirects(false);   
			urlConnection.setRequestProperty("content-type",  "application/json;charset=UTF-8");
			urlConnection.connect();
			DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
			byte[] data = encodeBody(dataBody,true); //上报数据
			byte[] jsonData = wrapBody(data);       //附加前后
			dos.write(jsonData);
			dos.flush();
			if(HttpURLConnection.HTTP_OK == urlConnection.getResponseCode())  //200
			{
				isDone = true;
				dos.close();
				urlConnection.disconnect();
				isDone = true;
			}else{
				dos.close();
				urlConnection.disconnect();
				isDone = false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isDone;
	}
	/**
	 * 去掉头尾后对数据体进行密码学处理
	 * @param dataBody 数据体
	 * @param isEncrypt 未使用
	 * @return 加密数据
	 */
	private  static byte[] encodeBody(String dataBody,boolean isEncrypt)
	{
		byte[] result = null;
		String bodyHead = "[{\"body\":\"";
		String bodyTail = "\"}]";
  	// The head is 10 characters and the tail 3. For example, [{"body":"abc"}] becomes abc.
  	dataBody = dataBody.substring(bodyHead.length(), dataBody.length()-bodyTail.length());
  	// Quoting the text and parsing it as a JSON string turns escapes such as \" or \n back into
  	// plain characters. The inner text must therefore be a valid JSON string body.
  	dataBody = new Gson().fromJson("\"" + dataBody + "\"", String.class);
  	PayloadEncoder encoder = new PayloadEncoder();
  	try {
			result = encoder.encode(dataBody.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 加上头[{"body":" 和尾"}]
	 * @param content 源数据
	 * @return 加头尾后的数据
	 */
	private static byte[] wrapBody(byte[] content)
	{
		// The result is content plus 10 head bytes plus 3 tail bytes. For 4 content bytes there
		// are 17 bytes: 0-9 head, 10-13 content, 14-16 tail at offsets 0-2. PayloadEncoder output
		// is ASCII hex, so no escaping is needed inside the quotes.
		byte[] contentWrapper = new byte[content.length 
		                               +"[{\"body\":\"".length()
		                               +"\"}]".length()];
		for(int i = 0 ; i < contentWrapper.length ; i++)
		{
			try {
				if(i<"[{\"body\":\"".length())
					contentWrapper[i] = "[{\"body\":\"".getBytes("UTF-8")[i];
				else if( i <contentWrapper.length - "\"}]".length()
						&& i >("[{\"body\":\"".length()-1))
					contentWrapper[i] = content[i-"[{\"body\":\"".length()];
				else if(i > content.length 
						+"[{\"body\":\"".length()-1)
					contentWrapper[i] = "\"}]".getBytes("UTF-8")[i
					              -"[{\"body\":\"".length()-content.length];
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return contentWrapper;
	}
}
