/*
 * Shows the installed firmware version next to a fixed target version "V3.4.2". When the user
 * confirms, it uploads the matching zip over FTP and reports the result. onCreate fills the
 * labels, and the upgrade button opens a confirm dialog whose confirm action calls startUpload.
 * startUpload closes the parent popup, shows a progress popup and subscribes the shared observer
 * to an observable that connects, uploads and emits a single Boolean. The observer updates the
 * progress message, sends a UDP command on success and closes the popup on completion; the
 * Disposable it keeps is handed to RxThread in onDestroy.
 */
package com.valdelix.gpspro.setting.layout;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.firmware.FirmwareConfig;
import com.valdelix.gpspro.firmware.FirmwareManager;
import com.valdelix.gpspro.firmware.FtpUtils;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.FirmwareUtils;
import com.valdelix.gpspro.utils.ToastUtils;
import com.valdelix.gpspro.view.popup.ProgressPopup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

//固件升级
public class FirmwareLayout extends BaseLayout {
    @BindView(R.id.firmware_current_version)
    TextView firmwareCurrentVersion;
    @BindView(R.id.firmware_new_version)
    TextView firmwareNewVersion;
    @BindView(R.id.btn_firmware_upgrade)
    TextView btnFirmwareUpgrade;

    /**
     * Created in onCreate and used inside startUpload's observable, so an upload can only start
     * after onCreate has run.
     */
    private FtpUtils mFtpUtils;
    /**
     * Assigned by startUpload; the observer rewrites its message with the result and dismisses it
     * in onComplete.
     */
    private ProgressPopup mProgressDialog;
    /**
     * Received in the observer's onSubscribe and passed to RxThread's dispose in onDestroy; each
     * new upload overwrites it.
     */
    private Disposable mDisposable;

    public FirmwareLayout(CenterPopupView popupView) {
        super(popupView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_firmware_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFtpUtils = new FtpUtils();
        String currentVersion = String.format(getString(R.string.firmware_current_version), FirmwareConfig.FIRMWARE_CURRENT_VERSION);
        firmwareCurrentVersion.setText(currentVersion);

        // The target version is the literal "V3.4.2", repeated in the checks below, in onClick, in
        // the zip name and in the UDP command, so changing it means changing every copy.
        String newVersion = String.format(getString(R.string.firmware_new_version), "V3.4.2");
        firmwareNewVersion.setText(newVersion);

        // If the device already reports the target version, the button text becomes the
        // latest-version string; onClick repeats this check because the button stays clickable.
        if ("V3.4.2".equals(FirmwareConfig.FIRMWARE_CURRENT_VERSION)) {
            btnFirmwareUpgrade.setText(R.string.latest_version);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxThread.getInstance().dispose(mDisposable);
    }

    @OnClick(R.id.btn_firmware_upgrade)
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_firmware_upgrade:
                if ("V3.4.2".equals(FirmwareConfig.FIRMWARE_CURRENT_VERSION)) {
                    ToastUtils.showShortSafe(R.string.latest_version);
                    return;
                }
                // Confirm runs startUpload, while cancel is an empty lambda that only closes the
                // dialog.
                new XPopup.Builder(getContext())
                        .asConfirm(getString(R.string.prompt),
                                getString(R.string.prompt_message),
                                getString(R.string.cancel), getString(R.string.confirm),
                                () -> startUpload(), () -> {
                                }, false)
                        .show();
                break;
        }
    }

    private void startUpload() {
        // The upgrade is started through FirmwareManager before the parent popup closes and the
        // progress popup appears.
        FirmwareManager.getInstance().startUpgrade();
        getParentPopup().dismiss();
        // The popup ignores outside touches, so it stays until the observer's onComplete dismisses
        // it.
        mProgressDialog = (ProgressPopup) new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .asCustom(new ProgressPopup(getContext()));
        mProgressDialog.setMessage(getString(R.string.uploading_firmware));
        mProgressDialog.show();
        Observable<Boolean> observable = RxThread.getInstance().createObservable(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                String path = FirmwareUtils.PATH + "/3.4.2.zip";
                // Exactly one value is emitted, followed by onComplete: the upload result if
                // connect succeeds, otherwise false.
                if (mFtpUtils.connect() && !TextUtils.isEmpty(path)) {
                    boolean upload = mFtpUtils.upload(new File(path), "");
                    e.onNext(upload);
                } else {
                    e.onNext(false);
                }
                e.onComplete();
            }
        });
        // Subscribing runs the subscribe body above, and the observer field receives its
        // Disposable first through onSubscribe.
        observable.subscribe(subscribe);
    }

    private final Observer<Boolean> subscribe = new Observer<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(Boolean bool) {
            if (bool) {
                if (mProgressDialog != null) {
                    mProgressDialog.setMessage(getString(R.string.upload_firmware_succeeded));
                }
                // On success the device is sent the bytes of "U" followed by the version, here
                // "U3.4.2", through MyApplication.writeUDPCmd.
                String sn = "U" + "3.4.2";
                byte[] cmdBytes = sn.getBytes();
                MyApplication.getInstance().writeUDPCmd(cmdBytes);
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.setMessage(getString(R.string.upload_firmware_fail));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            String msg = e.getMessage();
        }

        @Override
        public void onComplete() {
            // onComplete follows straight after onNext, so the popup closes once the success or
            // failure message has been set.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    };
}
