/*
 * Runs the home screen: it shows the app version and region, keeps Play disabled, and starts a
 * drone Wi-Fi check through CheckConnectManager. The check callback shows a loading popup and
 * closes it when the check ends. When the check completes, the fragment either saves the protocol
 * and enables Play at once, or asks DroneCodeManager for the drone code; the code callback saves
 * the code and protocol and then enables Play. On any time-out, saved values are read back and
 * Play is enabled anyway. Play asks for storage access and runtime permissions, picks a save
 * folder and opens GuideActivity; the other buttons open their screens.
 */
package com.valdelix.gpspro.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.ActiveActivity;
import com.valdelix.gpspro.activity.GuideActivity;
import com.valdelix.gpspro.activity.HelpActivity;
import com.valdelix.gpspro.activity.LearnFlyVideoPlayActivity;
import com.valdelix.gpspro.activity.RecordActivity;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;
import com.valdelix.gpspro.drone.wifi.connect.CheckConnectManager;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.utils.Channel;
import com.valdelix.gpspro.utils.ScreenUtils;
import com.valdelix.gpspro.utils.ToastUtils;
import com.valdelix.videoeditor.SelectActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class ControlFragment extends Fragment {
    @BindView(R.id.control_btn)
    Button btnPlay;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_dev_info)
    TextView tvDevInfo;
    @BindView(R.id.btn_icp)
    TextView icpBtn;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after that the bound
     * view fields are null.
     */
    Unbinder unbinder;
    /**
     * Holds only the permission request started by getPermission, so onDestroyView can drop it
     * before a late result starts an activity.
     */
    private Disposable mDisposable;

    /**
     * Shared by both drone callbacks; each dismiss path also nulls it, so a later time-out or
     * completion skips the dismiss.
     */
    private LoadingPopupView mLoadingPopupView;
    /**
     * Time of the last tap on the home image; it starts at 0, so the first tap always counts as
     * slow.
     */
    private long clickTime = 0;
    /**
     * Number of quick taps in a row; it is reset to 0 by any tap that comes 700 ms or more after
     * the previous one.
     */
    private int clickCount = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_control, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // The ICP view is made visible only when AppUtils.isChinese() is true; otherwise it keeps
        // the visibility set in the layout.
        if(AppUtils.isChinese()){
            icpBtn.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Disposes the Play permission request so its consumer cannot run after the views are
        // unbound.
        RxThread.getInstance().dispose(mDisposable);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String channel = Channel.getChannel(getContext());
        // Any channel other than "international" is shown as "zh".
        String region = "zh";
        if (channel.equals("international")) {
            region = "en";
        }
        tvDevInfo.setText(String.format("App ver: %s   %s", "1.5.0", region));

        // Play stays dimmed and disabled until a connect or code callback enables it, so the user
        // cannot start before the drone has answered or timed out.
        ViewUtils.setEnabledByAlpha(btnPlay, false);
        // The callback is set before checkDroneWifi is called, so the check reports to this
        // fragment.
        CheckConnectManager.getInstance().setDroneCallBack(onDroneCheckWifiCallBack);
        CheckConnectManager.getInstance().checkDroneWifi();
    }


    @OnClick({R.id.video_editor_btn, R.id.support_btn, R.id.control_btn,  R.id.record_ll, R.id.iv_home, R.id.learn_btn, R.id.active_ll})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.video_editor_btn:
                onVideoEditor();
                break;
            case R.id.record_ll:
                Intent nvaIntent = new Intent(getActivity(), RecordActivity.class);
                startActivity(nvaIntent);
                break;
            case R.id.support_btn:
                startActivity(HelpActivity.class);
                break;

            case R.id.iv_home:
                // 连续快速点击 8 次后打开日志列表
                long clickTimeNow = System.currentTimeMillis();
                // A tap counts only if it comes less than 700 ms after the previous one. A tap
                // after a pause leaves the count at 0. Eight more taps, each for example 300 ms
                // apart, raise it to 8 and open the list.
                if (clickTimeNow - clickTime < 700) {
                    clickCount++;
                } else {
                    clickCount = 0;
                }

                clickTime = clickTimeNow;
                if (clickCount >= 8) {
                    clickCount = 0;
                    // The shared flag is cleared before the list opens.
                    ConfigureInfo.LOG_SHOW_DELETE_ALL = false;
                    startActivity(LogListActivity.class);
                }

                break;

            case R.id.active_ll:
                startActivity(ActiveActivity.class);
                break;

            case R.id.control_btn:
                onPlay();
                break;
            case R.id.learn_btn:
                // Plays the bundled learn_video clip through the player activity's paly helper.
                LearnFlyVideoPlayActivity.paly(getContext(),R.raw.learn_video);
                break;
        }
    }

    private void onVideoEditor() {
        // Android 13 and newer use the separate media permissions, and older versions use the
        // storage permissions. RxPermissions emits true only when every requested permission is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        LogUtils.i(result);
                        if (result) {
                            // SAVE_PATH must be set before it is passed to SelectActivity; here
                            // the path comes from the last detected disk volume, or from the app
                            // default.
                            setVideoPath(getContext());
                            startActivity(SelectActivity.intent(getContext(), BaseApplication.SAVE_PATH));
                        } else {
                            Toast.makeText(getContext(), getString(R.string.permissions_error), Toast.LENGTH_LONG).show();
                        }
                    }, throwable -> {
                        LogUtils.e(throwable);
                        Toast.makeText(getContext(), getString(R.string.permissions_error), Toast.LENGTH_LONG).show();
                    });
        } else {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        LogUtils.i(result);
                        if (result) {
                            // Below Android 13, the save path always comes from the app default,
                            // without searching for a removable volume.
                            MyApplication.getInstance().initMainSaveFilePath();
                            startActivity(SelectActivity.intent(getContext(), BaseApplication.SAVE_PATH));
                        } else {
                            Toast.makeText(getContext(), getString(R.string.permissions_error), Toast.LENGTH_LONG).show();
                        }
                    }, throwable -> {
                        LogUtils.e(throwable);
                        Toast.makeText(getContext(), getString(R.string.permissions_error), Toast.LENGTH_LONG).show();
                    });
        }
    }

    private void onPlay() {
        // On Android 11 and newer, Play first needs all-files access. Without it, the system
        // settings page is opened and no permission request is made, so the user must tap Play
        // again after granting access.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                getPermission();
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:com.valdelix.macrochip.drone.fly"));
                startActivity(intent);
            }
        } else
            getPermission();
    }

    /**
     * Shared error handler for the Play permission request; it shows the same toast as a denial.
     */
    Consumer<Throwable> throwable = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            ToastUtils.showLongSafe(R.string.permissions_error);
        }
    };

    /**
     * Runs on the main thread once the Play permissions are answered. When all are granted, it
     * sets the save path, opens the guide, and logs the drone's vision code, child code and
     * protocol name.
     */
    Consumer<Boolean> consumer = new Consumer<Boolean>() {
        @Override
        public void accept(Boolean isOk) {
            if (isOk) {
                ControlFragment.setVideoPath(getContext());
                startActivity(GuideActivity.class);
                LogManager.writeVSPlaneCode(DroneCodeManager.getInstance().getVisonCode(),
                        DroneCodeManager.getInstance().getVisonChildCode());
                LogManager.writePlaneProtocol(ProtocolManager.getInstance().getProtocolName());
            } else {
                ToastUtils.showLongSafe(R.string.permissions_error);
            }
        }
    };

    /**
     * Location and audio permissions are requested on every version. Media permissions are added
     * on Android 13 and newer, and storage permissions on older versions. The subscription is
     * stored so onDestroyView can dispose it.
     */
    private void getPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mDisposable = new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, throwable);
        } else {
            mDisposable = new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, throwable);
        }
    }

    /**
     * Uses the volume path from getStoragePath. If that path is not empty, a folder named after
     * the trimmed app name is created under it, and SAVE_PATH is set with a trailing slash. For
     * example, "/storage/AB12" with app name " Foo " gives "/storage/AB12/Foo/". An empty path
     * falls back to initMainSaveFilePath.
     */
    public static void setVideoPath(Context context) {
        String sdcardPath = getStoragePath(context, true);
        if (sdcardPath.length() > 0) {
            File file = new File(sdcardPath);
            File root = new File(sdcardPath + "/" + AppUtils.getAppName().trim());
            LogUtils.d("----" + root.exists() + "=====" + file.exists() + "===" + root.getAbsolutePath());
            if (!root.exists()) {
                // The mkdirs result is only logged; SAVE_PATH is set even if the folder could not
                // be created.
                LogUtils.d("----" + root.mkdirs());
            }
            BaseApplication.SAVE_PATH = root.getAbsolutePath() + "/";
        } else {
            MyApplication.getInstance().initMainSaveFilePath();
        }
    }


    /**
     * Reads volumes through reflection on the VolumeInfo and DiskInfo classes. Each volume that
     * has a disk overwrites path, so the last such volume wins. The isSd and isUsb flags are only
     * logged and do not filter volumes. Any reflection failure, including a null path or flag, is
     * caught and logged. The method then returns the last path found before the failure, or "" if
     * none was found.
     */
    private static String getStoragePath(Context mContext, boolean is_removale) {
        String path = "";
        //使用getSystemService(String)检索一个StorageManager用于访问系统存储功能。
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        Class<?> volumeInfoClazz = null;
        Class<?> diskInfoClazz = null;
        try {
            volumeInfoClazz = Class.forName("android.os.storage.VolumeInfo");
            diskInfoClazz = Class.forName("android.os.storage.DiskInfo");
            Class<?> storageManagerClazz = Class.forName("android.os.storage.StorageManager");

            Method getVolumes = storageManagerClazz.getMethod("getVolumes");
            Method getDisk = volumeInfoClazz.getMethod("getDisk");
            Method getPath = volumeInfoClazz.getMethod("getPath");
            Method isUsb = diskInfoClazz.getMethod("isUsb");
            Method isSd = diskInfoClazz.getMethod("isSd");
            List<?> result = (List<?>) getVolumes.invoke(mStorageManager);
            // 取最后一个带磁盘信息的存储卷路径
            for (Object obj : result) {
                Object diskInfoObj = getDisk.invoke(obj);
                if (diskInfoObj != null) {
                    boolean is_SD = (Boolean) isSd.invoke(diskInfoObj);
                    boolean is_USB = (Boolean) isUsb.invoke(diskInfoObj);
                    LogUtils.i("储存位置", is_SD + "===" + is_USB);
                    File file = (File) getPath.invoke(obj);
                    path = file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Convenience overload that opens an activity class from this fragment's host.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * Never set back to true, so a later check in the same fragment instance shows no popup.
     */
    private boolean isFirst = true;    // 只在首次检测时显示加载框

    /**
     * Handles the Wi-Fi check phases. Each handler returns early when the fragment has no
     * activity, because the popup, views and managers all need it.
     */
    final private CheckConnectManager.OnCheckConnectWifiCallBack onDroneCheckWifiCallBack = new CheckConnectManager.OnCheckConnectWifiCallBack() {
        @Override
        public void onStartCheck() {
            if (getActivity() == null) { // Home is gone: the flight screen takes the drone's packets
                return;
            }
            if (isFirst) {
                // The popup cannot be closed by Back or by touching outside, and its height is
                // capped at half the screen height in pixels.
                mLoadingPopupView = new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .maxHeight(ScreenUtils.getPxHeight(getActivity()) / 2)
                        .asLoading();
                mLoadingPopupView.setTitle(getString(R.string.connecting_aircraft));
                mLoadingPopupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("====");
                    }
                });
                mLoadingPopupView.show();
                isFirst = false;
            }
        }

        @Override
        public void onChecking(int progress) {

        }

        @Override
        public void onTimeOut() {
            if (getActivity() == null) {
                return;
            }
            if (mLoadingPopupView != null) {
                mLoadingPopupView.dismiss();
                mLoadingPopupView = null;
            }
            ProtocolManager.getInstance().readProtocol(getActivity());
            DroneCodeManager.getInstance().readCode(getActivity());
            ViewUtils.setEnabledByAlpha(btnPlay, true);
        }

        @Override
        public void onComplete(String droneVersion) {
            if (getActivity() == null) {
                return;
            }
            if (mLoadingPopupView != null) {
                mLoadingPopupView.dismiss();
                mLoadingPopupView = null;
            }
            // Appended rather than set, so each completion adds another firmware line under the
            // version text.
            tvDevInfo.append("\n" + "Firmware ver: " + droneVersion);

            // BiTe has no customer code: no request follows and Play is enabled at once.
            if (ProtocolManager.getInstance().isBite()) {
                ProtocolManager.getInstance().saveProtocol(getActivity());
                ViewUtils.setEnabledByAlpha(btnPlay, true);
                return;
            } else {
                // The code callback is registered before the request is sent, so onRequestStart
                // reaches this fragment.
                DroneCodeManager.getInstance().setDroneCallBack(onDroneCodeCallBack);
                DroneCodeManager.getInstance().requestDroneCode();
            }
        }
    };

    /**
     * Handles the code and version requests. Each request start builds a new popup, and completion
     * or time-out closes it and enables Play.
     */
    final private DroneCodeManager.OnDroneCodeCallBack onDroneCodeCallBack = new DroneCodeManager.OnDroneCodeCallBack() {
        @Override
        public void onRequestStart(DroneCodeManager.State state) {
            if (getActivity() == null) {
                return;
            }
            mLoadingPopupView = new XPopup.Builder(getContext())
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .maxHeight(ScreenUtils.getPxHeight(getActivity()) / 2)
                    .asLoading();
            // REQUEST_CODE shows the control-code title; any other state shows the version title.
            if (state == DroneCodeManager.State.REQUEST_CODE) {
                mLoadingPopupView.setTitle(getString(R.string.get_control_code));
            } else {
                mLoadingPopupView.setTitle(getString(R.string.get_control_version));
            }
            mLoadingPopupView.show();
        }

        @Override
        public void onRequesting(int progress) {

        }

        @Override
        public void onRequestComplete() {
            if (getActivity() == null) {
                return;
            }
            if (mLoadingPopupView != null) {
                mLoadingPopupView.dismiss();
                mLoadingPopupView = null;
            }
            // The received code, and the protocol it is keyed by, are saved before play is enabled.
            DroneCodeManager.getInstance().saveCode(getActivity());
            ProtocolManager.getInstance().saveProtocol(getActivity());
            // A LanGuang drone is then asked for its flight controller's name and version.
            if (ProtocolManager.getInstance().isLanGuang() && !DroneCodeManager.getInstance().isLanGuangVersionHas()) {
                // The version request is sent just before Play is enabled. Its own onRequestStart
                // then opens a new popup.
                DroneCodeManager.getInstance().requestDroneVersion();
            }
            ViewUtils.setEnabledByAlpha(btnPlay, true);
        }

        @Override
        public void onTimeOut(DroneCodeManager.State state) {
            if (getActivity() == null) {
                return;
            }
            if (mLoadingPopupView != null) {
                mLoadingPopupView.dismiss();
                mLoadingPopupView = null;
            }
            if (state == DroneCodeManager.State.REQUEST_CODE) {
                LogManager.write("没有获取到客户码");
            }
            if (state == DroneCodeManager.State.REQUEST_VERSION) {
                LogManager.write("没有获取到示例飞控版本号");
            }
            ViewUtils.setEnabledByAlpha(btnPlay, true);
            DroneCodeManager.getInstance().readCode(getActivity());
        }
    };

}
