/*
 * Shows the comments for one item, identified by the EnCrypId passed in the fragment's bundle.
 * onShow reads that id and, when it is present, initData opens a blocking dialog and sends
 * getCommentById. getResult copies the returned comments into the list that backs the
 * CommentAdapter and closes the dialog.
 */
package com.solrolin.housekeeping.fragment;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.CommentAdapter;
import com.solrolin.housekeeping.entity.Comment;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.Worker;

import java.util.ArrayList;
import java.util.List;

public class GradeFragment extends HousekeepingFragment implements
        OnClickListener {

    private ListView comment_listView;
    private CommentAdapter adapter;
    private ArrayList<Comment> list;
    /**
     * Set from the bundle on each show and cleared once its comments have loaded.
     */
    private String EnCrypId;

    private Worker worker;

    @Override
    protected void initView() {
        setLeftCustomView(R.drawable.back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                baseactivity.back();
            }
        });

        comment_listView = (ListView) getView(R.id.comment_listView);
        list = new ArrayList<Comment>();
        adapter = new CommentAdapter(list, getActivity(), comment_listView);
        comment_listView.setAdapter(adapter);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.comment);
    }

    @Override
    public void onShow() {
        EnCrypId = getBundle().getString("EnCrypId");

        if (EnCrypId != null) {
            initData();
        }
    }

    private void initData() {
        showDialog(1);
        List<Object> params = new ArrayList<Object>();
        params.add(EnCrypId);
        params.add(1021 + "");
        params.add(10);
        params.add(1);
        getData(getCommentById, params, true);
    }

    @Override
    public void getResult(Message msg) {
        switch (msg.what) {
            case getCommentById:
                Result<List<Comment>> result = (Result<List<Comment>>) msg.obj;
                // A missing result is treated as an empty list, so the view is emptied rather than
                // left showing older comments.
                List<Comment> list1 = result.getResult();
                if (list1 == null) {
                    list1 = new ArrayList<Comment>();
                }
                // The same list object is cleared and refilled rather than replaced, then the
                // adapter is notified; the creation branch only runs if adapter is still null.
                list.clear();
                list.addAll(list1);
                if (adapter == null) {
                    adapter = new CommentAdapter(list, getActivity(),
                            comment_listView);
                    comment_listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                EnCrypId = null;
                dismissDialog();
                break;
        }
        // Other replies go straight to the base class, which handles getOneShare and the 1111
        // code.
        super.getResult(msg);
    }

    @Override
    public void onClick(View v) {

    }

}
