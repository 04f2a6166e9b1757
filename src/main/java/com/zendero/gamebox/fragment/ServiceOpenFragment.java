/*
 * Shows a timeline of server openings for one type: each row is a start time with a two-column
 * grid of the games opening then. getInstance stores the type, and initData loads page 1 through
 * NetWork. The results are appended to the shared data list that backs the adapter, and move then
 * scrolls to the first entry whose code is "1".
 */
package com.zendero.gamebox.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendero.gamebox.R;
import com.zendero.gamebox.domain.ServiceListResult;
import com.zendero.gamebox.network.NetWork;
import com.zendero.gamebox.network.OkHttpClientManager;
import com.zendero.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ServiceOpenFragment extends BaseLazyLoadFragment {
    private List<ServiceListResult.Server> data = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rv;
    /**
     * type is set by getInstance before loading starts. nowtime keeps the index found by move so
     * the delayed scroll can read it.
     */
    private int type,nowtime = 0;
    private TimeLineAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_open;
    }

    public static ServiceOpenFragment getInstance(int type) {
        ServiceOpenFragment fragment = new ServiceOpenFragment();
        fragment.setType(type);
        return fragment;
    }

    private void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(getAttachActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new TimeLineAdapter(data);
        rv.setAdapter(adapter);
        // Binding the adapter to the list lets setEmptyView show the empty layout while data has
        // no rows.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.layout_empty);
    }
    @Override
    protected void initData() {
        getData(1);
    }

    public void move() {
        // Picks the first server whose code is "1"; for example, codes ["0","0","1","1"] give
        // index 2. The scroll waits one second, and nothing scrolls when no code matches.
        for (int i = 0;i < data.size(); i++) {
            if("1".equals(data.get(i).getCode())) {
                nowtime = i;
                rv.postDelayed(() -> rv.scrollToPosition(nowtime),1000);
                break;
            }
        }
        
    }

    private void getData(int p) {

        NetWork.getInstance().getServiceList( p,type, new OkHttpClientManager.ResultCallback<ServiceListResult>() {

            @Override
            public void onResponse(ServiceListResult result) {
                // A null or empty page leaves the list untouched and skips the scroll.
                if(result == null || result.getServer().size() == 0) {
                    return;
                }
                // Rows are appended, not replaced, so any later page extends the existing list.
                data.addAll(result.getServer());
                adapter.notifyDataSetChanged();
                move();
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
        });
    }

    private class TimeLineAdapter extends BaseQuickAdapter<ServiceListResult.Server,BaseViewHolder> {

        public TimeLineAdapter(List<ServiceListResult.Server> data) {
            super(R.layout.item_timeline, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceListResult.Server bean) {
            helper.setText(R.id.tv_time,bean.getStartTime());
            // Each row builds its own game adapter and a two-column grid every time it is bound.
            GameBeanAdapter adapter = new GameBeanAdapter(bean.getGame());
            RecyclerView rvGame = helper.getView(R.id.rv);
            rvGame.setAdapter(adapter);
            rvGame.setLayoutManager(new GridLayoutManager(mContext, 2));
            // Tapping a game opens it by gid, and treats it as an H5 game when its h5 flag is "1".
            adapter.setOnItemClickListener((adapter1, view, position) -> Util.skipGame(mContext, bean.getGame().get(position).getGid(),"1".equals(bean.getGame().get(position).getH5())));
        }

    }

    private class GameBeanAdapter extends BaseQuickAdapter<ServiceListResult.Server.Game,BaseViewHolder> {
        public GameBeanAdapter(List<ServiceListResult.Server.Game> data) {
            super(R.layout.service_game_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceListResult.Server.Game bean) {
            helper.setText(R.id.tv_game_name, bean.getGamename())
                    .setText(R.id.game_intro, bean.getServername());
            // The same no_png image is used both while loading and when loading fails.
            Glide.with(mContext)
                    .load(bean.getPic1())
                    .apply(new RequestOptions().placeholder(R.mipmap.no_png).error(R.mipmap.no_png))
                    .into((ImageView) helper.getView(R.id.game_item_sdv));
        }
    }

}
