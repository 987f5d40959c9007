/*
 * Lets the user fill in an event's title, date, time, place and count, attach one picture, and
 * store it all as a PublishBean through LitePal's asynchronous save before moving on to
 * VerifyActivity. The picture comes from the camera or the gallery, chosen in a bottom sheet. On
 * Android 6.0 and later the needed runtime permissions are checked first and requested if missing,
 * and onRequestPermissionsResult resumes the same action once they are granted. onActivityResult
 * turns the returned image into a bitmap, shows it, compresses it into the img bytes and sets
 * isChooseImg, which together with five non-empty fields gates the save.
 */
package com.galrizo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galrizo.R;
import com.galrizo.base.BaseActivity;
import com.galrizo.bean.PublishBean;
import com.galrizo.utils.PhotoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.litepal.crud.callback.SaveCallback;

public class EditPublishActivity extends BaseActivity implements View.OnClickListener ,
        DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener{
    private EditText edt_publish_title;
    private TextView edt_publish_date;
    private TextView edt_publish_time;
    private EditText edt_publish_place;
    private EditText edt_publish_num;
    /**
     * Compressed PNG bytes of the chosen picture, written only by onActivityResult through
     * img(Bitmap); it stays null until a picture has been read, and a later pick replaces it.
     */
    private byte[] img;
    /**
     * Created once in initView and made non-cancelable, so the user can't dismiss it while the
     * asynchronous save is still running; the save callback closes it.
     */
    private ProgressDialog progressDialog;
    private ImageView iv_publish_img;
    private Button btn_publish_finish;
    private TextView tv_title;
    private ImageView img_back;
    /**
     * Becomes true only after a bitmap was read and stored in img; the finish button refuses to
     * save while it is false.
     */
    private boolean isChooseImg= false;
    /**
     * Codes 1001 and 1002 tell the camera and gallery results apart in onActivityResult, while 101
     * and 102 tell the two permission requests apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_TAKE_PHOTO_CODE = 1001;
    private static final int REQUEST_ALBUM = 1002;
    private static final int REQUEST_PERMISSION_TAKE_PHOTO_CODE=101;
    private static final int REQUEST_PERMISSION_CHOOSE_PIC_CODE=102;
    /**
     * File or content Uri the camera app writes its photo to; takePhoto sets it and
     * onActivityResult reads the photo back from it.
     */
    private Uri mUri;

    @Override
    protected void initListener() {
        // Relies on the views that initView assigns, so this must run after initView or these
        // calls would hit null fields.
        iv_publish_img.setOnClickListener(this);
        btn_publish_finish.setOnClickListener(this);
        img_back.setOnClickListener(this);
        edt_publish_time.setOnClickListener(this);
        edt_publish_date.setOnClickListener(this);
    }

    @Override
    protected void dealTitle() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_publish;
    }

    @Override
    public void initView() {
        edt_publish_title = findViewById(R.id.edt_publish_title);
        edt_publish_date = findViewById(R.id.edt_publish_date);
        edt_publish_time = findViewById(R.id.edt_publish_time);
        edt_publish_place = findViewById(R.id.edt_publish_place);
        edt_publish_num = findViewById(R.id.edt_publish_num);
        iv_publish_img = findViewById(R.id.iv_publish_img);
        btn_publish_finish = findViewById(R.id.btn_publish_finish);
        img_back = findViewById(R.id.img_back);
        // The back arrow is switched on here; its click finishes the screen without saving
        // anything.
        img_back.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示信息");
        progressDialog.setMessage("请稍等");
        progressDialog.setCancelable(false);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initfragment() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_publish_finish://完成按钮
                // The picture is checked first, so with no picture and empty fields only the
                // picture message appears.
                if (!isChooseImg){
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // All five fields must hold text; date and time are TextViews filled only by the
                // pickers, so they stay empty until a value is picked.
                if (TextUtils.isEmpty(edt_publish_title.getText().toString())||TextUtils.isEmpty(edt_publish_date.getText().toString())
                        ||TextUtils.isEmpty(edt_publish_time.getText().toString())||TextUtils.isEmpty(edt_publish_num.getText().toString())
                        ||TextUtils.isEmpty(edt_publish_place.getText().toString())){
                    Toast.makeText(this, "请填写完整内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the save starts and closed in either branch of the callback, so the
                // form is blocked meanwhile.
                progressDialog.show();
                String etTitle = edt_publish_title.getText().toString().trim();
                String etDate = edt_publish_date.getText().toString().trim();
                String etTime = edt_publish_time.getText().toString().trim();
                String etNum = edt_publish_num.getText().toString().trim();
                String etPlace = edt_publish_place.getText().toString().trim();
                PublishBean publishBean = new PublishBean();
                publishBean.setAddress(etPlace);
                publishBean.setNum(etNum);
                publishBean.setDate(etDate);
                publishBean.setImg(img);
                publishBean.setTitle(etTitle);
                publishBean.setTime(etTime);
                // saveAsync returns at once; the bean, image bytes included, is written in the
                // background, and onFinish reports whether the row was stored.
                publishBean.saveAsync().listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success){
                            // Leaving for VerifyActivity happens only while the dialog is still
                            // showing; finish() removes this form from the back stack, so Back
                            // doesn't return to it.
                            if (progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.cancel();
                                Intent intent = new Intent(EditPublishActivity.this, VerifyActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }else {
                            if (progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.cancel();
                            }
                            // On failure the form stays filled in, so the user can retry with the
                            // same values.
                            Toast.makeText(EditPublishActivity.this, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.iv_publish_img:
               showBottomDialog();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.edt_publish_date://日期
                Calendar calendarDate=Calendar.getInstance();
                // The picker opens on today's date, and this activity is its listener, so
                // onDateSet receives the choice.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, calendarDate.get(Calendar.YEAR), calendarDate.get(Calendar.MONTH), calendarDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.edt_publish_time://时间
                Calendar calendarTime = Calendar.getInstance();
                // The last argument true selects the 24-hour picker, so onTimeSet gets hours from
                // 0 to 23.
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, calendarTime.get(Calendar.HOUR_OF_DAY), calendarTime.get(Calendar.MINUTE), true);
                timePickerDialog.show();
                break;
        }
    }

    private void showBottomDialog(){
        // Declared final so the three click listeners below can dismiss it.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.dialog_img, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown before its views are looked up; the content view was set above, so
        // findViewById finds the three options in it.
        dialog.show();

        TextView mTakePhoto=dialog.findViewById(R.id.tv_take_photo);
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android 6.0 permissions are granted at install, so the camera opens
                // directly; from 6.0 on, a missing grant is requested and
                // onRequestPermissionsResult opens the camera once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断系统版本
                    if (!checkTakePhotoPermission()) {
                        dialog.dismiss();
                        requestTakePhotoPermissions();//请求权限
                    }else {
                        dialog.dismiss();
                        takePhoto();
                    }
                }else {
                    dialog.dismiss();
                    takePhoto();
                }
            }
        });
        TextView mTakePic=dialog.findViewById(R.id.tv_take_pic);
        mTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as the camera option, but only read access is needed to pick an
                // existing picture; the result comes back to onActivityResult under REQUEST_ALBUM.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断系统版本
                    if (!checkChoosePicPermission()) {
                        dialog.dismiss();
                        requestChoosePicPermissions();//请求权限
                    } else  {
                        dialog.dismiss();
                        PhotoUtils.openPic(EditPublishActivity.this, REQUEST_ALBUM);
                    }
                }else {
                    dialog.dismiss();
                    PhotoUtils.openPic(EditPublishActivity.this, REQUEST_ALBUM);
                }
            }
        });
        TextView cancel=dialog.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Both grants are needed because the photo is written as a file in external storage, not only
     * captured by the camera.
     */
    private boolean checkTakePhotoPermission(){
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if ((cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Reading a picture from the gallery needs only read access to external storage.
     */
    private boolean checkChoosePicPermission(){
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if ( (readPermission == PackageManager.PERMISSION_GRANTED)){
            return true;
        }else {
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestTakePhotoPermissions(){
        // The answer comes back to onRequestPermissionsResult under code 101, with one result per
        // permission in this order.
        ActivityCompat.requestPermissions(this,new String[]
                { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE },REQUEST_PERMISSION_TAKE_PHOTO_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestChoosePicPermissions(){
        ActivityCompat.requestPermissions(this,new String[]
                { Manifest.permission.READ_EXTERNAL_STORAGE },REQUEST_PERMISSION_CHOOSE_PIC_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false, so an empty result array, which the system delivers when the request is
        // interrupted, counts as a refusal.
        boolean isGranted=false;
        switch (requestCode){
            case REQUEST_PERMISSION_TAKE_PHOTO_CODE:

                // Ends true only if every entry is granted: for the results GRANTED then DENIED,
                // the loop sets true, then false, and stops.
                for (int i = 0; i<grantResults.length;i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        isGranted = false;
                        break;
                    }else {
                        isGranted= true;
                    }
                }
                if (isGranted){
                    takePhoto();
                }else{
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
                for (int i = 0; i<grantResults.length;i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        isGranted = false;
                        break;
                    }else {
                        isGranted= true;
                    }
                }
                if (isGranted){
                    PhotoUtils.openPic(this, REQUEST_ALBUM);
                }else{
                    Toast.makeText(this, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
                    // As with the camera request, this asks again only while the system would
                    // still show the prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestChoosePicPermissions();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        // The file name is the formatted time followed by the epoch milliseconds, so two photos
        // taken in the same second still get different names.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String fileName = format.format(new Date()) + System.currentTimeMillis();
        if (PhotoUtils.hasSdcard()) {
            File imageFile = new File(Environment.getExternalStorageDirectory().getPath()
                    + File.separator + fileName + ".jpg");
            // A plain file Uri serves only below Android 7.0; from 7.0 on, a file Uri handed to
            // another app throws, so a content Uri from the FileProvider replaces it.
            mUri = Uri.fromFile(imageFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                mUri = FileProvider.getUriForFile(this, "com.galrizo.fileprovider", imageFile);
            }
            // The camera app writes the full photo to mUri, and the result arrives in
            // onActivityResult under REQUEST_TAKE_PHOTO_CODE.
            PhotoUtils.takePicture(this, mUri,  REQUEST_TAKE_PHOTO_CODE);
            return;
        }
        // Without external storage there is nowhere to write the photo, so no camera is opened.
        Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
        Log.e("asd","设备没有SD卡");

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
        mUri = savedInstanceState.getParcelable("mUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result isn't RESULT_OK, so neither branch runs and any earlier
        // picture stays.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TAKE_PHOTO_CODE) {
            Bitmap mBitmap = null;
            try {
                // Read from mUri rather than from data, since a camera given an output Uri may
                // return no Intent data.
                mBitmap = PhotoUtils.getBitmapFromUri(mUri, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No photo could be read: the image stays unchosen.
            if (mBitmap == null) {
                return;
            }
            iv_publish_img.setImageBitmap(mBitmap);
            // Compresses the bitmap and then stores the bytes; the preview keeps showing the
            // uncompressed bitmap.
            img = img(mBitmap);
            isChooseImg = true;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ALBUM) {
            // The gallery returns the chosen item in data, which PhotoUtils decodes into a bitmap.
            Bitmap mBitmap = PhotoUtils.getChoosePic(this, data);
            if (mBitmap == null) {
                return;
            }
            iv_publish_img.setImageBitmap(mBitmap);
            img = img(mBitmap);
            isChooseImg = true;
        }

    }

    // 图片压缩
    public Bitmap compressImage(Bitmap image) {

        // Lowers JPEG quality in steps of 10 until the encoded size is at most 100 KB, then
        // decodes the result back into a bitmap, so later encodes inherit the lost detail.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Sizes are compared in whole kilobytes by integer division: 102400 bytes gives 100 and
        // stops the loop, while 103424 gives 101 and compresses again.
        while ( baos.toByteArray().length / 1024>100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            // The first pass inside the loop uses quality 100, then 90, 80 and on down to 10;
            // after the pass at 10, options reaches 0 and the loop ends even if the image is still
            // above 100 KB.
            options -= 10;//每次都减少10
            if (options<=0){
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1: month 2 and day 5 give a text ending in
        // "/3/5 ", trailing space included.
        edt_publish_date.setText(year+"/"+(month+1)+"/"+dayOfMonth+" ");
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Neither part is padded, so hour 9 and minute 5 give "9:5".
        edt_publish_time.setText(hourOfDay+":"+minute);
    }
    private byte[] img(Bitmap mBitmap) {
        // The image is first shrunk through JPEG quality and then written as PNG, which is
        // lossless and ignores the quality of 100, so the stored bytes can be larger than the 100
        // KB reached in compressImage.
        mBitmap = compressImage(mBitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
