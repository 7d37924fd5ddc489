/*
 * Picture picker. onCreate loads every image path from MediaStore into imageList, newest first,
 * and shows them in a grid. Tapping a cell toggles its selection in selectedList. New picks are
 * refused once the paths already in Bimp.drr plus the current picks reach MAX_PICTURES. The finish
 * button appends the picked paths to Bimp.drr and closes, while back closes without adding
 * anything. The finish button's label shows the picks against the room left.
 */
package com.obbefen.arleague.arshow.uploadNeedpictures;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.uploadpictures.UploadPicturesBaseActivity;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机里的图片，选好后点完成把路径加进Bimp.drr，
 * 由上传图片的界面加载显示。总数不超过UploadPicturesBaseActivity.MAX_PICTURES张。
 */
public class TestPicActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * All images found in MediaStore, in query order; positions here match grid positions.
     */
    private List<ImageItem> imageList = new ArrayList<ImageItem>();
    /**
     * Picked items in tap order, which is also the order their paths are added to Bimp.drr.
     */
    private List<ImageItem> selectedList = new ArrayList<ImageItem>();
    private Button btn_finish;
    private PictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pic);
        GridView gv_pictures = (GridView) findViewById(R.id.gv_pictures);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        findViewById(R.id.ib_back).setOnClickListener(this);
        btn_finish.setOnClickListener(this);

        // The query is read on the main thread during onCreate, so the grid appears only after
        // every row has been read.
        loadImages();
        adapter = new PictureAdapter();
        gv_pictures.setAdapter(adapter);
        gv_pictures.setOnItemClickListener(this);
        // Sets the first label: with, say, 3 paths already in Bimp.drr and a limit of 9, it reads
        // 完成(0/6).
        refreshFinishButton();
    }

    /**
     * 从MediaStore读出所有图片，最新的在前
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            // Column indexes follow the projection order: 0 is _ID and 1 is DATA, the file path.
            item.imageId = cursor.getString(0);
            item.imagePath = cursor.getString(1);
            imageList.add(item);
        }
        cursor.close();
    }

    private void refreshFinishButton() {
        // The second number is the room left before this screen opened, MAX_PICTURES minus the
        // paths already in Bimp.drr, so it does not change while picking.
        btn_finish.setText("完成(" + selectedList.size() + "/" + (UploadPicturesBaseActivity.MAX_PICTURES - Bimp.drr.size()) + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = imageList.get(position);
        if (item.isSelected) {
            item.isSelected = false;
            selectedList.remove(item);
        } else if (Bimp.drr.size() + selectedList.size() >= UploadPicturesBaseActivity.MAX_PICTURES) {
            ArshowContextUtil.toast("最多选择" + UploadPicturesBaseActivity.MAX_PICTURES + "张图片");
            return;
        } else {
            item.isSelected = true;
            selectedList.add(item);
        }
        // Redraws every cell so each tick mark follows its isSelected.
        adapter.notifyDataSetChanged();
        refreshFinishButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                for (ImageItem item : selectedList) {
                    // Paths are appended rather than replacing earlier ones, so picks from
                    // repeated visits add up, and a path picked on two visits is added twice.
                    Bimp.drr.add(item.imagePath);
                }
                finish();
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused, so the tick visibility is set on every call to keep a recycled
            // view from showing the previous item's state.
            if (convertView == null) {
                convertView = View.inflate(TestPicActivity.this, R.layout.item_test_pic, null);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            ImageView iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            ImageItem item = getItem(position);
            // Glide loads and center-crops the file off the main thread and retargets the reused
            // ImageView when the cell is recycled.
            Glide.with(TestPicActivity.this).load(new File(item.imagePath)).centerCrop().into(iv_image);
            iv_selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
