/*
 * Builds the member screen, switching between a logged-in and a logged-out layout, and routes taps
 * on its menu entries to other screens. Login state comes from App.isLogin and from the "user"
 * object cached in ACache; most entries send guests to LoginActivity instead of their target.
 * initView inflates and binds the views and registers the fragment with GetPushMessage, so
 * update() can refresh the avatar and tenant-auth label; onDestroy removes that registration.
 * showData runs from initData(Bundle) and again from onResume while a user is cached. When logged
 * in, it loads the avatar and requests the member level, whose result is kept in respon and later
 * decides what the upgrade entry does.
 */
package com.fenvatro.microcar.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.WebViewShow;
import com.fenvatro.microcar.activity.member.AboutActivity;
import com.fenvatro.microcar.activity.member.EmergencyContactActivity;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.activity.member.MemberAccountBalanceActivity;
import com.fenvatro.microcar.activity.member.MemberIntegralBalanceActivity;
import com.fenvatro.microcar.activity.member.MemberUpgradeActivity;
import com.fenvatro.microcar.activity.member.MyCollectionActivity;
import com.fenvatro.microcar.activity.member.RegisterActivity;
import com.fenvatro.microcar.activity.member.RemembershipActivity;
import com.fenvatro.microcar.activity.member.ServiceCentreActivity;
import com.fenvatro.microcar.activity.member.SubmitVehicleInformationActivity;
import com.fenvatro.microcar.activity.member.UploadPhotoCarActivity;
import com.fenvatro.microcar.activity.member.UserInfoActivity;
import com.fenvatro.microcar.activity.order.MySpecialOrderActivity;
import com.fenvatro.microcar.activity.order.OrderCarRentalActivity;
import com.fenvatro.microcar.activity.order.OrderMallActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseFragment;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.myinterface.GetPushMessage;
import com.fenvatro.microcar.myinterface.RefreshMessage;
import com.fenvatro.microcar.request.bean.BeanMemberIDRequest;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMemberLevelRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.view.GreenASShareDialog;
import com.fenvatro.microcar.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 会员界面
 */
public class MemberFragment extends BaseFragment implements View.OnClickListener, RefreshMessage {
    /**
     * Root view inflated in initView and returned to BaseFragment.
     */
    private View view;
    /**
     * Cached member ID: set in initView when a user is cached and refreshed in showmemberlevel. It
     * builds the credit-page URL and the level request, and stays 0 on a fresh fragment with no
     * cached user.
     */
    private int member_id;
    private TextView member_levels;
    private CircularImage iv_head;
    private TextView renzheng;
    /**
     * Dividers; line, line3 and line6 are bound in initView and toggled together with the
     * logged-in entries in showData.
     */
    private View line, line3, line5, line6, line4;
    private TextView tv_cenertion, tv_integral_credit, tv_car_not_authenticated, tv_curtomer_phone,
            tv_login, tv_regiest, tv_myself_info, tv_myself_account, tv_emergency_contact_phone, tv_invite_friends,
            tv_upgrade, tv_account_balance, tv_myself_order, tv_myself_collection, tv_recommend_membership,
            tv_service_centre, tv_tenant_not_authenticated;
    /**
     * Member level from the last successful GetMemberLevelByID response. Until one arrives, it is
     * the empty bean made in the constructor, so tv_upgrade always has an object to read Priority
     * from.
     */
    private BeanMemberLevelRespon respon;

    /**
     * Creates the placeholder level bean so respon is set before any server response.
     */
    public MemberFragment() {
        respon = new BeanMemberLevelRespon();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Registers this fragment for push refresh callbacks to update(); onDestroy removes the
        // same registration.
        GetPushMessage.getInserce().addRefreshMessage(this);
        // Inflated with a null parent, so layout parameters of the container are not applied to
        // the root.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_member, null);
        // The cached "user" object is the login record; when it is absent, member_id keeps its
        // current value.
        BeanLoginRespon cachedUser = (BeanLoginRespon) ACache.get(context).getAsObject("user");
        if (cachedUser != null) {
            member_id = cachedUser.ID;// 会员Id
        }
        tv_integral_credit = (TextView) view.findViewById(R.id.tv_integral_credit);// 积分信用
        tv_cenertion = (TextView) view.findViewById(R.id.tv_cenertion);// 设置（关于我们）
        iv_head = (CircularImage) view.findViewById(R.id.iv_head);// 头像
        tv_car_not_authenticated = (TextView) view.findViewById(R.id.tv_car_not_authenticated);// 车主未认证
        tv_curtomer_phone = (TextView) view.findViewById(R.id.tv_curtomer_phone);// 登录上的电话
        member_levels = (TextView) view.findViewById(R.id.member_levels);
        tv_emergency_contact_phone = (TextView) view.findViewById(R.id.tv_emergency_contact_phone);// 紧急联系电话
        tv_invite_friends = (TextView) view.findViewById(R.id.tv_invite_friends);// 分享
        tv_login = (TextView) view.findViewById(R.id.tv_login);// 登录
        tv_myself_account = (TextView) view.findViewById(R.id.tv_myself_account);// 账号余额
        tv_myself_collection = (TextView) view.findViewById(R.id.tv_myself_collection);// 我的收藏
        tv_account_balance = (TextView) view.findViewById(R.id.tv_account_balance);// 积分余额
        tv_recommend_membership = (TextView) view.findViewById(R.id.tv_recommend_membership);// 推荐会员
        tv_myself_info = (TextView) view.findViewById(R.id.tv_myself_info);// 个人信息
        tv_myself_order = (TextView) view.findViewById(R.id.tv_myself_order);// 我的订单
        tv_regiest = (TextView) view.findViewById(R.id.tv_regiest);// 注册
        tv_service_centre = (TextView) view.findViewById(R.id.tv_service_centre);
        tv_tenant_not_authenticated = (TextView) view.findViewById(R.id.tv_tenant_not_authenticated);
        line = (View) view.findViewById(R.id.view);
        line3 = (View) view.findViewById(R.id.view3);
        line6 = (View) view.findViewById(R.id.view6);
        renzheng = (TextView) view.findViewById(R.id.renzheng);
        tv_upgrade = (TextView) view.findViewById(R.id.tv_upgrade);
        // Guests are sent to LoginActivity as soon as the view is built; showData still lays out
        // the logged-out state underneath.
        if (!App.isLogin(context)) {
            openLogin();
        }

        return view;
    }

    /**
     * Left empty; this fragment does its first layout in initData(Bundle).
     */
    @Override
    public void initData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // First layout pass; onResume repeats it whenever a cached user exists.
        showData();
    }

    /**
     * 按是否登录显示界面
     */
    private void showData() {
        // Logged-in branch: shows the account entries, their dividers and the phone, hides login
        // and register, then loads the avatar and the member level. The else branch reverses each
        // of these visibilities and sets the default drawable as the avatar background.
        if (App.isLogin(context)) {
            tv_myself_info.setVisibility(View.VISIBLE);
            tv_emergency_contact_phone.setVisibility(View.VISIBLE);
            tv_myself_account.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
            tv_regiest.setVisibility(View.GONE);
            tv_cenertion.setVisibility(View.VISIBLE);
            tv_curtomer_phone.setVisibility(View.VISIBLE);
            tv_car_not_authenticated.setVisibility(View.VISIBLE);
            tv_tenant_not_authenticated.setVisibility(View.VISIBLE);

            // Reads the cached user again rather than a copy from initView, so a number changed
            // since the view was built is shown; this relies on a user being cached whenever
            // App.isLogin reports logged in.
            tv_curtomer_phone.setText(((BeanLoginRespon) ACache.get(context).getAsObject("user")).MobileNo);
            showHeadImage();
            showmemberlevel();
        } else {
            iv_head.setBackgroundResource(R.drawable.list_automobile);
            tv_myself_info.setVisibility(View.GONE);
            tv_emergency_contact_phone.setVisibility(View.GONE);
            tv_myself_account.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            tv_cenertion.setVisibility(View.GONE);
            tv_curtomer_phone.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
            tv_regiest.setVisibility(View.VISIBLE);
            tv_car_not_authenticated.setVisibility(View.GONE);
            tv_tenant_not_authenticated.setVisibility(View.GONE);
        }
    }

    /**
     * Every clickable entry shares this fragment as its listener, and onClick dispatches on the
     * view ID.
     */
    @Override
    public void initEvent() {
        iv_head.setOnClickListener(this);
        tv_car_not_authenticated.setOnClickListener(this);
        tv_curtomer_phone.setOnClickListener(this);
        tv_emergency_contact_phone.setOnClickListener(this);
        tv_integral_credit.setOnClickListener(this);
        tv_invite_friends.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_myself_account.setOnClickListener(this);
        tv_myself_collection.setOnClickListener(this);
        tv_myself_info.setOnClickListener(this);
        tv_myself_order.setOnClickListener(this);
        tv_regiest.setOnClickListener(this);
        tv_service_centre.setOnClickListener(this);
        tv_tenant_not_authenticated.setOnClickListener(this);
        tv_cenertion.setOnClickListener(this);
        renzheng.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        tv_account_balance.setOnClickListener(this);
        tv_recommend_membership.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Most branches check App.isLogin and fall back to openLogin. tv_myself_info,
        // tv_myself_account, tv_account_balance, tv_emergency_contact_phone and tv_cenertion open
        // their screens without a check.
        switch (v.getId()) {
            // Register, head, phone and login entries only act for guests; a logged-in tap does
            // nothing.
            case R.id.tv_regiest:
                if (!App.isLogin(context)) {
                    openActivity(RegisterActivity.class);
                }
                break;
            case R.id.iv_head:
                if (!App.isLogin(context)) {
                    openLogin();
                }
                break;
            case R.id.tv_curtomer_phone:
                if (!App.isLogin(context)) {
                    openLogin();
                }
                break;
            case R.id.renzheng:
                // 认证
                BeanLoginRespon authUser = (BeanLoginRespon) ACache.get(context).getAsObject("user");
                // Decides by the cached user rather than App.isLogin. Only TenantAuthStatus 0
                // opens the upload screen, so statuses 1, 2 and 3 all get the toast.
                if (authUser == null) {
                    openLogin();
                } else if (authUser.TenantAuthStatus == 0) {// 0未认证
                    // 1已认证
                    // 2审核未通过
                    // 3审核中
                    openActivity(UploadPhotoCarActivity.class);
                } else {
                    Toast.makeText(context, "不能再次认证", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_car_not_authenticated://车主认证
                if (App.isLogin(context)) {// 提交车辆信息
                    openActivity(SubmitVehicleInformationActivity.class);
                } else {
                    openLogin();
                }
                break;
            // Opens the same UploadPhotoCarActivity as the renzheng entry, but without looking at
            // TenantAuthStatus.
            case R.id.tv_tenant_not_authenticated:// 租客认证
                if (App.isLogin(context)) {
                    openActivity(UploadPhotoCarActivity.class);

                } else {
                    openLogin();
                }

                break;

            case R.id.tv_login:
                if (!App.isLogin(context)) {
                    openLogin();
                }
                break;
            case R.id.tv_myself_info:
                // 个人信息
                openActivity(UserInfoActivity.class);
                break;
            case R.id.tv_myself_account:
                // 账户余额
                openActivity(MemberAccountBalanceActivity.class);
                break;
            case R.id.tv_account_balance:
                // 积分余额
                openActivity(MemberIntegralBalanceActivity.class);
                break;
            case R.id.tv_integral_credit:

                if (App.isLogin(context)) {
                    // The page URL is L_Constant.Integralcredit with the member ID appended as
                    // text; for member 123 it ends in "123". WebViewShow receives it under "url"
                    // and the title under "title".
                    String urls = L_Constant.Integralcredit + member_id;
                    Intent intetn = new Intent(context, WebViewShow.class);
                    intetn.putExtra("url", urls);
                    intetn.putExtra("title", "会员信用值");
                    startActivity(intetn);

                } else {
                    openLogin();
                }

                break;
            case R.id.tv_upgrade:
                // 升级
                if (App.isLogin(context)) {
                    // Priority 4 is treated as the highest level and only shows the toast. Any
                    // other value, including whatever the constructor's placeholder holds before
                    // the level request answers, is passed to MemberUpgradeActivity as "Level_id".
                    if (respon != null && respon.Priority == 4) {
                        ToastUtil.getToast(context).showToast("您已是最高会员，不能再升级了！");
                    } else {
                        Intent intent = new Intent(context, MemberUpgradeActivity.class);
                        intent.putExtra("Level_id", respon.Priority);
                        startActivity(intent);
                    }
                } else {
                    openLogin();
                }

                break;
            case R.id.tv_myself_order:
                if (App.isLogin(context)) {
                    // 我的订单
                    View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_order_view, null);
                    final AlertDialog aDialog = new AlertDialog.Builder(context).setView(view).show();
                    // 包车分期订单
                    view.findViewById(R.id.tv_car_rental).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openActivity(OrderCarRentalActivity.class);
                            aDialog.dismiss();

                        }
                    });
                    // 商品订单
                    view.findViewById(R.id.tv_mall_order).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openActivity(OrderMallActivity.class);
                            aDialog.dismiss();

                        }
                    });
                    // 特约订单
                    view.findViewById(R.id.tv_special_order).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openActivity(MySpecialOrderActivity.class);
                            aDialog.dismiss();
                        }
                    });

                    //取消对话框
                    view.findViewById(R.id.tv_cancel_order).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            aDialog.dismiss();
                        }
                    });
                } else {
                    openLogin();
                }

                break;
            case R.id.tv_myself_collection:
                if (App.isLogin(context)) {
                    openActivity(MyCollectionActivity.class);
                } else {
                    openLogin();
                }
                break;
            case R.id.tv_emergency_contact_phone:
                // Opens without a login check; the entry is visible only in the logged-in layout.
                openActivity(EmergencyContactActivity.class);
                // 紧急联系电话
                break;
            case R.id.tv_service_centre:
                if (App.isLogin(context)) {
                    // 服务中心
                    openActivity(ServiceCentreActivity.class);
                } else {
                    openLogin();
                }

                break;
            case R.id.tv_invite_friends:
                if (App.isLogin(context)) {
                    // 分享
                    GreenASShareDialog shareDialog = new GreenASShareDialog(getActivity());
                    shareDialog.show();

                } else {
                    openLogin();
                }

                break;
            case R.id.tv_recommend_membership:
                if (App.isLogin(context)) {
                    openActivity(RemembershipActivity.class);
                } else {
                    openLogin();
                }

                // 推荐会员
                break;
            case R.id.tv_cenertion:
                // 设置（关于我们）
                openActivity(AboutActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Single route for sending guests to the login screen.
     */
    private void openLogin() {
        openActivity(LoginActivity.class);
    }

    /**
     * RefreshMessage callback from GetPushMessage; the text argument is ignored. It re-reads the
     * cached user, reloads the avatar and maps TenantAuthStatus 0 to 3 onto the renzheng label.
     * Other values, or no cached user, leave the view unchanged.
     */
    @Override
    public void update(String text) {
        BeanLoginRespon bb = (BeanLoginRespon) ACache.get(getActivity()).getAsObject("user");
        if (bb != null) {
            ImageLoader.getInstance().displayImage(bb.Photo,
                    iv_head, Contants.getOption(R.drawable.list_automobile));
            if (bb.TenantAuthStatus == 0) {
                renzheng.setText("未认证");
            } else if (bb.TenantAuthStatus == 1) {
                renzheng.setText("已认证");
            } else if (bb.TenantAuthStatus == 2) {
                renzheng.setText("审核未通过");
            } else if (bb.TenantAuthStatus == 3) {
                renzheng.setText("审核中");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        GetPushMessage.getInserce().removeRefreshMessage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only while a user is cached. showData itself calls showmemberlevel when logged
        // in.
        BeanLoginRespon bb = (BeanLoginRespon) ACache.get(getActivity()).getAsObject("user");
        if (bb != null) {
            showData();
            // Avatar and auth label are set as in update, with list_automobile passed to
            // Contants.getOption for the display options; a status outside 0 to 3 keeps the
            // previous label.
            ImageLoader.getInstance().displayImage(bb.Photo,
                    iv_head, Contants.getOption(R.drawable.list_automobile));
            if (bb.TenantAuthStatus == 0) {
                renzheng.setText("未认证");
            } else if (bb.TenantAuthStatus == 1) {
                renzheng.setText("已认证");
            } else if (bb.TenantAuthStatus == 2) {
                renzheng.setText("认证未通过");
            } else if (bb.TenantAuthStatus == 3) {
                renzheng.setText("审核中");
            }
        }
    }

    /**
     * Loads the cached user's Photo into iv_head through ImageLoader, then writes the string
     * "flase" into the cache under "UpdateImage". It is called only from the logged-in branch of
     * showData, which relies on a cached user being present.
     */
    private void showHeadImage() {
        String url = ((BeanLoginRespon) ACache.get(context).getAsObject("user")).Photo;
        ImageLoader.getInstance().displayImage(url,
                iv_head, Contants.getOption(R.drawable.list_automobile));
        ACache.get(context).put("UpdateImage", "flase");
    }

    /**
     * Refreshes member_id from the cache and posts MemberApi.GetMemberLevelByID. On status 0 it
     * stores the parsed level in respon and picks the badge. Status 10004 calls RestartLogin from
     * BaseFragment. Any other status shows the same badge as level 1. A parse exception is printed
     * and leaves the badge as it was.
     */
    public void showmemberlevel() {
        member_id = ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID;
        BeanMemberIDRequest bean = new BeanMemberIDRequest();
        bean.MemberID = member_id;
        HttpUtil.getAppManager().requestData(context, context,
                "MemberApi.GetMemberLevelByID", bean, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        try {
                            BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                            if (msg.status == 0) {
                                // Replaces the placeholder so later upgrade taps read the server's
                                // Priority.
                                respon = FastJsonUtils.getSingleBean(msg.data, BeanMemberLevelRespon.class);
                                int levels = respon.Priority;
                                // Priorities 1 to 4 each choose a badge, and any other value gets
                                // the level 1 badge; for example, Priority 3 sets baijin.
                                switch (levels) {
                                    case 1:
                                        member_levels.setBackgroundResource(R.drawable.putong);
                                        break;
                                    case 2:
                                        member_levels.setBackgroundResource(R.drawable.huangjin);
                                        break;
                                    case 3:
                                        member_levels.setBackgroundResource(R.drawable.baijin);
                                        break;
                                    case 4:
                                        member_levels.setBackgroundResource(R.drawable.zuanshi);
                                        break;
                                    default:
                                        member_levels.setBackgroundResource(R.drawable.putong);
                                        break;
                                }
                            } else if (msg.status == 10004) {
                                RestartLogin();
                            } else {
                                member_levels.setBackgroundResource(R.drawable.putong);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }
}
