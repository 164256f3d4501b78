// Stand-in for RxFFmpeg (io.microshow.rxffmpeg, not served; its native FFmpeg can't be had): hands each command to the
// machine's ffmpeg program, synchronously, and calls back progress, then finish or error, on the calling thread.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private boolean debug;

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Runs argv (argv[0] is "ffmpeg") and returns ffmpeg's exit code; the listener hears exactly one of onFinish or
     * onError before this returns.
     */
    public int runCommand(String[] argv, IFFmpegListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList(argv));
        // ffmpeg's -nostdin option is put right after "ffmpeg", an argument RxFFmpeg does not add
        // to the command it is given.
        cmd.add(1, "-nostdin");
        int code;
        String last = "";
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            double total = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (debug) {
                        System.out.println(line);
                    }
                    last = line;
                    Matcher d = DURATION.matcher(line);
                    if (total == 0 && d.find()) {
                        total = seconds(d);
                    }
                    Matcher t = TIME.matcher(line);
                    if (t.find() && listener != null) {
                        double time = seconds(t);
                        listener.onProgress(total > 0 ? (int) (time * 100 / total) : 0, (long) (time * 1000000));
                    }
                }
            }
            code = process.waitFor();
        } catch (Exception e) {
            code = -1;
            last = String.valueOf(e);
        }
        if (listener != null) {
            if (code == 0) {
                listener.onFinish();
            } else {
                listener.onError(last);
            }
        }
        return code;
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
