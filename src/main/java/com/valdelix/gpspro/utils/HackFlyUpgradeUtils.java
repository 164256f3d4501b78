/*
 * Runs a firmware upgrade over the app's TCP link. init loads a bundled asset into memory and
 * splits it into 64-byte pages. startRequest then keeps sending an upgrade request frame, and
 * onResult reacts to device replies, either sending the page the device asks for or closing out on
 * a final status. Each outgoing frame is re-sent every 100 ms by a Timer until the next one
 * replaces it. Meanwhile a Handler on the init thread's looper arms a timeout that tears down
 * dialogs and timers if the device goes quiet. init must run and succeed before startRequest or
 * onResult do anything, and all of this state lives in one shared instance.
 */
package com.valdelix.gpspro.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.gpspro.app.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class HackFlyUpgradeUtils {

    /**
     * Created lazily by getInstance, which has no locking.
     */
    private static HackFlyUpgradeUtils instance;
    private Context context;
    private Handler handler;
    /**
     * Set true only after the asset was opened and read; while false, startRequest and onResult
     * return at once.
     */
    private boolean inited = false;//初始化状态
    private String firmwareName;
    private String firmwareVersion;
    /**
     * Two check bytes parsed from hex in init; startRequest writes them into the request frame in
     * reversed order.
     */
    private byte[] firmwareCheck;
    private int firmwareSize;
    /**
     * Page count rounded up, also used as the progress dialog's maximum; e.g. 1000 bytes gives 15
     * full pages plus 40 bytes, so 16.
     */
    private int pageSum;
    /**
     * Page index most recently requested by the device; sendFirmware slices the asset at offset
     * nowPage * 64.
     */
    private int nowPage;
    private static final int PAGE_SIZE_MAX = 64;
    /**
     * The whole asset held in memory, filled once by init.
     */
    private byte[] FILE_STREAM_BYTES;//固件的流数据

    public static final int CALLBACK_TIMEOUT = 1;


    private ProgressDialog readyLoadingDialog;//准备的加载显示框
    /**
     * Re-sends the request frame every 100 ms until a 0xFE reply or the timeout cancels it.
     */
    private Timer requestTimer;//请求的定时器

    private ProgressDialog sendDialog;
    /**
     * Re-sends the current page frame every 100 ms; cancelled and replaced each time a new page is
     * sent.
     */
    private Timer sendFirmwareTimer;//发送数据的定时器

    private static final String FILE_NAME = "BH-ST-ID0101-002.006.FB6E-0x89EE.bin";//文件名


    private AlertDialog successDialog;


    private HackFlyUpgradeUtils() {
    }

    public static HackFlyUpgradeUtils getInstance() {

        if (instance == null) {
            instance = new HackFlyUpgradeUtils();
        }

        return instance;

    }

    //验证版本号是否是新版本
    public boolean isNewVersion(int oldVer){
        // parseInt turns "002" into 2, so only versions below 2 count as older; e.g. oldVer 1
        // gives true and oldVer 2 gives false.
        int newVer = Integer.parseInt("002");
        LogUtils.d("newVer",newVer);
        if(oldVer < newVer){
            return true;
        }else {
            return false;
        }
    }

    //初始化
    public void init(Context con) {
        this.context = con;
        this.firmwareName = "BH-ST-ID0101";
        this.firmwareVersion = "002.006.FB6E";
        this.firmwareCheck = ObjectUtils.hexStringToByte("89EE");//0x89,0xEE
        // The timeout runnable posted later runs on the looper of whichever thread called init.
        this.handler = new Handler(Looper.myLooper());
        InputStream is = null; //输入流
        try {
            is = MyApplication.getInstance().getAssets().open(FILE_NAME); //文件名路径
            // available() on the asset stream is taken as the full file length; both the buffer
            // and firmwareSize come from it.
            this.FILE_STREAM_BYTES = new byte[is.available()]; //is.available()返回文件的字节长度
            this.firmwareSize = is.available();
            // A short read is only logged; init still continues and marks itself ready.
            int readLen = is.read(FILE_STREAM_BYTES);
            if(readLen != firmwareSize){
                LogUtils.e("读取的文件长度不正确");
            }
            // Ceiling division: integer quotient plus one page for any remainder.
            this.pageSum = firmwareSize / PAGE_SIZE_MAX;
            if (firmwareSize % PAGE_SIZE_MAX > 0) {
                pageSum++;
            }
            inited = true;
        } catch (IOException e) { //捕获文件读取异常
            LogUtils.e("初始化失败" + e.getMessage());
            e.printStackTrace();
        }
    }


    //开始判断
    public void startRequest() {

        if (!inited) {
            return;
        }
        readyLoadingDialog = new ProgressDialog(context);
        readyLoadingDialog.setMessage("升级准备...");
        readyLoadingDialog.setCanceledOnTouchOutside(false);
        readyLoadingDialog.show();
        // Request layout, 34 bytes: header at 0-2, name at 3-14, version at 15-26, size at 27-30,
        // check bytes at 31-32, and at 33 an XOR of bytes 1 to 32, leaving byte 0 out.
        final byte[] data = new byte[34];
        data[0] = (byte) 0x68;
        data[1] = 0x7e;
        data[2] = 0x1e;
        // Exactly 12 bytes are copied from each string, so a name or version shorter than 12 bytes
        // would make arraycopy throw.
        System.arraycopy(this.firmwareName.getBytes(), 0, data, 3, 12);
        System.arraycopy(this.firmwareVersion.getBytes(), 0, data, 15, 12);

        System.arraycopy(ByteUtils.intToBytes(this.firmwareSize),0,data,27,4);

        data[31] = (byte)this.firmwareCheck[1];//0xEE
        data[32] = (byte)this.firmwareCheck[0];//0x89
        byte sum = 0;
        for (int i = 1; i <= 32; i++) {
            sum = (byte) (sum ^ data[i]);
        }
        data[33] = sum;
        // Cancel any earlier request timer so two never send at once.
        if (requestTimer != null) {
            requestTimer.cancel();
        }
        requestTimer = new Timer();

        // First send after 200 ms, then every 100 ms, on the Timer's own thread.
        requestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(ObjectUtils.bytesToHexString(data));
                MyApplication.getInstance().writeTCPCmd(data);
            }
        }, 200, 100);
        //超时计时
        handler.removeCallbacks(timeoutRunnable);
        // The device has 20 s to answer before the timeout runnable aborts the upgrade.
        handler.postDelayed(timeoutRunnable, 20000);
    }

    //响应结果
    public void onResult(byte[] bytes) {


        if (!inited) {
            return;
        }

        if (bytes == null || bytes.length < 2) {
            return;
        }

        // Byte 1 selects the reply type; other values are ignored.
        switch (bytes[1]) {
            case (byte) 0xFD://接收到设备确认,开始发包
                if (bytes.length < 7) {
                    break;
                }
                // The requested page index sits in bytes 3-6.
                int page = ByteUtils.bytesToInt(new byte[]{bytes[3],bytes[4],bytes[5],bytes[6]},0);
                // Rejects negative pages and any offset past the file; the long cast keeps page *
                // 64 from overflowing int for a huge index.
                if (page < 0 || (long) page * PAGE_SIZE_MAX > firmwareSize) {
                    break;
                }
                nowPage = page;
                // Sending the page also restarts the timeout at 5 s.
                sendFirmware();
                break;
            case (byte) 0xFE://获取设备的升级返回
                if (bytes.length < 28) {
                    break;
                }
                // Status is byte 27; statuses not listed below, such as 5, only stop the request
                // retries and the timeout.
                int updateStatus = bytes[27];
                LogUtils.i("updateStatus", updateStatus);
                if (requestTimer != null) {
                    requestTimer.cancel();
                    requestTimer = null;
                }
                if (readyLoadingDialog != null && readyLoadingDialog.isShowing()) {
                    readyLoadingDialog.dismiss();
                    readyLoadingDialog = null;
                }
                // Every valid 0xFE reply ends the request retries and the pending timeout,
                // whatever status follows.
                handler.removeCallbacks(timeoutRunnable);
                switch (updateStatus) {
                    case 0: {//升级完成
                        if(sendDialog != null && sendDialog.isShowing()){
                            sendDialog.dismiss();
                            sendDialog = null;
                        }
                        if(sendFirmwareTimer != null){
                            sendFirmwareTimer.cancel();
                            sendFirmwareTimer = null;
                        }
                        // successDialog is never set back to null here, so a later success reply
                        // shows no second dialog.
                        if(successDialog == null){
                            successDialog = new AlertDialog.Builder(context)
                                    .setCancelable(false)
                                    .setMessage("升级成功!\n请重新启动无人机")
                                    .setPositiveButton("知道了",null)
                                    .show();
                        }
                    }
                    break;
                    case 1: {

                        // Status 1 restarts sending from page 0 and reuses the existing progress
                        // dialog.
                        nowPage = 0;

                        sendFirmware();
                    }
                    break;
                    case 2: {
                        stopSending();
                        showToast("升级失败（原因未知）!");
                    }
                    break;
                    case 3: {
                        stopSending();
                        showToast("当前版本是一致的.升级中止");
                    }
                    break;
                    case 4: {
                        stopSending();
                        showToast("机型不正确，放弃升级");
                    }
                    break;
                    case 6: {//升级失败
                        stopSending();
                        showToast("升级失败(固件校验错误)!");
                    }
                    break;
                    case 7: {
                        stopSending();
                        showToast("未收到升级请求，错误收到固件数据包，飞机升级过程可能重启!");
                    }
                    break;
                }
                break;
        }
    }


    //超时的runnable
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (readyLoadingDialog != null && readyLoadingDialog.isShowing()) {
                readyLoadingDialog.dismiss();
                readyLoadingDialog = null;
            }
            if (requestTimer != null) {
                requestTimer.cancel();
                requestTimer = null;
            }
            stopSending();
            showToast("升级失败（响应超时）!");
        }
    };

    /**
     * sendDialog is nulled even when not showing, so the next sendFirmware builds a fresh dialog.
     */
    private void stopSending() {
        if (sendDialog != null && sendDialog.isShowing()) {
            sendDialog.dismiss();
        }
        sendDialog = null;
        if (sendFirmwareTimer != null) {
            sendFirmwareTimer.cancel();
            sendFirmwareTimer = null;
        }
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    //开始发送固件
    private void sendFirmware() {
        // Created once per send run and reused for every page; only its progress changes.
        if (sendDialog == null) {
            sendDialog = new ProgressDialog(context);
            sendDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            sendDialog.setCanceledOnTouchOutside(false);
            sendDialog.setMax(pageSum);
            sendDialog.setMessage("升级中...");
            sendDialog.show();
        }

        sendDialog.setProgress(nowPage);

        if (sendFirmwareTimer != null) {
            sendFirmwareTimer.cancel();
        }

        // Page frame, 72 bytes: header at 0-2, page index at 3-6, up to 64 data bytes at 7-70, and
        // at 71 an XOR of bytes 1 to 70.
        byte[] data = new byte[72];
        data[0] = (byte) 0x68;
        data[1] = (byte) 0x7d;
        data[2] = (byte) 0x44;
        System.arraycopy(ByteUtils.intToBytes(nowPage), 0, data, 3, 4);
        // The last page may be short; e.g. size 1000 at page 15 leaves 1000 - 960 = 40 bytes, and
        // the rest of the data area stays zero.
        int readLength = this.firmwareSize- nowPage*PAGE_SIZE_MAX >= PAGE_SIZE_MAX? PAGE_SIZE_MAX : this.firmwareSize - nowPage*PAGE_SIZE_MAX;
        System.arraycopy(this.FILE_STREAM_BYTES,nowPage * PAGE_SIZE_MAX,data,7,readLength);
        byte sum2 = 0;
        for (int i = 1; i <= 70; i++) {
            sum2 = (byte) (sum2 ^ data[i]);
        }
        data[71] = sum2;
        LogUtils.i(nowPage,ObjectUtils.bytesToHexString(data));
        sendFirmwareTimer = new Timer();
        // Starts at once and repeats every 100 ms until the next page or stopSending cancels it.
        sendFirmwareTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MyApplication.getInstance().writeTCPCmd(data);
            }
        }, 0, 100);
        //超时计时
        handler.removeCallbacks(timeoutRunnable);
        // Each page has 5 s for the device's next reply.
        handler.postDelayed(timeoutRunnable, 5000);
    }

}
