/*
 * Sends a hand-built multipart/form-data POST over HttpURLConnection and returns only the first
 * line of the response body. Text fields are written first, then each file as a part, then the
 * closing boundary. The response is read only after the whole body is flushed. Any IOException,
 * including one from an HTTP error status when the response is read, ends in a null return.
 */
package com.valdelix.gpspro.live.kwai;

import com.valdelix.baselibrary.utils.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class NetworkFileUtils {

    public static String postFromData(String urlStr, Map<String, String> formData, Map<String, File> uploadFiles) {
        try {
            // A fresh random UUID per call serves as the boundary, so it is unlikely to appear
            // inside the cover bytes or caption.
            String BOUNDARY = UUID.randomUUID().toString();
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data";
            String CHARSET = "UTF-8";
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", CHARSET);
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            StringBuilder sb = new StringBuilder();
            // formData is iterated without a null check, so it must be non-null. Each entry yields
            // a part such as --B, a Content-Disposition line with name="caption", text/plain and
            // 8bit headers, a blank line, then the value.
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
                sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            LogUtils.d(sb.toString());
            outStream.write(sb.toString().getBytes());

            if (uploadFiles != null) {
                for (Map.Entry<String, File> fileEntry : uploadFiles.entrySet()) {
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINE_END);
                    // Every file part uses the field name file, with the map key as its filename
                    // and an image/jpg type whatever the file holds.
                    sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileEntry.getKey() + "\"" + LINE_END);
                    sb1.append("Content-Type: image/jpg" + LINE_END);
                    sb1.append(LINE_END);
                    outStream.write(sb1.toString().getBytes());
                    LogUtils.d(sb1.toString());
                    InputStream is = new FileInputStream(fileEntry.getValue());
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    is.close();
                    outStream.write(LINE_END.getBytes());
                }
            }

            // The closing delimiter is the boundary wrapped in -- on both sides, e.g. --B--
            // followed by CRLF.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            outStream.write(end_data);
            outStream.flush();

            InputStream inputStream = conn.getInputStream();
            InputStreamReader isr =  new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufReader = new BufferedReader(isr);
            // Only the first line is returned; an empty body gives null.
            String line = bufReader.readLine();
            outStream.close();
            conn.disconnect();
            return line;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return null;
    }
}
