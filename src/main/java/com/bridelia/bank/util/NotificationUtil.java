/*
 * Keeps an in-memory list of reminder records and mirrors it to a private app file using Java
 * serialization. loadNotificationFromFile fills the list from the file. save appends a record and
 * cancel removes one matching a fund code; each serializes the whole list into memory, rewrites
 * the file and reports through OnNotificationListener. setContext must be called first, because
 * without a context no file is resolved and both writes fail.
 */
package com.bridelia.bank.util;

import android.content.Context;

import com.bridelia.data.bank.vo.DetailVO;
import com.bridelia.data.bank.vo.NotificationObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {

	/**
	 * A single list and context are shared by every caller of getInstance.
	 */
	private static NotificationUtil instance = null;


	
	public static NotificationUtil getInstance() {
        if (instance == null) {
            instance = new NotificationUtil();
        }
        return instance;
    }
	
	private static final String TAG = "NotificationUtil";
	
	/**
	 * Resolved by Context.getFileStreamPath, so the file lives in the app's private files
	 * directory.
	 */
	private static final String NOTIFICATION_FILE_PATH = "notification.txt";
	
	private List<NotificationObject> notificationList;
	
	private Context context;
	
	
	
	public Context getContext() {
        return context;
    }

    public void setContext(final Context context) {
        this.context = context;
    }

	public void save(final int notificationId, final DetailVO detailVO,
			final String notificationContent, final OnNotificationListener onNotificationListener) {
		boolean saveSuccess = true;
		File file = getNotificationFile(NOTIFICATION_FILE_PATH);
		// With no file and a listener, failure is reported at once; with no file and no listener,
		// the else branch runs and FileOutputStream throws on the null file, which the catch
		// absorbs.
		if (file == null && onNotificationListener != null) {
			onNotificationListener.onSaveFail();
		} else {
			ObjectOutputStream oos = null;
			final NotificationObject obj = new NotificationObject();
			obj.notificationId = notificationId;
			obj.detailVO = detailVO;
			obj.notificationContent = notificationContent;
			try {
				// Serialized in memory first, see writeFile.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(bytes);
				final List<NotificationObject> list = getNotificationList();
				// The record joins the shared list before writing, so the file receives the full
				// set including it.
				list.add(obj);
				oos.writeObject(list);
				oos.flush();
				writeFile(file, bytes.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
				saveSuccess = false;
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (onNotificationListener != null) {
				if (saveSuccess) {
					onNotificationListener.onSaveSuccess();
				} else {
					// On failure the record is taken back out, so memory no longer lists a
					// reminder the write did not store.
					final List<NotificationObject> list = getNotificationList();
					if (list.contains(obj)) {
						list.remove(obj);
					}
					onNotificationListener.onSaveFail();
				}
			}
		}
	}
	
	/**
	 * Removes only the first record whose fund code matches; the listener receives a clone taken
	 * before removal, or null when nothing matched, which is still reported as success.
	 */
	public void cancel(final String fundCode, final OnNotificationListener onNotificationListener) {
		boolean cancelSuccess = true;
		NotificationObject removeItem = null;
		File file = getNotificationFile(NOTIFICATION_FILE_PATH);
		if (file == null && onNotificationListener != null) {
			onNotificationListener.onCancelFail();
		} else {
			ObjectOutputStream oos = null;
			try {
				// Serialized in memory first, see writeFile.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(bytes);
				final List<NotificationObject> list = getNotificationList();
				for (final NotificationObject item : list) {
					if (item.detailVO.getFundCode().equals(fundCode)) {
						removeItem  = item.clone();
						list.remove(item);
						// The break is required: continuing the for-each after list.remove would
						// throw ConcurrentModificationException.
						break;
					}
				}
				oos.writeObject(list);
				oos.flush();
				writeFile(file, bytes.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
				cancelSuccess = false;
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (onNotificationListener != null) {
				if (cancelSuccess) {
					onNotificationListener.onCancelSuccess(removeItem);
				} else {
					onNotificationListener.onCancelFail();
				}
			}
		}
	}
	
	/**
	 * Reads only the in-memory list, so it answers false until load or save has filled it; a
	 * record with a null detailVO throws here uncaught.
	 */
	public boolean isAlertNotification(final String fundCode) {
		final List<NotificationObject> list = getNotificationList();
		boolean isExist = false;
		for (final NotificationObject item : list) {
			if (item.detailVO.getFundCode().equals(fundCode)) {
				isExist = true;
				break;
			}
		}
		return isExist;
		
	}
	
	public void loadNotificationFromFile(){
		File file = getNotificationFile(NOTIFICATION_FILE_PATH);
		if(file != null){
			ObjectInputStream objectIn = null;
			BufferedInputStream bis  = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(file));
				// Skips the empty file that getNotificationFile creates, since an
				// ObjectInputStream over an empty stream throws EOFException.
				if(bis.available()>0){
					objectIn = new ObjectInputStream(bis);
					Object obj = objectIn.readObject();
					// Anything that is not a List leaves the current list as it is; element types
					// are not checked by the cast.
					if(obj instanceof List){
						List<NotificationObject> list = (List<NotificationObject>) obj;
						setNotificationList(list);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (objectIn != null) {
					try {
						objectIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(bis != null){
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Rewrites the file only once the list has been serialized, so a failed save or cancel keeps
	 * the stored reminders.
	 */
	private static void writeFile(final File file, final byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns null only when no context is set; a missing file is created empty so that later
	 * reads find it.
	 */
	private File getNotificationFile(final String filePath) {
		File file = null;
		if (context != null) {
			try {
				file = context.getFileStreamPath(NOTIFICATION_FILE_PATH);
				if (!file.exists()) {
					file.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	
	
	public void setNotificationList(List<NotificationObject> notificationList) {
		this.notificationList = notificationList;
    }

	/**
	 * Never returns null, creating an empty list on first use.
	 */
	public List<NotificationObject> getNotificationList() {
		if (notificationList == null) {
			notificationList = new ArrayList<NotificationObject>();
		}
		return notificationList;
	}

	/**
	 * Callbacks run synchronously on the thread that called save or cancel.
	 */
	public interface OnNotificationListener {
		public void onSaveSuccess();
		public void onSaveFail();
		public void onCancelSuccess(final NotificationObject item);
		public void onCancelFail();
	}
}
