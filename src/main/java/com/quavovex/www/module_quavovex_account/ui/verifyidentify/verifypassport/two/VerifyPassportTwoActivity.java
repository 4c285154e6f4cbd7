/*
 * Runs the verification step where the user supplies the front image of an identity document,
 * prepares it locally, uploads it to object storage under a hashed key, and then hands the
 * collected values to the next step. Chinese documents, or any document while the liveness switch
 * is off, go through a camera-or-gallery chooser and local compression. Other documents need a
 * document type first, then a license fetch and an external image-quality check whose result comes
 * back through onActivityResult. Both paths meet in pushPhoto, which previews the file at desPath
 * and requests a storage key; the presenter callbacks then finish the upload and enable or disable
 * the next button. desPath, identity_frond_side and isTakePhoto are filled along the way and read
 * by forwardNext.
 */
package com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.two;

import ai.advance.liveness.manager.LiveAuthManager;
import ai.advance.sdk.global.iqa.lib.GlobalIQAResult;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.data.NetErrorManager;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.OSSKeyBean;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.utils.BitmapUtil;
import com.quavovex.www.quavovex_library.utils.DialogUtils;
import com.quavovex.www.quavovex_library.utils.PressImageUtil;
import com.quavovex.www.quavovex_library.utils.photo.CompressConfig;
import com.quavovex.www.quavovex_library.utils.photo.TFileUtils;
import com.quavovex.www.quavovex_library.widget.SingleChoiceDialog;
import com.quavovex.www.quavovex_library.widget.SingleChoiceDialogBean;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.model.PassPortInfoBean;
import com.quavovex.www.module_quavovex_account.ui.verify.VerifyUtils;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.upload.UpLoadToMyServiceContract;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.upload.UpLoadToMyServicePresenter;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.three.VerifyPassportThreeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.frank.www.base_library.cryptutils.Md5Utils;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.FileUtils;
import com.frank.www.base_library.utils.FunctionSwitchManager;
import com.frank.www.base_library.utils.MyLog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 上传护照信息
 */
public class VerifyPassportTwoActivity extends RxBaseActivity implements View.OnClickListener, UpLoadToMyServiceContract.View, OnResultCallbackListener<LocalMedia> {

    private Button btn_next_two, btn_back;
    private ImageView iv_card;
    private RelativeLayout rl_back;
    private TextView title,desc_text,system_accepted_text;
    private View desc1_text;
    private RadioGroup choose_card_group;

    private boolean isCn; //是否为中国证件
    private boolean isTakePhoto; //是否为拍照获取的图片
    /**
     * desPath is the local image that is previewed and uploaded; identity_frond_side is the object
     * key set once a storage key arrives, and is passed on to the next step.
     */
    private String desPath, countryCode, identity_frond_side, countryName;
    private UpLoadToMyServicePresenter upLoadToMyServicePresenter;
    /**
     * Shown by pushPhoto and dismissed by whichever compress, key or upload callback ends that
     * attempt.
     */
    private ProgressDialog dialog;

    private long systemTime; //图片命名使用的时间戳
    private PassPortInfoBean passPortInfoBean;
    private View exampleView;

    //选择图片的选择框
    private SingleChoiceDialog mSingleChoiceDialog;
    /**
     * Kept in a field so the confirm callback can dismiss the dialog it belongs to.
     */
    private Dialog mKycDialog;

    //生成的文件名
    public final String fileName = "quavovex/";
    public final String KEEP_FILE_NAME = fileName + "passport_cover.jpg";

    // 证件类型，-1 表示未选择
    private int id_type = -1;

    @Override
    public void initToolBar() {
        setLightStutasBarStyle(R.color.bg_tertiary);
        rl_back.setOnClickListener(this);
        btn_next_two.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        iv_card.setOnClickListener(this);
    }

    @Override
    public void initData() {
        passPortInfoBean = getIntent().getParcelableExtra("param");
        // A missing extra counts as a Chinese document, which selects the chooser and local
        // compression path everywhere below.
        isCn = getIntent().getBooleanExtra("is_cn", true);
        countryCode = getIntent().getStringExtra("countryCode");
        countryName = getIntent().getStringExtra("countryName");

        upLoadToMyServicePresenter = new UpLoadToMyServicePresenter(this);
        systemTime = System.currentTimeMillis();
        dialog = new ProgressDialog(mContext);
    }

    @Override
    public void bindView() {
        super.bindView();
        btn_next_two = v(R.id.btn_next_two);
        btn_back = v(R.id.btn_back);
        iv_card = v(R.id.iv_card);
        rl_back = v(R.id.rl_back);
        title = v(R.id.title);
        desc_text = v(R.id.desc_text);
        system_accepted_text = v(R.id.system_accepted_text);
        choose_card_group = v(R.id.choose_card_group);
        desc1_text = v(R.id.desc1_text);
        exampleView = v(R.id.exampleView);
        TextView right_title_tv = v(R.id.head_title_tv);
        right_title_tv.setText(getResources().getString(R.string.account_identity_authentication));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        showViewInfo();
        // Posted on exampleView so the guide opens 200 ms after the layout is attached; tapping
        // the example view opens the same type 0 guide again.
        exampleView.postDelayed(() -> startGuide(0), 200);
        exampleView.setOnClickListener(v -> {
            startGuide(0);
        });
        // Until an image is picked, the card view shows a sample picture chosen from the card type
        // in the bean.
        setImagePlaceholder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_passport_two;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rl_back == id) {
            finish();

        } else if (R.id.btn_next_two == id) {
            forwardNext();

        } else if (R.id.btn_back == id) {
            finish();

        } else if (R.id.iv_card == id) {
            choosePic();
        }
    }

    private void choosePic() {
        // This condition matches the one in pushPhoto and showViewInfo. Overseas documents with
        // the switch on must have a type picked in the radio group, because id_type is handed to
        // the image-quality activity. Otherwise the plain camera-or-gallery chooser opens.
        if (!isCn && FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
            if (id_type < 0) {
                ToastUtils.showShort(getString(R.string.Please_select_a_valid_document));
            } else {
                showKYCDialog();
            }
        } else {
            showSingleChoiceDialog();
        }
    }

    //跳转下一页
    private void forwardNext() {
        // Values are sent as they stand. If nothing was uploaded yet, imgPath and
        // identity_frond_side are null and id_type stays -1 when no type was chosen.
        Intent intent = new Intent(this, VerifyPassportThreeActivity.class);
        intent.putExtra("id_type", id_type);
        intent.putExtra("param", passPortInfoBean);
        intent.putExtra("is_cn", isCn);
        intent.putExtra("countryName", countryName);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("identity_frond_side", identity_frond_side);
        intent.putExtra("imgPath", desPath);
        intent.putExtra("isTakePhoto", isTakePhoto);
        startActivity(intent);
    }

    //获取服务器传过来的key
    private void getData() {
        // The first link of the upload chain: the presenter answers with getServiceKeySuccess or
        // getServiceKeyFailed.
        upLoadToMyServicePresenter.getServiceKey();
    }

    @Override
    public void getServiceKeyFailed() {
        toastShort(R.string.toast_server_busy);
        // The preview already shows the new picture, but it was never uploaded, so the sample
        // placeholder returns after one second.
        iv_card.postDelayed(this::setImagePlaceholder, 1000);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void getServiceKeySuccess(OSSKeyBean ossKeyBean) {
        /**
         * 拼接hash函数加密后的文件名
         */
        String ossFileName = "kycdata/quavovex" + Md5Utils.md5(AccountManager.getInstance().getAccountUserID() + systemTime).substring(0, 15) + ".jpg";
        // The object key is "kycdata/quavovex" plus the first 15 hex characters of md5(userId +
        // systemTime) plus ".jpg", so it is always 13 + 15 + 4 = 32 characters long. systemTime is
        // taken once in initData, so every image uploaded from this screen reuses the same key.
        identity_frond_side = ossFileName;
        // The bean carries the key too, so the next step receives it both inside param and as its
        // own extra.
        if (passPortInfoBean != null) {
            passPortInfoBean.setIdentity_frond_side(identity_frond_side);
        }
        // The object key and the local file path travel inside the key bean to the presenter,
        // which does the actual upload.
        ossKeyBean.getResult().setObjectKey(ossFileName);
        ossKeyBean.getResult().setFilePath(desPath);
        upLoadToMyServicePresenter.upLoadPicToService(ossKeyBean);
    }



    @Override
    public void uploadPicFailed(Exception e, String ossFileName) {
        toastShort(R.string.toast_server_busy);
        // The picture shown was not uploaded, so the next step waits for one that is.
        btn_next_two.setEnabled(false);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void uploadPicSuc(String ossFileName) {
        // This is the only place the next button is enabled, so moving on needs at least one
        // upload that succeeded.
        btn_next_two.setEnabled(true);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    //回调成功
    @Override
    public void callBackPostAllParamSuccess(String success) {
    }

    @Override
    public void callBackPostAllParamFailed() {
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Only the first item is read; the camera returns one image and the gallery is opened in
        // single-selection mode.
        pushPhoto(result.get(0));
    }

    //图片选择框取消按钮
    @Override
    public void onCancel() {
    }


    //显示图片选择框
    private void showSingleChoiceDialog() {
        // Built on first use and reused, so the listener and item list are set only once.
        if (mSingleChoiceDialog == null) {
            mSingleChoiceDialog = new SingleChoiceDialog(this);
            mSingleChoiceDialog.setSingleChoiceDialogBean(getSingleChoiceDialogBean());
            mSingleChoiceDialog.setOnSingleChoiceItemClickListener((layoutId, pos) -> {
                mSingleChoiceDialog.dismiss();
                // Positions follow the order of the list in getSingleChoiceDialogBean: 0 is the
                // camera entry and 1 is the gallery entry.
                if (pos == 0) {
                    PictureSelector.create(this)
                            .openCamera(SelectMimeType.ofImage())
                            .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
                            .forResult(this);
                } else if (1 == pos) {
                    selectPicture();
                }
            });
        }
        mSingleChoiceDialog.show();
    }

    private SingleChoiceDialogBean getSingleChoiceDialogBean() {
        ArrayList<String> lists = new ArrayList<>();
        lists.add(getString(R.string.person_center_pic_photo));
        lists.add(getString(R.string.person_center_pic_pic));
        return new SingleChoiceDialogBean(0, lists, -1);
    }

    private void selectPicture() {
        PictureSelector.create(this)
                .openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
                .forSystemResult(this);
    }

    /**
     * result is read only on the compression branch. The image-quality path calls this with null
     * after it has already written desPath.
     */
    private void pushPhoto(LocalMedia result) {
        dialog.show();
        // Converts the 2dp dimension to pixels, truncated to int, for the preview's rounded
        // corners.
        int radius = (int) getResources().getDimension(R.dimen.space_2dp);
        if (isCn || !FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
            // Caps output with a max size of 2 * 1024 * 1024 = 2,097,152, keeps the raw file and
            // turns off pixel compression.
            CompressConfig config = new CompressConfig.Builder().setMaxSize(2 * 1024 * 1024).enableReserveRaw(true).enablePixelCompress(false).create();
            PressImageUtil pressImageUtil = new PressImageUtil(mContext, config);
            // The path is fixed (external files dir + "quavovex/passport_cover.jpg"), so each new
            // pick overwrites the previous file.
            desPath = FileUtils.getExternalFilesDir() + File.separator + KEEP_FILE_NAME;
            pressImageUtil.compress(result.getAvailablePath(), desPath, new PressImageUtil.CompressListener() {
                @Override
                public void onCompressSuccess(String imgPath) {
                    // Memory and disk caching are off because desPath is always the same file. A
                    // cached entry for that path would show the previous picture after a new pick.
                    Glide.with(mContext)
                            .load(desPath)
                            .transform(new RoundedCorners(radius))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_card);
                    // The upload is started only after compression has written desPath, because
                    // getServiceKeySuccess sends whatever file that path names.
                    getData();
                }

                @Override
                public void onCompressFailed(String imgPath, String msg) {
                    // No key request is made, so the progress dialog is closed here, and the next
                    // button keeps whatever state it had.
                    dialog.dismiss();
                    toastShort(R.string.please_reload);
                }
            });
        } else {
            //显示照片
            Glide.with(mContext)
                    .load(desPath)
                    .transform(new RoundedCorners(radius))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_card);
            getData();
        }
    }

    //按证件地区显示视图
    private void showViewInfo() {
        // Chinese documents show step 2 with no type choice. Overseas documents with the switch
        // off also show step 2 without a type choice. With the switch on, overseas documents show
        // step 1 plus the type radio group that choosePic depends on.
        if (isCn) {
            VerifyUtils.showStep(this, R.drawable.ic_steps2);
            title.setText(R.string.verify_passport_font_title_cn);
            desc_text.setText(R.string.verify_card_front_des);
            system_accepted_text.setVisibility(View.GONE);
            choose_card_group.setVisibility(View.GONE);
            desc1_text.setVisibility(View.GONE);
        } else {
            desc1_text.setVisibility(View.VISIBLE);
            if(!FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()){
                VerifyUtils.showStep(this, R.drawable.ic_steps2);
                system_accepted_text.setVisibility(View.GONE);
                choose_card_group.setVisibility(View.GONE);
            } else {
                VerifyUtils.showStep(this, R.drawable.ic_steps1);
                desc_text.setText(R.string.verify_card_front_des);
                title.setText(R.string.verify_passport_font_title);
                system_accepted_text.setVisibility(View.VISIBLE);
                choose_card_group.setVisibility(View.VISIBLE);
                // Radio buttons map to id_type values out of order: button 1 gives 1, button 2
                // gives 3 and button 3 gives 2. A change that matches none of them leaves the
                // previous value.
                choose_card_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (R.id.radioButton1 == checkedId) {
                            id_type = 1;
                        } else if (R.id.radioButton2 == checkedId) {
                            id_type = 3;
                        } else if (R.id.radioButton3 == checkedId) {
                            id_type = 2;
                        }
                    }
                });
            }
        }
    }

    // 启动引导页
    // type 引导页类型
    private void startGuide(int type) {
        // The guide is skipped without a bean, since its card type selects the guide content.
        if (passPortInfoBean != null) {
            QuavovexRouter.getQuavovexTradeService().showKycGuideFragment(this, passPortInfoBean.getCardTypeInt(), type);
        }
    }

    private void setImagePlaceholder() {
        // Card type 1 shows the ID card sample, 2 the passport and 3 the driver licence. Any other
        // value falls back to the ID card sample.
        int cardType = passPortInfoBean.getCardTypeInt();
        if(cardType == 1) {
            iv_card.setImageResource(R.mipmap.pic_idcard_front);
        } else if (cardType == 2) {
            iv_card.setImageResource(R.mipmap.pic_passport_front);
        } else if (cardType == 3) {
            iv_card.setImageResource(R.mipmap.pic_driverlicense_front);
        } else {
            iv_card.setImageResource(R.mipmap.pic_idcard_front);
        }
    }

    private void showKYCDialog() {
        // Confirming the criteria dialog is what starts the license fetch and image-quality flow.
        // Dismissing it any other way starts nothing.
        mKycDialog = DialogUtils.showConfirmDialog(this, getResources().getString(R.string.Please_make_sure_the_uploaded_image_meets_the_following_criteria), getResources().getString(R.string.the_following_criteria), v -> {
            mKycDialog.dismiss();
            initOverseasKYC();
        });
    }

    private void initOverseasKYC() {
        // This progress dialog covers only the license request and is separate from the upload
        // dialog field.
        showpProgressDialog();
        //初始化Iqa sdk
        LiveAuthManager.initIQASDK(QuavovexBaseApplication.instance);
        // The license is requested for the country code with type "image". The subscription is
        // registered through addDisposable, and both the success and error callbacks close the
        // progress dialog.
        addDisposable(RxHttp.getAuthLicense(countryCode, "image")
                .doOnNext(jsonObject -> {
                    dismisspProgressDialog();
                    MyLog.info("getAuthLicense()==jsonObject=" + jsonObject);
                    // If the license is rejected, for example when getLicense returned null or an
                    // empty string, no activity starts and the server's error text is shown
                    // instead.
                    if (LiveAuthManager.setIQALicense(getLicense(jsonObject))) {
                        LiveAuthManager.startGlobalIQAActivity(this, countryCode, id_type, true);
                    } else {
                        //根据错误码显示错误信息
                        ToastUtils.showShort(NetErrorManager.INSTANCE.getErrorMsg(jsonObject));
                    }
                })
                .doOnError(t -> {
                    dismisspProgressDialog();
                    ToastUtils.show(getString(R.string.toast_server_busy));
                })
                .subscribe());
    }

    /**
     * 海外KYC识别图片
     */
    private void showOverseasKYCResult() {
        // Reads the outcome from the static GlobalIQAResult, which the image-quality activity
        // filled before returning.
        if (GlobalIQAResult.isSuccess()) {
            //识别成功
            Bitmap bitmap = GlobalIQAResult.getBitmap();
            String transactionId = GlobalIQAResult.getTransactionId();//交易id
            String pictureType = GlobalIQAResult.getPictureType();//图片类型
            // Records whether the image came from the camera rather than the album, so the next
            // step gets it as isTakePhoto.
            isTakePhoto = "takePhoto".equals(pictureType);
            if (bitmap != null) {
                //保存bitmap : 可能耗时，建议放在子线程操作
                desPath = BitmapUtil.saveBitmap(bitmap);
                pushPhoto(null);
            }
        } else {
            //识别失败
            String errorCode = GlobalIQAResult.getErrorCode();//错误码
            String errorMsg = GlobalIQAResult.getErrorMsg();//错误信息
            String transactionId = GlobalIQAResult.getTransactionId();//交易id
            // Every failure code gives the same low-resolution message; the error code and message
            // are read but not shown.
            ToastUtils.showShort(getString(R.string.The_resolution_of_the_picture_is_too_low));
        }
    }
    /**
     * Pulls result[0].result.license out of the server response. It gives null when the result
     * array is missing or empty, and an empty string for a null input or a parse error. optString
     * also yields an empty string when the license key is absent.
     */
    private String getLicense(JsonObject jsonObject) {
        if (jsonObject != null) {
            try {
                /**
                 * 返回的数据信息
                 * {
                 *     "code": "0",
                 *     "msg": "successful",
                 *     "result": [
                 *         {
                 *             "code": "1000",
                 *             "msg": "success",
                 *             "result": {
                 *                 "license": "eyJ0aW1lIjoi.............."
                 *             }
                 *         }
                 *     ]
                 * }
                 */
                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                // The Gson object was re-parsed from its string form just above, so org.json's opt
                // accessors can read it without throwing on missing keys.
                JSONArray result = jsonObject1.optJSONArray("result");
                if (result == null || result.length() == 0) return null;
                JSONObject pObject = result.optJSONObject(0);
                JSONObject resultObj = pObject.optJSONObject("result");//license
                return resultObj.optString("license");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10002 is the image-quality activity's return. resultCode and data are
        // ignored because the outcome lives in GlobalIQAResult. Every other request goes to the
        // base class.
        if (10002 == requestCode) {//Iqa 识别结果返回
            showOverseasKYCResult();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
