/*
 * Runs the last step of a document verification flow, in which the user supplies a recent or
 * handheld photo of themselves that is uploaded to object storage. Intent extras from the earlier
 * steps seed the document data. Picking a photo runs pushPhoto, which asks the presenter for a
 * storage key, uploads the file and enables submit once the upload succeeds. Submitting either
 * posts the collected document fields, possibly after the GT3GeetestManagerV2 flow, whose callback
 * re-enters submitContent, or, for non-domestic users with the liveness switch on, calls
 * kycSaveCom, which starts OCR polling. Presenter callbacks close the shared progress dialog and
 * route to VerifyDoneActivity or InfoConfirmActivity.
 */
package com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.four;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.data.NetErrorManager;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.OSSKeyBean;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.utils.BitmapUtil;
import com.quavovex.www.quavovex_library.utils.DialogUtils;
import com.quavovex.www.quavovex_library.utils.photo.TFileUtils;
import com.quavovex.www.quavovex_library.widget.SingleChoiceDialog;
import com.quavovex.www.quavovex_library.widget.SingleChoiceDialogBean;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.manager.GT3GeetestManagerV2;
import com.quavovex.www.module_quavovex_account.model.PassPortInfoBean;
import com.quavovex.www.module_quavovex_account.model.PostAllParamBackBean;
import com.quavovex.www.module_quavovex_account.ui.verify.VerifyUtils;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.upload.UpLoadToMyServiceContract;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.upload.UpLoadToMyServicePresenter;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifycard.done.VerifyDoneActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.InfoConfirmActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.frank.www.base_library.cryptutils.Md5Utils;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.FunctionSwitchManager;
import com.frank.www.base_library.utils.MyLog;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts in three roles: click handler for its views, View for the upload presenter, and result
 * listener for the PictureSelector camera and gallery pickers, whose picked images arrive in
 * onResult.
 */
public class VerifyPassportFourActivity extends RxBaseActivity implements View.OnClickListener, UpLoadToMyServiceContract.View, OnResultCallbackListener<LocalMedia> {

    public Button btn_submit;
    public Button btn_back;
    public ImageView iv_card;
    public RelativeLayout rl_back;
    public TextView title;
    public View exampleView;
    /**
     * Set once in initData and mixed into the upload object key, so the key stays the same for
     * this screen's whole life.
     */
    private long systemTime;
    private PassPortInfoBean passPortInfoBean;
    private UpLoadToMyServicePresenter upLoadToMyServicePresenter;
    private String desPath;
    /**
     * When true and the verification manager exists, the next submitContent call starts the
     * verification flow instead of posting. Its success callback sets it to false, and posting
     * sets it back to true.
     */
    private boolean verifyStatus = true;
    private GT3GeetestManagerV2 mGT3GeetestManagerV2;
    /**
     * Read from the "is_cn" extra, defaulting to true. It picks the title, the button text and the
     * submit path.
     */
    private boolean isCn;
    private Gson gson = new Gson();
    private ProgressDialog dialog;

    //===========start============
    //AAi
    private String countryName;
    private String countryCode;
    private String identity_frond_side;
    private String identity_other_side;
    private String sign;//本国用户手持照信息 传输
    /**
     * Object key of the uploaded photo, sent by kycSaveCom. It stays null until
     * getServiceKeySuccess has run.
     */
    private String latest_photo;
    /**
     * real_name_id, real_name, identity and birthday are filled from a successful OCR response and
     * passed on to InfoConfirmActivity.
     */
    private String real_name_id;
    private String real_name;
    private String identity;
    private String birthday;
    private int id_type;//证件类型
    private Handler mHandler;
    /**
     * Number of OCR responses received in the current polling run, capped at 10.
     */
    private int ocrReqTimes = 0;
    /**
     * Only passed through to InfoConfirmActivity.
     */
    private boolean isTakePhoto;
    private Dialog mKycDialog;

    //===========end============

    @Override
    public void bindView() {
        super.bindView();
        // Looks up the views before initToolBar and initViews, which attach listeners and content
        // to them.
        btn_submit = v(R.id.btn_submit);
        btn_back = v(R.id.btn_back);
        iv_card = v(R.id.iv_card);
        rl_back = v(R.id.rl_back);
        title = v(R.id.title);
        exampleView=v(R.id.exampleView);
        TextView text=v(R.id.head_title_tv);
        text.setText(getResources().getString(R.string.account_identity_authentication));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_passport_four;
    }

    @Override
    public void initData() {
        // The document bean is read here and used by initViews, getServiceKeySuccess and
        // submitContent.
        passPortInfoBean = getIntent().getParcelableExtra("param");
        isCn = getIntent().getBooleanExtra("is_cn", true);//是否是国内
        countryName = getIntent().getStringExtra("countryName");
        countryCode = getIntent().getStringExtra("countryCode");
        identity_frond_side = getIntent().getStringExtra("identity_frond_side");
        identity_other_side = getIntent().getStringExtra("identity_other_side");
        id_type = getIntent().getIntExtra("id_type", 0);
        // The front image path from the earlier step, kept only to pass on to InfoConfirmActivity.
        frontImgPath = getIntent().getStringExtra("imgPath");
        isTakePhoto = getIntent().getBooleanExtra("isTakePhoto", false);
        upLoadToMyServicePresenter = new UpLoadToMyServicePresenter(this);
        systemTime = System.currentTimeMillis();
        dialog = new ProgressDialog(mContext);

        // The manager exists only when the switch is open. Without it, submitContent posts
        // directly.
        if (FunctionSwitchManager.Companion.getInstance().isGeeTestFunctionOpen()) {
            mGT3GeetestManagerV2 = new GT3GeetestManagerV2(mContext,
                    () -> resetVerifyAndSubmit());
        }
    }

    @Override
    public void initToolBar() {
        rl_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        iv_card.setOnClickListener(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setLightStutasBarStyle(R.color.bg_tertiary);
        // Domestic users get the handheld title and a submit button. The others get a recent-photo
        // title and a next button, and the step image depends on the liveness switch.
        if (isCn) {
            title.setText(R.string.verify_passport_hold_title_cn);
            btn_submit.setText(getString(R.string.verify_submit));
            VerifyUtils.showStep(this, R.drawable.ic_steps4);
        } else {
            title.setText(R.string.Upload_a_recent_photo_of_yourself);
            btn_submit.setText(getString(R.string.verify_btn_next));
            if (FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
                VerifyUtils.showStep(this, R.drawable.ic_steps3);
            } else {
                VerifyUtils.showStep(this, R.drawable.ic_steps4);
            }
        }
        // Card type 1 shows the ID card example, 2 the passport and 3 the driver licence. Any
        // other value falls back to the ID card image.
        int type=passPortInfoBean.getCardTypeInt();
        switch (type) {
            case 1:
                iv_card.setImageResource(R.mipmap.pic_idcard_handheld);
                break;
            case 2:
                iv_card.setImageResource(R.mipmap.pic_passport_handheld);
                break;
            case 3:
                iv_card.setImageResource(R.mipmap.pic_driverlicense_handheld);
                break;
            default:
                iv_card.setImageResource(R.mipmap.pic_idcard_handheld);
                break;
        }
        // The same card type chooses which guide the example link opens.
        exampleView.setOnClickListener(v -> QuavovexRouter.getQuavovexTradeService().showKycGuideFragment(this,type,2));
    }

    @Override
    public void onClick(View v) {
        if (R.id.rl_back == (v.getId())) {
            finish();
        } else if (R.id.btn_submit == (v.getId())) {
            // Domestic users always post the fields. Non-domestic users go through kycSaveCom when
            // the liveness switch is on, and otherwise post the fields too.
            if (isCn) {
                submitContent();
            } else {
                if (FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
                    kycSaveCom();
                } else {
                    submitContent();
                }
            }
        } else if (R.id.btn_back == (v.getId())) {
            finish();
        } else if (R.id.iv_card == (v.getId())) {
            // With liveness on, tapping the image offers only the camera, after a criteria dialog.
            // Otherwise the user can choose the camera or the gallery.
            if (FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
                showKYCDialog();
            } else {
                showSingleChoiceDialog();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the verification manager adjust its dialog layout to the new configuration.
        if (mGT3GeetestManagerV2 != null) {
            mGT3GeetestManagerV2.changeDialogLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGT3GeetestManagerV2 != null) {
            mGT3GeetestManagerV2.onDestroy();
        }
    }

    @Override
    public void callBackPostAllParamSuccess(String str) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null response closes the screen without showing a result.
        if (str == null) {
            finish();
            return;
        }
        PostAllParamBackBean bean = gson.fromJson(str, PostAllParamBackBean.class);
        //code检查
        if (bean.getError() != null) {
            toVerifyDone(false);
            finish();
        } else {
            toVerifyDone(true);
        }
    }

    @Override
    public void callBackPostAllParamFailed() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void getServiceKeySuccess(OSSKeyBean mOSSkey) {
        // systemTime is fixed in initData, so every upload during this screen's life gets the same
        // key and replaces the previous one. The key is 15 hex characters of the MD5, so it looks
        // like "kycdata/quavovex" + 15 chars + ".jpg".
        String md5 = Md5Utils.md5(AccountManager.getInstance().getAccountUserID() + systemTime).substring(0, 15);
        String objectKey = "kycdata/quavovex" + md5 + ".jpg";
        latest_photo = objectKey;
        // Storing the key in both latest_photo and the bean means that both submit paths,
        // kycSaveCom and submitContent, send the same uploaded photo.
        if (passPortInfoBean != null) {
            passPortInfoBean.setIdentity_in_hand(objectKey);
        }
        mOSSkey.getResult().setObjectKey(objectKey);
        // desPath was set by pushPhoto before it called getData, so it points to the picked file,
        // compressed or not.
        mOSSkey.getResult().setFilePath(desPath);
        upLoadToMyServicePresenter.upLoadPicToService(mOSSkey);
    }

    @Override
    public void getServiceKeyFailed() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void uploadPicSuc(String objectKey) {
        // The submit button is enabled here, after a successful upload. A failed upload leaves its
        // state unchanged.
        btn_submit.setEnabled(true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void uploadPicFailed(Exception e, String objectKey) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Passes the OCR fields, the country and the front image path to the confirmation screen.
     */
    private void forwardInfoConfirm() {
        Intent intent = new Intent(this, InfoConfirmActivity.class);
        intent.putExtra("real_name_id", real_name_id);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("countryName", countryName);
        intent.putExtra("real_name", real_name);
        intent.putExtra("identity", identity);
        intent.putExtra("birthday", birthday);
        intent.putExtra("imgPath", frontImgPath);
        intent.putExtra("real_name_id", real_name_id);
        intent.putExtra("isTakePhoto", isTakePhoto);
        startActivity(intent);
    }

    /**
     * Starts the chain getServiceKey → getServiceKeySuccess → upLoadPicToService → uploadPicSuc or
     * uploadPicFailed.
     */
    private void getData() {
        upLoadToMyServicePresenter.getServiceKey();
    }

    /**
     * 获取ocr信息，识别中时每2秒重试，最多10次
     */
    private void kycGetOcrInfo() {
        // Created once and reused by every delayed retry.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        addDisposable(RxHttp.kycGetOcrInfo(sign)
                .doOnNext(object -> {
                    // Counted before the result is parsed, so responses that are empty or
                    // malformed also use up attempts.
                    ocrReqTimes++;
                    if (object != null) {
                        JSONObject json = new JSONObject(object.toString());
                        JSONArray resultArr = json.optJSONArray("result");
                        if (resultArr != null && resultArr.length() != 0) {
                            JSONObject jsonObject = resultArr.optJSONObject(0);
                            JSONObject result = jsonObject.optJSONObject("result");
                            int code = result.optInt("code", -1);
                            // Code 0 with a non-empty real_name_id ends polling and opens the
                            // confirmation screen. Code 0 with an empty id falls through to the
                            // error toast below.
                            if (0 == code) {
                                //身份信息
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    real_name_id = data.optString("real_name_id");
                                    real_name = data.optString("real_name");
                                    identity = data.optString("identity");
                                    birthday = data.optString("birthday");
                                    if (!TextUtils.isEmpty(real_name_id)) {
                                        dismisspProgressDialog();
                                        forwardInfoConfirm();
                                        return;
                                    }
                                }
                            } else if (1 == code) {
                                //ocr过程中
                                if (ocrReqTimes < 10) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            kycGetOcrInfo();
                                        }
                                    }, 2 * 1000);
                                    // Returning early keeps the progress dialog open while the
                                    // next attempt waits.
                                    return;
                                }
                            }
                        }
                    }
                    dismisspProgressDialog();
                    // kycSaveCom resets the counter when it starts polling; it is reset here too
                    // once the limit is reached.
                    if (ocrReqTimes >= 10) {
                        ocrReqTimes = 0;
                    }
                    // When the response carries no message, a generic message looked up under key
                    // "4003" is shown instead.
                    String msg = NetErrorManager.INSTANCE.getErrorMsg(object);
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort(NetErrorManager.INSTANCE.getErrMsg("4003", ""));
                    } else {
                        ToastUtils.showShort(msg);
                    }

                })
                .subscribe(object -> { }, throwable -> {
                    dismisspProgressDialog();
                    ToastUtils.showShort(getString(R.string.toast_server_busy));
                }));
    }

    /**
     * AAI监测
     */
    private void kycSaveCom() {
        showpProgressDialog();
        // Sends the country, the front and back side keys, the uploaded photo key and the document
        // type. The returned sign identifies the OCR job that kycGetOcrInfo polls.
        addDisposable(RxHttp.kycSaveCom(countryCode, identity_frond_side, latest_photo, identity_other_side, id_type)
                .doOnNext(object -> {
                    MyLog.debug("kycSaveCom==jsonObject=" + object);
                    if (object != null) {
                        JSONObject json = new JSONObject(object.toString());
                        JSONArray resultArr = json.optJSONArray("result");
                        if (resultArr != null && resultArr.length() != 0) {
                            JSONObject jsonObject = resultArr.optJSONObject(0);
                            JSONObject result = jsonObject.optJSONObject("result");
                            sign = result.optString("sign");
                            // A non-empty sign hands over to polling with a fresh counter, and the
                            // progress dialog stays open. Without a sign, the dialog closes and
                            // the server's error message is shown.
                            if (!TextUtils.isEmpty(sign)) {
                                //get ocr
                                ocrReqTimes = 0;
                                kycGetOcrInfo();
                                return;
                            }
                        }
                    }
                    dismisspProgressDialog();
                    String msg = NetErrorManager.INSTANCE.getErrorMsg(object);
                    ToastUtils.showShort(msg);
                }).subscribe(object -> { }, throwable -> {
                    dismisspProgressDialog();
                    ToastUtils.showShort(getString(R.string.toast_server_busy));
                    MyLog.debug("kycSaveCom==e=" + throwable);
                }));
    }

    private String frontImgPath;

    @Override
    public void onResult(ArrayList<LocalMedia> data) {
        // Both pickers are set up for a single image, so only the first item is used.
        pushPhoto(data.get(0));
    }

    @Override
    public void onCancel() {

    }

    private void pushPhoto(LocalMedia localMedia) {
        // The dialog stays up until one of the upload callbacks closes it.
        dialog.show();

        boolean needKyc = false;
        // Compression applies only to non-domestic users with the liveness switch on. Everyone
        // else uploads the picked file as it is.
        if (!isCn && FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
            needKyc = true;
        }
        if (needKyc) {
            //压缩图片
            desPath = BitmapUtil.compressBitmap(localMedia.getAvailablePath());
        } else {
            desPath = localMedia.getAvailablePath();
        }
        int radius = (int) getResources().getDimension(R.dimen.space_2dp);
        //加载之前压缩过的图片
        Glide.with(mContext).load(desPath)
                .transform(new RoundedCorners(radius))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_card);

        getData();
    }

    /**
     * Success callback of the verification manager. Clearing verifyStatus makes submitContent post
     * the fields rather than start the flow again. It returns Unit for the Kotlin function type.
     */
    private Unit resetVerifyAndSubmit() {
        verifyStatus = false;
        submitContent();
        return null;
    }

    private void submitContent() {
        // Without the manager the flag is forced to false, so every call posts directly.
        if (mGT3GeetestManagerV2 == null) {
            verifyStatus = false;
        }
        if (verifyStatus) {
            mGT3GeetestManagerV2.startFlow();
        } else {
            // Set back to true before posting, so the next submission goes through the
            // verification flow again.
            verifyStatus = true;
            Map<String, Object> param = new HashMap<>();
            param.put("first_name", passPortInfoBean.getFirstName());
            param.put("real_name", passPortInfoBean.getSecondName());
            param.put("identity", passPortInfoBean.getIdentity());
            param.put("country", passPortInfoBean.getCountry());
            param.put("identity_frond_side", passPortInfoBean.getIdentity_frond_side());
            param.put("identity_other_side", passPortInfoBean.getIdentity_other_side());
            // identity_in_hand holds the object key set in getServiceKeySuccess, and is null if no
            // photo has been uploaded.
            param.put("identity_in_hand", passPortInfoBean.getIdentity_in_hand());
            param.put("type", passPortInfoBean.getCardType());
            if (mGT3GeetestManagerV2 != null) {
                // Adds the verification results to the same map before it is posted.
                mGT3GeetestManagerV2.addGtParam(param);
            }
            dialog.show();
            upLoadToMyServicePresenter.postAllParamToService(param);
        }
    }

    private void toVerifyDone(boolean success) {
        Intent intent = new Intent(VerifyPassportFourActivity.this, VerifyDoneActivity.class);
        // VerifyDoneActivity reads the outcome from the "param" string extra.
        if (success) {
            intent.putExtra("param", "sucess");
        } else {
            intent.putExtra("param", "fail");
        }
        startActivity(intent);
    }

    private SingleChoiceDialog mSingleChoiceDialog;

    private SingleChoiceDialogBean getSingleChoiceDialogBean() {
        // Item 0 is the camera and item 1 the gallery, which matches the itemId checks in
        // showSingleChoiceDialog.
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.person_center_pic_photo));
        itemList.add(getString(R.string.person_center_pic_pic));
        return new SingleChoiceDialogBean(0, itemList, -1);
    }

    private void showSingleChoiceDialog() {
        // The dialog is built once and reused on later taps.
        if (mSingleChoiceDialog == null) {
            mSingleChoiceDialog = new SingleChoiceDialog(this);
            mSingleChoiceDialog.setSingleChoiceDialogBean(getSingleChoiceDialogBean());
            mSingleChoiceDialog.setOnSingleChoiceItemClickListener((item, itemId) -> {
                mSingleChoiceDialog.dismiss();
                if (itemId == 0) {
                    PictureSelector.create(this)
                            .openCamera(SelectMimeType.ofImage())
                            .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
                            .forResult(this);
                } else if (itemId == 1) {
                    selectPicture();
                }
            });
        }
        mSingleChoiceDialog.show();
    }

    private void showKYCDialog() {
        // The camera opens only after the user confirms the photo criteria. Its result reaches
        // onResult like the other pickers.
        mKycDialog = DialogUtils.showConfirmDialog(this, getResources().getString(R.string.Please_make_sure_the_uploaded_image_meets_the_following_criteria), getResources().getString(R.string.the_following_criteria), v -> {
            mKycDialog.dismiss();
            //拍照流程
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
                    .forResult(this);
        });
    }

    private void selectPicture() {
        //从相册选择
        PictureSelector.create(this)
                .openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
                .forSystemResult(this);
    }
}
