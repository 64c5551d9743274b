/*
 * Lists workers recommended for the order whose id arrives in the bundle under orderEnCrypId.
 * onShow asks for that order's recommendations, but only when the id differs from the last one
 * loaded. Pull-to-refresh then switches to the paged worker list: the header reloads page 1 and
 * the footer fetches the next page. getResult treats both replies alike, replacing the list on
 * page 1 and appending otherwise, and a tapped row opens ServeDetailsFragment.
 */
package com.solrolin.housekeeping.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.RecommendAdapter;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.Worker;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐服务fragment
 */
public class RecommendServeFragment extends HousekeepingFragment implements AdapterView.OnItemClickListener {
	private PullToRefreshView recommend_pullview;
	private ListView listView;
	/**
	 * One-based page number sent with nanny_list; getResult also reads it to choose between
	 * replacing and appending.
	 */
	private int dataIndex = 1;
	private RecommendAdapter adapter;
	/**
	 * Backs the adapter; it is cleared and refilled in place so notifyDataSetChanged shows the
	 * change.
	 */
	private ArrayList<Worker> list;
	/**
	 * Id of the order last loaded; starts null, so the first onShow with an id always loads.
	 */
	private String orderEnCrypId;

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		recommend_pullview = (PullToRefreshView) getView(R.id.recommend_pullview);
		recommend_pullview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Moves to the next page before asking; after page 1, a pull up requests page 2
				// and its workers are appended.
				dataIndex++;
				initData();
			}
		});
		recommend_pullview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				dataIndex = 1;
				initData();
			}
		});

		listView = (ListView) getView(R.id.recommend_listView);
		list = new ArrayList<>();
		listView.setOnItemClickListener(this);
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.recommend_serve);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_recommend_serve;
	}

	@Override
	public void onShow() {
		super.onShow();
		((MainActivity) getActivity()).setBottomHide(true);
		((MainActivity) getActivity()).setFb(new MainActivity.FragmentBack() {
			@Override
			public void fragmentBack() {
			}
		});
		String oec = getBundle().getString("orderEnCrypId");
		if (!oec.equals(orderEnCrypId)) {
			orderEnCrypId = oec;
			// Resetting to 1 makes getResult clear the previous order's workers before adding the
			// new ones.
			dataIndex = 1;
			getRecommen();
		}
	}

	/**
	 * 根据订单号,得到推荐护理员
	 */
	private void getRecommen() {
		showDialog(0);
		List<Object> list = new ArrayList<>();
		// Needs a logged-in account; the request sends the user name and session id, and its reply
		// comes back as getRecommen.
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("1121");
		list.add(orderEnCrypId);
		getData(getRecommen, list, true);
	}

	private void initData() {
		showDialog(0);
		List<Object> list = new ArrayList<>();
		list.add("1256");
		// Asks for 10 workers per page, at page dataIndex, with the reply as nanny_list.
		list.add(10);
		list.add(dataIndex);
		getData(nanny_list, list, true);
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
			case nanny_list:
			case getRecommen:
				// Both replies carry a Result of a worker list.
				Result<List<Worker>> result = (Result<List<Worker>>) msg.obj;
				List<Worker> workers = result.getResult();
				if (workers == null) {
					// A null list is treated as empty, so the refresh indicators below still
					// complete.
					workers = new ArrayList<>();
				}
				// E.g. with 10 workers shown, a page 2 reply of 10 grows the list to 20, while a
				// page 1 reply of 10 leaves 10.
				if (dataIndex == 1) {
					list.clear();
				}
				list.addAll(workers);
				// The adapter is built once, on the first reply, and only notified afterwards.
				if (adapter == null) {
					adapter = new RecommendAdapter(list, getActivity(), listView);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				dismissDialog();
				// Both indicators are completed whichever refresh started the request.
				recommend_pullview.onFooterRefreshComplete();
				recommend_pullview.onHeaderRefreshComplete();
				break;

			default:
				// Any other reply only dismisses the dialog.
				dismissDialog();
				break;
		}
		super.getResult(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes the same list the adapter shows.
		Worker worker = list.get(position);
		Bundle bundle = getBundle();
		// Adds the worker, its encrypted id, the order id and two flags to the bundle from
		// getBundle before opening the detail screen.
		bundle.putSerializable("worker", worker);
		bundle.putString("orderEnCrypId", orderEnCrypId);
		bundle.putSerializable("NurseMemEnCrypId", worker.getEnCrypId());
		bundle.putBoolean("isOrder", true);
		bundle.putBoolean("canChoose", false);
		baseactivity.add(ServeDetailsFragment.class, bundle);
	}
}
