/*
 * Uploads a comment image in the background using a signed form-upload policy. On the UI thread it
 * then passes the full media URL to the callback's uploadSuccess method, but only if the upload
 * returned a non-empty path.
 */
package upload;

import android.os.AsyncTask;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.StringUtils;

import app.upload.UpyunUploader;

import app.upyun.UpYunException;
import app.upyun.UpYunUtil;

import java.io.File;
import java.util.Random;

/**
 * 评论时候的图片上传
 * 
 */
public final class CommentImageUploadTask extends AsyncTask
{
    private File file;

    private Object callback;

    private long uid;

    protected final Object doInBackground(final Object[] params)
    {
        return uploadImage();
    }

    @Override
    protected final void onPostExecute(final Object result){
        // A failed upload is caught in uploadImage, which returns null, so no callback is made.
        String _path = (String)result;
        if(StringUtils.isNotEmpty(_path)){
            UpyunUploader.invokeCallback(callback,"uploadSuccess",UrlConfig.UPYUN_HOST+"/media-bucket"+_path);
        }
    }

    public CommentImageUploadTask(final Object callback, final long uid, final File file)
    {
        this.callback = callback;
        this.uid = uid;
        this.file = file;
    }

    private String uploadImage(final Void... params)
    {
        // 表单API接口
        String uploadResult = null;
        try
        {
            // Builds "/comment/" + uid + a four-digit number + the current milliseconds + ".jpg",
            // using the platform separator.
            StringBuffer _path = new StringBuffer();
            _path.append(File.separator).append("comment").append(File.separator).append(uid);
            Random rd = new Random();
            // nextInt(9999) gives 0 to 9998; values under 1000 get 1000 added, so 42 becomes 1042
            // and the number always has four digits.
            int suffix = rd.nextInt(9999);
            if(suffix<1000){
                suffix+=1000;
            }
            _path.append(""+suffix)
                    .append(System.currentTimeMillis()).append(".jpg");

            // The policy ties the path, the expiration and the bucket together, and the signature
            // covers the policy joined with the form key.
            String _policy = UpYunUtil.makePolicy(_path.toString(), UpyunUploader.getExpiration(),
                    "media-bucket", null);
            String _signature =
                    UpYunUtil.sign(_policy + "&" + "YOUR_UPYUN_FORM_API_SECRET");
            uploadResult = UpyunUploader.upload(_policy, _signature, "http://v0.api.upyun.com/media-bucket",
                    file);
        }
        catch (UpYunException e)
        {
        }
        return uploadResult;
    }
}
