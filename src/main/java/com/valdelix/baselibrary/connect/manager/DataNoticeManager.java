/*
 * Decodes notice packets arriving over UDP, TCP and USB into numeric event codes for an
 * AnalysisListener, and updates card-space and status fields on BaseApplication along the way. UDP
 * packets are matched first on an ASCII prefix, then on frame checks from WifiCommandHelper.
 * Frames that pass checkFF3519 are also handed to RemoteAlbumManager. TCP handling keeps the last
 * shot text and a recording flag so repeated notices are not reported twice. USB album data is
 * fanned out to listeners kept in a map keyed by AlbumTag.
 */
package com.valdelix.baselibrary.connect.manager;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.connect.hisi.RemoteAlbumManager;
import com.valdelix.baselibrary.connect.image.RemoteImageManager;
import com.valdelix.baselibrary.helper.WifiCommandHelper;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.listeners.OnUsbAlbumListener;
import com.valdelix.baselibrary.log.LogManager;
import com.valdelix.baselibrary.model.AlbumTag;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.util.concurrent.ConcurrentHashMap;

public class DataNoticeManager {

    private volatile static DataNoticeManager mInstance;
    /**
     * Records whether a recording start was reported, so reco gives 2010 only once and stop gives
     * 2011 only after a start.
     */
    private boolean mRemoteRecord = false;
    /**
     * A photo notice with cmd 49 or 50 gives 2008 only when its text differs from the text stored
     * here.
     */
    private String strShotName = "XXXX";

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see the instance
     * built inside it.
     */
    public static DataNoticeManager getInstance() {
        if (mInstance == null) {
            synchronized (DataNoticeManager.class) {
                if (mInstance == null)
                    mInstance = new DataNoticeManager();
            }
        }
        return mInstance;
    }

    public void processUdpNotification(byte[] data, AnalysisListener listener) {

        try {
            // The four bytes tested here spell "phot" in ASCII, and the next branch tests "reco",
            // matching the photo and record notices.
            if (data.length >= 5 && data[0] == 0x70 && data[1] == 0x68 && data[2] == 0x6f && data[3] == 0x74) {
                if (listener != null)
                    listener.data(2008, null);
            } else if (data.length >= 5 && data[0] == 0x72 && data[1] == 0x65 && data[2] == 0x63 && data[3] == 0x6f) {
                if (listener != null)
                    listener.data(2009, null);
            } else if (WifiCommandHelper.checkFF5354(data)) {

                // In FF5354 frames, byte 3 must be 0, byte 4 picks the group and byte 5 the case.
                // Combinations not listed emit nothing. The reads assume at least 6 bytes, and an
                // index error is caught and logged below.
                if (data[3] == 0 && data[4] == 1 && data[5] == 0x00) {
                    BaseApplication.TF_CARD_REMAIN_SPACE = 0;
                    BaseApplication.TF_CARD_TOTAL_SPACE = 0;
                    if (listener != null)
                        listener.data(2019, null);

                } else if (data[3] == 0 && data[4] == 1 && (data[5] == 0x01 || data[5] == 0x02)) {
                    if (listener != null)
                        listener.data(2024, null);
                } else if (data[3] == 0 && data[4] == 1 && data[5] == 0x03) {
                    // Each space value is built from three bytes with a zero byte prepended before
                    // byteArrayToInt. Remaining uses bytes 6 to 8 and total uses bytes 9 to 11. A
                    // value whose bytes are missing keeps its old number.
                    if (data.length >= 9)
                        BaseApplication.TF_CARD_REMAIN_SPACE = ObjectUtils.byteArrayToInt(new byte[]{0, data[6], data[7], data[8]});
                    if (data.length >= 12)
                        BaseApplication.TF_CARD_TOTAL_SPACE = ObjectUtils.byteArrayToInt(new byte[]{0, data[9], data[10], data[11]});
                    if (listener != null)
                        listener.data(2018, null);

                } else if (data[3] == 0 && data[4] == 1 && data[5] == 0x04) {
                    BaseApplication.TF_CARD_REMAIN_SPACE = 0;
                    BaseApplication.TF_CARD_TOTAL_SPACE = 0;
                    if (listener != null)
                        listener.data(2023, null);

                } else if (data[3] == 0 && data[4] == 2 && data[5] == 0x00) {
                    if (listener != null)
                        listener.data(2020, null);
                } else if (data[3] == 0 && data[4] == 2 && data[5] == 0x01) {
                    if (listener != null)
                        listener.data(2022, null);
                } else if (data[3] == 0 && data[4] == 2 && data[5] == 0x02) {
                    if (listener != null)
                        listener.data(2021, null);
                }
            } else if (WifiCommandHelper.isTargetData(data)) {
                //自动追踪
                if (data[4] == (byte) 0xA0) {
                    // Tracking frames pass the whole packet on, and byte 4 picks 2301, 2302 or
                    // 2303. Any other byte 4 emits nothing.
                    if (listener != null)
                        listener.data(2301, data);
                } else if (data[4] == (byte) 0xA1) {
                    if (listener != null)
                        listener.data(2302, data);
                } else if (data[4] == (byte) 0xA2) {
                    if (listener != null)
                        listener.data(2303, data);
                }
            } else if (WifiCommandHelper.checkFF3519(data)) {

                //海思数据
                //解析命令 ID
                int id = ObjectUtils.toInt(data[4]);

                //传入数据给 RemoteAlbumManager
                RemoteAlbumManager.getInstance().receiveData(id, data);


                //同步 海思 系列数据
                if (id == 0x2e) {
                    // Every FF3519 frame has already gone to RemoteAlbumManager, which handles ids
                    // 0x26 and 0x27. Here only id 0x2e goes on, with byte 5 as the card state.
                    // State 0 reads two 8-byte values: total from bytes 6 to 13, then remaining
                    // from 14 to 21. This is the reverse of the order in the FF5354 branch.
                    int state = ObjectUtils.toInt(data[5]);
                    if (state == 0) {
                        //SD获取成功
                        if (data.length >= 14)
                            BaseApplication.TF_CARD_TOTAL_SPACE = ObjectUtils.bytesToLongBigEndian(new byte[]{data[6], data[7], data[8], data[9], data[10], data[11], data[12], data[13]});
                        if (data.length >= 22)
                            BaseApplication.TF_CARD_REMAIN_SPACE = ObjectUtils.bytesToLongBigEndian(new byte[]{data[14], data[15], data[16], data[17], data[18], data[19], data[20], data[21]});
                        if (listener != null)
                            listener.data(2018, null);

                    } else if (state == 0x01) {
                        //SD卡不存在
                        BaseApplication.TF_CARD_REMAIN_SPACE = 0;
                        BaseApplication.TF_CARD_TOTAL_SPACE = 0;
                        if (listener != null)
                            listener.data(2019, null);
                    } else if (state == 0x02) {
                        //SD卡拔出正在录制
                        //SD卡不存在
                        BaseApplication.TF_CARD_REMAIN_SPACE = 0;
                        // State 2 clears card space like state 1 but reports 2024, the code the
                        // FF5354 branch uses for cases 1 and 2.
                        BaseApplication.TF_CARD_TOTAL_SPACE = 0;
                        if (listener != null)
                            listener.data(2024, null);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as a read past the end of a short packet, is logged and
            // swallowed, so a bad packet only loses that one notice.
            LogUtils.e("processUdpNotification Exception : " + e.getMessage());
            LogManager.getInstance().addExceptionLog(e);
        }


    }

    /*
    拍照通知:                 photo
    录制开始通知:             reco
    录制结束通知:             stop
         */
    public void processTcpNotification(byte[] data, AnalysisListener listener) {
        try {
            if (data.length >= 5 && data[0] == 0x70 && data[1] == 0x68 && data[2] == 0x6f && data[3] == 0x74) {
                // Byte 4 after "phot" picks the path: 111 gives 2008 at once, while 49 or 50 give
                // it only when the whole packet text differs from the last one seen.
                byte cmd = data[4];
                if (cmd == 111) {
                    if (listener != null)
                        listener.data(2008, null);
                } else if (cmd == 49 || cmd == 50) {
                    String str = ObjectUtils.bytesToString(data);
                    if (!str.equals(strShotName))
                        if (listener != null)
                            listener.data(2008, null);
                    // Updated even when the text is unchanged or the listener is null, so a later
                    // identical packet still gives nothing.
                    strShotName = str;
                }

            } else if (data.length >= 3 && data[0] == 0x72 && data[1] == 0x65 && data[2] == 0x63) {

                // Repeated reco notices while already recording are ignored. The flag is shared
                // with the stop branch below.
                if (!mRemoteRecord) {
                    if (listener != null)
                        listener.data(2010, null);
                    mRemoteRecord = true;

                }
            } else if (data.length >= 3 && data[0] == 0x73 && data[1] == 0x74 && data[2] == 0x6f) {

                // stop only counts after a reco, so a stop with no recording in progress emits
                // nothing.
                if (mRemoteRecord) {
                    if (listener != null)
                        listener.data(2011, null);
                    mRemoteRecord = false;
                }

            }
        } catch (Exception e) {
            LogUtils.e("processTcpNotification Exception : " + e.getMessage());
            LogManager.getInstance().addExceptionLog(e);
        }
    }


    public void processUsbNotification(byte[] data, int id, AnalysisListener listener) {
        // The id arrives separately from the payload. No exception is caught here, so an empty
        // payload for id 7 or 9 throws to the caller.
        switch (id) {

            case 4:
                RemoteImageManager.getInstance().readUsbRemoteImage(data);
                break;

            case 7:
                BaseApplication.relayConnectStatus = ObjectUtils.toInt(data[0]);
                break;

            case 9:
                BaseApplication.fixedFrequencyStatus = ObjectUtils.toInt(data[0]);
                break;


            case 11:
            case 12:
                // Photo ids 11 and 12 go to every registered album listener, whatever its map key.
                // The AlbumTag passed is fixed by the id, not by the key.
                for (OnUsbAlbumListener onUsbAlbumListener : mUsbAlbumListenerHashMap.values()) {
                    onUsbAlbumListener.onReceiveAlbumData(AlbumTag.PHOTO, data, id);
                }
                break;
            case 14:
            case 15:
                // Video ids 14 and 15 likewise reach all listeners, tagged VIDEO.
                for (OnUsbAlbumListener onUsbAlbumListener : mUsbAlbumListenerHashMap.values()) {
                    onUsbAlbumListener.onReceiveAlbumData(AlbumTag.VIDEO, data, id);
                }
                break;


            case 17:
                if (null != listener) {
                    // Id 17 is the only USB case that uses the listener; it passes the raw data
                    // with code 2028. Ids not listed are ignored.
                    listener.data(2028, data);
                }
                break;

        }
    }

    /**
     * Holds one listener per tag, and adding with an existing tag replaces the old one. As a
     * ConcurrentHashMap, it can be changed during dispatch without its iterators throwing
     * ConcurrentModificationException.
     */
    private final ConcurrentHashMap<AlbumTag, OnUsbAlbumListener> mUsbAlbumListenerHashMap = new ConcurrentHashMap<>();

    public void addOnUsbAlbumListener(AlbumTag tag, OnUsbAlbumListener listener) {
        mUsbAlbumListenerHashMap.put(tag, listener);
    }

    public int getOnUsbAlbumListenerCount() {
        return mUsbAlbumListenerHashMap.size();
    }

    public boolean hasOnUsbAlbumListener(AlbumTag tag) {
        return mUsbAlbumListenerHashMap.containsKey(tag);
    }

    public void removeOnUsbAlbumListener(AlbumTag tag) {
        mUsbAlbumListenerHashMap.remove(tag);
    }

    public void clearOnUsbAlbumListener() {
        mUsbAlbumListenerHashMap.clear();
    }
}
