/*
 * Shows image URLs as SimpleDraweeViews, giving every third position a taller shape than the rest.
 * Each image is loaded at a size that matches its shape.
 */
package cn.ralvotix.dazahui.adapter;

import cn.ralvotix.dazahui.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yby.dazahui.R;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public PhotoAdapter(List<String> data) {
        super(R.layout.item_photo,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindPhoto(helper,item);
    }

    protected void bindPhoto(BaseViewHolder helper,String imgUrl){
        int position=helper.getLayoutPosition();
        SimpleDraweeView imageView= helper.getView(R.id.iv);
        // Positions 0, 3, 6 and so on use ratio 0.5625 with a 400x711 request (400/711 ≈ 0.5626).
        // The rest use 0.6667 with 400x599 (≈ 0.6678).
        if(position%3==0){
            imageView.setAspectRatio(0.5625f);
            ImageLoader.getInstance().loadImage(imageView,imgUrl,400,711);
        }else{
            imageView.setAspectRatio(0.6667f);
            ImageLoader.getInstance().loadImage(imageView,imgUrl,400,599);
        }
    }
}
