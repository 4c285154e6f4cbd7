/*
 * Gives each fragment its own lifecycle stream for RxLifecycle. Every lifecycle callback pushes
 * the matching FragmentEvent into one BehaviorSubject, and lifecycle(), bindUntilEvent and
 * bindToLifecycle are all built on it, so streams a subclass binds stop with the fragment.
 * Alongside it keeps a single visible flag, recomputed on resume, pause, hide and
 * user-visible-hint changes, so onVisible and onInvisible fire only on a real change and never
 * twice in a row. It also holds the context, root view and tab title that subclasses and host
 * pagers read.
 */
package com.quavovex.www.quavovex_library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.frank.www.base_library.toast.ToastUtils;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The base of the app's fragments. Once the layout is inflated it calls bindView, initData,
 * initToolbar and initViews in that order, then sets isViewCreated. onVisible and onInvisible
 * tell when the fragment is shown to the user or hidden (resume/pause, hidden, user-visible hint).
 */
public abstract class RxBaseFragment extends Fragment implements LifecycleProvider<FragmentEvent> {
    /**
     * As a BehaviorSubject it hands the latest event to each new subscriber at once, which is how
     * a transformer bound partway through the lifecycle knows the stage it started in.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Both this and mContext are set in onAttach, so they are null until the fragment is attached;
     * mActivity is getActivity() and mContext the context passed to onAttach.
     */
    public FragmentActivity mActivity;
    protected Context mContext;
    /**
     * The layout inflated in onCreateView; both v() methods search only inside it, so they must
     * not be called before onCreateView.
     */
    protected View mRootView;
    /**
     * True only from the end of onViewCreated until onDestroyView, so it is still false while
     * bindView, initData, initToolbar and initViews run.
     */
    protected boolean isViewCreated;
    /**
     * The last visibility reported through onVisible or onInvisible; it starts false, so the first
     * updateVisible call that finds the fragment shown fires onVisible.
     */
    private boolean visible;
    /**
     * Starts as an empty string rather than null until setTitleName is called.
     */
    private String titleName = "";
    /**
     * Null until setTrackFromPage is called; nothing in this class sets it.
     */
    private ShenCeUtils.TrackPage trackFromPage;

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public void bindView() {
    }

    public void initData() {
    }

    public void initToolbar() {
    }

    public String getTitleName() {
        return titleName;
    }

    /** The tab title a host pager shows for this page. */
    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /** The page that analytics events name for this fragment. */
    public ShenCeUtils.TrackPage getTrackPage() {
        return ShenCeUtils.TrackPage.UNKNOWN_PAGE;
    }

    /** The page the user came from, for analytics. */
    public ShenCeUtils.TrackPage getTrackFromPage() {
        return trackFromPage;
    }

    public void setTrackFromPage(ShenCeUtils.TrackPage trackFromPage) {
        this.trackFromPage = trackFromPage;
    }

    /**
     * The context is not used; this returns the same title as getTitleName().
     */
    public String getTitleName(Context context) {
        return getTitleName();
    }

    /** The page's type, for a host that tells its pages apart. */
    public int getType_id() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    /**
     * Called by updateVisible only when the computed visibility turns from false to true; empty
     * here.
     */
    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here too would give the view a parent twice.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted before the init hooks run, so a stream bound with bindToLifecycle
        // inside them ends at DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        bindView();
        initData();
        initToolbar();
        // Receives the saved state, which is null on a first creation.
        initViews(savedInstanceState);
        isViewCreated = true;
    }

    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    public void toastShort(Context context, String text) {
        ToastUtils.showShort(context, text);
    }

    /**
     * Returns null when the id is not in this fragment's layout.
     */
    public <T extends View> T v(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * The id must exist in the layout, otherwise setOnClickListener is called on null and throws.
     */
    public <T extends View> T v(int id, View.OnClickListener listener) {
        T view = mRootView.findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    /** Calls onVisible or onInvisible when the fragment's visibility to the user changes. */
    private void updateVisible() {
        // All three must hold at once: resumed, not hidden by a transaction, and not switched off
        // by a pager's user-visible hint. For example, a resumed, shown tab whose hint turns false
        // gives now=false and fires onInvisible once.
        boolean now = isResumed() && !isHidden() && getUserVisibleHint();
        // Only a change fires a callback, so repeated calls from onResume, onHiddenChanged and
        // setUserVisibleHint that find the same state do nothing.
        if (now != visible) {
            visible = now;
            if (now) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the fragment is resumed; isResumed() is then false, the
        // result stays false and nothing fires until onResume re-checks.
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        // hide() lets callers observe the events without being able to push their own into the
        // subject.
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends each stream at the event that closes the stage it was subscribed in: after
        // CREATE_VIEW it ends at DESTROY_VIEW, after RESUME at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // Re-checked after RESUME so a fragment that is shown and user-visible reports onVisible
        // each time it returns to the screen.
        updateVisible();
    }

    @Override
    public void onPause() {
        // Closing events are emitted before the super call and opening ones after it, so bound
        // streams end before the framework tears down what they use.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        // Re-checked after the pause so that losing the resumed state leads to onInvisible.
        updateVisible();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // Cleared before super so that code running during view teardown already sees the view as
        // gone.
        isViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
