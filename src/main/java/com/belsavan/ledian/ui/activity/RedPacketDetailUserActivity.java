/*
 * Shows the detail page of a red packet the user has opened: sender, region, amounts, up to four
 * claimer avatars, title, message, up to nine pictures, a link and a threaded comment list.
 * onCreate finds the views, asks the presenter for the detail and, unless the page was opened from
 * the record list, starts a five-second countdown that keeps the user on the page. Only after that
 * countdown ends, or after an error message, can the user leave. The presenter answers through
 * getRedPacketDetailSuccess, addCommentSuccess, msg and the loading callbacks. setData fills the
 * whole screen once and on later fetches rebuilds only the comments, while comments and replies go
 * out through two bottom-sheet dialogs that share the dialog field.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.belsavan.ledian.Adapter.CommentExpandAdapter;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.Comment;
import com.belsavan.ledian.entity.RedPakcetDetail;
import com.belsavan.ledian.presenter.RedPacketDetailUserPresenter;
import com.belsavan.ledian.presenter.viewInterface.IRedPacketDetailUserView;
import com.belsavan.ledian.ui.view.CommentExpandableListView;
import com.belsavan.ledian.utils.GlideUrlImageLoader;
import com.belsavan.ledian.utils.MyTimeCount;
import com.belsavan.ledian.utils.ScreenUtils;
import com.belsavan.ledian.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of the presenter contract and as the single click listener for every
 * tappable view; onClick tells the views apart by their id.
 */
public class RedPacketDetailUserActivity extends BaseActivity implements View.OnClickListener, IRedPacketDetailUserView.View {

    private TextView tvTitle, tvMillis;
    private ImageView ivGoBack;
    private TextView sendArea, redPacketAmount, redPacketCoinAmount;
    private CircleImageView sendUserHeadClv;
    private TextView sendUserName;
    private LinearLayout llGoToCoin;
    private RelativeLayout rlOpenUsers;
    private TextView tvRedPacketTotalGrabCount;
    private CircleImageView getUserHeadClv, getUserHeadClv1, getUserHeadClv2, getUserHeadClv3;
    private TextView redPacketTitle;
    private TextView redPacketContext;
    private LinearLayout llPic0, llPic3, llPic6;
    private ImageView ivAd0, ivAd1, ivAd2, ivAd3, ivAd4, ivAd5, ivAd6, ivAd7, ivAd8;
    private TextView redPacketLinkUrl;

    private CommentExpandableListView expandableListView;
    private TextView tvUserComment, tvAddComment;

    /**
     * Red packet id, sent with recordId on every fetch, used as the target of top-level comments
     * and passed on to the claimer list screen.
     */
    private String id;
    private String recordId;    // 红包领取记录的id
    /**
     * Also gates onBackPressed and the seconds-label click; it starts from the intent's
     * fromRedPacketRecord flag, and the countdown's finish callback sets it to true.
     */
    private boolean isQuit = false; // 是否直接退出（默认引导5秒并退出）

    /**
     * Preview list built from the picture URLs in setData; it stays null when the packet has no
     * pictures, and every picture click checks it before opening the preview.
     */
    private ArrayList<ImageItem> imageItems;
    /**
     * Replaced by a new adapter each time initExpandableListView runs; addCommentSuccess appends
     * replies to it, so it must exist before a reply succeeds.
     */
    private CommentExpandAdapter commentExpandAdapter;
    /**
     * Holds whichever bottom sheet was opened last; both send buttons dismiss through this field
     * rather than through a local reference.
     */
    private BottomSheetDialog dialog;
    /**
     * False until the first full setData pass finishes; after that, setData only rebuilds the
     * comment list when comments exist.
     */
    private boolean isRefresh = false;

    /**
     * Last detail received; showReplyDialog and the comment send path read its comment list, so it
     * is null until the first fetch succeeds.
     */
    private RedPakcetDetail redPakcetDetail;

    private IRedPacketDetailUserView.IRedPacketDetailUserPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_detail_user);
        hintTitle();

        // Both extras must be present; otherwise id and recordId stay null, an error message is
        // shown, and initData below still sends the request with them.
        if (getIntent().hasExtra("redPacketDetailUserId") && getIntent().hasExtra("redPacketDetailUserRecordId")) {
            id = getIntent().getStringExtra("redPacketDetailUserId").trim();
            recordId = getIntent().getStringExtra("redPacketDetailUserRecordId").trim();
        } else
            showMsg(2, "红包信息加载失败，请退出重进！");

        // Defaults to false, so a launch without this extra gets the countdown.
        if (getIntent().hasExtra("fromRedPacketRecord"))
            isQuit = getIntent().getBooleanExtra("fromRedPacketRecord", false);

        // Order matters: initView creates the presenter that initData calls, and initListener
        // needs the views that initView looks up.
        initView();
        initData();
        initListener();

        // Writes to the shared ImagePicker instance: single selection, no cropping, one image at
        // most.
        initImagePicker(false, false, 1);

        // Opened from the record list: no countdown, and the back arrow shows at once. Otherwise
        // the seconds label shows while timeCount runs, and the back arrow appears only when it
        // finishes.
        if (isQuit) {
            tvMillis.setVisibility(View.GONE);
            ivGoBack.setVisibility(View.VISIBLE);
        } else {
            tvMillis.setVisibility(View.VISIBLE);
            ivGoBack.setVisibility(View.GONE);
            // timeCount is a field initializer, so it already exists here, and its tick callback
            // writes to tvMillis, which initView has already set.
            timeCount.start();
        }
    }

    /**
     * Every listener is this activity; onClick dispatches on the view id.
     */
    private void initListener() {
        tvMillis.setOnClickListener(this);
        ivGoBack.setOnClickListener(this);
        llGoToCoin.setOnClickListener(this);
        rlOpenUsers.setOnClickListener(this);
        ivAd0.setOnClickListener(this);
        ivAd1.setOnClickListener(this);
        ivAd2.setOnClickListener(this);
        ivAd3.setOnClickListener(this);
        ivAd4.setOnClickListener(this);
        ivAd5.setOnClickListener(this);
        ivAd6.setOnClickListener(this);
        ivAd7.setOnClickListener(this);
        ivAd8.setOnClickListener(this);
        tvUserComment.setOnClickListener(this);
        tvAddComment.setOnClickListener(this);
    }

    /**
     * Sets the header text and requests the detail with the current user's token; the answer
     * arrives in getRedPacketDetailSuccess or msg. addCommentSuccess calls this again to refetch
     * after a new top-level comment.
     */
    private void initData() {
        tvTitle.setText("红包详情");
        presenter.getRedPacketDetail(MyApp.getSavedUser().getDiandiToken(), id, recordId);
    }

    private void initView() {
        tvTitle = findViewById(R.id.red_packet_title);
        tvMillis = findViewById(R.id.tv_millis);
        ivGoBack = findViewById(R.id.iv_go_back);
        sendArea = findViewById(R.id.send_area);
        redPacketAmount = findViewById(R.id.red_packet_amount);
        redPacketCoinAmount = findViewById(R.id.red_packet_coinAmount);
        sendUserHeadClv = findViewById(R.id.send_user_head_clv);
        sendUserName = findViewById(R.id.send_user_name);
        llGoToCoin = findViewById(R.id.ll_go_to_coin);
        rlOpenUsers = findViewById(R.id.rl_open_users);
        tvRedPacketTotalGrabCount = findViewById(R.id.tv_redPacket_totalGrabCount);
        getUserHeadClv = findViewById(R.id.get_user_head_clv);
        getUserHeadClv1 = findViewById(R.id.get_user_head_clv1);
        getUserHeadClv2 = findViewById(R.id.get_user_head_clv2);
        getUserHeadClv3 = findViewById(R.id.get_user_head_clv3);
        redPacketTitle = findViewById(R.id.redPacket_title);
        redPacketContext = findViewById(R.id.red_packet_context);
        llPic0 = findViewById(R.id.ll_pic_0);
        ivAd0 = findViewById(R.id.iv_ad0);
        ivAd1 = findViewById(R.id.iv_ad1);
        ivAd2 = findViewById(R.id.iv_ad2);
        llPic3 = findViewById(R.id.ll_pic_3);
        ivAd3 = findViewById(R.id.iv_ad3);
        ivAd4 = findViewById(R.id.iv_ad4);
        ivAd5 = findViewById(R.id.iv_ad5);
        llPic6 = findViewById(R.id.ll_pic_6);
        ivAd6 = findViewById(R.id.iv_ad6);
        ivAd7 = findViewById(R.id.iv_ad7);
        ivAd8 = findViewById(R.id.iv_ad8);
        redPacketLinkUrl = findViewById(R.id.red_packet_linkUrl);
        expandableListView = findViewById(R.id.red_packet_detail_lv_comment);
        tvUserComment = findViewById(R.id.tv_user_comment);
        tvAddComment = findViewById(R.id.tv_add_comment);

        // Created at the end of initView with this activity as its view, before initData uses it.
        presenter = new RedPacketDetailUserPresenter(this);
    }

    /**
     * Configures the process-wide ImagePicker instance rather than a local copy, so the settings
     * apply wherever that instance is read afterwards.
     */
    public void initImagePicker(boolean crop, boolean multiMode, int selectLimit) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideUrlImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                        //显示拍照按钮
        imagePicker.setCrop(crop);                              //允许裁剪（单选才有效）
        imagePicker.setMultiMode(multiMode);
        imagePicker.setSaveRectangle(true);                     //是否按矩形区域保存
        imagePicker.setSelectLimit(selectLimit);                //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);    //裁剪框的形状
        // Integer division happens first: on a 1080 px wide screen, 1080 / 8 = 135 and 135 * 5 =
        // 675, so the crop frame is a 675 px square; a 1082 px screen also gives 675.
        imagePicker.setFocusWidth(ScreenUtils.getScreenWidth(getApplicationContext()) / 8 * 5);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(ScreenUtils.getScreenWidth(getApplicationContext()) / 8 * 5);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        // The saved output size is fixed at 1000 by 1000 px whatever the screen size.
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * Stores the detail before calling setData so that initExpandableListView and the comment
     * dialogs can read it later.
     */
    @Override
    public void getRedPacketDetailSuccess(RedPakcetDetail redPakcetDetail) {
        // 处理数据
        this.redPakcetDetail = redPakcetDetail;

        setData(redPakcetDetail);
    }

    /**
     * The first call fills every section and sets isRefresh. Later calls, which follow a new
     * top-level comment, rebuild only the comment list when it is non-empty; a later result with
     * no comments falls into the full branch again.
     */
    private void setData(RedPakcetDetail redPakcetDetail) {
        if (isRefresh && redPakcetDetail.getCommentList() != null && redPakcetDetail.getCommentList().size() > 0) {
            initExpandableListView();
        } else {
            // 设置红包区域
            switch (redPakcetDetail.getRegionType()) {
                // regionType values 0 to 4 map to the nearby, district, city, province and
                // nationwide labels; any other value hides the area label, and nothing here shows
                // it again.
                case 0:
                    sendArea.setText("周边");
                    break;
                case 1:
                    sendArea.setText("全区");
                    break;
                case 2:
                    sendArea.setText("全市");
                    break;
                case 3:
                    sendArea.setText("全省");
                    break;
                case 4:
                    sendArea.setText("全国");
                    break;
                default:
                    sendArea.setVisibility(View.GONE);
                    break;
            }
            // Glide neither writes to nor reads from its disk cache for this image, and the
            // default head drawable shows while the image loads and when the load fails.
            Glide.with(getApplicationContext()).load(redPakcetDetail.getSendUserHeadPic()).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(sendUserHeadClv);
            sendUserName.setText(redPakcetDetail.getSendUserName() + "的红包");
            // Numbers are joined with "" to make strings, because setText with an int argument is
            // taken as a string resource id.
            redPacketAmount.setText(redPakcetDetail.getAmount() + "");
            redPacketCoinAmount.setText(redPakcetDetail.getCoinCount() + "");
            // Shows up to four claimer avatars; each nested size check opens the next slot, so a
            // list of three fills slots 0 to 2 and leaves slot 3 as the layout has it. The count
            // label uses getTotalGrabCount, not the list size.
            if (redPakcetDetail.getUserHeadPicList() != null && redPakcetDetail.getUserHeadPicList().size() > 0) {
                tvRedPacketTotalGrabCount.setVisibility(View.VISIBLE);
                tvRedPacketTotalGrabCount.setText("..." + redPakcetDetail.getTotalGrabCount() + "人领取");
                List<String> headPics = redPakcetDetail.getUserHeadPicList();
                getUserHeadClv.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(headPics.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(getUserHeadClv);
                if (headPics.size() > 1) {
                    getUserHeadClv1.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(headPics.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(getUserHeadClv1);
                    if (headPics.size() > 2) {
                        getUserHeadClv2.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(headPics.get(2)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(getUserHeadClv2);
                        if (headPics.size() > 3) {
                            getUserHeadClv3.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext()).load(headPics.get(3)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(getUserHeadClv3);
                        }
                    }
                }
            }
            redPacketTitle.setText(redPakcetDetail.getTitle());
            redPacketContext.setText(redPakcetDetail.getMessage());
            // 处理图片
            if (redPakcetDetail.getPictureList() != null && redPakcetDetail.getPictureList().size() > 0) {
                llPic0.setVisibility(View.VISIBLE);
                List<String> pictures = redPakcetDetail.getPictureList();
                imageItems = new ArrayList<>();
                for (String pic :
                        pictures) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = pic;
                    imageItems.add(imageItem);
                }
                // Only reached with a non-empty list, which showAds relies on when it reads index
                // 0.
                showAds(pictures);
            } else
                llPic0.setVisibility(View.GONE);

            // When StringUtils.isEmpty reports the link as empty, the link row is hidden;
            // otherwise the link is shown after a label.
            if (StringUtils.isEmpty(redPakcetDetail.getLinkUrl()))
                redPacketLinkUrl.setVisibility(View.GONE);
            else
                redPacketLinkUrl.setText("网址链接：" + redPakcetDetail.getLinkUrl());

            // The comment list is built only when comments exist; with none, this pass attaches no
            // adapter.
            if (redPakcetDetail.getCommentList() != null && redPakcetDetail.getCommentList().size() > 0)
                initExpandableListView();

            // Set at the end of the full pass, so a later result with comments takes the
            // comments-only branch.
            isRefresh = true;
        }
    }

    /**
     * Builds a fresh adapter over the current detail's comment list and expands every group, so
     * replies show without taps. It needs redPakcetDetail with a non-null, non-empty comment list,
     * and both callers check that first.
     */
    private void initExpandableListView() {
        // A null indicator removes the default expand arrow from each group row.
        expandableListView.setGroupIndicator(null);
        commentExpandAdapter = new CommentExpandAdapter(RedPacketDetailUserActivity.this, redPakcetDetail.getCommentList());
        expandableListView.setAdapter(commentExpandAdapter);

        for (int i = 0; i < redPakcetDetail.getCommentList().size(); i++) {
            expandableListView.expandGroup(i);
        }

        // 二级列表点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Tapping a comment toggles its replies and also opens the reply dialog for that
                // comment; returning true stops the list's own toggle, which would otherwise undo
                // this one.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, true);
                }
                showReplyDialog(groupPosition);
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Tapping a reply only shows a toast; returning false leaves further handling to
                // the list.
                Toast.makeText(getApplicationContext(), "点击了回复", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        // Registered but empty, so expanding a group has no extra effect.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    /**
     * Opens a bottom sheet for a new top-level comment on this packet. Each call inflates a new
     * dialog and view; the text watcher only recolours the send button. Sending goes to
     * presenter.addComment, and the result returns in addCommentSuccess.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(
                R.layout.comment_dialog_layout, null);
        final EditText etComment = commentView.findViewById(R.id.dialog_comment_et);
        final Button btSend = commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        // The sheet container becomes the parent of commentView only after setContentView, so the
        // behavior lookup must come after it.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // measure(0, 0) measures with an unspecified spec of size 0, which gives the layout's
        // natural height; using that as the peek height opens the sheet tall enough to show the
        // whole input row.
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only text that is empty after trimming blocks sending; a short text such as "ab"
                // can be sent even though the button stays grey.
                String comment = etComment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    dialog.dismiss();
                    // Type 1 targets the packet id; the last argument is the current comment
                    // count, or 0 when no detail or no comments are loaded yet.
                    if (redPakcetDetail != null && redPakcetDetail.getCommentList() != null && redPakcetDetail.getCommentList().size() > 0)
                        presenter.addComment(MyApp.getSavedUser().getDiandiToken(), comment, id, 1, 1, redPakcetDetail.getCommentList().size());
                    else
                        presenter.addComment(MyApp.getSavedUser().getDiandiToken(), comment, id, 1, 1, 0);
                } else
                    Toast.makeText(RedPacketDetailUserActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        // 监听输入内容，改变按钮颜色
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Orange for more than two characters, grey otherwise; the colour is a hint only
                // and never enables or disables the button.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    btSend.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    btSend.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Opens a reply sheet for the comment at the given group position and reads redPakcetDetail's
     * comment list directly, so that list must still match the adapter's groups. Unlike
     * showCommentDialog, it sets no peek height.
     */
    private void showReplyDialog(final int position) {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(
                R.layout.comment_dialog_layout, null);
        final EditText etComment = commentView.findViewById(R.id.dialog_comment_et);
        final Button btSend = commentView.findViewById(R.id.dialog_comment_bt);

        // The hint names the user whose comment is being answered, taken from the same list index
        // as the tapped group.
        etComment.setHint("回复 " + redPakcetDetail.getCommentList().get(position).getUsername() + " 的评论:");

        dialog.setContentView(commentView);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = etComment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    dialog.dismiss();
                    // Type 2 targets the comment's own id instead of the packet id, and the group
                    // position goes last; addCommentSuccess uses its listSize value as the group
                    // to append the reply into.
                    presenter.addComment(MyApp.getSavedUser().getDiandiToken(), comment, redPakcetDetail.getCommentList().get(position).getId(), 2, 1, position);
                } else
                    Toast.makeText(RedPacketDetailUserActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        // 监听输入内容，改变按钮颜色
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same colour rule as the comment dialog: more than two characters turns the
                // button orange.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    btSend.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    btSend.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();
    }

    /**
     * Lays out a grid of three rows of three: cases 1 to 8 handle exact counts, and the default
     * handles nine or more. Rows llPic3 and llPic6 are hidden when unused. Callers pass a
     * non-empty list.
     */
    private void showAds(List<String> pictures) {
        switch (pictures.size()) {
            case 1:
                llPic3.setVisibility(View.GONE);
                llPic6.setVisibility(View.GONE);
                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.GONE);
                ivAd2.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                break;
            case 2:
                llPic3.setVisibility(View.GONE);
                llPic6.setVisibility(View.GONE);
                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.VISIBLE);
                ivAd2.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                Glide.with(getApplicationContext()).load(pictures.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd1);
                break;
            case 3:
                llPic3.setVisibility(View.GONE);
                llPic6.setVisibility(View.GONE);
                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.VISIBLE);
                ivAd2.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                Glide.with(getApplicationContext()).load(pictures.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd1);
                Glide.with(getApplicationContext()).load(pictures.get(2)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd2);
                break;
            // Four pictures form a 2x2 block: the third and fourth go into ivAd3 and ivAd4 on the
            // second row while ivAd2 and ivAd5 are hidden, which is why the ivAd3 and ivAd4 click
            // cases open positions 2 and 3 when the list has exactly four.
            case 4:
                llPic3.setVisibility(View.VISIBLE);
                llPic6.setVisibility(View.GONE);
                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.VISIBLE);
                ivAd2.setVisibility(View.GONE);
                ivAd3.setVisibility(View.VISIBLE);
                ivAd4.setVisibility(View.VISIBLE);
                ivAd5.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                Glide.with(getApplicationContext()).load(pictures.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd1);
                Glide.with(getApplicationContext()).load(pictures.get(2)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd3);
                Glide.with(getApplicationContext()).load(pictures.get(3)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd4);
                break;
            // Five pictures fill the first row and two slots of the second; ivAd5 is INVISIBLE
            // rather than GONE, so it still takes its space and the row keeps its column widths.
            case 5:
                llPic3.setVisibility(View.VISIBLE);
                llPic6.setVisibility(View.GONE);
                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.VISIBLE);
                ivAd2.setVisibility(View.VISIBLE);
                ivAd3.setVisibility(View.VISIBLE);
                ivAd4.setVisibility(View.VISIBLE);
                ivAd5.setVisibility(View.INVISIBLE);
                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                Glide.with(getApplicationContext()).load(pictures.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd1);
                Glide.with(getApplicationContext()).load(pictures.get(2)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd2);
                Glide.with(getApplicationContext()).load(pictures.get(3)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd3);
                Glide.with(getApplicationContext()).load(pictures.get(4)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd4);
                break;
            case 6:
                llPic3.setVisibility(View.VISIBLE);
                llPic6.setVisibility(View.GONE);
                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.VISIBLE);
                ivAd2.setVisibility(View.VISIBLE);
                ivAd3.setVisibility(View.VISIBLE);
                ivAd4.setVisibility(View.VISIBLE);
                ivAd5.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                Glide.with(getApplicationContext()).load(pictures.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd1);
                Glide.with(getApplicationContext()).load(pictures.get(2)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd2);
                Glide.with(getApplicationContext()).load(pictures.get(3)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd3);
                Glide.with(getApplicationContext()).load(pictures.get(4)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd4);
                Glide.with(getApplicationContext()).load(pictures.get(5)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd5);
                break;
            // Seven pictures leave ivAd7 and ivAd8 INVISIBLE, so the seventh picture keeps the
            // width of one column on the third row.
            case 7:
                llPic3.setVisibility(View.VISIBLE);
                llPic6.setVisibility(View.VISIBLE);
                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.VISIBLE);
                ivAd2.setVisibility(View.VISIBLE);
                ivAd3.setVisibility(View.VISIBLE);
                ivAd4.setVisibility(View.VISIBLE);
                ivAd5.setVisibility(View.VISIBLE);
                ivAd6.setVisibility(View.VISIBLE);
                ivAd7.setVisibility(View.INVISIBLE);
                ivAd8.setVisibility(View.INVISIBLE);
                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                Glide.with(getApplicationContext()).load(pictures.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd1);
                Glide.with(getApplicationContext()).load(pictures.get(2)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd2);
                Glide.with(getApplicationContext()).load(pictures.get(3)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd3);
                Glide.with(getApplicationContext()).load(pictures.get(4)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd4);
                Glide.with(getApplicationContext()).load(pictures.get(5)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd5);
                Glide.with(getApplicationContext()).load(pictures.get(6)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd6);
                break;
            // Eight pictures keep only ivAd8 INVISIBLE, for the same reason.
            case 8:
                llPic3.setVisibility(View.VISIBLE);
                llPic6.setVisibility(View.VISIBLE);

                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.VISIBLE);
                ivAd2.setVisibility(View.VISIBLE);
                ivAd3.setVisibility(View.VISIBLE);
                ivAd4.setVisibility(View.VISIBLE);
                ivAd5.setVisibility(View.VISIBLE);
                ivAd6.setVisibility(View.VISIBLE);
                ivAd7.setVisibility(View.VISIBLE);
                ivAd8.setVisibility(View.INVISIBLE);

                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                Glide.with(getApplicationContext()).load(pictures.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd1);
                Glide.with(getApplicationContext()).load(pictures.get(2)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd2);
                Glide.with(getApplicationContext()).load(pictures.get(3)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd3);
                Glide.with(getApplicationContext()).load(pictures.get(4)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd4);
                Glide.with(getApplicationContext()).load(pictures.get(5)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd5);
                Glide.with(getApplicationContext()).load(pictures.get(6)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd6);
                Glide.with(getApplicationContext()).load(pictures.get(7)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd7);

                break;
            // Nine or more: all nine slots show and only indexes 0 to 8 are loaded; further
            // pictures are not drawn here but stay in imageItems for the preview.
            default:
                llPic3.setVisibility(View.VISIBLE);
                llPic6.setVisibility(View.VISIBLE);
                ivAd0.setVisibility(View.VISIBLE);
                ivAd1.setVisibility(View.VISIBLE);
                ivAd2.setVisibility(View.VISIBLE);
                ivAd3.setVisibility(View.VISIBLE);
                ivAd4.setVisibility(View.VISIBLE);
                ivAd5.setVisibility(View.VISIBLE);
                ivAd6.setVisibility(View.VISIBLE);
                ivAd7.setVisibility(View.VISIBLE);
                ivAd8.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(pictures.get(0)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd0);
                Glide.with(getApplicationContext()).load(pictures.get(1)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd1);
                Glide.with(getApplicationContext()).load(pictures.get(2)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd2);
                Glide.with(getApplicationContext()).load(pictures.get(3)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd3);
                Glide.with(getApplicationContext()).load(pictures.get(4)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd4);
                Glide.with(getApplicationContext()).load(pictures.get(5)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd5);
                Glide.with(getApplicationContext()).load(pictures.get(6)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd6);
                Glide.with(getApplicationContext()).load(pictures.get(7)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd7);
                Glide.with(getApplicationContext()).load(pictures.get(8)).placeholder(R.drawable.icon_default_head).dontAnimate().error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivAd8);
                break;
        }
    }

    /**
     * commentType chooses the update: 1 refetches the whole detail, which through isRefresh only
     * rebuilds the comment list, and 2 appends a reply built locally without a fetch. commentId
     * and commentSize are not read here.
     */
    @Override
    public void addCommentSuccess(String comment, String commentId, int commentType, int commentSize,int listSize) {
        /*
        commentType:1--评论红包;2--回复评论
         */
        // 评论成功
        if (commentType == 1) {
            initData();
        } else if (commentType == 2) {
            // Built from the signed-in user and the current time because nothing is fetched for
            // replies, so the reply appears as this user's with the local clock's timestamp.
            Comment comment1 = new Comment();
            comment1.setHeadPic(MyApp.getSavedUser().getHeadPic());
            comment1.setUserId(MyApp.getSavedUser().getUserId() + "");
            comment1.setUsername(MyApp.getSavedUser().getUsername());
            comment1.setCreateTime(System.currentTimeMillis());
            comment1.setContent(comment);
            // listSize is used as a group index: the reply is added to that group, which is then
            // expanded so it shows. This needs commentExpandAdapter, which exists whenever a group
            // could have been tapped.
            commentExpandAdapter.addTheReplyData(comment1, listSize);
            expandableListView.expandGroup(listSize);
            Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading(String title) {
        showDialog(title);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }

    @Override
    public void msg(int type, String msg) {
        showMsg(type, msg);
        // Any non-zero code also swaps the countdown label for the back arrow so an error lets the
        // user leave; the timer keeps running, and the arrow's click handler finishes the activity
        // even while isQuit is false.
        if (type != 0) {
            tvMillis.setVisibility(View.GONE);
            ivGoBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_to_coin: // 点击  乐点币
                startActivity(new Intent(getApplicationContext(), UserLedianCoinActivity.class));
                break;

            case R.id.rl_open_users:    // 点击  全部xx人领取
                Intent intent = new Intent(getApplicationContext(), RedPacketOpenListActivity.class);
                intent.putExtra("redPacket_id", id);
                startActivity(intent);
                break;

            // Each picture slot opens the preview with the whole list and its own index, but only
            // when imageItems reaches that index; otherwise the tap does nothing.
            case R.id.iv_ad0: // 图片  1
                if (imageItems != null && imageItems.size() > 0) {
                    Intent intent0 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent0.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent0.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent0.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent0);
                }
                break;
            case R.id.iv_ad1: // 图片  2
                if (imageItems != null && imageItems.size() > 1) {
                    Intent intent3 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent3.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent3.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 1);
                    intent3.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent3);
                }
                break;
            case R.id.iv_ad2: // 图片  3
                if (imageItems != null && imageItems.size() > 2) {
                    Intent intent1 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent1.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent1.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 2);
                    intent1.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent1);
                }
                break;
            // ivAd3 begins the second row: with five or more pictures it holds index 3, and with
            // exactly four it holds the third picture, so position 2 is sent. With fewer than four
            // pictures the tap does nothing.
            case R.id.iv_ad3: // 图片  4
                if (imageItems != null && imageItems.size() > 4) {
                    Intent intent3 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent3.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent3.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 3);
                    intent3.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent3);
                } else if (imageItems != null && imageItems.size() == 4) {
                    Intent intent3 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent3.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent3.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 2);
                    intent3.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent3);
                }
                break;
            // Same rule for the second row's middle slot: index 4 with five or more pictures,
            // index 3 with exactly four.
            case R.id.iv_ad4: // 图片  5
                if (imageItems != null && imageItems.size() > 4) {
                    Intent intent4 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent4.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent4.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 4);
                    intent4.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent4);
                } else if (imageItems != null && imageItems.size() == 4) {
                    Intent intent4 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent4.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent4.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 3);
                    intent4.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent4);
                }
                break;
            case R.id.iv_ad5: // 图片  6
                if (imageItems != null && imageItems.size() > 5) {
                    Intent intent5 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent5.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent5.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 5);
                    intent5.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent5);
                }
                break;
            case R.id.iv_ad6: // 图片  7
                if (imageItems != null && imageItems.size() > 6) {
                    Intent intent6 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent6.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent6.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 6);
                    intent6.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent6);
                }
                break;
            case R.id.iv_ad7: // 图片  8
                if (imageItems != null && imageItems.size() > 7) {
                    Intent intent7 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent7.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent7.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 7);
                    intent7.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent7);
                }
                break;
            case R.id.iv_ad8: // 图片  9
                if (imageItems != null && imageItems.size() > 8) {
                    Intent intent8 = new Intent(this, MyImagePreviewSaveDelActivity.class);
                    intent8.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
                    intent8.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 8);
                    intent8.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivity(intent8);
                }
                break;
            case R.id.tv_user_comment: // 点击  评论
                showCommentDialog();
                break;
            // Both comment entry points open the same top-level comment dialog.
            case R.id.tv_add_comment: // 点击   添加评论并查看更多
                showCommentDialog();
                break;

            // Before the countdown ends this only repeats the reading prompt; once isQuit is set
            // it swaps the label for the back arrow.
            case R.id.tv_millis:
                if (isQuit) {
                    tvMillis.setVisibility(View.GONE);
                    ivGoBack.setVisibility(View.VISIBLE);
                } else
                    showMsg(0, "阅读完全文后，获得此用户红包");
                break;
            // Cancels the countdown before finishing so no further ticks or finish callback run
            // against this screen.
            case R.id.iv_go_back:
                /*  关闭当前界面 */
                if (timeCount != null)
                    timeCount.cancel();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A five-second countdown that ticks each second; as a field initializer it exists before
     * onCreate runs. everySecond shows whole seconds by integer division: 4999 ms shows 4, and
     * 1000 ms shows 1.
     */
    final MyTimeCount timeCount = new MyTimeCount(5000L, 1000L, new MyTimeCount.TimeCountListener() {
        @Override
        public void everySecond(long millisUntilFinished) {
            tvMillis.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void finish() {
            // 5秒到  处理退出
            isQuit = true;
            ivGoBack.setVisibility(View.VISIBLE);
            tvMillis.setVisibility(View.GONE);
        }
    });

    @Override
    protected void onDestroy() {
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is refused with the reading prompt until isQuit is true, whether it came from the
        // launch flag or the finished countdown; when leaving, the timer is cancelled first.
        if (isQuit) {
            if (timeCount != null)
                timeCount.cancel();
            finish();
        } else
            showMsg(0, "阅读完全文后，获得此用户红包");
    }
}
