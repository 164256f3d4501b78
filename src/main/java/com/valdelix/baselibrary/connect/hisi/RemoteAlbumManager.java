/*
 * Requests photo and video counts and pages of file names from a device through HisiCommandHelper,
 * then delivers the replies to the listener from the latest request. A request stores its listener
 * and sets isStart. The reply comes back later through receiveData, which clears isStart and
 * dispatches on the command id. Only one listener of each kind is held, so a new request replaces
 * the previous listener. getInstance creates the single instance lazily on first use.
 */
package com.valdelix.baselibrary.connect.hisi;

import android.text.TextUtils;

import com.valdelix.gpspro.hisi.HisiCommandHelper;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteAlbumManager {

    private static RemoteAlbumManager mInstance;

    private OnFileNameListListener mOnFileNameListListener;
    private OnQuantityListener mOnQuantityListener;
    private boolean isStart = false;


    private RemoteAlbumManager() {

    }

    public static RemoteAlbumManager getInstance() {
        if (null == mInstance) {
            mInstance = new RemoteAlbumManager();
        }
        return mInstance;
    }

    public boolean isStart() {
        return isStart;
    }


    /**
     * 获取SD卡图片数量-按类型
     */
    public void getPhotoNumber(OnQuantityListener listener) {
        isStart = true;
        this.mOnQuantityListener = listener;
        // Passes type 1 for photos; getVideoNumber passes 0 for videos.
        HisiCommandHelper.getFileNumbers(1);
    }


    /**
     * 获取SD卡视频数量-按类型
     */
    public void getVideoNumber(OnQuantityListener listener) {
        isStart = true;
        this.mOnQuantityListener = listener;
        HisiCommandHelper.getFileNumbers(0);
    }


    /**
     * 获取SD卡指定图片 文件名列表-按类型+位置索引
     * pageIndex [1~x]
     * cnt :文件名个数
     */
    public void getPhotoFileList(int pageIndex, int cnt, OnFileNameListListener listener) {
        isStart = true;
        this.mOnFileNameListListener = listener;
        // Turns the 1-based page into a start offset: page 3 with cnt 20 starts at (3 - 1) * 20 =
        // 40, and page 1 starts at 0.
        HisiCommandHelper.getFileList(1, (pageIndex - 1) * cnt, cnt);
    }


    /**
     * 获取SD卡指定视频 文件名列表-按类型+位置索引
     * pageIndex [1~x]
     * cnt :文件名个数
     */
    public void getVideoFileList(int pageIndex, int cnt, OnFileNameListListener listener) {
        isStart = true;
        this.mOnFileNameListListener = listener;
        HisiCommandHelper.getFileList(0, (pageIndex - 1) * cnt, cnt);
    }


    /**
     * 接收Tcp海思数据回传
     */
    public void receiveData(int cmd, byte[] data) {
        //视频、图片数量获取
        if (cmd == 0x26) {
            isStart = false;
            // A byte 5 of 0xFF means the device reported failure. Otherwise the count is read from
            // bytes 6 to 9, so a success reply must hold at least 10 bytes or the array read
            // throws.
            if (data.length >= 6 && data[5] == (byte) 0xFF) {
                //获取失败
                if (null != mOnQuantityListener) {
                    mOnQuantityListener.onFail();
                }


            } else {
                //获取成功
                int count = ObjectUtils.bytesToInt2(new byte[]{data[6], data[7], data[8], data[9]});
                if (null != mOnQuantityListener) {
                    mOnQuantityListener.onSuccess(count);
                }
            }

        }
        //视频、图片文件列表获取
        else if (cmd == 0x27) {
            // Clears isStart before parsing, so it is false even when the reply holds no names.
            isStart = false;
            if (data.length >= 6 && data[5] == (byte) 0xFF) {
                //获取失败
                if (null != mOnFileNameListListener) {
                    mOnFileNameListListener.onFail();
                }
            } else {
                // Everything after the 6-byte header is the name payload, so this branch needs at
                // least 6 bytes.
                byte[] idx = new byte[data.length - 6];
                System.arraycopy(data, 6, idx, 0, data.length - 6);
                String hexString = ObjectUtils.bytesToHexString(idx);

                // The payload's hex text is split on the hex of "/a", so each name that starts
                // with /a becomes one piece, with that prefix removed by the split.
                List<String> namingConventionFolderList = new ArrayList<>(Arrays.asList(hexString.split("2f61")));
                final List<String> list = new ArrayList<>();
                for (int i = 0; i < namingConventionFolderList.size(); i++) {
                    String s = namingConventionFolderList.get(i);
                    s = ObjectUtils.hexToString(s);
                    // Pieces that decode to empty text are dropped, and each kept name gets back
                    // the /a that the split removed.
                    if (!TextUtils.isEmpty(s)) {
                        s = "/a" + s;
                        list.add(s);
                    }
                }

                if (null != mOnFileNameListListener) {
                    mOnFileNameListListener.onSuccess(list);
                }

            }
        }
    }


    public interface OnFileNameListListener {
        void onSuccess(List<String> fileNameList);

        void onFail();
    }


    public interface OnQuantityListener {
        void onSuccess(int quantity);

        void onFail();
    }
}
