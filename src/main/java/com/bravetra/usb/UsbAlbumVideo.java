/*
 * Video version of the USB album: it sends the video name and download commands, caches thumbnails
 * in a video folder, and turns the hex name stream into Names entries that pair each .thm
 * thumbnail with its .mp4 video.
 */
package com.bravetra.usb;

import com.valdelix.baselibrary.connect.usb.UsbWriteCommands;
import com.valdelix.baselibrary.model.AlbumTag;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsbAlbumVideo extends UsbAlbum {

    @Override
    protected void onRequestRemoteFilename() {
        LogUtils.d("发送请求视频文件名称");
        UsbWriteCommands.readRemoteVideo();
    }

    @Override
    protected List<Names> onFilenameSortOut(String data) {
        List<Names> mNamesList = new ArrayList<>();
        // The joined hex stream is split on the text 0d0a. A piece whose decoded text lacks
        // "video" gets the hex of "video/" put in front, so every entry has the same prefix.
        List<String> nameList = new ArrayList<>(
                Arrays.asList(data.split("0d0a")));

        List<String> names = new ArrayList<>();
        for (int i = 0; i < nameList.size(); i++) {
            String bitName = ObjectUtils.hexToString(nameList.get(i));//连包解码，得到video/（.thm/.mp4）名称
            if (!bitName.contains("video")) {
                bitName = ObjectUtils.bytesToHexString("video/".getBytes()) + nameList.get(i);//分包解码名称，加上"video/"
            } else {//正常包头
                bitName = nameList.get(i);
            }
            names.add(bitName);
        }

        // Only .thm entries become list items. Each keeps its decoded name and its raw bytes,
        // which the download command takes.
        for (int i = 0; i < names.size(); i++) {
            String targetName = ObjectUtils.hexToString(names.get(i));
            if (targetName.contains(".thm")) {
                byte[] thmSrc = ObjectUtils.hexStringToByte(names.get(i));
                mNamesList.add(new Names("",
                        targetName, null, thmSrc));//视频缩略图名称
                LogUtils.i("视频缩略图", targetName, ObjectUtils.bytesToHexString(thmSrc));
            }
        }

        // Each .mp4 or .MP4 is attached to every thumbnail whose name contains the video name
        // without extension and its dot, e.g. "video/a.mp4" matches "video/a.thm". Unmatched
        // thumbnails keep a null source.
        for (int i = 0; i < names.size(); i++) {
            String targetName = ObjectUtils.hexToString(names.get(i));
            // Kept as raw bytes because onRequestDownloadSourceFile sends them to the device.
            byte[] srcBits = ObjectUtils.hexStringToByte(names.get(i));
            if (targetName.contains(".mp4") || targetName.contains(".MP4")) {
                String target = targetName.split("\\.")[0];//删除多余的后缀名
                for (int j = 0; j < mNamesList.size(); j++) {
                    if (mNamesList.get(j).getThm().contains(target + ".")) {
                        mNamesList.get(j).setSrc(targetName);
                        mNamesList.get(j).setSrc_b(srcBits);
                    }
                }
            }
        }

        return mNamesList;
    }

    @Override
    protected void onRequestDownloadThm(Names item) {
        // Thumbnails and videos use the same download command and differ only in the name bytes
        // passed.
        UsbWriteCommands.downloadRemoteVideo(item.getThm_b());
    }

    @Override
    protected void onRequestDownloadSourceFile(Names item) {
        UsbWriteCommands.downloadRemoteVideo(item.getSrc_b());
        LogUtils.d("发送下载名称", item.getSrc());
    }

    @Override
    protected AlbumTag getTag() {
        // DataNoticeManager uses this tag to deliver packets, and onReceiveAlbumData uses it to
        // drop packets for other albums.
        return AlbumTag.VIDEO;
    }

    @Override
    protected String getDirectoryName() {
        return "video";
    }


}
