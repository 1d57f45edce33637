package com.bridelia.bank.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches .png bitmaps in memory and in an app-private directory, keyed by file name only. Two URLs
 * ending in the same name share one entry. The memory map is never evicted. addImage runs on
 * download threads while the list reads with getImage, so the two are synchronized and a reader
 * never decodes a half-written file.
 */
public class ImageCacheManager {
	private static ImageCacheManager instance = null;
	private static final String IMAGE_CACHE_FILE_PATH = "bankImages";	  
	private Map<String,Bitmap> cacheImageMap = new HashMap<String,Bitmap>();
	
	private Context context;

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * @return ImageCacheManager instance
	 */
	public static ImageCacheManager getInstance(){
		if(instance == null){
			instance = new ImageCacheManager();
		}
		return instance;
	}
	
	private ImageCacheManager(){
	}
	
	/**
	 * add image to cache and return the new added image
	 * @param url url of image
	 * @param in image file 
	 * @return added image
	 * @throws Exception
	 */
	public synchronized Bitmap addImage(String url, InputStream in)throws Exception{
		String imageName = getImageName(url);
		// Nothing is written when available() reports no readable bytes; then only an existing
		// copy is returned. A bitmap already in memory is returned as is, even after a new file is
		// written.
		if(imageName != null && in.available() > 0){
			this.writeImageToFile(imageName, in);
		}
		return this.getImage(url);
	}
	
	/**
	 * get image
	 * @param url url of image
	 * @return image instance
	 */
	public synchronized Bitmap getImage(String url){
		String imageName = getImageName(url);
		if(imageName == null){
			return null;
		}else{
			Bitmap bmp;
			if(this.cacheImageMap.containsKey(imageName)){
				bmp = this.cacheImageMap.get(imageName);
				return bmp;
			}
			File file = this.getImageFileWithName(imageName);
			// A missing file is not cached as null, so later calls check the disk again.
			if(!file.exists()){
				return null;
			}
			InputStream in = null;
			try{
				in = new FileInputStream(file);
				bmp = BitmapFactory.decodeStream(in);
			}catch(Exception e){
				e.printStackTrace();
				bmp = null;
			}finally{
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Decode failures are not cached and are retried on the next call.
			if(bmp != null){
				cacheImageMap.put(imageName, bmp);
			}
			return bmp;
		} 
	}
	
	/**
	 * get image name from url
	 * @param url url of image
	 * @return image name
	 */
	public String getImageName(String url){
		// Takes the text after the last '/', or the whole string if there is none. "img/logo.png"
		// gives "logo.png"; "img/" or "logo.jpg" give null.
		String imageName = null;
		if(url != null && url.length() > 0){
			int index = url.lastIndexOf("/");
			String s = url.substring(index + 1);
			if(s.length() > 0){
				if(s.endsWith(".png")){
					imageName = s;
				}
			}
		}
		return imageName;
	}
	
	private File getImageFileWithName(String imageName){
		File dirFile = this.getStoreDirectory(IMAGE_CACHE_FILE_PATH); // 存储和读取图片的目录
		String path = dirFile.getPath();
		File file = new File(path + File.separator + imageName);
		return file;
	}
	
	/**
	 * write an image to file
	 * @param imageName image name
	 * @param in input stream of image
	 */
	private void writeImageToFile(String imageName, InputStream in){
		File file = this.getImageFileWithName(imageName);
		if(file == null){
			return;
		}
		FileOutputStream out = null;
		try{
			out = new FileOutputStream(file);
			// Copies in 1024-byte chunks until end of stream. The caller's stream is left open.
			byte[] buffer = new byte[1024];
			int len = 0;
			while((len=in.read(buffer)) != -1){
				out.write(buffer,0, len);
			}
		}catch(Exception e){
			e.printStackTrace();
			// 不完整的图片不留作缓存
			file.delete();
		}finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns null when no context is set. The directory lives under the app's files directory.
	 */
	private File getStoreDirectory(String filePath) {  
		 File file = null;
		 if(this.context == null){
			 return file;
		 }
	     try {  
	    	 file = this.context.getFileStreamPath(filePath);  
	         if (!file.exists()) {  
	             file.mkdir();  
	             String command = "chmod 766 " + file.getAbsolutePath();  
	             Runtime.getRuntime().exec(command);  
	          }  
	     }
	     catch (Exception e) {  
	     	e.printStackTrace();
	     }  
	     return file;  
	}  
	
}
