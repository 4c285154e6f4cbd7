/*
 * Runs the step where the user supplies the back side of an identity document, uploads it, and
 * moves on to the next verification screen. An image comes in one of two ways: from the camera or
 * system gallery through PictureSelector, which calls onResult, or, for non-CN users with the
 * liveness switch on, from the GlobalIQA capture read in showOverseasKYCResult. pushPhoto previews
 * the image in iv_card, compressing it into desPath first on the picker path, then asks the
 * presenter for a service key. getServiceKeySuccess names the object and starts the upload. A
 * successful upload enables the next button, whose click branches on isCn and forwards the intent
 * extras plus the new object key; desPath, identity_other_side and isTakePhoto carry state between
 * these callbacks.
 */
package com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.three;

import ai.advance.liveness.manager.LiveAuthManager;
import ai.advance.sdk.global.iqa.lib.GlobalIQAResult;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.OSSKeyBean;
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
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.four.KycAliveDetectorActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.four.VerifyPassportFourActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.frank.www.base_library.cryptutils.Md5Utils;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.FileUtils;
import com.frank.www.base_library.utils.FunctionSwitchManager;
import com.frank.www.base_library.utils.PermissionUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照页面
 */
public class VerifyPassportThreeActivity extends RxBaseActivity implements View.OnClickListener,
    UpLoadToMyServiceContract.View, OnResultCallbackListener<LocalMedia> {
  public final String fileName = "quavovex/";
  /**
   * Resolves to "quavovex/passport_hold.jpg", relative to the external files directory used in
   * pushPhoto.
   */
  public final String KEEP_FILE_NAME = fileName + "passport_hold.jpg";
  public Button btn_next_three;
  public Button btn_back;
  public ImageView iv_card;
  public RelativeLayout rl_back;
  public TextView title;
  public View exampleView;
  private ProgressDialog dialog;
  private long systemTime;
  /**
   * Object key of the uploaded back image; it stays null until getServiceKeySuccess runs and is
   * forwarded to the next screen as identity_other_side.
   */
  private String identity_other_side;
  private boolean isCn;
  private String countryCode;
  private String countryName;
  private PassPortInfoBean passPortInfoBean;
  private UpLoadToMyServicePresenter upLoadToMyServicePresenter;
  /**
   * Local file that the upload reads: the compressed copy on the picker path, or the file saved
   * from the IQA bitmap on the liveness path.
   */
  private String desPath;
  /**
   * Document type from the intent; it is passed to the IQA capture, drives the radio buttons and
   * is forwarded.
   */
  private int id_type;
  private String identity_frond_side;
  private String frontImgPath;
  private SingleChoiceDialog mSingleChoiceDialog;
  private View system_accepted_text, choose_card_group;
  private RadioButton radioButton1, radioButton2, radioButton3;
  /**
   * Seeded from the intent and switched on by a camera capture in the IQA flow.
   */
  private boolean isTakePhoto;
  private Dialog mKycDialog;

  /**
   * First link of the upload chain; the presenter answers through getServiceKeySuccess or
   * getServiceKeyFailed.
   */
  private void getData() {
    upLoadToMyServicePresenter.getServiceKey();
  }

  /**
   * localMediaIs is read only on the compression path, so the liveness path may pass null; that
   * path expects desPath to already point at the saved IQA image.
   */
  private void pushPhoto(LocalMedia localMediaIs) {
    // The progress dialog stays up until compression fails or the key request or upload reports
    // back, and each of those outcomes dismisses it.
    dialog.show();
    int radius = (int) getResources().getDimension(R.dimen.space_2dp);
    if (!isCn && FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
      // Memory and disk caches are skipped so that a reused path shows the new file content
      // instead of a cached bitmap of an earlier pick.
      Glide.with(mContext).load(desPath).transform(new RoundedCorners(radius))
          .skipMemoryCache(true)
          .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_card);
      getData();
    } else {
      // Sets a max size of 2 * 1024 * 1024 = 2,097,152 with pixel compression turned off.
      CompressConfig config = new CompressConfig.Builder().setMaxSize(2 * 1024 * 1024)
          .enableReserveRaw(true)
          .enablePixelCompress(false)
          .create();
      PressImageUtil util = new PressImageUtil(mContext, config);
      // The file is always written to <external files dir>/quavovex/passport_hold.jpg, overwriting
      // any earlier pick.
      desPath =
          FileUtils.getExternalFilesDir() + File.separator + KEEP_FILE_NAME;
      util.compress(localMediaIs.getAvailablePath(), desPath, new PressImageUtil.CompressListener() {
        @Override
        public void onCompressSuccess(String imgPath) {
          // Loads desPath rather than imgPath, relying on the compressor having written to the
          // target it was given.
          Glide.with(mContext).load(desPath).transform(new RoundedCorners(radius))
                  .skipMemoryCache(true)
                  .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_card);
          getData();
        }

        @Override
        public void onCompressFailed(String imgPath, String msg) {
          // No upload is started, so the next button is not enabled by this attempt and the user
          // has to pick again.
          dialog.dismiss();
          toastShort(R.string.please_reload);
        }
      });
    }
  }

  /**
   * The item order fixes the positions the click handler tests: 0 opens the camera and 1 the
   * gallery.
   */
  private SingleChoiceDialogBean getSingleChoiceDialogBean() {
    ArrayList<String> itemList = new ArrayList<>();
    itemList.add(getString(R.string.person_center_pic_photo));
    itemList.add(getString(R.string.person_center_pic_pic));
    return new SingleChoiceDialogBean(0, itemList, -1);
  }

  /**
   * Single-image pick from the system gallery using the sandbox file engine; the result comes back
   * through onResult.
   */
  private void selectPicture() {
    PictureSelector.create(this).openSystemGallery(SelectMimeType.ofImage())
        .setSelectionMode(SelectModeConfig.SINGLE)
        .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
        .forSystemResult(this);
  }

  /**
   * 显示默认图片
   */
  private void showDefaultPic() {
    iv_card.setImageResource(isCn ? R.drawable.ic_cn_id_pic_opposite : R.drawable.ic_passport_oppositte);
  }

  /**
   * @apiNote 海外用户拍照提示框
   */
  private void showKYCDialog() {
    // The user must confirm the criteria before the IQA capture starts; its outcome is read from
    // GlobalIQAResult in showOverseasKYCResult.
    mKycDialog = DialogUtils.showConfirmDialog(this,
            getResources().getString(R.string.Please_make_sure_the_uploaded_image_meets_the_following_criteria),
            getResources().getString(R.string.the_following_criteria), v -> {
              mKycDialog.dismiss();
              LiveAuthManager.startGlobalIQAActivity(this, countryCode, id_type, false);
            });
  }

  /**
   * @apiNote 海外用户拍照结果
   */
  private void showOverseasKYCResult() {
    // Reads the outcome from GlobalIQAResult's static accessors, not from the result intent.
    if (GlobalIQAResult.isSuccess()) {
      Bitmap bitmap = GlobalIQAResult.getBitmap();
      String OCRData = GlobalIQAResult.getTransactionId();
      // isTakePhoto is only ever set to true here and never cleared, so one camera capture marks
      // the rest of the flow.
      if ("takePhoto".equals(GlobalIQAResult.getPictureType())) {
        isTakePhoto = true;
      }
      // Without a bitmap nothing is saved or uploaded, and no message is shown.
      if (bitmap != null) {
        desPath = BitmapUtil.saveBitmap(bitmap);
        pushPhoto(null);
      }
    } else {
      String code = GlobalIQAResult.getErrorCode(); // error code
      String errorMessage = GlobalIQAResult.getErrorMsg(); // error message
      String transactionId = GlobalIQAResult.getTransactionId(); // error transaction id
      // Every failure shows the same resolution toast, whatever the error code.
      ToastUtils.showShort(getString(R.string.The_resolution_of_the_picture_is_too_low));
    }
  }

  private void showSingleChoiceDialog () {
    // The dialog is built once and reused on later taps.
    if (mSingleChoiceDialog == null) {
      mSingleChoiceDialog = new SingleChoiceDialog(this);
      mSingleChoiceDialog.setSingleChoiceDialogBean(getSingleChoiceDialogBean());
      mSingleChoiceDialog.setOnSingleChoiceItemClickListener((item, position) -> {
        mSingleChoiceDialog.dismiss();
        if (position == 0) {
          PictureSelector.create(this)
                  .openCamera(SelectMimeType.ofImage())
                  .setSandboxFileEngine(TFileUtils.getMyUriToFileTransformEngine())
                  .forResult(this);
        } else if (1 == position) {
          selectPicture();
        }
      });
    }
    mSingleChoiceDialog.show();
  }

  @Override
  public void bindView() {
    super.bindView();
    btn_next_three = v(R.id.btn_next_three);
    btn_back = v(R.id.btn_back);
    iv_card = v(R.id.iv_card);
    rl_back = v(R.id.rl_back);
    title = v(R.id.title);
    exampleView = v(R.id.exampleView);
    TextView head_title_tv = v(R.id.head_title_tv);
    head_title_tv.setText(getResources().getString(R.string.account_identity_authentication));

    system_accepted_text = v(R.id.system_accepted_text);
    choose_card_group = v(R.id.choose_card_group);

    // These views are shown again in initViews only for non-CN users with the liveness switch on.
    system_accepted_text.setVisibility(View.GONE);
    choose_card_group.setVisibility(View.GONE);

    radioButton1 = v(R.id.radioButton1);
    radioButton2 = v(R.id.radioButton2);
    radioButton3 = v(R.id.radioButton3);

    showDefaultPic();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_verify_passport_three;
  }

  @Override
  public void getServiceKeyFailed() {
    // Ends the chain without an upload, so identity_other_side keeps its previous value.
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public void getServiceKeySuccess(OSSKeyBean osKeyBean) {
    // The key is stable for this screen: systemTime is set once in initData, so re-uploads from
    // the same instance reuse the same object key. It has the form "kycdata/quavovex" + the first 15
    // characters of md5(userId + systemTime) + ".jpg".
    identity_other_side = "kycdata/quavovex" + Md5Utils.md5(AccountManager.getInstance().getAccountUserID() + systemTime).substring(0, 15) + ".jpg";
    // The bean forwarded as param also carries the key.
    if (passPortInfoBean != null) {
      passPortInfoBean.setIdentity_other_side(identity_other_side);
    }
    // The upload reads both the object key and the local file from osKeyBean, so both are filled
    // in before the call.
    osKeyBean.getResult().setObjectKey(identity_other_side);
    osKeyBean.getResult().setFilePath(desPath);

    upLoadToMyServicePresenter.upLoadPicToService(osKeyBean);
  }

  @Override
  public void initData() {
    // Restores the state passed by the previous step. The fallback for id_type is the field's
    // current value, which is 0 on a new instance.
    passPortInfoBean = getIntent().getParcelableExtra("param");
    isCn = getIntent().getBooleanExtra("is_cn", true);
    countryCode = getIntent().getStringExtra("countryCode");
    countryName = getIntent().getStringExtra("countryName");
    id_type = getIntent().getIntExtra("id_type", id_type);
    identity_frond_side = getIntent().getStringExtra("identity_frond_side");
    frontImgPath = getIntent().getStringExtra("imgPath");
    isTakePhoto = getIntent().getBooleanExtra("isTakePhoto", false);

    upLoadToMyServicePresenter = new UpLoadToMyServicePresenter(this);
    systemTime = System.currentTimeMillis();
    dialog = new ProgressDialog(mContext);
  }

  @Override
  public void initToolBar() {
    rl_back.setOnClickListener(this);
    btn_next_three.setOnClickListener(this);
    btn_back.setOnClickListener(this);
    iv_card.setOnClickListener(this);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    //设置状态栏颜色
    setLightStutasBarStyle(R.color.bg_tertiary);
    // Relies on the param extra being present. Card types 1, 2 and 3 select the ID card, passport
    // and driving-licence reverse images, and any other value selects the ID card image.
    int cardTypeInt = passPortInfoBean.getCardTypeInt();
    exampleView.setOnClickListener(view -> QuavovexRouter.getQuavovexTradeService().showKycGuideFragment(this,cardTypeInt,1));
    if (cardTypeInt == 1){
      iv_card.setImageResource(R.mipmap.pic_idcard_reverse);
    }else if (cardTypeInt == 2){
      iv_card.setImageResource(R.mipmap.pic_passport_reverse);
    }else if (cardTypeInt == 3){
      iv_card.setImageResource(R.mipmap.pic_driverlicense_reverse);
    }else{
      iv_card.setImageResource(R.mipmap.pic_idcard_reverse);
    }

    if (isCn) {
      title.setText(R.string.verify_passport_back_title_cn);
      VerifyUtils.showStep(this, R.drawable.ic_steps3);
    } else {
      title.setText(R.string.verify_passport_back_title);
      // With the liveness switch on, the step indicator shows ic_steps2 and the card-type choice
      // is visible; otherwise it shows ic_steps3.
      if (FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
        VerifyUtils.showStep(this, R.drawable.ic_steps2);
        system_accepted_text.setVisibility(View.VISIBLE);
        choose_card_group.setVisibility(View.VISIBLE);
        // id_type values 1, 3 and 2 check radioButton1, radioButton2 and radioButton3 in that
        // order, so the button order differs from the numeric order.
        radioButton1.setChecked(1 == id_type);
        radioButton2.setChecked(3 == id_type);
        radioButton3.setChecked(2 == id_type);
      } else {
        VerifyUtils.showStep(this, R.drawable.ic_steps3);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Results with code 10002 are handled from GlobalIQAResult, ignoring resultCode and intent;
    // all other results go to the base class.
    if (10002 == requestCode){
      showOverseasKYCResult();
    } else {
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override
  public void onCancel() {

  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View view) {
    if (R.id.rl_back == view.getId()) {
      finish();
    } else if (R.id.btn_next_three == view.getId()) {
      if (isCn) {
        // Stops with a toast when PermissionUtils reports no camera permission; 4097 is the
        // request code it is given.
        if (!PermissionUtils.INSTANCE.camera(this, 4097)) {
          ToastUtils.showShort("没有使用相机的权限，请在权限管理中开启");
          return;
        }
        // The CN path passes only the bean, which already holds identity_other_side when an upload
        // key was issued.
        KycAliveDetectorActivity.Companion.start(mContext, passPortInfoBean);
      } else {
        // Forwards the intent values plus identity_other_side, which is still null if no key was
        // obtained.
        Intent passportCommit = new Intent(this, VerifyPassportFourActivity.class);
        passportCommit.putExtra("param", passPortInfoBean);
        passportCommit.putExtra("is_cn", isCn);
        passportCommit.putExtra("id_type", id_type);
        passportCommit.putExtra("countryName", countryName);
        passportCommit.putExtra("countryCode", countryCode);
        passportCommit.putExtra("identity_frond_side", identity_frond_side);
        passportCommit.putExtra("identity_other_side", identity_other_side);

        passportCommit.putExtra("imgPath", frontImgPath);
        passportCommit.putExtra("isTakePhoto", isTakePhoto);
        startActivity(passportCommit);
      }
    } else if (R.id.btn_back == view.getId()) {
      finish();
    } else if (R.id.iv_card == view.getId()) {
      // Uses the same test as pushPhoto, so the image source matches the processing path that
      // pushPhoto takes.
      if (!isCn && FunctionSwitchManager.Companion.getInstance().isAaiLivenessSwitch()) {
        showKYCDialog();
      } else {
        showSingleChoiceDialog();
      }
    }
  }

  @Override
  public void onResult(ArrayList<LocalMedia> result) {
    // Takes the first item, since only one image is requested; an empty list would throw here.
    pushPhoto(result.get(0));
  }

  @Override
  public void uploadPicFailed(Exception e, String ossKey) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public void uploadPicSuc(String ossKey) {
    // Only a finished upload enables the next button from this screen.
    btn_next_three.setEnabled(true);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public void callBackPostAllParamSuccess(String localCountryID) {

  }

  @Override
  public void callBackPostAllParamFailed() {

  }
}
