/*
 * A process-wide toast helper that keeps the context from its first getToast call. It posts each
 * message to a Handler on the constructing thread and shows it centered through one reused Toast.
 */
package com.fenvatro.microcar.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private Context context;
	private Handler handler = new Handler();
	private Toast toast;
	private static ToastUtil instance;
	/**
	 * The constructor is public, so separate instances can exist next to the shared one.
	 */
	public ToastUtil(Context context) {
		this.context=context;
	}
	/**
	 * After the first call the context argument is ignored.
	 */
	public static ToastUtil getToast(Context context){
		if(instance==null){
			instance=new ToastUtil(context);
		}
		return instance;
	}
	/***
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		handler.post(new ToastHandler(msg));
	}
	
	public void showToast(int res){
		// The resource id is resolved right away on the calling thread, before the post.
		handler.post(new ToastHandler(context.getString(res)));
	}
	private class ToastHandler implements Runnable{
		private String msg;
		private ToastHandler(String msg){
			this.msg=msg;			
		}
		@Override
		public void run() {
			if (toast == null) {
				try {
					System.out.println("Toast Context is null:"+(context==null));
					System.out.println("Toast msg:"+msg);
					// If makeText throws, toast stays null and creation is retried on the next
					// message; the null check below then skips showing.
					toast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				toast.setText(msg);
			}
			if(toast!=null){
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
