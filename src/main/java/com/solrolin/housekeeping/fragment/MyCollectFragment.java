/*
 * Lists the user's saved workers page by page with pull-to-refresh, and lets each entry be
 * deleted. initView shows a progress dialog and loads page 1. getResult replaces or appends the
 * page on getCollect. On deleteCollect it sets isDelete and reloads page 1, so the success toast
 * appears together with the refreshed list. dataIndex is the page number that the refresh
 * listeners, initData and getResult share.
 */
package com.solrolin.housekeeping.fragment;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.CollectAdapter;
import com.solrolin.housekeeping.adapter.CollectAdapter.DeleteInterface;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.Worker;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectFragment extends HousekeepingFragment {
	/**
	 * Current page, starting at 1; a reply for page 1 replaces the list.
	 */
	private int dataIndex = 1;
	private List<Worker> list;
	private ListView listView;
	private CollectAdapter adapter;
	private boolean isAll;
	/**
	 * Set by a deleteCollect reply and cleared when the reloaded list arrives, which then shows
	 * the toast.
	 */
	private boolean isDelete;
	private PullToRefreshView collect_pullview;

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		list = new ArrayList<Worker>();
		listView = (ListView) getView(R.id.collect_listView);
		collect_pullview = (PullToRefreshView) getView(R.id.collect_pullview);
		collect_pullview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Once an empty page has arrived, the footer only stops the spinners and sends no
				// request.
				if (isAll) {
					collect_pullview.onFooterRefreshComplete();
					collect_pullview.onHeaderRefreshComplete();
				} else {
					dataIndex++;
					initData();
				}
			}
		});
		collect_pullview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				dataIndex = 1;
				initData();
			}
		});
		showDialog(0);
		initData();
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_my_collect;
	}

	@Override
	public void onShow() {
		super.onShow();
		((MainActivity) getActivity()).setBottomHide(true);
	}

	private void initData() {
		// Without a logged-in account no request is sent, so nothing calls getResult to dismiss
		// the dialog.
		if (Constants.account != null) {
			List<Object> param = new ArrayList<>();
			param.add(Constants.account.getUserName());
			param.add(Constants.account.getSessionId());
			param.add(100);
			param.add(10);
			// Page number; the values 100 and 10 are sent unchanged on every request.
			param.add(dataIndex);
			getData(getCollect, param, true);
		}
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.myCollect);
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case getCollect:
			Result<List<Worker>> result = (Result<List<Worker>>) msg.obj;
			List<Worker> workers = result.getResult();
			if (workers == null) {
				workers = new ArrayList<>();
			}
			// An empty or null result marks the list as fully loaded, which stops further footer
			// loads.
			if (workers.size() == 0) {
				isAll = true;
			} else {
				isAll = false;
			}
			if (dataIndex == 1) {
				list.clear();
			}
			list.addAll(workers);
			// The adapter and its delete callback are created on the first reply only; later
			// replies just notify it of the changed list.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new CollectAdapter(list, getActivity(), listView);
				adapter.setDif(new DeleteInterface() {
					
					@Override
					public void delete(String workerid) {
						// 删除收藏
						showDialog(1);
						List<Object> params = new ArrayList<>();
						params.add(Constants.account.getUserName());
						params.add(Constants.account.getSessionId());
						params.add(workerid);
						params.add("103");// method
						// deleteCollect marks the delete as done and reloads the first page.
						// The toast is shown only after that reload arrives as getCollect.
						getData(deleteCollect, params, true);
					}
				});
				listView.setAdapter(adapter);
			}
			dismissDialog();
			if (isDelete) {
				isDelete = false;
				baseactivity.showToast("删除成功");
			}
			// Both refresh indicators are stopped, whichever one started the load.
			collect_pullview.onFooterRefreshComplete();
			collect_pullview.onHeaderRefreshComplete();
			break;
		case deleteCollect:
			isDelete = true;
			// Reloads from page 1, so the list is replaced even after later pages were loaded.
			dataIndex = 1;
			initData();
			break;
		// Any other reply closes the dialog and both refresh indicators, without changing the
		// list.
		default:
			dismissDialog();
			collect_pullview.onFooterRefreshComplete();
			collect_pullview.onHeaderRefreshComplete();
			break;
		}
		super.getResult(msg);
	}
}
