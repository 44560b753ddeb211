/*
 * Shows friend applications as list rows with the applicant's nickname and phone. Each row shows
 * either a status label or a pass action, depending on whether the application has been passed.
 */
package cn.ralvotix.dazahui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.ralvotix.dazahui.bean.Apply;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yby.dazahui.R;

import java.util.List;

public class ApplyAdapter extends BaseQuickAdapter<Apply.ObjBean,BaseViewHolder> {

    public ApplyAdapter(List<Apply.ObjBean> data) {
        super(R.layout.item_apply,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Apply.ObjBean item) {
        bindApply(helper,item);
    }

    protected void bindApply(BaseViewHolder helper,Apply.ObjBean objBean){
        helper.setText(R.id.tv_name,"昵称："+objBean.getUser_name());
        helper.setText(R.id.tv_phone,"手机号："+objBean.getUser_phone());
        TextView tvStatus=helper.getView(R.id.tv_status);
        TextView tvPass=helper.getView(R.id.tv_pass);
        // Both branches set both views, so a recycled row never keeps the visibility of the item
        // it showed before.
        if (objBean.isPass()){
            tvStatus.setVisibility(View.VISIBLE);
            tvPass.setVisibility(View.GONE);
        }else{
            tvStatus.setVisibility(View.GONE);
            tvPass.setVisibility(View.VISIBLE);
        }
        // Registers tv_pass for item-child clicks so the adapter's owner can handle the pass
        // action. This happens even on rows where tv_pass is hidden.
        helper.addOnClickListener(R.id.tv_pass);
    }

}
