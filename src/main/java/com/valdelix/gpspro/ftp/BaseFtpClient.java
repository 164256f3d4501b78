/*
 * Holds the connection settings and the Apache Commons Net FTPClient used to reach the photo
 * server, and wraps connecting, listing and disconnecting around it. The constructor picks the
 * port, credentials and remote directory from PlayInfo flags before any connection is made.
 * connect then opens the socket, logs in, switches to passive binary mode and enters that
 * directory, so getListFiles only sees that directory after connect returns true. disconnect logs
 * out and closes the socket, and the listener interfaces are the callback shapes used by the
 * subclass's background operations.
 */
package com.valdelix.gpspro.ftp;

import com.bravetra.entity.AlbumBean;
import com.valdelix.baselibrary.connect.manager.NetworkManager;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class BaseFtpClient {
    /**
     * Host and port are read from system properties when the object is built, falling back to the
     * given defaults; a non-numeric port property makes parseInt throw NumberFormatException.
     */
    private String hostName = System.getProperty("drone.host", "172.16.10.1");
    private int port = Integer.parseInt(System.getProperty("ftp.port", "8021"));
    private String username = "ftp";
    private String password = "";
    /**
     * Remote directory entered by connect, fixed once in the constructor.
     */
    private String DIRECTORY_NAME;
    public final FTPClient ftpClient;

    public BaseFtpClient(String DIRECTORY_NAME) {
        // With chipMaker 5 the directory is "photo" whatever was passed. The isNewMr100 branch
        // tests the parameter rather than the field, so the "picture" argument from PhotoFtpClient
        // becomes "photo" on either path.
        if(PlayInfo.chipMaker==5){
            this.DIRECTORY_NAME = "photo";
        }else {
            this.DIRECTORY_NAME = DIRECTORY_NAME;
        }
        if(PlayInfo.isNewMr100()){
            // This branch replaces the port, user and password set above, and reads its port from
            // a different property.
            port = Integer.parseInt(System.getProperty("firmware.ftp.port", "21"));
            username = "AW819";
            password = "<FTP_PASSWORD>";
            if (DIRECTORY_NAME.equals("picture")) {
                this.DIRECTORY_NAME = "photo";
            }
        }
        ftpClient = new FTPClient();
    }

    /**
     * Returns the login result, or false after any IOException. A failed directory change closes
     * the connection and returns false.
     */
    public boolean connect() {
        boolean isSuccess = false;
        try {
            ftpClient.setControlEncoding("UTF-8");
            // The socket factory must be set before connect, because FTPClient builds the control
            // socket from it.
            ftpClient.setSocketFactory(NetworkManager.getInstance().getSocketFactory());
            ftpClient.connect(hostName, port);
            int reply = ftpClient.getReplyCode();
            // A non-success reply closes the socket and is turned into an IOException, so the
            // single catch below reports it as false.
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
                throw new IOException("connect fail: " + reply);
            }

            LogUtils.d("远程相册登录信息", port, username, DIRECTORY_NAME);

            isSuccess = ftpClient.login(username, password);
            reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
                throw new IOException("connect fail: " + reply);
            }
            // Passive mode and binary type apply to later transfers, so image bytes are not
            // altered by ASCII line-ending conversion.
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

            LogUtils.print("login");
            // Entering the directory is part of success: a missing directory yields false even
            // though login passed, and later relative names resolve against it.
            if (!ftpClient.changeWorkingDirectory(DIRECTORY_NAME)) {
                isSuccess = false;
                reply = ftpClient.getReplyCode();
                ftpClient.disconnect();
                throw new IOException("connect fail: " + reply);
            }

            return isSuccess;

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("连接错误", e);
        }
        return isSuccess;
    }

    public interface OnDeleteListener {
        void onSuccess();

        void onFail();
    }


    public interface OnDownloadListener {
        void onSuccess(File file);
        void onFail();
        void onProgress(int progress);
    }

    public interface OnDownloadThmListener {
        void onSuccess(List<AlbumBean> albumBeans);

        void onFail();
    }

    public interface OnQuantityListener {
        void onSuccess(int quantity);

        void onFail();
    }


    public void disconnect() {
        if (ftpClient.isConnected()) {
            try {
                ftpClient.logout();
                LogUtils.print("logout");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The socket is closed in finally, so it is released even when logout throws.
                try {
                    ftpClient.disconnect();
                    LogUtils.print("disconnect");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isConnected() {
        return ftpClient.isConnected();
    }

    public FTPClient getFtpClient() {
        return ftpClient;
    }

    public FTPFile[] getListFiles() {
        try {
            // Lists the current working directory; returns null on IOException, which callers test
            // for.
            return ftpClient.listFiles();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
