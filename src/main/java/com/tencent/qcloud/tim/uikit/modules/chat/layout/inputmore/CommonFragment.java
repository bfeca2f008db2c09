/*
 * Shows a list of strings in a RecyclerView inside a chat input panel, with a no-data label in
 * place of the list when it is empty and an optional settings row. Taps on a row or on the
 * settings row go to the one ItemClickListener the host sets. setCommonList and isSet may run
 * before or after onCreateView: the adapter and the flag hold their state, and onCreateView
 * applies it once the views exist.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;

import java.util.List;

public class CommonFragment extends BaseInputFragment {
    @SuppressWarnings("FieldCanBeLocal")
    private View mBaseView;
    private TextView tvNoData;
    private RecyclerView recycler;
    /**
     * Created with the fragment rather than in onCreateView, so data passed to setCommonList is
     * kept even before the views are inflated.
     */
    private CommonAdapter comAdapter = new CommonAdapter();
    private ItemClickListener itemClickListener;

    private RelativeLayout cvSet;
    /**
     * Stored so that onCreateView can apply a visibility requested through isSet before inflation.
     */
    private boolean isSet;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_common_fragment, container, false);
        tvNoData = mBaseView.findViewById(R.id.tvNoData);
        recycler = mBaseView.findViewById(R.id.recycler);
        cvSet = mBaseView.findViewById(R.id.cvSet);
        if (cvSet != null) {
            cvSet.setVisibility(isSet ? View.VISIBLE : View.GONE);
        }
        initRecyclerView();
        initEvent();
        controlView();
        return mBaseView;
    }

    private void initEvent() {
        cvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a check, so setItemClickListener must run before
                // the user can tap.
                itemClickListener.onSetClick();
            }
        });
        comAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which setCommonList replaces as
                // a whole.
                itemClickListener.onItemClick(comAdapter.getData().get(position));
            }
        });
    }

    private void initRecyclerView() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(comAdapter);
    }

    public void setCommonList(List<String> strings) {
        // The whole list is swapped at once; controlView then picks the view, so an empty list
        // shows tvNoData and hides the recycler.
        comAdapter.replaceData(strings);
        controlView();
    }

    private void controlView() {
        // Returns quietly when the views are not inflated yet, so setCommonList may run before
        // onCreateView; onCreateView calls this again once they exist.
        if (tvNoData == null || recycler == null) {
            return;
        }
        if (comAdapter.getData().isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before inflation only the flag is stored; after it, the settings row's visibility changes at
     * once.
     */
    public void isSet(boolean isSet) {
        this.isSet = isSet;
        if (cvSet != null) {
            cvSet.setVisibility(isSet ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the tapped row's text, or a tap on the settings row.
     */
    public interface ItemClickListener {
        void onItemClick(String content);


        void onSetClick();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
