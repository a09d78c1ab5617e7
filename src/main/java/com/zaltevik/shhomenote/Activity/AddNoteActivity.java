/*
 * Creates or edits a note with a rich-text editor and stores it through NoteBeanSqlUtil. onCreate
 * inflates the layout, and initView binds the views and routes the toolbar buttons to onClick.
 * When the intent carries a "noteID", initView also loads that note, restores its content after
 * layout and applies its saved colour. Formatting buttons pass a Tenum to the editor, while the
 * picture, camera and drawing buttons all end in addImg with a file path. saveData, run from the
 * title bar's menu button, reads the title text, the editor's data list and mColorType together.
 */
package com.zaltevik.shhomenote.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltevik.shhomenote.Bean.SQL.NoteBean;
import com.zaltevik.shhomenote.Bean.SQL.NoteBeanSqlUtil;
import com.zaltevik.shhomenote.Note.EditDataBean;
import com.zaltevik.shhomenote.Note.RichTextEditor;
import com.zaltevik.shhomenote.Note.Tenum;
import com.zaltevik.shhomenote.R;
import com.zaltevik.shhomenote.Util.EditDialogUtil;
import com.zaltevik.shhomenote.Util.ImgUtil;
import com.zaltevik.shhomenote.Util.TimeUtils;
import com.youyi.drawsdklibrary.SDK.DrawViewSDK;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class AddNoteActivity extends BaseActivity implements View.OnClickListener {


    TitleBarView mIdTitleBar;
    RichTextEditor mIdRichEdit;
    ImageView mIdBtMark;
    ImageView mIdBtText;
    ImageView mIdBtPng;
    ImageView mIdBtCamera;
    ImageView mIdBtHand;
    ImageView mIdBtPast;
    ImageView mIdStyleB;
    ImageView mIdStyleI;
    ImageView mIdStyleS;
    ImageView mIdStyleU;
    ImageView mIdStyleLink;
    ImageView mIdStyleClear;
    TextView mIdStyleH1;
    TextView mIdStyleH2;
    TextView mIdStyleH3;
    TextView mIdStyleH4;
    TextView mIdStyleH5;
    TextView mIdStyleH6;
    RadioButton mIdColorBlack;
    RadioButton mIdColorRed;
    RadioButton mIdColorGreen;
    RadioButton mIdColorYellow;
    RadioButton mIdColorBlue;
    RadioButton mIdColorCyan;
    LinearLayout mIdTextStyleLayout;
    private LinearLayout mIdButtomLayout;
    LinearLayout mIdMainLayout;
    LinearLayout mIdRemain;
    /**
     * Null for a new note; initView sets it when a noteID extra is given, and saveData then
     * updates this bean instead of building a new one.
     */
    private NoteBean mNoteBean;
    /**
     * Note background choice, set to 0 to 3 by choseColor; showColor and choseColor treat any
     * value other than 0, 1 or 2 like 3. It starts at 0 for a new note.
     */
    private int mColorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);


        // initView must run after setContentView, because every findViewById there looks up views
        // in that layout.
        initView();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdRichEdit = findViewById(R.id.id_rich_edit);
        mIdBtMark = findViewById(R.id.id_bt_mark);
        mIdBtText = findViewById(R.id.id_bt_text);
        mIdBtPng = findViewById(R.id.id_bt_png);
        mIdBtCamera = findViewById(R.id.id_bt_camera);
        mIdBtHand = findViewById(R.id.id_bt_hand);
        mIdBtPast = findViewById(R.id.id_bt_past);
        mIdStyleB = findViewById(R.id.id_style_b);
        mIdStyleI = findViewById(R.id.id_style_i);
        mIdStyleS = findViewById(R.id.id_style_s);
        mIdStyleU = findViewById(R.id.id_style_u);
        mIdStyleLink = findViewById(R.id.id_style_link);
        mIdStyleClear = findViewById(R.id.id_style_clear);
        mIdStyleH1 = findViewById(R.id.id_style_h1);
        mIdStyleH2 = findViewById(R.id.id_style_h2);
        mIdStyleH3 = findViewById(R.id.id_style_h3);
        mIdStyleH4 = findViewById(R.id.id_style_h4);
        mIdStyleH5 = findViewById(R.id.id_style_h5);
        mIdStyleH6 = findViewById(R.id.id_style_h6);
        mIdColorBlack = findViewById(R.id.id_color_black);
        mIdColorRed = findViewById(R.id.id_color_red);
        mIdColorGreen = findViewById(R.id.id_color_green);
        mIdColorYellow = findViewById(R.id.id_color_yellow);
        mIdColorBlue = findViewById(R.id.id_color_blue);
        mIdColorCyan = findViewById(R.id.id_color_cyan);
        mIdTextStyleLayout = findViewById(R.id.id_text_style_layout);
        mIdButtomLayout = findViewById(R.id.id_buttom_layout);
        mIdMainLayout = findViewById(R.id.id_main_layout);

        mIdBtMark.setOnClickListener(this);
        mIdBtText.setOnClickListener(this);
        mIdBtPng.setOnClickListener(this);
        mIdBtCamera.setOnClickListener(this);
        mIdBtHand.setOnClickListener(this);
        mIdBtPast.setOnClickListener(this);
        mIdStyleB.setOnClickListener(this);
        mIdStyleI.setOnClickListener(this);
        mIdStyleS.setOnClickListener(this);
        mIdStyleU.setOnClickListener(this);
        mIdStyleLink.setOnClickListener(this);
        mIdStyleClear.setOnClickListener(this);
        mIdStyleH1.setOnClickListener(this);
        mIdStyleH2.setOnClickListener(this);
        mIdStyleH3.setOnClickListener(this);
        mIdStyleH4.setOnClickListener(this);
        mIdStyleH5.setOnClickListener(this);
        mIdStyleH6.setOnClickListener(this);
        mIdColorBlack.setOnClickListener(this);
        mIdColorRed.setOnClickListener(this);
        mIdColorGreen.setOnClickListener(this);
        mIdColorYellow.setOnClickListener(this);
        mIdColorBlue.setOnClickListener(this);
        mIdColorCyan.setOnClickListener(this);


        // Back leaves without saving, the menu button saves and closes, and tapping the title
        // opens a rename dialog.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

                saveData();
            }

            @Override
            public void onTitleClick(View v) {


                // The dialog is seeded with the title bar's current text, which is also the value
                // saveData later stores as the note name.
                TextView tvTitle = mIdTitleBar.findViewById(R.id.titlebar_tv_title);

                EditDialogUtil.getInstance().edit(AddNoteActivity.this,
                        InputType.TYPE_CLASS_TEXT,
                        "重命名",
                        "",
                        "请输入笔记标题"
                        , tvTitle.getText().toString(), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String title) {
                                // Only the shown title changes here; nothing is stored until
                                // saveData reads it back from the title bar.
                                mIdTitleBar.setTitle(title);

                            }
                        });


            }
        });

        String noteID = getIntent().getStringExtra("noteID");
        // An empty or absent noteID means a new note: mNoteBean stays null and showColor is not
        // called, so the background keeps its layout default until a colour is picked.
        if (!TextUtils.isEmpty(noteID)) {
            // The loaded bean is used right away, so the ID is expected to match a stored note.
            mNoteBean = NoteBeanSqlUtil.getInstance().searchByID(noteID);
            mIdTitleBar.setTitle(mNoteBean.getNoteName());


            // Restoring content is posted to the editor so that it runs on a later pass of the UI
            // thread, after onCreate has returned, instead of during view setup.
            mIdRichEdit.post(new Runnable() {
                @Override
                public void run() {
                    mIdRichEdit.resumData(mNoteBean.getMEditDataBeanList());
                }
            });

            // The stored colour is applied at once, so the mark button and background match the
            // loaded note.
            mColorType = mNoteBean.getColorType();
            showColor();
        }


    }


    /**
     * An empty editor is rejected with a warning and the screen stays open; otherwise the note is
     * stored and the activity finishes.
     */
    private void saveData() {
        List<EditDataBean> dataList = mIdRichEdit.getDataList();
        if (dataList.size() > 0) {


            TextView tvTitle = mIdTitleBar.findViewById(R.id.titlebar_tv_title);
            if (mNoteBean == null) {
                // A new note gets a fresh ID from TimeUtils.createID and the current time, and
                // takes the title bar text as its name. The remaining string, number and boolean
                // arguments are fixed empty, zero or false values.
                NoteBean noteBean = new NoteBean(
                        null,
                        TimeUtils.createID(),
                        tvTitle.getText().toString(),
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        TimeUtils.getCurrentTime(), false, false, false, mColorType, dataList);
                NoteBeanSqlUtil.getInstance().add(noteBean);
                ToastUtil.success("添加成功！");
            } else {
                // An existing note keeps its ID and other fields; only the colour, title and
                // content are overwritten before the same bean is passed back to add.
                mNoteBean.setColorType(mColorType);
                mNoteBean.setNoteName(tvTitle.getText().toString());
                mNoteBean.setMEditDataBeanList(dataList);
                NoteBeanSqlUtil.getInstance().add(mNoteBean);
                ToastUtil.success("保存成功！");
            }
            finish();
        } else {
            ToastUtil.warning("请先输入内容！");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Each case maps one view ID to an action, so a new button needs both a listener in
        // initView and a case here. Most style buttons only pass a Tenum to setStyle.
        switch (v.getId()) {
            case R.id.id_bt_mark:
                choseColor();
                break;
            case R.id.id_bt_text:
                // The text-style panel toggles between GONE and VISIBLE, and the tint of the text
                // button follows it: accent colour while the panel is open, detail colour while it
                // is closed.
                if (mIdTextStyleLayout.getVisibility() == View.GONE) {
                    mIdBtText.setColorFilter(getResources().getColor(R.color.colorAccent));
                    mIdTextStyleLayout.setVisibility(View.VISIBLE);
                } else {
                    mIdBtText.setColorFilter(getResources().getColor(R.color.detail_color));
                    mIdTextStyleLayout.setVisibility(View.GONE);

                }
                break;

            case R.id.id_color_red:
                mIdRichEdit.setStyle(Tenum.Color_RED);
                break;
            case R.id.id_color_yellow:
                mIdRichEdit.setStyle(Tenum.Color_YELLO);
                break;
            case R.id.id_bt_hand:
                handMethod();
                break;
            case R.id.id_bt_past:
                pasteClip();
                break;
            case R.id.id_bt_png:
                // Storage permission is asked for first, and only when it is granted does the
                // chooser open for one picture. A refused permission or a cancelled choice leaves
                // the note unchanged.
                YYPerUtils.sdMIThree(this, "选择本地图片需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String permissionStr) {
                        if (isSuccess) {
                            YYChoseSDK.getInstance(AddNoteActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> data, boolean isOriginalImage) {
                                    // Only the first returned photo is used, so at least one entry
                                    // is expected in data.
                                    String path = data.get(0).path;
                                    addImg(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });

                break;
            case R.id.id_bt_camera:
                // Camera permission is asked for first, and the captured photo's path goes through
                // addImg just like a picked image.
                YYPerUtils.cameraThree(this, "拍照需要申请相机权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String permissionStr) {
                        if (isSuccess) {
                            YYChoseSDK.getInstance(AddNoteActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> data, boolean isOriginalImage) {
                                    String path = data.get(0).path;
                                    addImg(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });


                break;
            case R.id.id_style_b:
                mIdRichEdit.setStyle(Tenum.Style_B);
                break;
            case R.id.id_style_i:
                mIdRichEdit.setStyle(Tenum.Style_I);
                break;
            case R.id.id_style_s:
                mIdRichEdit.setStyle(Tenum.Style_S);
                break;
            case R.id.id_style_u:
                mIdRichEdit.setStyle(Tenum.Style_U);
                break;
            case R.id.id_style_link:

                // The entered text goes unchanged to setStyleLink; the dialog only hints that a
                // full web address is wanted.
                EditDialogUtil.getInstance().edit(this,
                        InputType.TYPE_CLASS_TEXT,
                        "超链接",
                        "",
                        "请输入完整网址"
                        , "", new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String link) {
                                mIdRichEdit.setStyleLink(link);
                            }
                        });

                break;

            case R.id.id_style_clear:
                // Tenum.NONE is the style passed for the clear button.
                mIdRichEdit.setStyle(Tenum.NONE);
                break;
            case R.id.id_style_h1:
                mIdRichEdit.setStyle(Tenum.Size_H1);
                break;
            case R.id.id_style_h2:
                mIdRichEdit.setStyle(Tenum.Size_H2);
                break;
            case R.id.id_style_h3:
                mIdRichEdit.setStyle(Tenum.Size_H3);
                break;
            case R.id.id_style_h4:
                mIdRichEdit.setStyle(Tenum.Size_H4);
                break;
            case R.id.id_style_h5:
                mIdRichEdit.setStyle(Tenum.Size_H5);
                break;
            case R.id.id_style_h6:
                mIdRichEdit.setStyle(Tenum.Size_H6);
                break;
            case R.id.id_color_black:
                mIdRichEdit.setStyle(Tenum.Color_BLACK);
                break;
            case R.id.id_color_green:
                mIdRichEdit.setStyle(Tenum.Color_GREEN);
                break;
            case R.id.id_color_blue:
                mIdRichEdit.setStyle(Tenum.Color_BLUE);
                break;
            case R.id.id_color_cyan:
                mIdRichEdit.setStyle(Tenum.Color_CYAN);
                break;
        }
    }

    /**
     * The current mColorType decides which colour the picker opens with; values outside 0 to 2
     * fall to the last colour, matching the default branch in showColor.
     */
    private void choseColor() {
        String selectedColor;
        switch (mColorType) {
            case 0:
                selectedColor = "#FFD869";
                break;
            case 1:
                selectedColor = "#ffafa2";
                break;
            case 2:
                selectedColor = "#afdde0";
                break;
            default:
                selectedColor = "#abf09e";
                break;

        }

        // Position in this list equals the mColorType set for that hex in the switch below. For
        // example, "#AFDDE0" is index 2 and gives mColorType 2.
        List<String> colorList = new ArrayList<>();
        colorList.add("#FFD869");
        colorList.add("#FFAFA2");
        colorList.add("#AFDDE0");
        colorList.add("#ABF09E");


        YYSDK.getInstance().choseColor(this, selectedColor, colorList, new YYSDK.OnColorListener() {
            @Override
            public void result(boolean isSuccess, String selectColorStr) {
                if (isSuccess) {
                    // The picked string is matched exactly against the four list entries. For
                    // example, "#AFDDE0" sets mColorType to 2, and showColor then paints with
                    // markcolor_blue. A string matching none of them leaves mColorType unchanged,
                    // but showColor still runs.
                    switch (selectColorStr) {
                        case "#FFD869":
                            mColorType = 0;
                            break;
                        case "#FFAFA2":
                            mColorType = 1;
                            break;
                        case "#AFDDE0":
                            mColorType = 2;
                            break;
                        case "#ABF09E":
                            mColorType = 3;
                            break;
                    }
                    showColor();
                }
            }
        });
    }

    /**
     * The mark button image and the main layout background are set from the same colour resource,
     * so the two always agree: 0 gives yellow, 1 red, 2 blue and any other value green.
     */
    private void showColor() {
        switch (mColorType) {
            case 0:
                mIdBtMark.setImageResource(R.color.markcolor_yellow);
                mIdMainLayout.setBackgroundColor(getResources().getColor(R.color.markcolor_yellow));
                break;
            case 1:
                mIdBtMark.setImageResource(R.color.markcolor_red);
                mIdMainLayout.setBackgroundColor(getResources().getColor(R.color.markcolor_red));
                break;
            case 2:
                mIdBtMark.setImageResource(R.color.markcolor_blue);
                mIdMainLayout.setBackgroundColor(getResources().getColor(R.color.markcolor_blue));
                break;
            default:
                mIdBtMark.setImageResource(R.color.markcolor_green);
                mIdMainLayout.setBackgroundColor(getResources().getColor(R.color.markcolor_green));
                break;

        }
    }

    /**
     * On success the drawing's bitmap is written to an app file named by a fresh ID, and the
     * returned path is inserted like any picked image; the log line records every result.
     */
    private void handMethod() {
        DrawViewSDK.getInstance().startDraw(AddNoteActivity.this, new DrawViewSDK.OnBitmapListener() {
            @Override
            public void result(boolean isSuccess, Bitmap bitmap) {
                Log.d("AddNoteActivity", "isSuccess:" + isSuccess);
                if (isSuccess) {
                    String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                    addImg(path);
                }
            }
        });
    }


    /**
     * This is the single place where images enter the note: the picker, the camera and the drawing
     * all hand their file path here.
     */
    private void addImg(String path) {
        mIdRichEdit.insertImgByPath(path);


    }

    /**
     * 粘贴剪切板的文字到光标处，剪切板为空时不做处理
     */
    private void pasteClip() {
        ClipData clipData = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // coerceToText gives a text form of the first item even when the clip holds a URI or
            // an intent instead of plain text.
            CharSequence text = clipData.getItemAt(0).coerceToText(this);
            // getSelectionStart is -1 when the editor has no cursor; Math.max turns that into 0,
            // so the text is then inserted at the very start.
            mIdRichEdit.getText().insert(Math.max(mIdRichEdit.getSelectionStart(), 0), text);
        }
    }

}
