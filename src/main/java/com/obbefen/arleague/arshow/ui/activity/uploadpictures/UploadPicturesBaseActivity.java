/*
 * Base screen for uploading pictures: a grid shows the decoded pictures plus a final "add" cell
 * that opens the camera or album popup. Chosen file paths are kept in Bimp.drr and decoded bitmaps
 * in Bimp.bmp, with Bimp.max counting how many paths have been decoded. Camera photos are saved to
 * a file, and their path is appended to Bimp.drr. GridAdapter.update then decodes any new paths on
 * a background thread and refreshes the grid. Paths added by the album picker are decoded when the
 * screen restarts, and ARSchemeModel.clearLoadPicture runs when the screen is destroyed.
 */
package com.obbefen.arleague.arshow.ui.activity.uploadpictures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.constants.serviceneed.StateConstant;
import com.obbefen.arleague.arshow.mvp.model.arscheme.ARSchemeModel;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.uploadNeedpictures.Bimp;
import com.obbefen.arleague.arshow.utils.addneed.PopuWindowUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传图片界面的基类：标题栏 + 图片九宫格(gv_needescribe)。
 * <p>
 * 选中的图片路径在 Bimp.drr，解码后的图片在 Bimp.bmp，Bimp.max 是已解码的张数。
 * 最后一格"添加图片"弹出拍照/相册窗口；相册由 TestPicActivity 选图并写入 Bimp.drr，
 * 回到本界面(onRestart)时解码新加入的图片。
 */
public abstract class UploadPicturesBaseActivity extends CommonActivity implements AdapterView.OnItemClickListener {

    /** 最多上传的图片张数 */
    public static final int MAX_PICTURES = 9;
    /**
     * Request code that lets onActivityResult recognise the camera result.
     */
    private static final int TAKE_PICTURE = 0x000001;
    /** 正在上传图片的界面(子类)，相册选完图片后回到的界面 */
    public static Class<? extends UploadPicturesBaseActivity> childClass;

    /**
     * Subclasses supply the grid id through getGridViewId, and initView looks the grid up by that
     * id.
     */
    protected GridView gv_needescribe;
    protected GridAdapter adapter;

    public UploadPicturesBaseActivity(int layoutResID) {
        super(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static is set on every create, so it points at the subclass opened most recently.
        childClass = getChildClass();
        // 新打开的界面可以编辑图片
        StateConstant.isNotDispose = true;
        // Setup is called only after childClass and the edit flag are set.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        gv_needescribe = (GridView) findViewById(getGridViewId());
        adapter = new GridAdapter(this);
        gv_needescribe.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        gv_needescribe.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 最后一格是"添加图片"
        if (position == Bimp.bmp.size()) {
            // The soft keyboard is hidden first so it does not cover the popup anchored to the
            // grid.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            PopuWindowUtil.showCommunitySharePopuWindow(this, gv_needescribe);
        }
    }

    /**
     * 拍照
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is ignored once 9 paths exist, which keeps the count within MAX_PICTURES.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null
                && Bimp.drr.size() < MAX_PICTURES) {
            // The camera returns only a small bitmap in the "data" extra, not a full-size file.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // Saving gives the photo a path, so it goes through the same Bimp.drr decoding as
            // album pictures.
            String path = savePicture(bitmap);
            if (path != null) {
                Bimp.drr.add(path);
                adapter.update();
            }
        }
    }

    /**
     * 相机返回的照片保存到本地，返回文件路径，失败返回null
     */
    private String savePicture(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(ARSchemeConstant.NATIVENEED_PATH);
        dir.mkdirs();
        // Each file is named after the current time in milliseconds, so repeated photos get
        // different names.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 keeps the JPEG as close as possible to the bitmap returned by the
            // camera.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从选图界面回来，解码新选的图片
        adapter.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Picture state is cleared when the screen closes, so the next upload screen starts empty.
        ARSchemeModel.clearLoadPicture();
    }

    /** 子类的Class */
    protected abstract Class<? extends UploadPicturesBaseActivity> getChildClass();

    /** 图片九宫格的id */
    protected abstract int getGridViewId();

    /**
     * 图片九宫格的适配器
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * The context is used to create the image cells.
         */
        private Context context;
        /**
         * Side length of each square cell: 70dp converted to pixels once, in the constructor.
         */
        private int size;

        public GridAdapter(Context context) {
            this.context = context;
            size = ArshowContextUtil.dp2px(70);
        }

        /**
         * 把 Bimp.drr 里还没解码的图片解码到 Bimp.bmp，完成后刷新
         */
        public void update() {
            // Decoding runs off the main thread; only the refresh is posted back to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locking on Bimp.class stops two update calls from decoding the same path
                    // twice.
                    synchronized (Bimp.class) {
                        // Bimp.max always indexes the next undecoded path. A failed path is
                        // removed without advancing max, so the next path moves into that index.
                        // For example, with three paths, max 1 and a failing second path: the
                        // second path is removed, the third is decoded, and max becomes 2.
                        while (Bimp.max < Bimp.drr.size()) {
                            Bitmap bitmap = decode(Bimp.drr.get(Bimp.max));
                            if (bitmap == null) {
                                // 无法解码的图片不上传
                                Bimp.drr.remove(Bimp.max);
                            } else {
                                Bimp.bmp.add(bitmap);
                                Bimp.max++;
                            }
                        }
                    }
                    // notifyDataSetChanged must run on the main thread, so it is posted after the
                    // lock is released.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }

        /**
         * 按最长边不超过800像素缩小解码
         */
        private Bitmap decode(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture size, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // For example, 3264x2448 goes 3264, 1632, 816 and then 408 at sample 8, so the picture
            // decodes near 408x306. An unreadable file makes the final decode return null.
            while (Math.max(options.outWidth, options.outHeight) / sample > 800) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }

        @Override
        public int getCount() {
            // 可编辑时最后多一格"添加图片"，满9张不再显示
            if (StateConstant.isNotDispose && Bimp.bmp.size() < MAX_PICTURES) {
                // For example, three pictures while editable give four cells; with nine pictures
                // the add cell is dropped.
                return Bimp.bmp.size() + 1;
            }
            return Bimp.bmp.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no data item, so it returns null.
            return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is always an ImageView built below, so the cast holds.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Positions past the last bitmap can only be the add cell.
            if (position < Bimp.bmp.size()) {
                imageView.setImageBitmap(Bimp.bmp.get(position));
            } else {
                imageView.setImageResource(android.R.drawable.ic_input_add);
            }
            return imageView;
        }
    }
}
