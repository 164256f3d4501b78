/*
 * Builds a dialog from the dialog_tiktok layout that shows six description images and a start
 * button. The constructor creates the dialog, inflates the layout, starts a Glide load for each
 * image and looks up the button. After that, show() places the inflated view in the dialog window
 * and setOnClick wires the button. Each image goes through GlideRatioScaleTransForm, which resizes
 * its ImageView to match the bitmap's aspect ratio.
 */
package com.valdelix.gpspro.live.tiktok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.gpspro.R;

public class TikTokDialog extends BaseActivity {

    private Context context;

    private Dialog dialog;

    private View root;

    private TextView mBtnStartLive;

    public TikTokDialog(Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        dialog = builder.create();
        // This later call overrides the builder's setting, so the created dialog can be cancelled
        // with the back key.
        dialog.setCancelable(true);
        root = LayoutInflater.from(context).inflate(R.layout.dialog_tiktok, null);
        setImage( (ImageView) root.findViewById(R.id.iv_tiktok_1), R.drawable.img_tiktok_desc_1 );
        setImage( (ImageView) root.findViewById(R.id.iv_tiktok_2), R.drawable.img_tiktok_desc_2 );
        setImage( (ImageView) root.findViewById(R.id.iv_tiktok_3), R.drawable.img_tiktok_desc_3 );
        setImage( (ImageView) root.findViewById(R.id.iv_tiktok_4), R.drawable.img_tiktok_desc_4 );
        setImage( (ImageView) root.findViewById(R.id.iv_tiktok_5), R.drawable.img_tiktok_desc_5 );
        setImage( (ImageView) root.findViewById(R.id.iv_tiktok_6), R.drawable.img_tiktok_desc_6 );
        mBtnStartLive = (TextView) root.findViewById(R.id.btn_live_start);
    }


    /**
     * 设置图片自适应高度
     */
    public void setImage(ImageView imageView,int imgID){
        // The half-size thumbnail usually arrives first, so setResource may run twice and resize
        // the view each time; the white placeholder fills the view until then.
        Glide.with(context)
                .asBitmap()
                .load(imgID)
                .placeholder(R.color.white)
                .thumbnail( 0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new GlideRatioScaleTransForm(imageView));
    }

    /**
     * 自定义转码
     */
    public class GlideRatioScaleTransForm extends ImageViewTarget<Bitmap> {

        public GlideRatioScaleTransForm(ImageView target) {
            super(target);
        }

        @Override
        protected void setResource(Bitmap resource) {
            if (resource == null){
                return;
            }
            //设置显示此图片
            getView().setImageBitmap(resource);
            int w = resource.getWidth();
            int h = resource.getHeight();

            // Before layout the view's measured width is 0, so the width from its layout params is
            // used instead.
            int imageViewWidth = getView().getWidth();
            ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
            if (imageViewWidth <= 0){
                imageViewWidth = layoutParams.width;
            }
            //设置 imageview 宽不变，高根据原图尺寸进行缩放，
            float scale = h * ((float) (imageViewWidth * 0.2) / (float) (w * 0.2));
            layoutParams.height = (int)scale;
            getView().setLayoutParams(layoutParams);
        }
    }

    public void show(){
        dialog.show();
        // The content view is set after show(), replacing the alert's own layout with the inflated
        // root; clearing the background leaves only that layout's drawing visible.
        dialog.getWindow().setContentView(root);
        dialog.getWindow().setBackgroundDrawable(null);
    }

    public void setOnClick( View.OnClickListener callback ){
        // Can be called any time after construction, since the button is looked up in the
        // constructor; a later call replaces the earlier listener.
        mBtnStartLive.setOnClickListener(callback);
    }

}
