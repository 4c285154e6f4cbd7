/*
 * Keeps currency exchange rates fresh: a timer started with the lazy singleton fires at once and
 * then every hour. Each tick requests the rate list, saves eight chosen currency codes through
 * RateBeanService, and hands the full rate map to DataContextApplication on the main thread.
 * disposableRate stops the timer and initRateData restarts it.
 */
package com.quavovex.www.quavovex_library.manager;

import com.quavovex.www.quavovex_library.datasrc.DataContextApplication;
import com.quavovex.www.quavovex_library.model.CurrentRateBean;
import com.quavovex.www.quavovex_library.network.NetworkUtils;
import com.quavovex.www.quavovex_library.network.RequestParms;
import com.quavovex.www.quavovex_library.network.rx.RetryStrategy;
import com.quavovex.www.quavovex_library.network.rx.RxJavaUtils;
import com.quavovex.www.quavovex_library.service.RateBeanService;
import com.frank.www.base_library.utils.GsonUtils;
import com.frank.www.base_library.utils.LogUtils;
import com.frank.www.base_library.utils.MyLog;
import com.frank.www.base_library.utils.thread.ExecutorUtils;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** 汇率数据管理类
 */
public class RateDataManager {
    private static final String TAG = "RateDataManager";
    private Disposable rateTimer;
    private static RateDataManager mRateDataManager;

    /**
     * rateTimer is always null in a new instance, so only initRateData runs here.
     */
    private RateDataManager() {
        if (rateTimer != null) {
            if (rateTimer.isDisposed()) {
                rateTimer.dispose();
                initRateData();
            }
        } else {
            initRateData();
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both creating one.
     */
    public static RateDataManager getInstance() {
        if (mRateDataManager == null) {
            synchronized (RateDataManager.class) {
                if (mRateDataManager == null) {
                    mRateDataManager = new RateDataManager();
                }
            }
        }
        return mRateDataManager;
    }

    private void requestRate() {
        HashMap<String, Object> map = new HashMap<>();
        RequestParms request = new RequestParms();
        request.addCmd("currencyInfo/currencyRate", map);
        NetworkUtils.getRequestService("33029")
                .v1Public(request.build())
                .map(object -> {
                    MyLog.info(object);
                    CurrentRateBean currentRateBean = GsonUtils.getGson().fromJson(object.toString(), CurrentRateBean.class);
                    // A null or empty result gives an empty map, which still reaches onNext and is
                    // saved.
                    if (currentRateBean.getResult() != null && currentRateBean.getResult().size() != 0) {
                        CurrentRateBean.ResultBeanX.ResultBean result = currentRateBean.getResult().get(0).getResult();
                        Map<String, String> rates = result.getRates();
                        // Only these eight codes are stored; a code missing from the reply is
                        // saved with a null value, while the whole rates map is still returned.
                        List<String> keys = Arrays.asList("CNY", "USD", "KRW", "IDR", "EUR", "AED", "JPY", "TRY");
                        for (String key : keys) {
                            RateBeanService.saveOrUpdate(key, rates.get(key));
                            LogUtils.d(TAG, "requestRate: %s - %s", key, rates.get(key));
                        }
                        return rates;
                    } else {
                        return new HashMap<String, String>();
                    }
                }).retryWhen(RetryStrategy::binaryBackoff)
                .subscribeOn(ExecutorUtils.getRxJavaScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        // Receives either the full rates map or the empty map from the failure
                        // branch.
                        DataContextApplication.getInstance().saveRoteMap(stringStringMap);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stops the hourly timer; the field is kept, and initRateData can start a new one.
     */
    public void disposableRate() {
        if (rateTimer != null) { //disposable
            rateTimer.dispose();
        }
    }

    /*获取汇率数据数据*/
    public void initRateData() {
        // Disposes any earlier timer first, so repeated calls do not leave several timers running.
        RxJavaUtils.dispose(rateTimer);
        // The first tick has a 0-second delay, so rates are requested at once and then every 3600
        // seconds; if the main thread falls behind, only the latest tick is kept.
        rateTimer = Flowable.interval(0, 60*60, TimeUnit.SECONDS) //每隔1小时发送
                .onBackpressureLatest()//背压 发送最后一个
                .subscribeOn(ExecutorUtils.getRxJavaSchedulerSingle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> requestRate());
    }
}
