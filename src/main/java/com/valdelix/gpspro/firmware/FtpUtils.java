/*
 * Uploads a file or a directory tree to an FTP server through one FTPClient, and lists and deletes
 * remote files. connect logs in and sets passive binary mode. upload reconnects and retries itself
 * when the control connection is down. Directory uploads recurse: each remote folder is created
 * and entered, then left for its parent. currentPath is static and shared by all instances; upload
 * and getAllFile set it, and uploadingMany extends and restores it.
 */
package com.valdelix.gpspro.firmware;

import android.text.TextUtils;

import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtils {

    /**
     * Host and port can be overridden by system properties. A non-numeric port property makes
     * Integer.parseInt throw while the object is built.
     */
    private String HOST_NAME = System.getProperty("drone.host", "172.16.10.1");
    private int PORT = Integer.parseInt(System.getProperty("firmware.ftp.port", "21"));
    private String userName = "YOUR_FTP_USER";
    private String password = "YOUR_FTP_PASSWORD";

    private FTPClient ftpClient = new FTPClient();
    /**
     * One backslash serves as the separator when building currentPath.
     */
    private static final String REMOTE_PATH = "\\";

    private static String currentPath = "";


    /**
     * 初始化ftp客户端并登录
     *
     * @return 是否登录成功
     */
    public boolean connect() {
        // Returns login's result. An IOException from any step is printed rather than thrown.
        int reply;
        boolean loginStatus = false;
        try {
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.connect(HOST_NAME, PORT);
            // 接着判断返回信息是否正确
            reply = ftpClient.getReplyCode();
            // The greeting reply is checked before login, and the socket is closed before
            // throwing.
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();// 断开
                throw new IOException("connect fail: " + reply);
            }
            loginStatus = ftpClient.login(userName, password);
            reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();// 断开
                throw new IOException("connect fail: " + reply);
            }
            // 按服务器系统类型配置客户端
            FTPClientConfig conf = new FTPClientConfig(
                    ftpClient.getSystemType().split(" ")[0]);
            conf.setServerLanguageCode("zh");
            ftpClient.configure(conf);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            LogUtils.print("login");
            // After login, the recorded remote path starts empty.
            currentPath = "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loginStatus;
    }

    public boolean isConnected() {
        return ftpClient.isConnected();
    }

    public void disconnect() {
        // If logout throws, disconnect is not reached and the failure is only logged.
        if (ftpClient != null) {
            try {
                ftpClient.logout();
                ftpClient.disconnect();
                LogUtils.d("正常断开");
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.d("异常断开");
            }
        }
    }

    /**
     * 上传文件
     *
     * @param file 文件或文件夹
     * @param path 远程目录名
     * @return 是否上传成功
     */
    public boolean upload(File file, String path) {
        LogUtils.print( "----upload----");
        boolean uploadFlag = false;
        if (isConnected()) {
            try {
                // A folder upload records its remote path from this value. For example, path "fw"
                // and folder "img" give "fw\img".
                currentPath = path;
                // 设置文件传送类型 二进制
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                // 设置被动模式
                ftpClient.enterLocalPassiveMode();
                // 流方式传送
                ftpClient.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
                // The path is entered only if it appears in the current directory's listing.
                // Otherwise the upload goes into the current working directory, and no folder is
                // created.
                if (!TextUtils.isEmpty(path)) {
                    FTPFile[] ftpFiles = ftpClient.listFiles();
                    for (FTPFile f : ftpFiles) {
                        if (path.equals(f.getName())) {
                            //ftp 内存在修改上次路径
                            ftpClient.changeWorkingDirectory(f.getName());
                            break;
                        }
                    }
                }
                if (file.isDirectory()) {
                    uploadFlag = uploadingMany(file);
                } else {
                    uploadFlag = uploadingSingle(file);
                }
            } catch (IOException e) {
                // On an I/O error the client drops the connection and the upload returns false;
                // the next call goes through the reconnect branch.
                e.printStackTrace();
                disconnect();
                return false;
            }
        } else {
            // The recursive retry happens only when connect succeeds; otherwise this returns
            // false.
            disconnect();
            if(connect()){
                return upload(file,path);
            }
        }
        return uploadFlag;
    }

    /**
     * 上传文件　单个
     *
     * @param file 文件
     */
    private boolean uploadingSingle(File file) throws IOException {
        boolean flag;
        InputStream inputStream = new FileInputStream(file);
        // The remote file takes the local file's name inside the current working directory.
        flag = ftpClient.storeFile(file.getName(), inputStream);
        inputStream.close();
        return flag;
    }

    /**
     * 上传文件  目录形式　递归
     *
     * @param file 文件夹
     */
    private boolean uploadingMany(File file) throws IOException {
        boolean flag = false;
        //创建服务器远程目录结构
        String parentPath = currentPath;
        // When currentPath is exactly the separator, the name is appended without a second one:
        // "\" and "img" give "\img".
        if (!currentPath.equals(REMOTE_PATH)) {
            currentPath += REMOTE_PATH + file.getName();
        } else {
            currentPath += file.getName();
        }
        // The result of makeDirectory is ignored, so an existing remote folder is reused.
        // changeWorkingDirectory then enters it either way.
        ftpClient.makeDirectory(file.getName());
        ftpClient.changeWorkingDirectory(file.getName());
        //获取当前文件夹下所有文件　进行文件判断　文件夹=》递归 文件=》上传
        File[] files = file.listFiles();
        for (File value : files) {
            if (value.isHidden()) {
                continue;
            }
            if (value.isDirectory()) {
                // flag keeps only the last entry's result, so an empty or all-hidden folder
                // returns false.
                flag = uploadingMany(value);
            } else {
                flag = uploadingSingle(value);
            }
        }
        // Going back to the parent and restoring currentPath makes sibling folders land at the
        // right level.
        ftpClient.changeToParentDirectory();
        currentPath = parentPath;
        return flag;
    }


    /**
     * Lists the current working directory. The path argument only sets currentPath and is not
     * passed to listFiles. Disabling remote verification accepts data connections from a host
     * other than the control peer. Returns an empty array on IOException.
     */
    public FTPFile[] getAllFile(String path) {
        FTPFile[] ftpFiles = new FTPFile[]{};
        try {
            currentPath = path;
            ftpClient.enterLocalPassiveMode();
            ftpClient.setRemoteVerificationEnabled(false);
            ftpFiles = ftpClient.listFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ftpFiles;
    }

    /**
     * Returns false when the server refuses the delete or an IOException occurs.
     */
    public boolean deleteFile(String path) {
        boolean isDelete;
        try {
            isDelete=ftpClient.deleteFile(path);
        } catch (IOException e) {
            e.printStackTrace();
            isDelete=false;
        }
        return isDelete;
    }
}
