/*
 * Keeps the favourites list in memory and persists the whole list as one serialized object in
 * favor.txt in the app's private files directory. setContext must be called before any file work;
 * without a context, getStoreFile returns null and loading does nothing. loadFavorFromFile
 * replaces the in-memory list with the file contents. save and cancel edit the list returned by
 * getFavorList, rewrite the whole file and report through OnFavorStoreListener. isFavor consults
 * memory only.
 */
package com.bridelia.bank.favor;

import android.content.Context;

import com.bridelia.data.bank.vo.BankListItemVO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FavorStoreManager {

	/**
	 * 收藏数据存放的文件路径
	 */
	private static final String FAVOR_FILE_PATH = "favor.txt";
	
	/**
	 * Created lazily on first getInstance; the check is not synchronized.
	 */
	private static FavorStoreManager instance = null;
	
	private Context context;

	private List<BankListItemVO> favorList;
	
	public static FavorStoreManager getInstance(){
		if(instance == null){
			instance = new FavorStoreManager();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 保存收藏数据
	 * @param itemVO
	 * @param onStoreListener
	 */
	public void save(BankListItemVO itemVO, OnFavorStoreListener onStoreListener){
		// The file is null when no context has been set.
		File file = getStoreFile(FAVOR_FILE_PATH);
		if(file == null && onStoreListener != null){
			onStoreListener.onSaveFail();
			return ;
		}
		ObjectOutputStream oos = null;
		boolean isSuccess = true;
		try {
			// Opening the stream truncates the file, so the stored favourites are only what
			// writeObject below manages to write.
			oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			List<BankListItemVO> list = getFavorList();
			// There is no duplicate check here: saving the same fund twice stores it twice, so
			// callers check isFavor first.
			list.add(itemVO);
			oos.writeObject(list);
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			if(null != oos){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(onStoreListener != null){
			if(isSuccess){
				onStoreListener.onSaveSuccess();
			}else{
				// The in-memory add is undone on failure; remove drops the first element equal to
				// itemVO by its equals method.
				List<BankListItemVO> list = getFavorList();
				if(list.contains(itemVO)){
					list.remove(itemVO);
				}
				onStoreListener.onSaveFail();
			}
		}
	}
	
	/**
	 * 取消保存
	 * @param itemVO
	 * @param onStoreListener
	 */
	public void cancel(BankListItemVO itemVO, OnFavorStoreListener onStoreListener){
		File file = getStoreFile(FAVOR_FILE_PATH);
		if(file == null && onStoreListener != null){
			onStoreListener.onCancelFail();
			return ;
		}
		ObjectOutputStream oos = null;
		boolean isSuccess = true;
		try {
			oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			List<BankListItemVO> list = getFavorList();
			BankListItemVO removeItem = null;
			for (BankListItemVO listItem : list) {
				// Matching is by fund code, not object identity, and only the first match is
				// removed.
				if (listItem.getFundCode().equals(itemVO.getFundCode())) {
					removeItem = listItem;
					break;
				}
			}
			if (null != removeItem) {
				list.remove(removeItem);
			}
			// The list is written even when nothing matched, so the file is always rewritten.
			oos.writeObject(list);
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			if(null != oos){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(onStoreListener != null){
			if(isSuccess){
				onStoreListener.onCancelSuccess();
			}else{
				onStoreListener.onCancelFail();
			}
		}
	}
	
	/**
	 * Only the in-memory list is compared by fund code; the file is not reread.
	 */
	public boolean isFavor(BankListItemVO itemVO){
		List<BankListItemVO> list = getFavorList();
		boolean isExist = false;
		for (BankListItemVO listItem : list) {
			if (listItem.getFundCode().equals(itemVO.getFundCode())) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	/**
	 * 加载收藏的数据
	 */
	public void loadFavorFromFile(){
		File file = getStoreFile(FAVOR_FILE_PATH);
		if(file == null){
			return;
		}

		ObjectInputStream ois = null;
		BufferedInputStream bis = null;

		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			// A newly created file is empty. Reading it with ObjectInputStream would throw
			// EOFException, so an empty file leaves the current list unchanged.
			int count = bis.available();
			// 空文件不做反序列化
			if (count <= 0) {
				return;
			}
			
			ois = new ObjectInputStream(bis);
			Object obj = ois.readObject();
			// Anything other than a List is ignored; the element type is not checked.
			if(obj instanceof List){
				@SuppressWarnings("unchecked")
				List<BankListItemVO> list = (List<BankListItemVO>)obj;
				setFavorList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != ois){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(null != bis){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取对应的文件
	 * @param filePath
	 * @return
	 */
	private File getStoreFile(String filePath){
		File file = null;
		if(context == null){
			return file;
		}
		try {
			// getFileStreamPath resolves the file in the app's internal files directory. A missing
			// file is created empty, which loading treats as no favourites.
			file = context.getFileStreamPath(FAVOR_FILE_PATH);
			if(!file.exists()){
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	
	public void setFavorList(List<BankListItemVO> favorList){
		this.favorList = favorList;
	}
	
	/**
	 * Returns the same mutable instance each time, creating an empty list on first use; save,
	 * cancel and FavorActivity all share it.
	 */
	public List<BankListItemVO> getFavorList(){
		if(favorList == null){
			favorList = new ArrayList<BankListItemVO>();
		}
		return favorList;
	}
	
	/**
	 * 收藏相关的监听
	 */
	public interface OnFavorStoreListener{
		public void onSaveSuccess();
		public void onSaveFail();
		public void onCancelSuccess();
		public void onCancelFail();
	}
}
