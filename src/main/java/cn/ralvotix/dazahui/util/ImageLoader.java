/*
 * A lazily created singleton that checks phone-number strings against a pattern and loads a URL
 * into a Fresco view at a requested decode size. Neither method uses instance state.
 */
package cn.ralvotix.dazahui.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.regex.Pattern;

public class ImageLoader {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * every thread.
     */
    private static volatile ImageLoader mImageLoader;

    private ImageLoader(){}

    public static ImageLoader getInstance() {
        if (mImageLoader == null) {
            synchronized (ImageLoader.class) {
                if (mImageLoader == null) {
                    mImageLoader = new ImageLoader();
                }
            }
        }
        return mImageLoader;
    }

    public boolean isPhoneNumber(String number) {
        // The pattern is an optional plus sign and digits, then 1, then one of 3, 4, 5, 7, 8 or 9,
        // then exactly nine digits. Pattern.matches needs the whole string to fit, so a second
        // digit of 2 or 6 fails.
        String regex = "(\\+\\d+)?1[345789]\\d{9}$";
        return Pattern.matches(regex, number);
    }

    public void loadImage(SimpleDraweeView v, String url, int width, int height) {

        Uri uri = null;
        if (url != null) {
            uri = Uri.parse(url);
        }

        // ResizeOptions makes Fresco decode near width x height instead of full size.
        // With no url there is no request, and the view shows no image.
        ImageRequest imageRequest = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri)//加载图片的地址
                .setResizeOptions(new ResizeOptions(width, height))//设置图片宽高
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(v.getController())
                .setImageRequest(imageRequest)
                .build();

        v.setController(controller);
    }
}
