/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, with a
 * toolbar title giving the position. onCreate reads the start index, an optional storage root and
 * the URL list, prepares a cache directory, and configures the global CsImageLoader if it has not
 * been set up yet. It then inflates a themed layout and creates one PhotoView per URL. AdvAdapter
 * loads each image into its view only when the pager instantiates that page. onPageSelected keeps
 * the "n/total" title current, and the save menu action copies the current image's disk-cache file
 * into a download folder next to the cache folder.
 */
package com.nd.smartcan.webview.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.webview.CustomViewpager;
import com.nd.smartcan.webview.R;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageViewerActivity extends CommonBaseCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Pager whose pages map one-to-one to mImgList by index.
     */
    private CustomViewpager mImageViewer;
    private List<String> mImgList;
    private Toolbar mToolbar;
    /**
     * Optional storage root from the "sd_cache_dir" extra; when it is null, paths fall back to
     * external storage plus the package name.
     */
    private String mSdCache;
    /**
     * Set by initCacheDir, and must be set before any disc cache below is built from it.
     */
    private String mCacheDir;

    /**
     * Shared by page loading and the save lookup, so getDiscCacheFile resolves the same disk cache
     * that displayImage filled.
     */
    private CsDisplayImageOptions displayImageOption;

    public ImageViewerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取传过来的index值
        int index = getIntent().getIntExtra("index", 0);
        mSdCache = getIntent().getStringExtra("sd_cache_dir");
        // Has to run before the option builders that read mCacheDir; its result is ignored, so the
        // caches point at that path even if mkdirs failed.
        initCacheDir();

        // Only the first viewer configures the global loader, and later instances reuse that
        // configuration. Each cache limit is 50 * 1024 * 1024 = 52,428,800 bytes.
        if (!CsImageLoader.getInstance().isInited()) {
            CsDisplayImageOptions mCsDisplayImageOptions = new CsDisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).discCache(new TotalSizeLimitedDiscCache(new File(mCacheDir), 50 * 1024 * 1024))
                    .build();
            CsImageLoaderConfiguration configuration = new CsImageLoaderConfiguration.Builder(getApplicationContext())
                    .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(getApplicationContext()), 50 * 1024 * 1024))
                    .defaultCsDisplayImageOptions(mCsDisplayImageOptions)
                    .build();
            CsImageLoader.getInstance().init(configuration);
        }

        // Inflating through this inflater gives the views the CommonBase theme no matter which
        // theme the activity itself uses.
        LayoutInflater themeInflater = StyleUtils.getThemeInflater(this, R.style.CommonBase_Theme);
        View contentView = themeInflater.inflate(R.layout.webview_wrapper_activity_image_viewer, null);
        setContentView(contentView);

        displayImageOption = new CsDisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).discCache// 缓存在本地的config
                (new TotalSizeLimitedDiscCache(new File(mCacheDir), 50 * 1024 * 1024)).build();
        //CustomViewpager 为自定义pager 继承的ViewPager
        mImageViewer = (CustomViewpager) findViewById(R.id.vp_image_viewer);

        // Views are created up front, one per URL, but no image loads until the adapter
        // instantiates its page.
        mImgList = this.getIntent().getStringArrayListExtra("img_list");

        List<View> imgViewList = new ArrayList<>();
        for (String s : mImgList) {
            PhotoView photoView = new PhotoView(this);
            imgViewList.add(photoView);
        }

        // Must follow the mImgList assignment, because the title it sets reads the list size.
        initActionBar(index);

        mImageViewer.setAdapter(new AdvAdapter(mImgList, imgViewList));
        mImageViewer.setOnPageChangeListener(this);
        // For example, index 2 with five images opens the third page, whose title is "3/5".
        mImageViewer.setCurrentItem(index);
    }
    //设置本地cache
    private boolean initCacheDir() {
        // For example, the root "/sdcard/x" gives "/sdcard/x/cache".
        if (mSdCache != null) {
            mCacheDir = mSdCache + "/cache";
        } else {
            mCacheDir = Environment.getExternalStorageDirectory().getPath() + "/" + getApplication().getPackageName() + "/cache";
        }

        //打开文件
        File newFileRoot = new File(mCacheDir);

        // Returns true if the directory already exists or was created.
        if (newFileRoot.exists()) {
            return true;
        } else {
            return newFileRoot.mkdirs();
        }
    }

    private void initActionBar(int index) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Called directly to set the first title, since the listener fires only on later page
        // changes.
        onPageSelected(index);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null once setSupportActionBar has run with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Pages over two parallel lists, so a position indexes both the URL and its view.
     */
    private final class AdvAdapter extends PagerAdapter {
        private List<View> views = null;
        private List<String> imgs = null;

        public AdvAdapter(List<String> imgs, List<View> views) {
            this.imgs = imgs;
            this.views = views;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The view is detached but kept in the list, so revisiting the page re-adds it and loads
         * the image again.
         */
        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPager) v).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(views.get(position), 0);
            // Every instantiation calls displayImage again; the memory and disk caches in
            // displayImageOption keep repeat loads cheap.
            String url = imgs.get(position);
            ImageView contentView = (ImageView) views.get(position);
            CsImageLoader.getInstance().displayImage(url, contentView, displayImageOption, null);
            // The view itself is the page key, and isViewFromObject matches it by identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            return v == arg1;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The addition runs before the string concatenation, so position 0 of 4 images gives
        // "1/4".
        String string = position + 1 + "/" + mImgList.size();
        mToolbar.setTitle(string);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        menuInflater.inflate(R.menu.webview_wrapper_action_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here; other items defer to the superclass.
        boolean returnFlag = true;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save_to_device) {
            // Uses the page shown now; if that image is not yet in the disk cache, the save
            // returns without doing anything.
            int index = mImageViewer.getCurrentItem();
            String url = mImgList.get(index);
            File discCacheFile = CsImageLoader.getInstance().getDiscCacheFile(url, displayImageOption);
            saveCacheImageFileToSDCacheDir(discCacheFile);
        } else {
            returnFlag = super.onOptionsItemSelected(item);
        }

        return returnFlag;
    }

    /**
     * save Cache image file to download Dir
     *
     * @param discCacheFile cache image File
     * */
    private void saveCacheImageFileToSDCacheDir(File discCacheFile) {
        //获取sd卡上download 路径
        String mCacheDir;
        // This local variable hides the field and points to a "download" folder next to "cache"
        // under the same root.
        if (mSdCache != null) {
            mCacheDir = mSdCache + "/download";
        } else {
            mCacheDir = Environment.getExternalStorageDirectory().getPath() + "/" + getApplication().getPackageName() + "/download";
        }

        // Checked before any folder or file is created, so nothing is written when no cached file
        // exists.
        if (discCacheFile == null || !discCacheFile.exists()) {
            return;
        }

        File newFileRoot = new File(mCacheDir);

        //定义imgFile
        File imgFile = new File(mCacheDir + "/" + discCacheFile.getName() + ".png");

        //如果不存在创建download文件夹
        if (!newFileRoot.exists()) {
            // The result of mkdirs is ignored; if it fails, createNewFile below throws and the
            // method returns.
            newFileRoot.mkdirs();
        }
        //创建对应的imgFile
        if (!imgFile.exists()) {
            try {
                // An existing file with the same name is kept and then overwritten by the copy.
                imgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        // The saved name is the cache file's name plus ".png".
        FileUtils.fileChannelCopy(discCacheFile, imgFile);

        String savedSuccessfull = getResources().getString(R.string.webview_wrapper_save_to_device_toast);

        // The toast ends with the full path of the saved file.
        Toast.makeText(this, savedSuccessfull + imgFile.toString(), Toast.LENGTH_LONG).show();

    }
}
