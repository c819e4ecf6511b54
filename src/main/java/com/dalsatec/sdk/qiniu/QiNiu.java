/*
 * Uploads a local file by multipart HTTP POST and reports the resulting URL through a
 * QiNiuListener. SubmitPostStatic runs SubmitPost on a new background thread, so the listener is
 * called on that thread. On HTTP 200, SubmitPost reads "key" from the JSON reply and reports host
 * + key. Any other status, an unreadable reply or an IOException reports "". The HTTP client is
 * shut down in the finally block.
 */
package com.dalsatec.sdk.qiniu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class QiNiu {

	public static void SubmitPostStatic(final String filepath,final QiNiuListener listener){
		new Thread(){
			public void run() {
				// uploadUrl is read when the thread runs, not when SubmitPostStatic is called.
				new QiNiu().SubmitPost(uploadUrl, filepath, listener); 
			};
		}.start();
	
		
	}
	
	public void SubmitPost(String url ,String filepath, final QiNiuListener listener) {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
            FileBody bin = new FileBody(new File(filepath));
            // StringBody(String) can throw UnsupportedEncodingException, an IOException, which the
            // outer catch answers with "".
            StringBody token = new StringBody("YOUR_QINIU_UPLOAD_TOKEN");
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("file", bin);// file为上传的文件
            reqEntity.addPart("token", token);// token为上传凭证

            httppost.setEntity(reqEntity);

            HttpResponse response = httpclient.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                System.out.println("服务器正常响应.....");
                HttpEntity resEntity = response.getEntity();
                String resultStr = EntityUtils.toString(resEntity);
                try {
                    // An empty or non-JSON body makes this line or the next throw. The inner catch
                    // then reports "".
                    JSONObject obj =  JSON.parseObject(resultStr);
                    String key =obj.getString("key");
                    // host is joined as is; for example, key "a/b.png" is appended directly after
                    // host's trailing "/".
                    listener.onUploadOver(host+key);
                } catch (Exception e) {
                    listener.onUploadOver("");
                }
            } else {
                System.out.println("服务器不响应....." + statusCode);
                listener.onUploadOver("");
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.onUploadOver("");
        } finally {
            try {
                // Shutdown errors are ignored so they cannot replace the outcome already sent to
                // the listener.
                httpclient.getConnectionManager().shutdown();
            } catch (Exception ignore) {
            }

        }
    }
	
	
	/**
	 * Prefix joined to the returned key to form the reported URL.
	 */
	public static String host = "http://localhost:18081/";
	/** Where SubmitPostStatic uploads to; here the local upload stand-in. */
	public static String uploadUrl = "http://localhost:18081/";

	public static void main(String[] args) {
	}
}
