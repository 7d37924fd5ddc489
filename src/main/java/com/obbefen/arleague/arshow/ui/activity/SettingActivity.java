/*
 * Lets the user change their head picture from the camera or the album and hands the result to the
 * inherited uploadMethod. showWindow opens a popup that calls back onPhotoGraph or onPhotoAlbum
 * through SelectListener, and each starts a picker with its own request code. onActivityResult
 * then builds a Bitmap: camera results come from the "data" extra, and album results come from a
 * content URI decoded at reduced size. If no bitmap can be obtained, a toast is shown instead of
 * uploading.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.obbefen.arleague.arshow.inter.SelectListener;
import com.obbefen.arleague.arshow.ui.activity.base.BaseSettingActivity;
import com.obbefen.arleague.arshow.utils.addneed.PopuWindowUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 个人信息设置：点头像一栏弹出拍照/相册，选好的图片上传为头像
 */
public class SettingActivity extends BaseSettingActivity implements SelectListener {

    /**
     * Request codes let onActivityResult tell which picker answered, so the two values must
     * differ.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /** 头像的最长边(像素) */
    private static final int HEAD_SIZE = 300;

    @Override
    public void showWindow() {
        PopuWindowUtil.showUploadingPicturePopuWindow(this, rl_head, this);
    }

    @Override
    public void onPhotoGraph() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result returns silently, without the failure toast.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM) {
            // The URI is stored in the inherited field because decodeAlbumPicture reads it and
            // opens the picture twice.
            mImageCaptureUri = data.getData();
            bitmap = decodeAlbumPicture();
        }
        if (bitmap != null) {
            uploadMethod(bitmap);
        } else {
            ArshowContextUtil.toast("读取图片失败");
        }
    }

    /**
     * 按最长边不超过 HEAD_SIZE 缩小解码相册里选中的图片
     */
    private Bitmap decodeAlbumPicture() {
        if (mImageCaptureUri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture size, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(mImageCaptureUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample until the longest side fits. For example, 4000x3000 gives 4000,
            // 2000, 1000, 500 and then 250 at sample 16, so the picture decodes near 250x187.
            while (Math.max(options.outWidth, options.outHeight) / sample > HEAD_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            // The second decode needs a fresh stream because the first one was read and closed.
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(mImageCaptureUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            // A stream failure falls through to return null, which the caller turns into the
            // failure toast.
            e.printStackTrace();
        }
        return null;
    }
}
