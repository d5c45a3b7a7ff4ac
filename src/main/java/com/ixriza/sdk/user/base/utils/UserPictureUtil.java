/*
 * Downloads an image through the image loader and copies it into a given directory under a given
 * file name, exposing the work as an RxJava Observable. getDownloadObservable wraps the source
 * object, download fetches it synchronously as a File, and getLocalPath picks an extension and
 * copies the file. The saved path reaches the subscriber on the main thread.
 */
package com.ixriza.sdk.user.base.utils;

import android.content.Context;

import com.ixriza.sdk.base.utils.UrlUtil;
import com.ixriza.sdk.imageloader.ImageLoaderManager;
import com.ixriza.sdk.utils.FileUtil;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 用户中心图像工具
 */
public class UserPictureUtil {
	 /**
	 * 下载并保存图片
	 * @param context
	 * @param object
	 * @param saveDir
	 * @param fileName
	 */
    public static Observable<String> getDownloadObservable(final Context context, final Object object,final String saveDir,final String fileName) {
        // Nothing runs until something subscribes. subscribeOn puts the blocking download and copy
        // on the io scheduler, and observeOn delivers only the returned path on the main thread.
        // An exception thrown in download reaches the subscriber's onError.
        return Observable.just(object).subscribeOn(Schedulers.io()).map(new Function<Object, String>() {
            @Override
            public String apply(Object o) throws Exception {
                return download(context, o, saveDir, fileName);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
    
    private static String download(Context context,Object object,String saveDir,String fileName) throws Exception {
    	// Blocks the calling thread until the loader returns, which is why it runs only inside the
    	// io-scheduled map. The result is cast to File.
    	File imageFile = (File) ImageLoaderManager.getInstance().downloadWithSync(ImageLoaderManager.IMAGE_REQUEST_TYPE_FILE, context, object);
    	return getLocalPath(imageFile,object,saveDir,fileName);
    }
    
    /**
	 * 将下载的图片复制到保存目录
	 * @param file
	 * @param object
	 * @param saveDir
	 * @param fileName
	 */
    private static String getLocalPath(File file,Object object,String saveDir,String fileName){
    	String fileType = ".png";
    	// Only a String source can change the extension. Any other object, or an empty string,
    	// keeps ".png". A non-empty URL becomes ".gif" or ".png" when UrlUtil accepts it as that
    	// type, otherwise ".jpg".
    	if (object != null && (object instanceof String)) {
    		String imageUrl = (String) object;
            if (!StringUtil.isEmpty(imageUrl)) {
                if (UrlUtil.isGif(imageUrl)) {
                    fileType = ".gif";
                } else if (UrlUtil.isPng(imageUrl)){
                    fileType = ".png";
                } else {
                    fileType = ".jpg";
                }
            }
		}
        
        File saveFile = null;
    	File fileDir = new File(saveDir);   
        if (!fileDir.exists()) {   
        	fileDir.mkdirs();   
        }   
        // The name is saveDir, separator, fileName and extension. For example, saveDir "/x" with
        // fileName "avatar" and a URL that UrlUtil.isGif accepts gives "/x/avatar.gif".
        saveFile = new File(saveDir+File.separator+fileName+fileType);
		FileUtil.copy(file, saveFile);
		return saveFile.getPath();
    }
}
