/*
 * Lists Music items in the item_local layout, showing title and singer on each row.
 */
package cn.ralvotix.dazahui.adapter;

import cn.ralvotix.dazahui.bean.Music;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yby.dazahui.R;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter<Music,BaseViewHolder> {

    public MusicAdapter(List<Music> data) {
        super(R.layout.item_local, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Music item) {
        bindMusic(helper,item);
    }


    protected void bindMusic(BaseViewHolder helper,Music music){
        // Taps on ibtn go to the adapter's child-click listener, separately from taps on the whole
        // row.
        helper.addOnClickListener(R.id.ibtn);
        helper.setText(R.id.tv_title, music.getTitle());
        helper.setText(R.id.tv_singer, music.getSinger());
    }

}
