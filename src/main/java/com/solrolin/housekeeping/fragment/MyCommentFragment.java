/*
 * Lists the signed-in user's comments page by page in a pull-to-refresh list. onShow and a header
 * pull reset the page index to 1 and call initData. A footer pull advances the index. getResult
 * receives each page: on page 1 it clears the shared list, and on later pages it appends. The
 * isAll flag is set when a page comes back empty, and it stops further footer requests until a
 * header pull starts over. Tapping a comment opens the caregiver's details page unless the comment
 * has no caregiver id.
 */
package com.solrolin.housekeeping.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.MyCommentAdapter;
import com.solrolin.housekeeping.entity.Comment;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.view.PullToRefreshView;
import com.solrolin.housekeeping.view.PullToRefreshView.OnFooterRefreshListener;
import com.solrolin.housekeeping.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCommentFragment extends HousekeepingFragment implements
		OnItemClickListener {

	private ListView listView;
	private List<Comment> list;
	private MyCommentAdapter adapter;
	private PullToRefreshView comment_pullview;
	/**
	 * 1-based page index sent with each request. getResult compares it with 1 to choose between
	 * replacing the list and appending to it.
	 */
	private int dataIndex = 1;
	/**
	 * True once the most recent page returned no comments.
	 */
	private boolean isAll;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Comment comment=list.get(position);
		// A null id means the caregiver has left, so a toast is shown and no details page is
		// opened.
		if(comment.getNurseMemEnCrypId()==null)
		{
			baseactivity.showToast("这个阿姨已经离职");
		}else
		{
		Bundle bundle = new Bundle();
		bundle.putBoolean("canChoose", true);
		bundle.putSerializable("NurseMemEnCrypId", comment.getNurseMemEnCrypId());
		bundle.putBoolean("isOrder", false);
		baseactivity.add(ServeDetailsFragment.class, bundle);
		}
	}

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		list = new ArrayList<Comment>();
		listView = (ListView) getView(R.id.comment_listView);
		comment_pullview = (PullToRefreshView) getView(R.id.comment_pullview);
		comment_pullview
				.setOnFooterRefreshListener(new OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Example: pages 1 and 2 bring 10 and 3 comments, and page 3 brings none,
						// which sets isAll. After that, footer pulls only stop the spinners, and
						// dataIndex stays at 3 until a header pull resets it.
						if (isAll) {
							// isAll only becomes true inside getResult, which creates the adapter
							// in the same call, so the adapter exists here.
							adapter.notifyDataSetChanged();
							comment_pullview.onFooterRefreshComplete();
							comment_pullview.onHeaderRefreshComplete();
						} else {
							dataIndex++;
							initData();
						}
					}
				});
		comment_pullview
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						dataIndex = 1;
						initData();
					}
				});
		listView.setOnItemClickListener(this);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_my_comment;
	}

	@Override
	public void onShow() {
		super.onShow();
		((MainActivity) getActivity()).setBottomHide(true);
		showDialog(0);
		dataIndex = 1;
		initData();
	}

	private void initData() {
		// Request parameters in order: user name, session id, interface id, page size 10, page
		// index. The reply arrives as myComment.
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("1372");// 接口id
		list.add(10);
		list.add(dataIndex);
		getData(myComment, list, true);
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.myComment);
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case myComment:
			// Unchecked cast: the myComment reply is expected to carry a Result holding a comment
			// list.
			Result<List<Comment>> result = (Result<List<Comment>>) msg.obj;
			List<Comment> comments = result.getResult();
			// 为了防止页面参数返回没有值的时候让他为空；
			if (comments == null) {
				comments = new ArrayList<Comment>();
			}
			if (comments.size() == 0) {
				isAll = true;
			} else {
				isAll = false;
			}
			// Page 1 replaces the list and later pages append to it. The adapter holds this same
			// list, so notifyDataSetChanged is enough to show the change.
			if(dataIndex==1)
			{
				list.clear();
			}
			list.addAll(comments);
			if (adapter == null) {
				adapter = new MyCommentAdapter(list, getActivity(),listView);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// Both spinners are stopped because either a header pull or a footer pull may have led
			// to this reply.
			comment_pullview.onFooterRefreshComplete();
			comment_pullview.onHeaderRefreshComplete();
			break;
		default:
			break;
		}
		// Runs for every message code and closes the progress dialog opened in onShow.
		dismissDialog();
		super.getResult(msg);
	}
}
