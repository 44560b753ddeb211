/*
 * Shows a searchable, paged two-column grid of photos for the category passed in 'tag1', with pull
 * to refresh, load more on scroll, a preview on tap and a download on long press. Search, refresh
 * and load-more each reset or advance page and then call loadPhotos. Its result replaces the lists
 * on page 0 and appends to them on any later page. imageUrls and infos are kept in step, so index
 * i in both describes the same photo, and that infos entry becomes the download's file name. Every
 * request's disposable joins the base container, so it is dropped when the view goes.
 */
package cn.ralvotix.dazahui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvotix.dazahui.adapter.PhotoAdapter;
import cn.ralvotix.dazahui.bean.Photo;
import cn.ralvotix.dazahui.network.ApiClient;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.LogObserver;
import cn.ralvotix.dazahui.network.ProgressRequest;
import cn.ralvotix.dazahui.util.DialogHelper;
import cn.ralvotix.dazahui.util.FileUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.utils.JUtils;
import com.yby.dazahui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.ResponseBody;

/**
 * 摄影界面
 */

public class PhotoListFragment extends BaseFragment {

    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rc)
    RecyclerView rc;

    private PhotoAdapter adapter;
    /**
     * Zero-based page index, sent as the offset page * 15; page 2, for example, asks for "30".
     */
    private int page = 0;
    /**
     * Search text sent with each load. getData sets it, and refresh and load-more reuse it
     * unchanged.
     */
    private String keyword;
    private ArrayList<String> imageUrls;
    /**
     * Holds the abstract and the id joined by an underscore, added only together with its URL.
     */
    private ArrayList<String> infos;
    private Bundle arguments;


    @Override
    protected void initData() {
        // Read once here; loadPhotos takes the category from it on every request.
        arguments = getArguments();
        imageUrls = new ArrayList<>();
        infos = new ArrayList<>();
        adapter = new PhotoAdapter(imageUrls);
        //设置动画从下面
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        //没有数据时显示的视图
        adapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null));
        //设置图片item点击事件，调用PhotoPreview加载图片
        adapter.setOnItemClickListener((adapter, view, i) ->
                PhotoPreview.builder().setPhotos(imageUrls)
                        .setCurrentItem(i)
                        .setShowDeleteButton(false)
                        .start((Activity) context));
        //设置图片item长按事件，打开对话框，处理图片下载
        adapter.setOnItemLongClickListener((adapter , view, i) -> {
            // The download starts only after the user confirms. The URL and the name both come
            // from the same position i.
            new DialogHelper().showConfirmDialog(context, "确定要下载这张图片吗？",
                    (dialogInterface, which) -> downloadPicture(imageUrls.get(i),infos.get(i)));
            // Consumed, so lifting the finger does not also tap the photo and open the preview.
            return true;
        });
        //上拉加载更多监听
        adapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request; onError takes it back if this page fails.
            page++;
            loadPhotos();
        }, rc);
    }


    @Override
    protected void initView() {
        //设置输入框监听 点击完成搜索
        edt.setOnEditorActionListener((textView, actionId, event) -> {
            // Only the keyboard's search action starts a search; returning false leaves the event
            // unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getData();
            }
            return false;
        });
        // Two columns, staggered so that photos of different heights pack together.
        rc.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rc.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        //设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh goes back to the first page with the current keyword and does not reread the
            // search box.
            page = 0;
            loadPhotos();
        });
        //手动开启刷新
        swipeRefreshLayout.setRefreshing(true);
    }


    /**
     * Bound to the search button and also called by BaseFragment after initView, so this performs
     * the first load.
     */
    @OnClick(R.id.btn)
    @Override
    protected void getData() {
        page = 0;
        // Concatenating with an empty string turns the Editable into a String.
        keyword = edt.getText()+"";
        // Empty input searches with "全部" instead.
        keyword = TextUtils.isEmpty(keyword) ? "全部" : keyword;
        loadPhotos();
    }


    /**
     * 下载图片
     * @param url：图片地址
     * @param fileName：命名
     */
    private void downloadPicture(String url,String fileName) {
        //创建进度条对话框
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载中，请稍后");
        // The bar runs from 0 to 100, matching the percentage computed in the progress callback.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        //创建带有进度条监听的请求
        ProgressRequest progressRequest = new ProgressRequest((countLength, writeLength) -> {
            //设置进度
            int progress = (int) (100 * ((float) writeLength / countLength));
            // The progress is the written share of the total as a percentage: 512 of 2048 bytes
            // gives 25. The dialog closes once the value reaches 100.
            progressDialog.setProgress(progress);
            //完成时取消对话框
            if (progress >= 100) {
                progressDialog.dismiss();
            }
        });
        // The download runs on the IO scheduler, and its result is handled on the main thread,
        // where the dialog lives.
        progressRequest.create(ApiService.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // Added so that onDestroyView cancels an unfinished download.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        super.onNext(responseBody);
                        if (responseBody != null) {
                            InputStream inputStream = responseBody.byteStream();
                            // Files go to Dazahui/Picture under external storage, named from the
                            // infos entry plus ".jpg".
                            String folderName = FileUtils.getExternalStoragePath() + File.separator + "Dazahui" + File.separator + "Picture";
                            File folder = new File(folderName);
                            File file = new File(folder, fileName+".jpg");
                            // The name is built from server data, so the resolved file must stay
                            // inside the folder. A name such as "../x" resolves outside it, and
                            // then nothing is written.
                            if (isInsideFolder(folder, file)) {
                                FileUtils.writeStreamToFile(inputStream, file);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // The dialog is closed here because otherwise it closes only when progress
                        // reaches 100.
                        progressDialog.dismiss();
                    }
                });
    }



    /**
     * Canonical paths resolve ".." segments and links. Appending the separator stops a sibling
     * folder such as Picture2 from passing as inside Picture. Any IO failure counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 加载图片
     */
    private void loadPhotos() {
        //关闭输入软键盘
        JUtils.closeInputMethod(getActivity());
        // Requests the category from 'tag1' together with the current keyword and the offset page
        // * 15, passed as a string.
        ApiClient.getInstance().create(ApiService.class)
                .searchPhotos(arguments.getString("tag1"),keyword,page * 15+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<Photo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Photo photo) {
                        super.onNext(photo);
                        // Stops the spinner whether a refresh, a search or a load-more started the
                        // call.
                        swipeRefreshLayout.setRefreshing(false);
                        if (photo != null) {
                            List<Photo.DataBean> data = photo.getData();
                            if (data != null) {
                                // Page 0 means a new search or refresh, so the old results are
                                // dropped before the new ones are added.
                                if (page == 0) {
                                    imageUrls.clear();
                                    infos.clear();
                                }
                                for (Photo.DataBean dataBean : data) {
                                    String imageUrl = dataBean.getImage_url();
                                    String info = dataBean.getAbs()+"_"+dataBean.getId();
                                    // Entries without an image URL are skipped in both lists, so
                                    // their indexes stay paired.
                                    if (imageUrl != null) {
                                        imageUrls.add(imageUrl);
                                        infos.add(info);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Load-more ends once the collected count reaches the server's
                                // total, for example 45 of 45; otherwise the next scroll can load
                                // another page.
                                if (imageUrls.size() >= photo.getTotalNum()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // On failure the spinner stops and the lists stay as they were. A failed
                        // later page is taken back, so the next load-more asks for it again.
                        swipeRefreshLayout.setRefreshing(false);
                        if (page > 0) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_list;
    }
}
