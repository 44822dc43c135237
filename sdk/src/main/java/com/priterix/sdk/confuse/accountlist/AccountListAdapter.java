/*
 * Backs the drop-down list of stored accounts: each row shows an account name and a delete icon,
 * and rows are recycled through a ViewHolder kept in the view's tag. The adapter keeps the list
 * reference it was given. Deleting a row removes the entry from storage through UserInfoManager,
 * then removes it from that same list, then asks the list to redraw.
 */
package com.priterix.sdk.confuse.accountlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.user.UserInfoManager;
import com.priterix.sdk.framework.utils.CommonUtil;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied, so removals here change the caller's list too; a null list
	 * makes getCount report 0 and getItem return null.
	 */
	private List<UserInfoBean> userInfos;
	
	private Context context;
    
	public AccountListAdapter(Context context,List<UserInfoBean> userInfos){
		this.context=context;
		this.userInfos=userInfos;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(userInfos!=null){
			count = userInfos.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if(userInfos!=null){
			return userInfos.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// The context must be an Activity for this cast; the row is inflated without a parent,
			// and the layout and view ids are looked up by name at runtime.
			convertView = ((Activity)context).getLayoutInflater().inflate(
					CommonUtil.getResourcesID("gameshaires_login_account_more_item", "layout", context), null);
			holder = new ViewHolder();
			holder.nameView = convertView.findViewById(CommonUtil.getResourcesID("name", "id", context));
			holder.deleteView = convertView.findViewById(CommonUtil.getResourcesID("delete", "id", context));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// 让ListView可以获取到焦点
		holder.nameView.setFocusable(false);
		holder.nameView.setText(userInfos.get(position).getUname());
		holder.deleteView.setFocusable(false);
		
		// position is captured when the row is bound; after a removal, notifyDataSetChanged
		// rebinds the visible rows, so each row's listener is set again with its current index.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoManager userInfoManager=new UserInfoManager(context);
				userInfoManager.deleteUser(context,userInfos.get(position).getUname());
				userInfos.remove(position);
				notifyDataSetChanged();
			}
		});

		// 设置item的背景颜色
		if(position==0){
			convertView.setBackgroundResource(CommonUtil.getResourcesID("gameshaires_sdk_listview_bg_gray", "drawable", context));
		}else{
			convertView.setBackgroundResource(CommonUtil.getResourcesID("gameshaires_sdk_listview_bg_white", "drawable", context));
		}
		

		return convertView;
	}

	public class ViewHolder {
		private TextView nameView;
		private ImageView deleteView;
	}

}
