package com.quavovex.www.quavovex_library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.manager.NightModeManager;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.frank.www.base_library.toast.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of the app's screens. onCreate sets the layout, then calls bindView, initData,
 * initViews (given the intent's extras) and initToolBar in that order. Streams bound with bindToLifecycle end with the
 * screen, and so do the disposables added with addDisposable.
 */
public abstract class RxBaseActivity extends RxAppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ProgressDialog progressDialog;
    protected Context mContext;
    /** The page that opened this one ("intent_track_from_page"), for tracking. */
    protected ShenCeUtils.TrackPage mTrackFromPage;
    /** The parent that holds the layout set by getLayoutId. */
    protected View mContentParent;
    /** The page that analytics events name for this screen (getTrackPage()). */
    protected ShenCeUtils.TrackPage mTrackPage;

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public void bindView() {
    }

    public void initData() {
    }

    public void initToolBar() {
    }

    public ShenCeUtils.TrackPage getTrackPage() {
        return ShenCeUtils.TrackPage.UNKNOWN_PAGE;
    }

    /** Whether the screen opens and closes with an animation. */
    public boolean isAnim() {
        return false;
    }

    public void toastShort(String text) {
        ToastUtils.showShort(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mTrackFromPage = (ShenCeUtils.TrackPage) extras.getSerializable("intent_track_from_page");
        mTrackPage = getTrackPage();
        setContentView(getLayoutId());
        mContentParent = findViewById(android.R.id.content);
        bindView();
        initData();
        initViews(extras);
        initToolBar();
    }

    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    public <T extends View> T v(int id, View.OnClickListener listener) {
        T view = findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    /** The signed-in account, null when signed out. */
    public Account getAccount() {
        return AccountManager.getInstance().getAccount();
    }

    /** Colours the status bar, with dark icons while the app shows light. */
    public void setLightStutasBarStyle(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(NightModeManager.INSTANCE.isLightModel()
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setLightStutasBarStyle() {
        setLightStutasBarStyle(R.color.bg_primary);
    }

    public void showpProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    public void dismisspProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void toastShort(int resId) {
        ToastUtils.showShort(getString(resId));
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        dismisspProgressDialog();
        super.onDestroy();
    }
}
