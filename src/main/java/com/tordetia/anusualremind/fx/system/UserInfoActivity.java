/*
 * Edits the logged-in user's avatar, name and memo. onCreate requires a login type above zero;
 * otherwise it shows a toast and finishes, and if not it restores the stored values from
 * SharedPreferencesUtil. The avatar comes from the gallery or the camera, each gated on runtime
 * permissions. Results reach onActivityResult, pass through a system crop intent that writes
 * "<id>_crop.jpg", and setPicToView then encodes the cropped bitmap as Base64 JPEG and displays
 * it. Edits are saved only when the user leaves through the back icon or back key, via
 * backSaveData.
 */
package com.tordetia.anusualremind.fx.system;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.PictureUtil;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.view.PhotoPopupWindow;

import com.blankj.utilcode.util.CloseUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoActivity";

    private View iv_back;
    private View rel_header;
    private View iv_imghead;
    private CircleImageView imv_imghead;

    private EditText et_inputname;
    private EditText et_memo;

    PhotoPopupWindow mPhotoPopupWindow;
    /**
     * Timestamp that names the photo files "<id>.jpg" and "<id>_crop.jpg"; onSaveInstanceState
     * keeps it across recreation.
     */
    private long long_identifier = 0;
    /**
     * Stays null until a crop has been encoded; backSaveData stores it only once it is set.
     */
    private String mHeadImg2encBase64String;

    /**
     * Glide loader used only for avatars whose stored value starts with "http".
     */
    private RequestManager mLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_system_userinfo);
        initToolbar();
        long_identifier = CalendarTools.getSystemCurrentTimeMillis();
        // Restoring the saved id keeps the file names stable if the activity is recreated while
        // the camera is open; with a fresh timestamp, onActivityResult would look for a file the
        // camera never wrote.
        if (savedInstanceState != null) {
            long_identifier = savedInstanceState.getLong("long_identifier", long_identifier);
        }
        // Binding Glide to the application context ties its loads to the app's lifecycle rather
        // than to this activity.
        mLoader = Glide.with(this.getApplicationContext());
        initView();

        // A login type of zero or less counts as logged out, so the screen closes before the theme
        // and stored user data are applied.
        if (SharedPreferencesUtil.getInstance().locUser.getUserLoginType() > 0) {
            refresh_theme();
            initWrapperUI();
        } else {
            Toast.makeText(this, "请先登录!", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * 初始化视图
     */
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        rel_header = findViewById(R.id.rel_header);
        iv_imghead = findViewById(R.id.iv_imghead);
        imv_imghead = (CircleImageView) findViewById(R.id.imv_imghead);
        et_inputname = (EditText) findViewById(R.id.et_inputname);
        et_memo = (EditText) findViewById(R.id.et_memo);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first means edits are written before navigation leaves this screen.
                backSaveData();
                back(v);
            }
        });

        rel_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传图片
                photoPopupWindowProcess();
            }
        });
    }

    private void initWrapperUI() {
        //还原信息
        String img = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.PRE_USER_IMG);
        // loadHeadPic ignores null or very short values, so a user with no stored avatar keeps the
        // layout's default image.
        loadHeadPic(img, imv_imghead);

        //用户名字头像 用户信息
        String username = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.PRE_USER_NAME);
        // Blank stored values leave the layout's default text in place.
        if (username != null && username.trim().length() > 0) {
            et_inputname.setText(username);
        }
        String memo = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.PRE_USER_MEMO);
        if (memo != null && memo.trim().length() > 0) {
            et_memo.setText(memo);
        }
    }

    private void backSaveData() {
        //图片
        if (mHeadImg2encBase64String != null && mHeadImg2encBase64String.trim().length() > 2) {
            SharedPreferencesUtil.getInstance().locUser.setUserHeaderImg(mHeadImg2encBase64String);

        }

        //用户名字不为空时 更新系统用户
        String name = et_inputname.getText().toString();
        // A blank name leaves the stored name unchanged; a non-blank name is stored untrimmed.
        if (name != null && name.trim().length() > 0) {
            SharedPreferencesUtil.getInstance().locUser.setUserName(name);
        }

        //用户信息不为空且长度小于50时 更新系统用户
        String memo = et_memo.getText().toString();
        // Only a trimmed length from 1 to 49 is saved; a 60-character memo is dropped without
        // notice and the previous memo stays.
        if (memo != null && memo.trim().length() > 0 && memo.trim().length() < 50) {
            SharedPreferencesUtil.getInstance().locUser.setUserMemo(memo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key on ACTION_DOWN and returns true, so the key is consumed and the
        // base class does not also process it; data is saved before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backSaveData();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void photoPopupWindowProcess() {
        //创建文件夹
        PictureUtil.mkdirMyPetRootDirectory();
        mPhotoPopupWindow = new PhotoPopupWindow(UserInfoActivity.this, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //调用系统相册
                // Android 版本 6.0动态加载权限是一项非常重要的安全性改进措施
                if (ContextCompat.checkSelfPermission(UserInfoActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(UserInfoActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);

                } else {
                    mPhotoPopupWindow.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // If no installed app handles ACTION_PICK, a toast is shown instead of
                    // starting the intent.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                    } else {
                        Toast.makeText(UserInfoActivity.this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
                , new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //调用系统相机
                if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(UserInfoActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                } else {
                    mPhotoPopupWindow.dismiss();
                    imageCapture();
                }
            }
        });
        //显示窗口
        View rootview = getWindow().getDecorView();
        // Anchors the popup to the bottom centre of the window's decor view.
        mPhotoPopupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    private void imageCapture() {
        //Intent 直接跳转到系统相机 或者其它应用
        File mPhotoFile = new File(PictureUtil.getMyPetRootDirectory(),
                long_identifier + ".jpg");
        Intent intent;
        Uri imageUri;
        // onActivityResult rebuilds this same file and URI from long_identifier, so the authority
        // and file name must stay in step with it.
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The read grant lets the camera app open the content URI produced by FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            /**
             * 7.0系统开始，直接使用本地真实路径的Uri被认为是不安全的，会抛FileUriExposedException异常
             * 而FileProvider是一种特殊的内容提供器，它使用了和内容提供器类似的机制来对数据进行保护，可以选择性地将封装过的Uri共享给外部，
             * 从而提高了应用的安全性
             */
            imageUri = FileProvider.getUriForFile(UserInfoActivity.this,
                    "com.tordetia.anusualremind.fileprovider", mPhotoFile);
        } else {
            intent = new Intent(MediaStore. ACTION_IMAGE_CAPTURE);
            imageUri = Uri.fromFile(mPhotoFile);
        }
        // With EXTRA_OUTPUT set, the camera writes the full image to the file, which is why the
        // capture result case rebuilds the URI instead of reading the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override//动态权限申请回调方法
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPhotoPopupWindow.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                    } else {
                        Toast.makeText(UserInfoActivity.this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mPhotoPopupWindow.dismiss();
                }
                break;
            case 300:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                    try {
                        mPhotoPopupWindow.dismiss();
                    } catch (Exception e) {
                    }
                    imageCapture();
                } else {
                    //用户不允许改权限
                    mPhotoPopupWindow.dismiss();
                }
                break;
            case 301:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                    CalendarManager.getInstance().setCalendarID();
                } else {
                    Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are only logged; the displayed avatar and the pending Base64
        // value stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    // 拍照返回
                    File mPhotoFile = new File(PictureUtil.getMyPetRootDirectory(),
                            long_identifier + ".jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(UserInfoActivity.this,
                                "com.tordetia.anusualremind.fileprovider", mPhotoFile);
                    } else {
                        imageUri = Uri.fromFile(mPhotoFile);
                    }
                    //打开图片
                    startPhotoZoom(imageUri);
                    break;
                case REQUEST_IMAGE_GET:
                    // 相册返回，使用content的接口
                    startPhotoZoom(PictureUtil.getImageUri(this, data));
                    break;
                case REQUEST_SMALL_IMAGE_CUTTING:
                    // 裁剪返回
                    File mCropPhotoFile = new File(PictureUtil.getMyPetRootDirectory(),
                            long_identifier + "_crop.jpg");
                    // The crop app writes into the file named in startPhotoZoom, so the result is
                    // read back from that file.
                    Uri cropUri = Uri.fromFile(mCropPhotoFile);
                    setPicToView(cropUri);
                    break;
                default:
                    break;
            }
        } else {
            Log.e(TAG, "result = " + resultCode +
                    ",request = " + requestCode);
        }
    }

    /**
     * Opens the cropped image through the content resolver, decodes it, and, only when external
     * storage is mounted, re-encodes it as JPEG at quality 75 into Base64. It then shows that
     * string in the round image view, and on success hides the placeholder view.
     */
    public void setPicToView(Uri cropUri) {
        if (cropUri != null) {
            Bitmap bitmap = null;
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(cropUri);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream whether or not opening it succeeded.
                CloseUtils.closeIO(in);
            }
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    baos.flush();
                    byte[] array = baos.toByteArray();
                    // Base64.DEFAULT wraps lines; showBase64HeadImagef2 decodes with the same
                    // flag, so the stored text reads back correctly.
                    mHeadImg2encBase64String = Base64.encodeToString(array, Base64.DEFAULT);
                    baos.close();

                    if (showBase64HeadImage(mHeadImg2encBase64String, imv_imghead)) {
                        iv_imghead.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startPhotoZoom(Uri uri) {
        Log.e(TAG, "Uri = " + uri.toString());
        /**
         * 裁剪后的图片另存为 long_identifier + "_crop.jpg"，
         * 不覆盖原来的 long_identifier + ".jpg"，以免丢失原图
         */
        File mPhotofile = new File(PictureUtil.getMyPetRootDirectory(),
                long_identifier + "_crop.jpg");
        //如果文件夹里面已经存在了同名的图片，先删除掉
        try {
            // Removing a crop file from an earlier attempt ensures the result read later comes
            // from this crop.
            if (mPhotofile.exists()) {
                mPhotofile.delete();
                Log.e(TAG, "delete");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e(TAG, "error = " + e1.getMessage(), e1);
        }

        Uri cropUri = Uri.fromFile(mPhotofile);
        Intent intent = new Intent("com.android.camera.action.CROP");

        // 获取URI权限
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later the input may be a FileProvider content URI, which the crop app
            // can read only with this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        // Requests a square crop scaled to 300 by 300 pixels.
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false, the crop app writes to EXTRA_OUTPUT instead of putting a bitmap
        // in the result intent, and REQUEST_SMALL_IMAGE_CUTTING reads that file.
        intent.putExtra("return-data", false);
        Log.e(TAG, "cropUri = " + cropUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);// 输出到已经存在的文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_SMALL_IMAGE_CUTTING);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the file-name id so onCreate can restore it after recreation.
        outState.putLong("long_identifier", long_identifier);
    }

    public void loadHeadPic(String mImg, ImageView header) {
        // Trimmed values of two characters or fewer are ignored. A value starting with "http"
        // loads through Glide with centre-crop, and anything else is treated as Base64 image data.
        if (mImg != null && mImg.trim().length() > 2) {
            if (mImg.startsWith("http")) {
                //加载网络图片
                if (mLoader != null)
                    mLoader.load(mImg).asBitmap().centerCrop().into(header);
            } else {
                //自己存储的图片
                showBase64HeadImagef2(mImg, header);
            }
        }
    }

    /**
     * 显示图片
     *
     * @param data 图片源
     * @return 是否显示成功
     */
    public static boolean showBase64HeadImagef2(String data, ImageView imageView) {
        if (data == null || data.trim().length() == 0) {
            return false;
        } else {
            try {
                byte[] bitmapArray;
                // Input that is not valid Base64 throws here, which the catch turns into a false
                // result.
                bitmapArray = Base64.decode(data, Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0,
                        bitmapArray.length));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
