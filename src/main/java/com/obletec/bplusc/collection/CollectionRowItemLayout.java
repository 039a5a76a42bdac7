/*
 * Lays out and binds one book cell: cover image, shadow, title and a click foreground. After XML
 * inflation, onFinishInflate sizes the cover, shadow and title views from the shared layout
 * metrics and makes the cell its own click listener; bindEntry then loads the cover, sets the
 * title and sizes the foreground. A click passes the bound entry to the listener given by
 * setItemListener. resolveCoverPath turns an entry's cover fields into an existing local file
 * path, or null.
 */
package com.obletec.bplusc.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ui.CoverBitmapUtil;
import com.obletec.bplusc.util.BitmapUtil;
import com.obletec.bplusc.util.FileHelper;
import com.obletec.bplusc.util.StorageUtil;
import com.obletec.bplusc.util.StringUtil;

import java.lang.ref.SoftReference;

/**
 * 表示收藏页面中的一行项目的布局
 */
public class CollectionRowItemLayout extends RelativeLayout implements View.OnClickListener{
    private ImageView bookIconView;
    private ImageView shadowView;
    private TextView bookNameView;
    private ImageView clickForegroundView;
    /**
     * Soft reference to the cover bitmap last shown, kept so the next bind can recycle it.
     */
    private SoftReference cachedBitmap;

    private CollectionEntry entry;
    private ItemClickListener itemListener;
    
    public static String sdcardImageDir = "/sdcard/BookReaderClient/Images/";
    private static String dataImageDir = "/data/data/com.chengshizhiguang.client/BookReaderClient/Images/";
    private static String backupImageDir = "/data/data/com.chengshizhiguang.client/bak_image/";
    
    /**
     * Created once per cell on the first initLayout, with RGB_565 and the cover size in its out
     * fields.
     */
    public BitmapFactory.Options decodeOptions;

    public CollectionRowItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CollectionRowItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionRowItemLayout(Context context) {
        super(context);
    }

    /**
     * Requires the inflated layout to contain the cover, shadow and title views; findViewById
     * returns null otherwise and sizing them throws.
     */
    public void initLayout(){
        if(null == decodeOptions){
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.outHeight = CollectionLayoutMetrics.getInstance().getThirdWidth();
            decodeOptions.outWidth = CollectionLayoutMetrics.getInstance().getItemWidth();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        initBookIcon();
        initShadow();
        initBookName();
    }
    
    private void registerClickListener() {
        setOnClickListener(this);
    }

    /**
     * Runs after the XML children exist, which is why the view lookups happen here and not in the
     * constructors.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLayout();
        registerClickListener();
    }

    /**
     * The cover loads before the title is set; the foreground view is looked up and resized on
     * every bind.
     */
    public void bindEntry(CollectionEntry entry) {
        this.entry = entry;
        loadCover();
        showName();
        initClickForeground();
    }

    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Clicks before any bind are ignored; once bound, setItemListener must have been called, since
     * the listener is used without a null check.
     */
    public void onClick(View view) {
        if (null != entry) {
            itemListener.onItemClick(entry);
        }
    }

    // 初始化书的封面
    private void initBookIcon(){
        // The cover box is itemWidth wide and thirdWidth tall, e.g. 180 by 240 px on a 720 px
        // screen.
        bookIconView = (ImageView)findViewById(R.id.book_icon);
        android.view.ViewGroup.LayoutParams params = bookIconView.getLayoutParams();
        params.height = CollectionLayoutMetrics.getInstance().getThirdWidth();
        params.width = CollectionLayoutMetrics.getInstance().getItemWidth();
        bookIconView.setLayoutParams(params);
    }

    // 初始化封面阴影
    private void initShadow(){
        shadowView = (ImageView)findViewById(R.id.book_shadow);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)shadowView.getLayoutParams();
        // The shadow is wider by 16 px and taller by 8 px than the cover, e.g. 196 by 248.
        params.width = CollectionLayoutMetrics.getInstance().getItemWidth() + CollectionLayoutMetrics.getInstance().getShadowPaddingX();
        params.height = CollectionLayoutMetrics.getInstance().getThirdWidth() + CollectionLayoutMetrics.getInstance().getShadowPaddingY();
        shadowView.setLayoutParams(params);
    }

    // 初始化书名
    private void initBookName(){
        bookNameView = (TextView)findViewById(R.id.book_name);
        android.view.ViewGroup.LayoutParams params = bookNameView.getLayoutParams();
        params.height = CollectionLayoutMetrics.getInstance().getTitleHeight();
        params.width = CollectionLayoutMetrics.getInstance().getCoverWidth();
        bookNameView.setLayoutParams(params);
        bookNameView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    private void initClickForeground(){
        clickForegroundView = (ImageView)findViewById(R.id.item_click_foreground);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)clickForegroundView.getLayoutParams();
        params.width = CollectionLayoutMetrics.getInstance().getItemWidth();
        params.height = CollectionLayoutMetrics.getInstance().getThirdWidth();
        clickForegroundView.setLayoutParams(params);
    }
    
    // 加载图书的封面
    private void loadCover() {
        // Picks a local file through resolveCoverPath, decodes it at cover size, and falls back to
        // a cover generated from the title when there is no file or decoding yields nothing.
        try {
            String imageLocation = resolveCoverPath(entry);
            int width = CollectionLayoutMetrics.getInstance().getItemWidth();
            int height = CollectionLayoutMetrics.getInstance().getThirdWidth();

            // The old bitmap is recycled first; a view that is reused in a list would otherwise
            // keep one decoded cover for every entry it has shown. The icon lets go of it before,
            // so that it never draws a recycled bitmap.
            if (null != cachedBitmap && null != cachedBitmap.get()) {
                bookIconView.setImageDrawable(null);
                if (!((Bitmap) cachedBitmap.get()).isRecycled()) {
                    ((Bitmap) cachedBitmap.get()).recycle();
                }
            }
            // No local file found: the generated default cover is shown directly.
            if (null != imageLocation) {
                // When decodeFile returns null, the icon receives a null bitmap, which the
                // empty-drawable check below catches.
                cachedBitmap = new SoftReference(BitmapUtil.decodeFile(imageLocation, width, height));
                if (null != cachedBitmap) {
                    bookIconView.setImageBitmap((Bitmap) cachedBitmap.get());
                }

                //加载本地图片失败
                if (null == bookIconView.getDrawable()
                        || ((BitmapDrawable) bookIconView.getDrawable()).getBitmap() == null) {
                    // Whatever decoded bitmap is still held is recycled before the reference is
                    // replaced by the default cover.
                    if (cachedBitmap != null
                            && cachedBitmap.get() != null) {
                        if (!((Bitmap) cachedBitmap.get()).isRecycled()){
                            ((Bitmap) cachedBitmap.get()).recycle();;
                        }
                    }
                    cachedBitmap = new SoftReference(CoverBitmapUtil.createDefaultCover(entry.contentName));
                    if (null != cachedBitmap) {
                        bookIconView.setImageBitmap((Bitmap) cachedBitmap.get());
                    }
                }
            } else {
                cachedBitmap = new SoftReference(CoverBitmapUtil.createDefaultCover(entry.contentName));
                if (null != cachedBitmap) {
                    bookIconView.setImageBitmap((Bitmap) cachedBitmap.get());
                }
            }
            // The shadow drawable is applied again on every bind.
            shadowView.setVisibility(View.VISIBLE);
            shadowView.setBackgroundResource(R.drawable.recently_read_block_item_icon_shadow);
            // If either cover bitmap runs out of memory, the catch below skips these lines, and
            // the shadow and icon keep their previous state (the icon without its old cover).
            bookIconView.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError e) {
            // do nothing.
        }
    }

    // 展示图书名称
    private void showName(){
        bookNameView.setText(entry.contentName);
        bookNameView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据收藏图书实体的信息拼装出封面图片的路径，由于当前环境不同，
     * 可能会有一张图片的SD卡和data目录的备份这两个地方有备份
     */
    public static String resolveCoverPath(CollectionEntry entry){
        // bigLogoUrl wins whenever it is non-empty: smallLogoUrl is only tried when bigLogoUrl is
        // empty, so a big URL with no local file yields null even if a small cover file exists.
        String imagePath = null;
        if (!StringUtil.isEmpty(entry.bigLogoUrl)) {
            if (entry.bigLogoUrl.startsWith("http://")) {
                // For a big cover URL, the derived file name is tried in the SD card directory,
                // then the data directory, then the backup directory; the first that exists wins.
                imagePath = sdcardImageDir + StorageUtil.getImageFileName(entry.bigLogoUrl);
                String imagePathData = dataImageDir + StorageUtil.getImageFileName(entry.bigLogoUrl);
                String imagePathBackup = backupImageDir + StorageUtil.getImageFileName(entry.bigLogoUrl);
                if (!FileHelper.exists(imagePath)) {
                    if (FileHelper.exists(imagePathData)) {
                        imagePath = imagePathData;
                    } else if (FileHelper.exists(imagePathBackup)) {
                        imagePath = imagePathBackup;
                    } else {
                        imagePath = null;
                    }
                }
            } else {
                if (FileHelper.exists(entry.bigLogoUrl)) {
                    imagePath = entry.bigLogoUrl;
                }
            }
        } else if (!StringUtil.isEmpty(entry.smallLogoUrl)) {
            // For a small cover URL the data directory is tried before the SD card one, and there
            // is no backup directory step.
            if (entry.smallLogoUrl.startsWith("http://")) {
                
                String imagePath_sdcard = sdcardImageDir + StorageUtil.getImageFileName(entry.smallLogoUrl);
                String imagePath_data = dataImageDir + StorageUtil.getImageFileName(entry.smallLogoUrl);
                
                if (FileHelper.exists(imagePath_data)){
                    imagePath = imagePath_data;
                }else if (FileHelper.exists(imagePath_sdcard)){
                    imagePath = imagePath_sdcard;
                }    
            }else{
                if (FileHelper.exists(entry.smallLogoUrl)) {
                    imagePath = entry.smallLogoUrl;
                }
            }
        }
        // Null means no local file exists; a null entry throws NullPointerException.
        return imagePath;
    }
}
