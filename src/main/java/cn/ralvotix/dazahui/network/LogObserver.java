/*
 * Base Observer that logs each emitted item as JSON and each error's text, and does nothing on
 * subscribe or completion. Subclasses that override onNext or onSubscribe call super to keep this
 * behaviour.
 */
package cn.ralvotix.dazahui.network;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import cn.ralvotix.dazahui.util.LogUtils;

public class LogObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
        LogUtils.log(JSON.toJSONString(t));
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtils.log(e.toString());
    }

    @Override
    public void onComplete() {
    }
}
