/*
 * Shows Comment entries in recycled CommentRowItem rows. getView builds a row and its ViewHolder
 * once, stores the holder as the view tag, then fills user name, date and comment text. When an
 * avatar URL is present, it loads the avatar through the inherited cacheImage. setCommentList
 * replaces the backing list without notifying the view.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.Comment;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseImageLoaderAdapter {
	private Context context;
	private List<Comment> commentList;

	public CommentAdapter(Context context, List<Comment> commentList) {
		super(context);
		this.context = context;
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		// Null and empty lists both yield zero rows.
		return (commentList != null && !commentList.isEmpty() ? commentList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All items report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = new CommentRowItem(context);
			holder = new ViewHolder();
			holder.avatarUrlImg = (CircleImageView) convertView.findViewById(R.id.avatarUrlImg);
			holder.userTxt = (TextView) convertView.findViewById(R.id.userTxt);
			holder.commentTimeTxt = (TextView) convertView.findViewById(R.id.commentTimeTxt);
			holder.commentDetailTxt = (TextView) convertView.findViewById(R.id.commentDetailTxt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Comment songInfo = commentList.get(position);

		holder.userTxt.setText(songInfo.getName());
		holder.commentTimeTxt.setText(songInfo.getDate());
		holder.commentDetailTxt.setText(songInfo.getComment());

		// An empty avatar URL skips loading, so a recycled row keeps the image it last showed;
		// getAvatarUrl must not be null, because equalsIgnoreCase is called on it.
		if (cacheImage != null && !songInfo.getAvatarUrl().equalsIgnoreCase("")) {
			String linkSmallImage = songInfo.getAvatarUrl();
			cacheImage.loadAvatarStreamProfileImage(linkSmallImage, holder.avatarUrlImg);
		}

		((CommentRowItem) convertView).setPosition(position);
		return convertView;
	}

	static class ViewHolder {
		CircleImageView avatarUrlImg;
		TextView userTxt;
		TextView commentTimeTxt;
		TextView commentDetailTxt;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;

	}

}
