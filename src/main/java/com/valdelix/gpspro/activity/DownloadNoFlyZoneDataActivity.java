/*
 * Screen that downloads one no-fly-zone data file chosen by where the device was last located.
 * Tapping download reads the last known location and passes it to getFlyArea, which maps it onto a
 * 100 by 100 grid and builds a URL. downFile then fetches that URL into app storage with
 * DownloadUtil, updating a progress dialog as it goes. On success the isDownload flag is set and
 * myHandler shows a toast and closes the screen. The back button asks for confirmation only while
 * no download has succeeded.
 */
package com.valdelix.gpspro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.LocationUtils;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.DownloadUtil;

public class DownloadNoFlyZoneDataActivity extends BaseActivity {

    /**
     * Bounding box split into the grid by getFlyArea; locations outside it match no cell.
     */
    private static double startLongitude = 73.66;  // 定义起止Longitude经纬度
    private static double endLongitude = 135.05;
    private static double startLatitude = 3.86;    // 定义起止Latitude经纬度
    private static double endLatitude = 53.55;
    /**
     * Set only in the download success callback; it lets the back button finish without asking.
     */
    private boolean isDownload = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DownloadNoFlyZoneDataActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_download_no_fly_zone_data);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once data is downloaded, leave directly; otherwise confirm first, and choosing
                // no keeps the user here.
                if(isDownload) finish();
                else {
                    new AlertDialog.Builder(DownloadNoFlyZoneDataActivity.this)
                            .setTitle(R.string.prompt)//设置对话框标题
                            .setMessage(R.string.no_fly_zone_data)//设置显示的内容
                            .setPositiveButton(R.string.albumlibrary_yes, new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    finish();
                                }

                            }).setNegativeButton(R.string.albumlibrary_no, null).show();//在按键响应事件中显示此对话框
                }
            }
        });
        findViewById(R.id.download_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogRecordUtils.addLog("download_btn click");
                // Only the last known fix is used, so no new location request is made here.
                LocationUtils mLocationUtils = new LocationUtils(DownloadNoFlyZoneDataActivity.this);
                Location location = mLocationUtils.getLastKnownLocation();
                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    String flyAreaPath = getFlyArea(latitude, longitude);
                    downFile(flyAreaPath);
                } else {
                    // Without any fix no URL can be built, so no download starts.
                    showToast(R.string.未知位置);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showToast(int msgId) {
        // Overrides the base toast so messages appear centred on screen.
        Toast toast = Toast.makeText(DownloadNoFlyZoneDataActivity.this, msgId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Built on the thread that creates the activity, so the finish on success runs there instead
     * of inside the download callback.
     */
    Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 201 is the value sent from onDownloadSuccess below.
                case 201:
                    showToast(R.string.text_download_finish);
                    finish();
                    break;
            }
            return false;
        }
    });

    public void downFile(String url) {
        // Progress runs from 0 to 100 and is driven by onDownloading.
        final ProgressDialog progressDialog = new ProgressDialog(DownloadNoFlyZoneDataActivity.this);//水平进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.text_loading));//设置标题
        progressDialog.setMessage(getString(R.string.text_hold));//设置正文
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        // The dialog cannot be dismissed by the user, so it stays until success or failure
        // dismisses it.
        progressDialog.setCancelable(false);

        //开始下载
        String savePath = getContext().getExternalFilesDir(null).getAbsolutePath();
        // The file is saved as area.111.txt in the app's external files directory, with the same
        // name whatever the grid cell.
        DownloadUtil.get().download(this,
                savePath,
                url,
                "area.111.txt", new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Set before posting 201 so the flag is already true when the handler
                        // finishes the screen.
                        isDownload = true;
                        myHandler.sendEmptyMessage(201);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        // On failure the screen stays open and the flag stays false, so the user
                        // can tap download again.
                        progressDialog.dismiss();
                        showToast(R.string.失败);
                    }
                });
    }

    /**
     * Returns the base address plus four digits, two-digit column i then two-digit row j of the
     * matching cell. With no matching cell the base address comes back unchanged.
     */
    public String getFlyArea(double mlatitude, double mlongitude) {

        // Each cell is (135.05 − 73.66) / 100 = 0.6139 degrees wide and (53.55 − 3.86) / 100 =
        // 0.4969 degrees tall.
        double stepLongitude = (endLongitude - startLongitude) / 100;   //定义每步相差的longitude经纬度
        double stepLatitude = (endLatitude - startLatitude) / 100;      //定义每步相差的Latitude经纬度
        // The base address comes from the system property nofly.url when it is set, otherwise from
        // the built-in default.
        String basic = System.getProperty("nofly.url", "http://203.0.113.10:8081/resource/uploads/jsondataCN");     //定义下载地址的通用地址
        for (int i = 0; i < 100; i++) {                                      //循环100次
            double startX = startLongitude + i * stepLongitude;          //获取每步起始的longitude经纬度
            double endX = startLongitude + (i + 1) * stepLongitude;      //获取结束的longitude经纬度
            for (int j = 0; j < 100; j++) {                                  //循环100次
                // Edges are inclusive on both sides, so a point lying exactly on a shared edge
                // matches more than one cell, and each match appends its own four digits.
                if (mlatitude >= (startLatitude + j * stepLatitude) && mlatitude <= (startLatitude + (j + 1) * stepLatitude) &&
                        mlongitude >= startX && mlongitude <= endX) {        //判断所在经纬度位置
                    //如果在这100*100的区域内，则获取对应的url地址
                    if (i < 10)
                        //小于10,如i=4,则变成04
                        basic = basic + "0" + i;
                    else
                        //大于等于10的话，i=13,则变成13
                        basic = basic + i;
                    // Example: latitude 30, longitude 120 gives i = 75 (46.34 / 0.6139 ≈ 75.5) and
                    // j = 52 (26.14 / 0.4969 ≈ 52.6), so "7552" is appended.
                    if (j < 10)
                        //小于10,如j=4,则变成04
                        basic = basic + "0" + j;
                    else
                        //大于等于10的话，j=13,则变成13
                        basic = basic + j;
                }
            }
        }
        return basic;
    }
}
