/*
 * Starts an embedded Apache FtpServer on loopback at a port chosen by the OS, with two users whose
 * homes lie in a fresh temporary folder. After start it publishes the chosen port in two system
 * properties, so anything reading them must run after construction. findText is a depth-first
 * search of a view tree for a shown TextView with exact text.
 */
package com.valdelix.gpspro.dev;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The drone's FTP server (Apache FtpServer) on 127.0.0.1 at a free port, with the code's two accounts: the
 * album's (home: root) and the firmware's (home: root/firmware). Sets ftp.port and firmware.ftp.port.
 */
public final class FtpRig implements AutoCloseable {

    /**
     * A new temporary directory for each rig; close stops the server but does not delete it.
     */
    public final File root = Files.createTempDirectory("ftp").toFile();
    private final FtpServer server;

    public FtpRig() throws Exception {
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        // The album account has an empty password and root as its home; the firmware account's
        // home is root/firmware, which user creates.
        users.save(user("ftp", "", root));
        users.save(user("YOUR_FTP_USER", "YOUR_FTP_PASSWORD", new File(root, "firmware")));
        ListenerFactory factory = new ListenerFactory();
        factory.setServerAddress("127.0.0.1");
        // Port 0 lets the OS choose a free port; the listener reports the real one only once the
        // server has started.
        factory.setPort(0);
        Listener listener = factory.createListener();
        FtpServerFactory serverFactory = new FtpServerFactory();
        serverFactory.addListener("default", listener);
        serverFactory.setUserManager(users);
        server = serverFactory.createServer();
        server.start();
        // Both properties get the same port, since both accounts share this one listener.
        System.setProperty("ftp.port", String.valueOf(listener.getPort()));
        System.setProperty("firmware.ftp.port", String.valueOf(listener.getPort()));
    }

    @Override
    public void close() {
        server.stop();
    }

    /** The shown view under root with this text (buttons built without ids, list rows), or null. */
    public static View findText(View root, String text) {
        // Parents are tested before children and children in order, so the first match in layout
        // order wins; text must be equal, not merely contained.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BaseUser user(String name, String password, File home) {
        // Makes the home exist before any client logs in; the result of mkdirs is not checked.
        home.mkdirs();
        BaseUser user = new BaseUser();
        user.setName(name);
        user.setPassword(password);
        user.setHomeDirectory(home.getPath());
        // WritePermission lets each account upload and delete, not only list and download.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        return user;
    }
}
