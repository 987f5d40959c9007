/*
 * Runs the first-run registration screen: when a stored "isfirst" flag is already false it opens
 * MainActivity at once, otherwise it starts a background update check and lets the user fill in a
 * profile. The head image comes from the camera or the album, after a runtime-permission round
 * trip on API 23 and up, and is compressed into the img_head byte array. Taps on option labels
 * store small integer codes, and pickers write the birthday and hometown into TextViews. Submit,
 * or a successful code check reported through onSuccess, saves a User, sets the flag to false and
 * replaces this screen with MainActivity.
 */
package com.galrizo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.galrizo.R;
import com.galrizo.base.BaseActivity;
import com.galrizo.bean.User;
import com.galrizo.update.UpdateActivity;
import com.galrizo.update.UpdateBean;
import com.galrizo.utils.CustomProgressDlg;
import com.galrizo.utils.PhotoUtils;
import com.galrizo.utils.SharedPreferencesHelper;
import com.galrizo.utils.StringUtil;
import com.galrizo.utils.TimerUtils;
import com.galrizo.utils.VerificationCodeUtils;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves as the click listener for every tappable view it binds. It is also the
 * VerificationCodeUtils callback, registered on each code request, so code results come back
 * through onSuccess and onFailure.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, VerificationCodeUtils.CallBackListener {
    /**
     * Request codes passed to the camera and album intents; onActivityResult tells the two results
     * apart by them.
     */
    private static final int REQUEST_TAKE_PHOTO_CODE = 1001;
    private static final int REQUEST_ALBUM = 1002;
    private ImageView mImg_head;
    private EditText mEdt_nick;
    private TextView mAffective_state_1_tv;
    private TextView mAffective_state_2_tv;
    private TextView mAffective_state_3_tv;
    private TextView mSex_orientation_1_tv;
    private TextView mSex_orientation_2_tv;
    private TextView mBirthday_tv;
    private TextView mHometown_tv;
    private EditText mSignature_edt;
    private Button mSubmit_btn;
    /**
     * 0 means no relationship-state option has been tapped; the three labels set 1, 2 or 3. A 0 is
     * saved as is if the user never taps one.
     */
    private int affective = 0;
    /**
     * Same scheme as affective: 0 until tapped, then 1 or 2 from the two orientation labels.
     */
    private int sex_orientation = 0;
    private TextView tv_title;
    /**
     * Becomes true only in onActivityResult after a bitmap was actually read and compressed. The
     * normal submit path refuses to continue while it is false.
     */
    private boolean isChooseHeadImg = false;
    private CustomProgressDlg progressDlg;
    private EditText phone, code;
    private TextView getCode;
    private Gson gson = new Gson();
    private ProgressDialog progressDialog;
    private Context context;
    private Activity activity;
    private String mVersionName = "";
    private String mPackageName = "";
    private String mChannelName = "";
    private UpdateBean updateBean;
    /**
     * 拍照的照片存储位置
     */
    private Uri mUri;
    /**
     * 权限请求码
     */
    private static final int REQUEST_PERMISSION_TAKE_PHOTO_CODE = 101;
    /**
     * Permission request codes; onRequestPermissionsResult uses them to decide whether to continue
     * with the camera or with the album.
     */
    private static final int REQUEST_PERMISSION_CHOOSE_PIC_CODE = 102;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who has registered goes straight to the main screen.
        if (!new SharedPreferencesHelper(this, "first").getBoolean("isfirst", true)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // The update check runs on its own thread and reads its contexts directly. It does not use
        // the context and activity fields assigned after this call.
        clientApi();
        context = this;
        activity = this;
        //取最外层的父Activity
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
    }

    @Override
    protected void initfragment() {
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        mImg_head = findViewById(R.id.head_img);
        mEdt_nick = findViewById(R.id.nick_edt);
        mAffective_state_1_tv = findViewById(R.id.affective_state_1_tv);
        mAffective_state_2_tv = findViewById(R.id.affective_state_2_tv);
        mAffective_state_3_tv = findViewById(R.id.affective_state_3_tv);
        mSex_orientation_1_tv = findViewById(R.id.sex_orientation_1_tv);
        mSex_orientation_2_tv = findViewById(R.id.sex_orientation_2_tv);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        getCode = findViewById(R.id.getCode);
        mBirthday_tv = findViewById(R.id.birthday_tv);
        mHometown_tv = findViewById(R.id.hometown_tv);
        mSignature_edt = findViewById(R.id.signature_edt);
        mSubmit_btn = findViewById(R.id.submit_btn);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("友窝");
        // Configured so the back key cannot dismiss it. The dialog that onSuccess actually cancels
        // is progressDlg, created just below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示信息");// 设置标题
        progressDialog.setMessage("请稍等");// 设置内容
        progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
        progressDlg = new CustomProgressDlg(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListener() {
        mImg_head.setOnClickListener(this);
        mAffective_state_1_tv.setOnClickListener(this);
        mAffective_state_2_tv.setOnClickListener(this);
        mAffective_state_3_tv.setOnClickListener(this);
        mSex_orientation_1_tv.setOnClickListener(this);
        mSex_orientation_2_tv.setOnClickListener(this);
        mBirthday_tv.setOnClickListener(this);
        mHometown_tv.setOnClickListener(this);
        // The hometown row is hidden, so its picker cannot be opened. Submit still reads whatever
        // text the view holds from the layout.
        mHometown_tv.setVisibility(View.GONE);
        mSubmit_btn.setOnClickListener(this);
        getCode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case either updates selection state and its colours, opens a picker or dialog, or
        // runs a submit path.
        switch (v.getId()) {
            case R.id.head_img:
                showBottomDialog();
                break;
            case R.id.affective_state_1_tv:
                // The three relationship labels act as one exclusive choice. Tapping the second,
                // for example, sets affective to 2, turns that label red and turns the other two
                // gray.
                affective = 1;
                mAffective_state_1_tv.setTextColor(Color.RED);
                mAffective_state_2_tv.setTextColor(Color.GRAY);
                mAffective_state_3_tv.setTextColor(Color.GRAY);
                break;
            case R.id.affective_state_2_tv:
                affective = 2;
                mAffective_state_1_tv.setTextColor(Color.GRAY);
                mAffective_state_2_tv.setTextColor(Color.RED);
                mAffective_state_3_tv.setTextColor(Color.GRAY);
                break;
            case R.id.affective_state_3_tv:
                affective = 3;
                mAffective_state_1_tv.setTextColor(Color.GRAY);
                mAffective_state_2_tv.setTextColor(Color.GRAY);
                mAffective_state_3_tv.setTextColor(Color.RED);
                break;
            case R.id.sex_orientation_1_tv:
                // Same exclusive pattern for the two orientation labels: the tapped one is red and
                // sets 1 or 2.
                sex_orientation = 1;
                mSex_orientation_1_tv.setTextColor(Color.RED);
                mSex_orientation_2_tv.setTextColor(Color.GRAY);
                break;
            case R.id.sex_orientation_2_tv:
                sex_orientation = 2;
                mSex_orientation_1_tv.setTextColor(Color.GRAY);
                mSex_orientation_2_tv.setTextColor(Color.RED);
                break;
            case R.id.birthday_tv://出生日期
                // The chosen date is kept only as text in mBirthday_tv, formatted yyyy-MM-dd.
                // Submit reads that text back, so nothing else stores the date.
                final TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        mBirthday_tv.setText(format.format(date));
                    }
                });
                pvTime.build().show();
                break;
            case R.id.hometown_tv://家乡

                CityPicker.from(this)
                        .enableAnimation(true)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // Province and city name are joined with no separator and kept
                                // only as the TextView text.
                                mHometown_tv.setText(data.getProvince() + data.getName());
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                            }
                        })
                        .show();
                break;
            case R.id.getCode:
                // The fixed test number never requests a code. Its submit is handled separately
                // below.
                if (phone.getText().toString().trim().equals("13000000000")) {
                    //走测试登录
                    Toast.makeText(getBaseContext(), "测试无需获取验证码，直接提交即可", Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobileNO(phone.getText().toString().trim())) {
                    Toast.makeText(getBaseContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(phone.getText().toString())) {
                    Toast.makeText(getBaseContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {

                    // Counts down 60000 ms, that is 60 s, on the getCode view before the code
                    // request goes out.
                    TimerUtils.setTimerToTextView(getCode, 60000L);

                    // The result arrives later through onSuccess with type TYPE_GET, which only
                    // shows a confirmation toast.
                    VerificationCodeUtils.getCode(getBaseContext(), phone.getText().toString().trim());
                    VerificationCodeUtils.setOnCallBackListener(RegisterActivity.this);
                }
                break;
            case R.id.submit_btn:
                //接口测试使用，请忽略
                if (phone.getText().toString().trim().equals("13000000000")) {

                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.head);
                    User user = new User();
                    user.setNick("测试");
                    user.setAffective(2);
                    user.setSex_orientation(1);
                    user.setBirthday("1993-08-08");
                    user.setHeadimg(img(bitmap));
                    user.setHometown("四川成都");
                    user.setSignature("哈哈哈");
                    user.save();
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this,
                            "first");//缓存是否第一次登陆
                    sharedPreferencesHelper.put("isfirst", false);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    return;
                }

                // Without a chosen head image img_head would still be null, so the normal path
                // stops here.
                if (!isChooseHeadImg) {
                    Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
                    return;
                }
                String nick = mEdt_nick.getText().toString().trim();
                String birthday = mBirthday_tv.getText().toString();
                String hometown = mHometown_tv.getText().toString();
                String signature = mSignature_edt.getText().toString();

                // The fields are saved as entered. affective and sex_orientation may still be 0,
                // and birthday and hometown hold whatever text their views show.
                User user = new User();
                user.setNick(nick);
                user.setAffective(this.affective);
                user.setSex_orientation(this.sex_orientation);
                user.setBirthday(birthday);
                user.setHeadimg(img_head);
                user.setHometown(hometown);
                user.setSignature(signature);
                user.save();
                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this,
                        "first");//缓存是否第一次登陆
                // With isfirst false, onCreate sends every later launch straight to MainActivity.
                sharedPreferencesHelper.put("isfirst", false);
                startActivity(new Intent(this, MainActivity.class));
                // finish removes this screen, so back from MainActivity does not return to
                // registration.
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Shows the bottom sheet with camera, album and cancel actions. Each action dismisses the
     * sheet before starting the permission request or the next screen.
     */
    private void showBottomDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.dialog_img, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        //设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //设置对话框大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 permissions are granted at install time, so the camera opens
                // without a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkTakePhotoPermission()) {
                        dialog.dismiss();
                        // The flow continues in onRequestPermissionsResult, which calls takePhoto
                        // only if the user grants both permissions.
                        requestTakePhotoPermissions();
                    } else {
                        dialog.dismiss();
                        takePhoto();
                    }
                } else {
                    dialog.dismiss();
                    takePhoto();
                }
            }
        });

        dialog.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same pattern for the album: a missing read permission is requested first,
                    // and onRequestPermissionsResult opens the album once it is granted.
                    if (!checkChoosePicPermission()) {
                        dialog.dismiss();
                        requestChoosePicPermissions();
                    } else {
                        dialog.dismiss();
                        PhotoUtils.openPic(RegisterActivity.this, REQUEST_ALBUM);
                    }
                } else {
                    dialog.dismiss();
                    PhotoUtils.openPic(RegisterActivity.this, REQUEST_ALBUM);
                }
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // 用时间命名图片
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // The name is the formatted current time followed by the epoch milliseconds, which keeps
        // two photos taken in the same second apart.
        String fileName = sdf.format(new Date()) + System.currentTimeMillis();
        if (PhotoUtils.hasSdcard()) {
            // The photo is written to the root of external storage, which is why the camera path
            // also needs the write-storage permission.
            File file = new File(Environment.getExternalStorageDirectory().getPath() +
                    File.separator + fileName + ".jpg");
            // mUri is the field onActivityResult reads the photo from, so it has to be set before
            // the camera starts.
            mUri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mUri = FileProvider.getUriForFile(this, "com.galrizo.fileprovider", file);
            }
            PhotoUtils.takePicture(this, mUri, REQUEST_TAKE_PHOTO_CODE);
        } else {
            Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            Log.e("asd", "设备没有SD卡");
        }
    }

    /**
     * 检查拍照和文件读写权限
     */
    private boolean checkTakePhotoPermission() {
        // Both permissions are needed: the camera to take the picture, and write storage because
        // the target file lives on external storage.
        boolean cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
        boolean storagePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        return cameraPermission && storagePermission;
    }

    /**
     * The album path only reads images, so read access to external storage is the only permission
     * checked.
     */
    private boolean checkChoosePicPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestTakePhotoPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSION_TAKE_PHOTO_CODE);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestChoosePicPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                .READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CHOOSE_PIC_CODE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_TAKE_PHOTO_CODE:
                boolean cameraPass = false;
                // All requested permissions must be granted. The first denial stops the scan with
                // the flag false. An empty result array, as when the request is interrupted, also
                // leaves it false.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        cameraPass = true;
                    } else {
                        cameraPass = false;
                        break;
                    }
                }
                if (cameraPass) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
                    // Asks again only while the system still shows the prompt: after "never ask
                    // again" each request is refused at once, which would ask again without end.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestTakePhotoPermissions();
                    }
                }
                break;
            case REQUEST_PERMISSION_CHOOSE_PIC_CODE:
                // Same all-or-nothing rule as the camera case: any denial, or an empty result,
                // leaves storagePass false.
                boolean storagePass = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        storagePass = true;
                    } else {
                        storagePass = false;
                        break;
                    }
                }
                if (storagePass) {
                    PhotoUtils.openPic(this, REQUEST_ALBUM);
                } else {
                    Toast.makeText(this, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
                    // Asks again only while the system will still show the prompt, for the same
                    // reason as in the camera case.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestChoosePicPermissions();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The camera writes to mUri while this screen may be recreated, so mUri is kept in the saved
     * state and read back before the result arrives.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mUri", mUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts back the camera target URI before onActivityResult reads it in a recreated
        // activity.
        mUri = savedInstanceState.getParcelable("mUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result is read back from mUri, the file it was told to write to, and not from
        // the returned intent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TAKE_PHOTO_CODE) {
            Bitmap bitMap = null;
            try {
                bitMap = PhotoUtils.getBitmapFromUri(mUri, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No photo could be read: the head image stays unchosen.
            if (bitMap == null) {
                return;
            }
            mImg_head.setImageBitmap(bitMap);
            // img_head holds the compressed bytes that both submit paths put into the User.
            img_head = img(bitMap);
            isChooseHeadImg = true;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ALBUM) {
            // The album result is read from the returned intent. A null bitmap leaves the earlier
            // choice, if any, in place.
            Bitmap bitMap = PhotoUtils.getChoosePic(this, data);
            if (bitMap == null) {
                return;
            }
            mImg_head.setImageBitmap(bitMap);
            img_head = img(bitMap);
            isChooseHeadImg = true;
        }
    }

    /**
     * 图片压缩:逐步降低JPEG质量，直到压缩后不超过100Kb或质量降到0
     */
    public Bitmap compressImage(Bitmap image) {

        // Quality starts at 100 and drops by 10 after each pass. A 300 KB first encoding, for
        // example, is encoded again at 100, then at 90, 80 and so on until the size check passes.
        // The loop ends after the pass at quality 10, whatever the size is then.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division truncates, so the loop goes on only while the data is at least 101 ×
        // 1024 = 103424 bytes. A 103000-byte result counts as 100 and stops the loop.
        while (baos.toByteArray().length / 1024 > 100) { //循环判断如果压缩后图片大于100kb,再进行压缩
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //每次都减少10
            options -= 10;
            if (options <= 0) {
                break;
            }
        }
        // Decoding the JPEG bytes back into a Bitmap carries the quality loss into the pixels that
        // img goes on to encode.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Null until a camera or album image has been read in onActivityResult.
     */
    private byte[] img_head;

    /**
     * Compresses through JPEG first and then stores PNG. PNG is lossless and ignores the quality
     * argument, so the stored bytes can be larger than the 100 KB the JPEG stage aimed for.
     */
    private byte[] img(Bitmap photo) {
        //获得输出的图片流
        Bitmap compressImage = compressImage(photo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();

    }

    //请求更新版本
    private void clientApi() {
        //开启子线程请求接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The version name and channel are read on this thread before the request is
                    // built.
                    String versionName = String.valueOf(getApplicationContext().getPackageManager()
                            .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName);
                    // If the manifest has no meta-data block, metaData is null. The resulting
                    // exception goes to the catch below and no request is sent.
                    String channelName = getPackageManager()
                            .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                            .getString("TD_CHANNEL_ID");

                    // 发出一个post请求
                    OkHttpClient okHttpClient = new OkHttpClient();
                    FormBody.Builder formBody = new FormBody.Builder();
                    formBody.add("app_name", getApplicationContext().getPackageName())
                            .add("app_version", versionName)
                            .add("app_channel", channelName);


                    Request request = new Request.Builder().url("https://api.app-update.example/checkAppVersion")
                            .post(formBody.build())
                            .build();
                    // execute is a blocking call, which is why the whole check runs on a separate
                    // thread; network access on the main thread throws.
                    Response response = okHttpClient.newCall(request).execute();
                    String responseText = null;
                    if (response.body() != null) {
                        responseText = response.body().string();
                    }

                    Gson gson = new Gson();
                    Log.e("update-------", "run: " + responseText);
                    // Gson returns null for a null response text, so getCode would throw. The
                    // catch below then ends the check without any update screen.
                    UpdateBean updateBeanBean = gson.fromJson(responseText, UpdateBean.class);
                    final int mCode = updateBeanBean.getCode();
                    final String mAppName = updateBeanBean.getData().getTitle();
                    final String mUpdateContent = updateBeanBean.getData().getDescription();
                    final String mAppURL = updateBeanBean.getData().getApp_download_url();
                    final String mColor = updateBeanBean.getData().getColor();
                    final String mBackgroundURL = updateBeanBean.getData().getBackground_image();

                    // The update screen opens only when the code is 1000 and the channel status
                    // equals "2". Any other reply is ignored silently.
                    if (mCode == 1000 && updateBeanBean.getData().getApp_channel_status().equals("2")) {
                        UpdateActivity.jump(getBaseContext(), mAppName, mUpdateContent, mAppURL, mColor, mBackgroundURL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns "" when the package cannot be found, so callers never receive null from this method.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String versionName = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns null on any failure. The synchronized modifier on a static method locks on the class
     * object.
     */
    public synchronized static String getPackageName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the manifest's channel meta-data value, or null when the lookup throws, including
     * when the app has no meta-data.
     */
    private String getApplicationMetaData() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("TD_CHANNEL_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onSuccess(Response response, int code, String message, int type) {
        // The callback can arrive off the main thread, so the toast is handed to runOnUiThread.
        if (code == 0 && type == VerificationCodeUtils.TYPE_GET) {
            // This runs on the request's thread; the toast is shown on the main thread, so this
            // thread returns at once.
            runOnUiThread(() -> {
                Toast.makeText(getBaseContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
            });
        }
        // A successful code check saves the same profile as the normal submit path, built from the
        // current view contents and img_head.
        if (code == 0 && type == VerificationCodeUtils.TYPE_VALID) {
            progressDlg.cancel();
            String nick = mEdt_nick.getText().toString().trim();
            String birthday = mBirthday_tv.getText().toString();
            String hometown = mHometown_tv.getText().toString();
            String signature = mSignature_edt.getText().toString();

            User user = new User();
            user.setNick(nick);
            user.setAffective(this.affective);
            user.setSex_orientation(this.sex_orientation);
            user.setBirthday(birthday);
            user.setHeadimg(img_head);
            user.setHometown(hometown);
            user.setSignature(signature);
            user.save();
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this,
                    "first");//缓存是否第一次登陆
            sharedPreferencesHelper.put("isfirst", false);
            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
            finish();
        }
        // Codes 1008, 1012 and 1013 are handled the same way: close progressDlg and show the
        // message the server sent.
        if (code == 1008) {
            runOnUiThread(() -> {
                progressDlg.cancel();
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
            });
        }
        if (code == 1012) {
            runOnUiThread(() -> {
                progressDlg.cancel();
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
            });
        }
        if (code == 1013) {
            runOnUiThread(() -> {
                progressDlg.cancel();
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public void onFailure(IOException e, int type) {

    }

    @Override
    protected void dealTitle() {
        // A translucent status bar exists only from API 19, KITKAT, so older devices keep the
        // default title layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LayoutInflater inflater = LayoutInflater.from(this);//初始化要显示的条目View
            View titleView = inflater.inflate(R.layout.include_layout_title, null, false);//布局转换为view
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//状态栏透明 但状态里面的图片和字体也变成透明的（看不见）（4.4以上版本才有的）把状态栏设置为透明，这样就能撑出一个空间，把布局移到这个空间里，从而不遮挡状态栏
            titleView.setPadding(0, getStatusBarHeight(this.getBaseContext()), 0, 0);//把布局往下移，从而让状态栏的图片和字体同时出现
        }
    }

    //读取通知栏高度
    public int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, and then
        // the height is reported as 0.
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
