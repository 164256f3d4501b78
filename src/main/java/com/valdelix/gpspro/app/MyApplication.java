/*
 * Configures app-wide settings at startup, then routes incoming TCP and UDP bytes through protocol
 * detection and byte-by-byte packet parsing, and logs certain outgoing commands. onCreate sets
 * static ConfigureInfo values before calling super.onCreate, then prepares storage, asset,
 * firmware, music and voice files and subscribes a StreamConsumer. UDP buffers are forwarded into
 * the TCP parsing path depending on PlayInfo.chipMaker and chipType, so both transports can feed
 * the same parser. The static fields are shared process-wide, and streamValue sets the frame
 * interval in setCacheFrameInfo.
 */
package com.valdelix.gpspro.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.widget.Toast;

import com.bravetra.entity.Setting;
import com.valdelix.baselibrary.activity.VideoPlayFilterActivity;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.connect.ExternalDevType;
import com.valdelix.baselibrary.connect.decode.cache.FrameCacheManager;
import com.valdelix.baselibrary.connect.image.RemoteImageHelper;
import com.valdelix.baselibrary.log.RCLogUtils;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.model.ScreenScaleType;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.drone.core.message.MessagePacket;
import com.valdelix.gpspro.drone.core.parse.Parse;
import com.valdelix.gpspro.drone.core.parse.ParseUtils;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;
import com.valdelix.gpspro.drone.observer.ObserverManager;
import com.valdelix.gpspro.drone.observer.WifiDataObserver;
import com.valdelix.gpspro.drone.wifi.connect.CheckProtocolManager;
import com.valdelix.gpspro.firmware.FirmwareManager;
import com.valdelix.gpspro.hisi.HisiDataObserver;
import com.valdelix.gpspro.live.kwai.KwaiManager;
import com.valdelix.gpspro.logs.LogManager;
import com.valdelix.gpspro.music.MusicUtils;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.tf.StreamConsumer;
import com.valdelix.gpspro.utils.AssetsUtils;
import com.valdelix.gpspro.utils.FirmwareUtils;
import com.valdelix.gpspro.utils.LanguageUtils;
import com.valdelix.gpspro.utils.VoiceUtils;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class MyApplication extends BaseApplication {
    public static String SENSOR = "";
    /**
     * Assigned in onCreate only after super.onCreate returns, so it is null before then.
     */
    public static MyApplication instance;
    /**
     * Keeps the subscription created in onCreate.
     */
    private Disposable mRequestDisposable = null;
    /**
     * Divisor for the frame interval in setCacheFrameInfo; the default of zero selects the fixed
     * 50000 fallback there.
     */
    public static int streamValue;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's chosen locale after the configuration change has been handled by the
        // superclass.
        LanguageUtils.setLocale(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // These values are set before super.onCreate so they are already in place while the base
        // class initializes.
        AppUtils.init(this);
        ConfigureInfo.USB_TRANSPORT = true;
        ConfigureInfo.exitAppDelayed = 3000;
        ConfigureInfo.IMAGE_SAVE_TYPE = RemoteImageHelper.SaveType.LOCAL_REMOTE_ORIGINAL;
        super.onCreate();
        instance = this;
        // If any step in this block throws, the remaining steps are skipped, a toast is shown and
        // the error is logged.
        try {
            LogManager.writeAppInfo(String.format("APP:%s APP version:%s", getString(R.string.app_name), "1.5.0"));
            // Logging is switched on only for the database and file setup below and switched off
            // again afterwards.
            LogUtils.setShowLog(true);
            LiteDao.init(this, true);
            //拷贝LoFTR模型
            AssetsUtils.copyLoFTR();
            //初始化固件文件
            FirmwareUtils.initFile(this);
            MusicUtils.initMusicFile(this);
            LogUtils.setShowLog(false);
            VideoPlayFilterActivity.isShowVr = false;
            //初始化快手
            KwaiManager.getInstance().init(this);
            //默认视图模式
            PlayInfo.screenScaleType = ScreenScaleType.valueOf(SPUtils.getInstance(this).getInt("screen_scale_type", ScreenScaleType.FULL.getValue()));

            mRequestDisposable = RxThread.getInstance().getObservable(2000L, 2000L).subscribe(new StreamConsumer());
        } catch (Exception e) {
            Toast.makeText(this, "初始化错误", Toast.LENGTH_SHORT).show();
            LogManager.write("初始化错误信息" + e);
        }
        // Runs outside the try, so music and voice files are set up even after an init failure; on
        // success music init runs twice.
        MusicUtils.initMusicFile(this);
        VoiceUtils.initVoiceFile(this);
    }

    @Override
    public void onTcpReceiveData(byte[] bytes) {
        super.onTcpReceiveData(bytes);
        try {
            // The protocol is detected from incoming bytes only while none is known; once found,
            // later buffers skip detection.
            if (ProtocolManager.getInstance().isNone()) {
                ProtocolManager.getInstance().checkProtocol(bytes);
            }
            if (ProtocolManager.getInstance().hasProtocol()) {
                DroneCodeManager.getInstance().setProtocol(ProtocolManager.getInstance().getProtocol());
                // A parser is built for the detected protocol and fed one byte at a time; each
                // non-null result is a complete packet, handed first to DroneCodeManager and then
                // to ObserverManager.
                Parse mParse = ParseUtils.newInstance(ProtocolManager.getInstance().getProtocol());
                if (mParse != null) {
                    for (byte aByte : bytes) {
                        MessagePacket msg = mParse.parse_char(aByte);
                        if (msg != null) {
                            DroneCodeManager.getInstance().processPacket(msg);
                            ObserverManager.getInstance().subscribe(analysisListener, msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends processing of the current buffer after logging its message.
            LogUtils.d("解析异常", e.getMessage());
            LogManager.writeException(e.getMessage());
        }
    }

    @Override
    public void onUdpReceiveData(byte[] datas) {
        super.onUdpReceiveData(datas);
        if (HisiDataObserver.isHisiData(datas)) {
            HisiDataObserver.build(datas);
        }
        CheckProtocolManager.getInstance().startCheckProtocol();
        // Chip maker 3 forwards UDP data to the TCP parser only when chipType is 1, maker 4 always
        // forwards, and other makers never do.
        if (PlayInfo.chipMaker == 3) {
            if (PlayInfo.chipType == 1) {
                onTcpReceiveData(datas);
            }
        } else if (PlayInfo.chipMaker == 4) {
            onTcpReceiveData(datas);
        }
        // Every UDP buffer also reaches the firmware manager and the wifi-data check, whether or
        // not it was forwarded above.
        FirmwareManager.getInstance().processData(datas);
        //wifi数据
        if (WifiDataObserver.isWifiData(datas)) {
            WifiDataObserver.build(analysisListener, datas);
        }

    }

    @Override
    protected void initDeviceConfig(ExternalDevType type) {
        super.initDeviceConfig(type);

        // On API 24 and later the first entry of the default LocaleList is used; older versions
        // use Locale.getDefault().
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();

        //配置相册
        if (PlayInfo.firmwareVer != null && !PlayInfo.isMr100()) {
            Setting.getInstance()
                    .locale(locale)
                    .showRemoteAlbum(true)
                    .mp4(VideoPlayFilterActivity.class);
        }
    }

    @Override
    public void writeTCPCmd(byte[] cmd) {
        super.writeTCPCmd(cmd);
        // Only non-empty commands whose first byte is 0x68 are added to the RC log.
        if (cmd != null && cmd.length > 0 && cmd[0] == 0x68) {
            RCLogUtils.addLog(cmd);
        }
    }

    @Override
    public void writeUDPCmd(byte[] cmd) {
        super.writeUDPCmd(cmd);
        // Same 0x68 filter as for TCP commands.
        if (cmd != null && cmd.length > 0 && cmd[0] == 0x68) {
            RCLogUtils.addLog(cmd);
        }
    }

    //设置缓存数据
    @Override
    public void setCacheFrameInfo() {
        super.setCacheFrameInfo();
        // Interval is 1000000 divided by streamValue, e.g. 25 gives 40000; zero falls back to
        // 50000 to avoid dividing by zero.
        if (PlayInfo.deviceId == 0x3f) {
            if (streamValue != 0) {
                FrameCacheManager.FRAME_INTERVAL_TIME = 1000000 / streamValue;
            } else {
                FrameCacheManager.FRAME_INTERVAL_TIME = 50000L;
            }
            FrameCacheManager.CACHE_FRAME_SIZE = 4;
        }
        // Checked after the 0x3f branch, so on a device matching both, this cache size replaces 4:
        // 2 at 20 fps, otherwise 5.
        if (PlayInfo.isHisi()) {
            if (PlayInfo.frameRate == 20) {
                FrameCacheManager.CACHE_FRAME_SIZE = 2;
            } else {
                FrameCacheManager.CACHE_FRAME_SIZE = 5;
            }
        }
    }


    public static void setWifiChannel(int channel) {
        // The cast keeps only the low 8 bits of channel, e.g. 300 becomes 44; since the first byte
        // is 0xff, writeUDPCmd does not log this command.
        byte[] cmd = {(byte) 0xff, 0x53, 0x54, 0x29, (byte) channel};
        MyApplication.getInstance().writeUDPCmd(cmd);
    }

    public static void getCurrentResolution() {
        // A fixed request sent over UDP; like setWifiChannel it starts with 0xff and so is not
        // RC-logged.
        byte[] cmd = {(byte) 0xff, 0x53, 0x54, 0x16, 0x10};
        MyApplication.getInstance().writeUDPCmd(cmd);
    }


    @Override
    public boolean setDecodeType() {
        // Always returns false.
        return false;
    }

}
