/*
 * Renders each friend as a row in the item_friend layout, showing only the friend's nickname after
 * a label prefix.
 */
package cn.ralvotix.dazahui.adapter;

import cn.ralvotix.dazahui.bean.Friends;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yby.dazahui.R;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<Friends.ObjBean,BaseViewHolder> {

    public FriendAdapter(List<Friends.ObjBean> data) {
        super(R.layout.item_friend,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Friends.ObjBean item) {
        bindFriend(helper,item);
    }

    protected void bindFriend(BaseViewHolder helper,Friends.ObjBean bean){
        // A null name is joined as the text "null" rather than failing.
        helper.setText(R.id.tv_name,"昵称："+bean.getName());
    }
}
