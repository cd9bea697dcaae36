/*
 * Uploads one image file in the background and reports the outcome to a handler object.
 * doInBackground builds a storage path from the user id, creates and signs an upload policy, and
 * sends the file. onPostExecute then calls the handler's "uploadSuccess" method by name, passing
 * either the full image address or an empty string.
 */
package app.upload;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.service.ZSAsyncTask;
import com.veldania.souyue.utils.StringUtils;

import app.upyun.UpYunException;
import app.upyun.UpYunUtil;

import java.io.File;
import java.util.Random;

/*
 * 上传图片类
 */
public final class UploadTask extends ZSAsyncTask {
	private long userId;
	private Object callbackHandler;
	private File file;

	/**
	 * 构造方法
	 * 
	 * @param callbackHandler
	 *            接口回调接口
	 * @param userId
	 *            用户id
	 * @param file
	 *            上传文件
	 */
	public UploadTask(Object callbackHandler, long userId, File file) {
		this.callbackHandler = callbackHandler;
		this.userId = userId;
		this.file = file;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return uploadImage();
	}

	private String uploadImage(Void... params) {
		String urlPath = null;
		try {
			// 文件路径
			StringBuffer fileString = new StringBuffer("" + userId);
			while (fileString.length() < 8)
				fileString.insert(0, '0');
			fileString.insert(4, '/').insert(0, "/user/");
			Random random = new Random();
			// nextInt(9999) yields 0 to 9998, and raising values below 1000 keeps the suffix at
			// four digits, e.g. "/user/0001/23451234.jpg".
			int rand = random.nextInt(9999);
			if (rand < 1000)
				rand += 1000;
			fileString.append("" + rand).append(".jpg");
			// 创建policy
			String policy = UpYunUtil.makePolicy(fileString.toString(),
					UpyunUploader.getExpiration(), "photo-bucket", null);
			// 创建签名
			String signature = UpYunUtil
					.sign(policy + "&" + "UPYUN_FORM_API_SECRET");
			// 访问upyun上传方式 
			urlPath = UpyunUploader.upload(policy, signature,
					"http://v0.api.upyun.com/" + "photo-bucket", file);
		} catch (UpYunException e) {

		}
		// Stays null when the upload throws UpYunException; onPostExecute then hands "" to uploadSuccess.
		return urlPath;
	}

	@Override
	protected final void onPostExecute(Object object) {
		String result = (String) object;
		if (StringUtils.isNotEmpty(result)) {
			// The time query makes each returned address differ from the one before.
			UpyunUploader.invokeCallback(callbackHandler, "uploadSuccess",
					UrlConfig.UPYUN_HOST + "/photo-bucket" + result + "?r="
							+ System.currentTimeMillis());
		} else {
			// The callers take an empty address as a failed upload.
			UpyunUploader.invokeCallback(callbackHandler, "uploadSuccess", "");
		}
	}
}
