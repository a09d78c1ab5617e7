/*
 * Drives a screen of app information rows. onCreateView inflates fragment_user, looks up its rows
 * and points their clicks at onClick. onClick routes each tapped id to a feedback email, a fixed
 * update toast, a WebViewActivity page, an exit confirmation or one of two YYSDK share screens.
 * Each time the fragment resumes, the version row is rewritten from getVersion, which asks the
 * package manager. The view fields exist only after onCreateView, which the fragment lifecycle
 * runs before onResume and any click. decodeSampledBitmapFromFile is static and touches no
 * fragment state.
 */
package com.zaltevik.shhomenote.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltevik.shhomenote.AD.ADSDK;
import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Activity.WebViewActivity;
import com.zaltevik.shhomenote.R;
import com.zaltevik.shhomenote.Util.LayoutDialogUtil;
import com.zaltevik.shhomenote.Util.PhoneUtil;
import com.zaltevik.shhomenote.Util.StateBarUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.FileInputStream;

public class AboutFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "AboutFragment";
    private Context mContext;
    private Intent mIntent;
    private Dialog mDialog;
    private String mFilePath;

    RoundedImageView mImgUserLogo;
    LinearLayout mIdBtQuetion;
    TextView mIdVersion;
    LinearLayout mIdBtUpdate;
    LinearLayout mIdServer;
    View mIdServerLine;
    TextView mIdServerText;
    LinearLayout mIdPrivate;
    TextView mIdBtExit;
    ScrollView mIdRemain;
    private FileInputStream mInputStream;
    private LinearLayout mBtShareList;
    private LinearLayout mBtShareSdk;

    /**
     * onCreateView sets mContext again to the activity that holds this fragment, as a fragment
     * that the system re-creates comes through the no-arg constructor.
     */
    public AboutFragment(Context context) {
        mContext = context;
    }

    public AboutFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity replaces any value the constructor stored, which is what lets the cast
        // to Activity below hold.
        mContext = getActivity();
        // With a null parent the root view's layout_ attributes are not applied; the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_user,null);

        mImgUserLogo = view.findViewById(R.id.img_user_logo);
        mIdBtQuetion = view.findViewById(R.id.id_bt_quetion);
        mIdVersion = view.findViewById(R.id.id_version);
        mIdBtUpdate = view.findViewById(R.id.id_bt_update);
        mIdServer = view.findViewById(R.id.id_server);
        mIdServerLine = view.findViewById(R.id.id_server_line);
        mIdPrivate = view.findViewById(R.id.id_private);
        mIdBtExit = view.findViewById(R.id.id_bt_exit);
        mIdRemain = view.findViewById(R.id.id_remain);

        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        mBtShareList = view.findViewById(R.id.bt_share_list);
        mBtShareSdk = view.findViewById(R.id.bt_share_sdk);

        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

        StateBarUtil.setPadding((Activity) mContext,mIdRemain);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If getVersion fails, this shows the prefix followed by an empty string.
        mIdVersion.setText(getString(R.string.now_version)+getVersion());
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds set, only fills outWidth and
     * outHeight; the second decodes pixels at the chosen sample size. Taking the smaller ratio
     * keeps both sides near or above the request: for a 4000x3000 file and a 1000x1000 request,
     * heightRatio is 3 and widthRatio is 4, so inSampleSize is 3. An unreadable file leaves the
     * bounds at -1, skips sampling, and the final decode returns null.
     */
    public static Bitmap decodeSampledBitmapFromFile(String photoPath, int reqWidth,
                                                     int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float)height / (float)reqHeight);
            final int widthRatio = Math.round((float)width / (float)reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(photoPath, options);
    }


    /**
     * Uses ACTION_SENDTO with a mailto URI so that only mail apps are offered; the body lists
     * phone brand and model between string resources, and the subject ends with the version. When
     * no app can take the intent, startActivity throws and the catch shows an error toast instead
     * of crashing.
     */
    private void sendMail() {

        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String bodyData = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.pdn) + PhoneUtil.getModel() + "\n"
                    + getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, bodyData);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.err(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * Any failure, such as a missing package entry, is printed and turns into an empty string
     * rather than null.
     */
    private String getVersion() {
        try {
            String pkName = mContext.getPackageName();
            return mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_bt_quetion:
                sendMail();
                break;
            case R.id.id_bt_update:
                // Shows a fixed "already the latest version" success toast without checking for
                // anything.
                ToastUtil.success("已经是最新版本");
                break;
            case R.id.id_server:
                // WebViewActivity receives a title and a url extra; the url is ADSDK.HOST plus the
                // page path, and mIntent is simply overwritten on each tap.
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST+"/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST+"/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit:
                // Only a true result from the confirmation dialog calls
                // MyApp.getInstance().exit(); any other answer leaves the app running.
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean b) {
                        if (b) {
                            MyApp.getInstance().exit();
                        }
                    }
                },false);

                break;
            case R.id.bt_share_list:
                // Both share rows hand off to YYSDK, passing the host context.
                YYSDK.getInstance().jumpShareList(mContext);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(mContext);
                break;
            default:
                break;
        }
    }


}
