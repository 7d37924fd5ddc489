/*
 * Wraps the Apache HttpClient for blocking network calls: GET and form POST returning the body as
 * a String, image and text downloads, and multipart uploads of text, audio and images. Most
 * instance methods build a fresh DefaultHttpClient from the application's shared HTTP params held
 * in ac, run one request, and in a finally block abort the request and shut the connection manager
 * down, so no connection outlives a call. A non-200 status is not thrown; depending on the method
 * it becomes a fixed prefix plus the code, an empty string or null. publishPost and postMethod
 * build their own clients instead of using ac's params.
 */
package com.obbefen.arleague.arshow.internet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.utils.AppHelp;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncHttp {

	/**
	 * Upper bound on attempts in publishPost: a failing execute is retried until count reaches 3,
	 * so there are at most three tries in all.
	 */
	private static final int RETRY_TIME = 3;

	/**
	 * The application instance, cast from the context's application context; its getHttpParams()
	 * supplies the connection settings for every client built from it, and the cast fails if the
	 * application is not a MyApplication.
	 */
	private MyApplication ac;

	public SyncHttp(Context ctx) {
		ac = (MyApplication) ctx.getApplicationContext();
	}

	
	/**
	 * Appends params after a "?" only when params is non-null and non-empty, so url u with params
	 * x=1 requests u?x=1, while an empty params requests u alone; nothing here escapes params, so
	 * it must already be encoded.
	 */
	public String httpGet(String url, String params) throws Exception {
		String getUrl = url;
		if (params != null && !params.equals("")) {
			getUrl += "?";
			getUrl += params;
		}
		HttpGet request = new HttpGet(getUrl);
		HttpClient client = new DefaultHttpClient(ac.getHttpParams());
		String strResult = "";
		try {
			HttpResponse httpResponse = client.execute(request);
			int resp = httpResponse.getStatusLine().getStatusCode();
			// Only a 200 yields the body; any other status returns a fixed prefix followed by the
			// code, so a 404 comes back as that prefix plus 404 and callers must tell it apart
			// from real content.
			if (resp == HttpStatus.SC_OK)
				strResult = EntityUtils.toString(httpResponse.getEntity());
			else
				strResult = "\ufffd\ufffd\ufffd\ufffd\ufffd\ub8fa" + resp;
		} catch (Exception e) {
			// Any failure, network or entity reading, is rethrown wrapped in a plain Exception
			// with the original as its cause.
			throw new Exception(e);
		} finally {
			// Runs on success and failure alike; the body is already fully read into strResult, so
			// aborting and shutting down the per-call manager loses nothing and frees the
			// connection.
			request.abort();
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return strResult;
	}


	/**
	 * Sends params as a UTF-8 form body built by buildNameValuePair; params must be non-null
	 * because its size is read first, and status handling and cleanup match httpGet.
	 */
	public String httpPost(String url, List<Parameter> params)
			throws Exception {
		HttpPost request = new HttpPost(url);
		if (params.size() >= 0) {
			request.setEntity(new UrlEncodedFormEntity(
					buildNameValuePair(params), HTTP.UTF_8));
		}
		HttpClient client = new DefaultHttpClient(ac.getHttpParams());
		String strResult = "";
		try {
			HttpResponse httpResponse = client.execute(request);
			int resp = httpResponse.getStatusLine().getStatusCode();
			if (resp == HttpStatus.SC_OK)
				strResult = EntityUtils.toString(httpResponse.getEntity());
			else
				strResult = "\ufffd\ufffd\ufffd\ufffd\ufffd\ub8fa" + resp;
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			request.abort();
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return strResult;
	}

	/**
	 * Posts pdata as the single form field named pdata, UTF-8 form-encoded, and logs the body on
	 * 200; a non-200 status returns a different fixed prefix plus the code than httpGet and
	 * httpPost use.
	 */
	public String httpPostData(String url, String pdata) throws Exception {
		HttpPost request = new HttpPost(url);
		List<NameValuePair> paramscreate = new ArrayList<NameValuePair>();
		paramscreate.add(new BasicNameValuePair("pdata", pdata));
		request.setEntity(new UrlEncodedFormEntity(paramscreate, HTTP.UTF_8));
		HttpClient client = new DefaultHttpClient(ac.getHttpParams());
		String strResult = "";
		try {
			HttpResponse httpResponse = client.execute(request);
			int resp = httpResponse.getStatusLine().getStatusCode();
			if (resp == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				System.out.println("response:" + strResult);
			} else
				strResult = "\u8fd4\u56de\u7801\uff1a" + resp;
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			request.abort();
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return strResult;
	}

	/**
	 * Keeps list order and repeated names, so two Parameters both named a send the field a twice.
	 */
	private List<BasicNameValuePair> buildNameValuePair(List<Parameter> params) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (Parameter p : params) {
			BasicNameValuePair pair = new BasicNameValuePair(p.getName(),
					p.getValue());
			pairs.add(pair);
		}
		return pairs;
	}
	
	/**
	 * Asks the server for a list of strings and appends them to allPath. The request is a
	 * one-element JSON array holding an object with key allImgPath, turned into text by
	 * StringToJson and sent through httpPostData as pdata. Only a reply whose sts is 0 adds its
	 * biz entries, in order; every failure, including a non-200 reply whose prefix text is not
	 * JSON, is printed and swallowed, leaving allPath with whatever was added before the error.
	 */
	public void getAllImgPathPost(List<String> allPath , final String url,String allImgPath) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("allImgPath", allImgPath);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(obj);
		try {
			String temp = StringToJson.getJSONString(jsonArray);

			String content = httpPostData(url, temp);
			JSONObject jsonObject = new JSONObject(content);
			int sts = jsonObject.getInt("sts");
			if(sts == 0){
				JSONArray cellInfoArray = jsonObject.getJSONArray("biz");
				for(int i = 0 ; i <cellInfoArray.length() ; i ++){
					allPath.add(cellInfoArray.getString(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes the 200 body straight from the stream, before finally shuts the connection; returns
	 * null on any other status, and BitmapFactory also yields null when the bytes are not a
	 * decodable image.
	 */
	public Bitmap getBitmapGet(String url) throws Exception {
		Bitmap bm = null;
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient(ac.getHttpParams());
		try {
			HttpResponse httpResponse = client.execute(request);
			int resp = httpResponse.getStatusLine().getStatusCode();
			if (resp == HttpStatus.SC_OK) {
				InputStream inputStream = httpResponse.getEntity().getContent();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				bm = BitmapFactory.decodeStream(inputStream, null, opts);
				inputStream.close();
			}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			request.abort();
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return bm;
	}
	
	/**
	 * Copies the whole body into memory before returning, because the finally block shuts the
	 * connection down and a live entity stream would no longer be readable afterwards. Returns
	 * null on a non-200 status or on any error, which is only printed.
	 */
	public InputStream getImgStreamGet(String url) throws ClientProtocolException, IOException {
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient(ac.getHttpParams());
		try {
			HttpResponse httpResponse = client.execute(request);
			int resp = httpResponse.getStatusLine().getStatusCode();
			if (resp == HttpStatus.SC_OK) {
				InputStream inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(httpResponse.getEntity()));
				return inputStream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			request.abort();
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	
	/**
	 * Returns the 200 body as text via StringUtil, and an empty string on any other status or on
	 * an error, which is printed rather than thrown despite the declared exceptions.
	 */
	public String getContentGet(String url) throws ClientProtocolException,
			IOException {
		String content = "";
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient(ac.getHttpParams());
		try {
			HttpResponse httpResponse = client.execute(request);
			int resp = httpResponse.getStatusLine().getStatusCode();
			if (resp == HttpStatus.SC_OK) {
				InputStream inputStream = httpResponse.getEntity().getContent();
				content = StringUtil.inputStreamToString(inputStream);
				inputStream.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			request.abort();
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return content;
	}

	/**
	 * Sends one multipart request to a fixed endpoint: the text as a UTF-8 part, the audio file,
	 * and one part per image path, every image sharing the part name fileimg. It uses its own
	 * timeouts instead of the application's params, and the reply is only printed, so the caller
	 * learns nothing of success or failure.
	 */
	public static void postMethod(String text, String audioPath,
			List<String> imageUrlList) {
		HttpClient httpClient = null;
		try {
			String[] filePath = new String[imageUrlList.size()];
			int i = 0;
			for (String temp : imageUrlList) {
				filePath[i++] = temp;
			}
			BasicHttpParams httpParams = new BasicHttpParams();
			// 10 * 1000 ms gives a 10-second limit for connecting and for each wait on socket
			// data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
			httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(
					"http://service.example/api/Upload/Image");
			MultipartEntity entity = new MultipartEntity();
			StringBody str = new StringBody(text, Charset.forName("UTF-8"));
			entity.addPart("text", str);
			FileBody audioFile = new FileBody(new File(audioPath), "audio/*");
			entity.addPart("audio", audioFile);
			FileBody imageFile;
			for (String p : filePath) {
				imageFile = new FileBody(new File(p), "image/*");
				entity.addPart("fileimg", imageFile);
			}
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			System.out.println("Response:"
					+ EntityUtils.toString(response.getEntity()));
			System.out.println("StatusCode:"
					+ response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Uploads pdata and the images at path in one multipart request and returns the 200 body, or a
	 * fixed prefix plus the status code. Each image first goes through AppHelp.decodeBitmap with
	 * 480 and 480 and is saved to a temporary file under the external storage directory; that file
	 * is what is sent. Only an exception from execute counts toward the retry, and each attempt
	 * rebuilds the temporary files and the entity from scratch. Errors while opening a file
	 * propagate to the caller instead.
	 */
	public String publishPost(String url, String pdata, List<String> path)
			throws ClientProtocolException, IOException {
		// count holds the number of failed attempts; strResult stays empty if every attempt fails.
		String strResult = "";int count=0;
		// retry the upload up to RETRY_TIME times when the request fails
		do{
			
		// A new client per attempt with default params rather than ac's, so the application's
		// connection settings do not apply here.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		MultipartEntity multipartEntity = new MultipartEntity();
		List<InputStream> openStreams = new ArrayList<InputStream>();
		multipartEntity.addPart("pdata", new StringBody(pdata, Charset.forName(HTTP.UTF_8)));
		for (int i = 0; i < path.size(); i++) {
			// The file name is the index followed by the last "/" segment, so "/sdcard/DCIM/a.jpg" at
			// index 0 gives "0_a.jpg". Each input maps to its own temporary file.
			String name = i + "_" + path.get(i).split("/")[(path.get(i).split("/")).length - 1];
			 String dbDir =Environment.getExternalStorageDirectory().getAbsolutePath();
		     String allImgPath = dbDir + "/xiping/upload/tmp/";
		     AppHelp.makeFile(allImgPath, name);
			try {
				// A failed save is only printed; the file at that path is still opened below,
				// which sends whatever it holds or throws out of the method.
				AppHelp.saveFile(AppHelp.decodeBitmap(path.get(i) , 480,480), allImgPath+ name);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String filePath= allImgPath+name;
			System.out.println("filePath:"+filePath);
			// 上传的文件
			File file = new File(filePath);
			InputStream in = new FileInputStream(file);
			// Every stream is recorded so the finally block closes it whatever the outcome of this
			// attempt.
			openStreams.add(in);
			// Each part has an empty file name and the same part name, so the server receives
			// several file parts in path order.
			InputStreamBody fb = new InputStreamBody(in, "");
			multipartEntity.addPart("file", fb);
		}
		post.setEntity(multipartEntity);
		try {
			HttpResponse httpResponse = httpclient.execute(post);
			int resp = httpResponse.getStatusLine().getStatusCode();
			if (resp == HttpStatus.SC_OK)
				strResult = EntityUtils.toString(httpResponse.getEntity());
			else
				strResult = "\ufffd\ufffd\ufffd\ufffd\ufffd\ub8fa" + resp;
		} catch (Exception e) {
			// After finally runs, continue in a do-while jumps to the count test: the first two
			// failures give count 1 and 2 and retry, the third gives 3, skips continue, prints the
			// error and returns the empty strResult.
			++count;
			if(count<RETRY_TIME){
				continue;
				}
			e.printStackTrace();
		} finally {
			post.abort();
			for (InputStream s : openStreams) {
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
			// Reached after a completed request or the final failure, so the loop repeats only
			// through the continue above.
			return strResult;
		}while(count<RETRY_TIME);
		return strResult;
	}
}
