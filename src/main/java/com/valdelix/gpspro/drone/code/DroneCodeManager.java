/*
 * Runs a timed request for the flight controller's customer code, or for the LanGuang firmware
 * name and version, and keeps the answers per protocol. A request method arms a Handler watchdog.
 * Every TIMEOUT ms the watchdog sends the query frame for the current protocol, until RETRY_LIMIT
 * ticks have passed. processPacket, fed with incoming packets, parses the matching reply, returns
 * to IDLE, stops the watchdog and reports through OnDroneCodeCallBack. setProtocol should come
 * before a request, because mProtocol picks both the frame sent and the reply accepted. saveCode
 * and readCode keep the codes in SPUtils under the protocol name, for the is...Equals helpers to
 * compare later.
 */
package com.valdelix.gpspro.drone.code;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valdelix.baselibrary.model.DroneEnum;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.bean.SettingBean;
import com.valdelix.gpspro.drone.core.message.MessagePacket;
import com.valdelix.gpspro.drone.core.protocol.Protocol;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;
import com.valdelix.gpspro.rx.RxThread;
import com.valdelix.gpspro.rx.languang.LgSettingOnSubscribe;
import com.valdelix.macrochip.sdk.FSDataUtil;

/**
 * 飞控客户码管理类
 */

public class DroneCodeManager {

    /**
     * Created lazily on the first getInstance call, which also builds the Handler field below.
     */
    private static DroneCodeManager mInstance;

    private DroneCodeManager() {
    }

    public static DroneCodeManager getInstance() {
        if (mInstance == null) {
            mInstance = new DroneCodeManager();
        }
        return mInstance;
    }

    /**
     * Milliseconds between watchdog ticks, and also the delay before the first query frame goes
     * out.
     */
    private static final long TIMEOUT = 1000;
    /**
     * Tick count at which a request gives up; each request method rewrites it (8 for the code, 3
     * for the version).
     */
    private static int RETRY_LIMIT = 8;
    /**
     * Ticks counted so far for the pending request; stopWatchdog puts it back to 0.
     */
    private int requestCount = 0;

    /**
     * IDLE means no request is pending, so processPacket ignores packets; the other two values
     * tell processTimeOut which LanGuang frame to send.
     */
    public enum State{ IDLE, REQUEST_CODE, REQUEST_VERSION}
    private Protocol mProtocol = Protocol.NONE;
    private State state = State.IDLE;

    private int visonCode = 0;
    private int visonChildCode = 0;
    private String liHuangCode = "";
    private String lanGuangCode = "";
    private String lanGuangName = "";
    private String lanGuangVersion = "";
    private long feiShaCode = 0L;

    // 每隔 TIMEOUT 重发请求，直到收到回复或超过重试次数
    private final Runnable watchdogCallback = new Runnable()
    {
        @Override
        public void run()
        {
            // Example with RETRY_LIMIT 8: ticks 1 to 7 each send a frame and repost; tick 8
            // reports the timeout and is not reposted, about 8 seconds after the start.
            if(processTimeOut(++requestCount))
                watchdogHandler.postDelayed(this, TIMEOUT);
        }
    };
    /**
     * Built with the no-argument constructor, so ticks run on the Looper of the thread that first
     * called getInstance.
     */
    private final Handler watchdogHandler = new Handler();

    private void startWatchdog()
    {
        // Clearing first means a second request restarts the count and leaves only one pending
        // tick.
        stopWatchdog();
        watchdogHandler.postDelayed(watchdogCallback, TIMEOUT);
    }
    private void stopWatchdog()
    {
        requestCount = 0;
        watchdogHandler.removeCallbacks(watchdogCallback);
    }

    public void setProtocol(Protocol protocol){
        mProtocol = protocol;
    }

    /**
     * Nothing is sent here. The first frame goes out on the first tick, so with the limit of 8
     * there are seven sends before the timeout.
     */
    public void requestDroneCode(){ // 请求飞控客户码
        RETRY_LIMIT = 8;
        startWatchdog();
        state = State.REQUEST_CODE;
        if (callBack != null) {
            callBack.onRequestStart(state);
        }
        LogUtils.d(mProtocol);
    }

    /**
     * With the limit of 3, frames go out at about 1 s and 2 s, and onTimeOut fires at about 3 s.
     */
    public void requestDroneVersion() { // 只有蓝光协议才去发送飞行版本号
        RETRY_LIMIT = 3;
        startWatchdog();
        state = State.REQUEST_VERSION;
        if (callBack != null) {
            callBack.onRequestStart(state);
        }
        LogUtils.d(mProtocol);
    }

    public void processPacket(MessagePacket packet) {
        // Replies arriving after completion or timeout are dropped here.
        if (state == State.IDLE) {
            return;
        }

        // Completion depends only on the protocol and the msgid, so a matching reply ends
        // whichever request is pending.
        switch (mProtocol) {
            case VISON: {
                if (packet.msgid == 6) {
                    packet.payload.resetIndex();
                    visonCode = packet.payload.getByte();
                    // With a one-byte payload the earlier visonChildCode stays unchanged.
                    if (packet.payload.size() >= 2) {
                        visonChildCode = packet.payload.getByte();
                    }
                    LogUtils.d("Acme客户码", visonCode, visonChildCode);
                    state = State.IDLE;
                    stopWatchdog();
                    if (callBack != null) {
                        callBack.onRequestComplete();
                    }
                }
            }
            break;
            case LI_HUANG:{
                // Payloads shorter than 8 bytes are ignored, and the watchdog keeps resending.
                if(packet.msgid == 9 && packet.payload.size() >= 8){
                    liHuangCode = getBytesToString(packet.payload.getBytes(), 0, 8);
                    LogUtils.d("Globex客户码", liHuangCode);
                    state = State.IDLE;
                    stopWatchdog();
                    if (callBack != null) {
                        callBack.onRequestComplete();
                    }
                }
            }
            break;
            case LAN_GUANG:{
                if(packet.msgid == 138){
                    LogUtils.d(ObjectUtils.bytesToHexString(packet.payload.getBytes()));
                    // The code is the first 8 payload bytes, decoded as text.
                    lanGuangCode = getBytesToString(packet.payload.getBytes(), 0, 8);
                    LogUtils.d("蓝光/黑飞客户码", lanGuangCode);
                    state = State.IDLE;
                    stopWatchdog();
                    if (callBack != null) {
                        callBack.onRequestComplete();
                    }
                } else if (packet.msgid == 254) {
                    // Name is payload bytes 0–11 and version is bytes 12–23, so this reply needs
                    // at least 24 bytes.
                    lanGuangName = getBytesToString(packet.payload.getBytes(), 0, 12);
                    lanGuangVersion = getBytesToString(packet.payload.getBytes(), 12, 12);
                    LogUtils.d("黑飞飞控版本号", lanGuangCode, lanGuangName, lanGuangVersion);
                    state = State.IDLE;
                    stopWatchdog();
                    if (callBack != null) {
                        callBack.onRequestComplete();
                    }
                }
            }
            break;
            case FEI_SHA:{
                if(packet.msgid == 13){
                    // FSDataUtil parses the payload, and only its SysId is kept; the FSDroneCode
                    // constants are compared with it.
                    feiShaCode = FSDataUtil.convertDeviceInfo(packet.payload.getBytes()).SysId;
                    LogUtils.d("飞鲨客户码", feiShaCode);
                    state = State.IDLE;
                    stopWatchdog();
                    if (callBack != null) {
                        callBack.onRequestComplete();
                    }
                }
            }
        }
    }
    public void setVisonCode(int code){
        visonCode = code;
    }
    public void setVisonChildCode(int code){
        visonChildCode = code;
    }
    public void setLiHuangCode(String code){
        liHuangCode = code;
    }
    public void setLanGuangCode(String code){
        lanGuangCode = code;
    }
    public int getVisonCode(){
        return visonCode;
    }
    public int getVisonChildCode(){
        return visonChildCode;
    }
    public String getLiHuangCode() {
        return liHuangCode;
    }
    public long getFeiShaCode(){
        return feiShaCode;
    }
    public String getLanGuangCode(){
        return lanGuangCode;
    }
    public String getLanGuangName(){
        return lanGuangName;
    }
    public String getLanGuangVersion(){
        return lanGuangVersion;
    }
    /**
     * True only after a msgid 254 reply has filled in both strings.
     */
    public boolean isLanGuangVersionHas() {
        return !TextUtils.isEmpty(getLanGuangName()) && !TextUtils.isEmpty(getLanGuangVersion());
    }
    public boolean isVisonEquals(int code){
        return code == getVisonCode();
    }

    public boolean isVisonChildEquals(int code){
        return code == getVisonChildCode();
    }

    /**
     * Exact, case-sensitive match; the argument must not be null, because equals is called on it.
     */
    public boolean isLanGuangEquals(String code){
        return code.equals(getLanGuangCode());
    }

    public boolean isLiHuangEquals(String code){
        return code.equals(getLiHuangCode());
    }

    public boolean isFeishaEquals(long id) {
        return id == getFeiShaCode();
    }

    /**
     * Copies size bytes starting at start and decodes them with the platform default charset. The
     * source must hold at least start + size bytes, or System.arraycopy throws.
     */
    private String getBytesToString(byte[] source, int start, int size) {
        byte[] dest = new byte[size];
        System.arraycopy(source, start, dest, 0, size);
        return (new String(dest));
    }

    /**
     * The parameter shadows the field and carries the tick number just incremented by the
     * watchdog. The return value tells the watchdog whether to post another tick.
     */
    private boolean processTimeOut(int requestCount){
        boolean toBeContinue = true;
        if (requestCount >= RETRY_LIMIT) {
            if (callBack != null) {
                // The callback runs before state is reset, so it receives the request that timed
                // out.
                callBack.onTimeOut(state);
            }
            state = State.IDLE;
            stopWatchdog();
            toBeContinue = false;
        } else {
            if (callBack != null) {
                callBack.onRequesting(requestCount);
            }

            switch(mProtocol){
                case VISON:{
                    sendVisonDroneData();
                }
                break;
                case LI_HUANG:{
                    sendLiHuangDroneData();
                }
                break;
                case LAN_GUANG:{
                    // LanGuang is the only protocol whose frame depends on which request is
                    // pending.
                    if (state == State.REQUEST_CODE) {
                        sendLanGuangDroneData();
                    } else if (state == State.REQUEST_VERSION) {
                        sendHFControlVersion();
                    }
                }
                break;
                case FEI_SHA:{
                    sendFeiShaDroneData();
                }
                break;
            }
        }
        return toBeContinue;
    }

    private OnDroneCodeCallBack callBack;
    public interface OnDroneCodeCallBack{
        void onRequestStart(State state);
        void onRequesting(int count);
        void onRequestComplete();
        void onTimeOut(State state);
    }

    public void setDroneCallBack(OnDroneCodeCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Uses ProtocolManager's protocol rather than mProtocol; for NONE nothing is stored.
     */
    public void saveCode(Context context){
        switch(ProtocolManager.getInstance().getProtocol()){
            case NONE:{

            }
            break;
            case VISON:{
                saveVisonCode(context);
            }
            break;
            case LI_HUANG:{
                saveLiHuangCode(context);
            }
            break;
            case LAN_GUANG:{
                saveLanGuangCode(context);
            }
            break;
            case FEI_SHA:{
                saveFeiShaCode(context);
            }
            break;
        }
    }

    /**
     * Returns true only when the stored value is non-empty or non-zero. The matching field is
     * overwritten even when nothing was stored.
     */
    public boolean readCode(Context context){
        switch(ProtocolManager.getInstance().getProtocol()){
            case NONE:{
                return false;
            }
            case VISON:{
                return readVisonCode(context);
            }
            case LI_HUANG:{
                return readLiHuangCode(context);
            }
            case LAN_GUANG:{
                return readLanGuangCode(context);
            }
            case FEI_SHA:{
                return readFeiShaCode(context);
            }
            default:{
                return false;
            }
        }
    }

    private void saveVisonCode(Context context){
        // Vison keeps two values, under the protocol name with "_1" and "_2" appended.
        SPUtils.getInstance(context).put(ProtocolManager.getInstance().getProtocolName()+"_1", visonCode);
        SPUtils.getInstance(context).put(ProtocolManager.getInstance().getProtocolName()+"_2", visonChildCode);
    }

    private void saveLanGuangCode(Context context){
        SPUtils.getInstance(context).put(ProtocolManager.getInstance().getProtocolName(), lanGuangCode);
    }

    private void saveLiHuangCode(Context context){
        SPUtils.getInstance(context).put(ProtocolManager.getInstance().getProtocolName(), liHuangCode);
    }

    private void saveFeiShaCode(Context context){
        SPUtils.getInstance(context).put(ProtocolManager.getInstance().getProtocolName(), feiShaCode);
    }

    private boolean readVisonCode(Context context){
        visonCode = SPUtils.getInstance(context).getInt(ProtocolManager.getInstance().getProtocolName()+"_1", 0);
        visonChildCode = SPUtils.getInstance(context).getInt(ProtocolManager.getInstance().getProtocolName()+"_2", 0);
        // Only the main code decides the result; a child code of 0 is accepted.
        return visonCode != 0;
    }

    private boolean readLanGuangCode(Context context){
        lanGuangCode = SPUtils.getInstance(context).getString(ProtocolManager.getInstance().getProtocolName(),"");
        return !TextUtils.isEmpty(lanGuangCode);
    }

    private boolean readLiHuangCode(Context context){
        liHuangCode = SPUtils.getInstance(context).getString(ProtocolManager.getInstance().getProtocolName(),"");
        return !TextUtils.isEmpty(liHuangCode);
    }

    private boolean readFeiShaCode(Context context){
        feiShaCode = SPUtils.getInstance(context).getLong(ProtocolManager.getInstance().getProtocolName(), 0L);
        return feiShaCode != 0;
    }

    private void sendLanGuangDroneData() {
        // For drone43 no frame is sent, so the request ends in a timeout unless a msgid 138 packet
        // arrives anyway.
        if (PlayInfo.droneEnum == DroneEnum.drone43) {
            return;
        }
        // The query is a settings write with height and distance both 2000; its reply carries the
        // code as msgid 138.
        SettingBean settingBean = new SettingBean();
        settingBean.setBeginner(true);
        settingBean.setDistance(2000);
        settingBean.setHeight(2000);
        LgSettingOnSubscribe lgSettingOnSubscribe = new LgSettingOnSubscribe(settingBean.getHeight(), settingBean.getDistance());
        RxThread.getInstance().createObservable(lgSettingOnSubscribe).subscribe();
    }

    private void sendHFControlVersion() {
        // A fixed 34-byte frame, sent over TCP, unlike the UDP frames of the other protocols.
        byte[] cmd_data = new byte[34];
        cmd_data[0] = 0x68;
        cmd_data[1] = 0x7E;
        cmd_data[2] = 0x1E;
        cmd_data[3] = 0x48;
        cmd_data[4] = 0x46;
        cmd_data[5] = 0x2D;
        cmd_data[6] = 0x58;
        cmd_data[7] = 0x58;
        cmd_data[8] = 0x2D;
        cmd_data[9] = 0x58;
        cmd_data[10] = 0x58;
        cmd_data[11] = 0x58;
        cmd_data[12] = 0x58;
        cmd_data[13] = 0x58;
        cmd_data[14] = 0x58;
        cmd_data[15] = 0x30;
        cmd_data[16] = 0x30;
        cmd_data[17] = 0x30;
        cmd_data[18] = 0x2E;
        cmd_data[19] = 0x30;
        cmd_data[20] = 0x30;
        cmd_data[21] = 0x30;
        cmd_data[22] = 0x2E;
        cmd_data[23] = 0x30;
        cmd_data[24] = 0x30;
        cmd_data[25] = 0x30;
        cmd_data[26] = 0x30;
        cmd_data[27] = 0x00;
        cmd_data[28] = 0x00;
        cmd_data[29] = 0x00;
        cmd_data[30] = 0x00;
        cmd_data[31] = 0x00;
        cmd_data[32] = 0x00;
        // The checksum starts from byte 1 and XORs in bytes 2 to 32, so it covers bytes 1–32 but
        // not byte 0.
        cmd_data[33] = cmd_data[1];
        for (int i = 2; i < 33; i++) {
            cmd_data[33] ^= cmd_data[i];
        }

        MyApplication.getInstance().writeTCPCmd(cmd_data);
    }

    private void sendVisonDroneData() {
        byte[] cmd_data = new byte[7];
        cmd_data[0] = (byte) 0xFF;     //帧头1
        cmd_data[1] = (byte) 0xFD;     //帧头2
        cmd_data[2] = (byte) 0x04;     //数据长度
        cmd_data[3] = (byte) 0x04;     //包序+飞机ID
        cmd_data[4] = (byte) 0xFF;     //射频ID+系统ID
        cmd_data[5] = (byte) 0xFF;     //组件＋控制类型
        // The check byte is the XOR of bytes 2 to 5; the two header bytes are left out.
        cmd_data[6] = (byte) (cmd_data[2] ^ cmd_data[3] ^ cmd_data[4] ^ cmd_data[5]);   //校验

        MyApplication.getInstance().writeUDPCmd(cmd_data);
    }

    private void sendFeiShaDroneData() {
        // A fixed six-byte frame with no computed check byte.
        byte[] cmd_data = new byte[6];
        cmd_data[0] = (byte)0xA5;     //帧头1
        cmd_data[1] = 0x06;           //帧头2
        cmd_data[2] = 0x0D;
        cmd_data[3] = 0x02;
        cmd_data[4] = 0x0F;
        cmd_data[5] = 0x5A;

        MyApplication.getInstance().writeUDPCmd(cmd_data);
    }

    private void sendLiHuangDroneData() {
        byte[] cmd_data = new byte[7];
        cmd_data[0] = 0x5A;     //帧头1
        cmd_data[1] = 0x56;     //帧头2
        cmd_data[2] = 0x02;
        cmd_data[3] = 0x04;
        cmd_data[4] = 0x01;
        cmd_data[5] = 0x07;     //校验
        // Byte 6 is the XOR of bytes 2 to 5, including byte 5.
        cmd_data[6] = (byte)(cmd_data[2] ^ cmd_data[3] ^ cmd_data[4] ^ cmd_data[5]);

        MyApplication.getInstance().writeUDPCmd(cmd_data);
    }
}
