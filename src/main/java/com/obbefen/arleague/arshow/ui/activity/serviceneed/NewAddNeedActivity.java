/*
 * Shows a form for publishing a service need and, when started with the detail action and a did,
 * the same form filled from the server for viewing, editing or paying in stages. In create mode
 * onCreate keeps the sid from the intent, and the publish button stays disabled until
 * afterTextChanged finds all five required fields filled. In detail mode getOneServiceNeed asks
 * ARSchemeModel for the record; this activity is the model's IResultView, so results come back
 * through successView, emptyView, errorView and finishView. loadLocation records which request is
 * in flight so those callbacks can tell publishing from loading. Stored images are decoded through
 * MyHandler, and stage payments go through the pay popup and come back through onSuccess.
 */
package com.obbefen.arleague.arshow.ui.activity.serviceneed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.PayResult;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.PopuPayInfo;
import com.obbefen.arleague.arshow.beans.serviceneed.FindDemand;
import com.obbefen.arleague.arshow.beans.serviceneed.NeedParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.constants.serviceneed.StateConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.enums.PayAttach;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.mvp.model.arscheme.ARSchemeModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.uploadpictures.UploadPicturesBaseActivity;
import com.obbefen.arleague.arshow.uploadNeedpictures.Bimp;
import com.obbefen.arleague.arshow.utils.addneed.FormatUtils;
import com.obbefen.arleague.arshow.utils.addneed.MoneyFormatUtil;
import com.obbefen.arleague.arshow.utils.addneed.NameUtils;
import com.obbefen.arleague.arshow.utils.addneed.SplitStringUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.utils.ImgHelper;
import com.obbefen.arleague.arshow.utils.utils.MobleUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewAddNeedActivity extends UploadPicturesBaseActivity implements TextWatcher,IPay,
        View.OnFocusChangeListener, IResultView<ArshowBeans> {
    /****默认标签和数据*****/
    private static final int SEND_WHAT = 1;

    /**
     * Built at field initialisation with this activity as both context and result view, so every
     * model request reports back to the IResultView methods below.
     */
    private ARSchemeModel arSchemeModel = new ARSchemeModel(this);
    private TextView tv_publishneed;
    private EditText et_project_title;
    private EditText et_needdescribe;
    private EditText et_budget;
    private EditText et_name;
    private EditText et_phonenumber;
    private EditText et_companyname;
    private EditText et_address;
    private View ll_addneed;
    private View view_send;

    private FrameLayout fl_addneed;
    private List<String> imagePathList;
    private MyHandler handler;
    /**
     * Stage of payment copied from the loaded record; it picks which stage rows look paid and
     * which fraction startPay charges.
     */
    private String payStatus;
    /**
     * Offer of the loaded need after FormatUtils.formatDecimals; startPay parses it with
     * Double.valueOf, so a stage payment needs a loaded record.
     */
    private String checkoutFormatDecimals;
    /**
     * Set to ARSchemeModel.GET_NEEDDETIL or ADD_NEED before each request so emptyView, errorView
     * and finishView react to the right one.
     */
    private int loadLocation;
    private View v_networking_fail;
    private Button bt_networking_fail;
    /**
     * True between a successful payment and the next detail result; while set, reloading does not
     * hide the form and MyHandler does not re-show it.
     */
    private boolean isPay=false;
    private TextView tv_loadingRank;


    /*****需求详情页界面******/
    private View v_line_quotedprice;
    private View layout_bargain_money;
    private View layout_metaphase_money;
    private View layout_end_money;
    private View rl_quotedprice;
    private EditText et_quotedprice;
    private TextView tv_bargain_money_pay;
    private TextView tv_metaphase_money_pay;
    private TextView tv_end_money_pay;
    private TextView tv_metaphase_money;
    private TextView tv_metaphase_money_percentage;
    private TextView tv_end_money;
    private TextView tv_end_money_percentage;

    /**
     * Only set in create mode; sent as the sid of a newly published need.
     */
    private String sid;
    private int whatCode;
    private InputMethodManager imm;
    private String did;
    /**
     * The did from the launching intent; the retry button reloads with it, so retry does nothing
     * in create mode where it stays null.
     */
    private String intentDid;
    private String status;

    private String title;
    private String orderNumber;
    private PopupWindow showPayPopuWindow;
    private StatisticsUIRemain statisticsUIRemain;

    /**
     * Passes the layout to the base class, which inflates it; the views are looked up in
     * initNeedView after super.onCreate.
     */
    public NewAddNeedActivity(){
        super(R.layout.activity_newaddneed);
    }

    /**
     * Closes the screen-time record opened in onCreate: the end time is stamped, the interval to
     * the start time divided by 1000 is kept as a string, and the record is saved through
     * StatisticsModel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        statisticsUIRemain.overTime=ArshowDateUtil.getTime();
        statisticsUIRemain.duration=(ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000)+"";

        StatisticsModel.saveNumberEvent(statisticsUIRemain,this);

    }

    @Override
    protected Class<? extends UploadPicturesBaseActivity> getChildClass() {
        // Unchecked cast of the runtime class, so subclasses report their own type to the base
        // class.
        return (Class<? extends UploadPicturesBaseActivity>) getClass();
    }

    @Override
    protected int getGridViewId() {
        return R.id.gv_needescribe;
    }

    @Override
    protected void initData() {
        initTitleRightView();
    }

    /**
     * Sets up statistics and views first, then picks the mode from the intent action: the detail
     * action loads the record for its did, any other action shows the new-need title and keeps the
     * sid.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        /**需求详情页面**/

        statisticsUIRemain=new StatisticsUIRemain();
        statisticsUIRemain.starTime= ArshowDateUtil.getTime();
        statisticsUIRemain.eventID= StatisticsEventID.AR_NEED_DETAILS;

        initNeedView();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent=getIntent();

        String action = intent.getAction();


        if(!TextUtils.isEmpty(action)&&ARSchemeConstant.INTO_SERVERNEEDDETIL_ACTIONCODE.equals(action)){
            intentDid = intent.getStringExtra(ARSchemeConstant.INTO_SERVERNEEDDETIL_DATAKEY_DID);
            getOneServiceNeed(intentDid);
        }else{
            tv_title.setText(R.string.new_add_need);
            sid = intent.getStringExtra(ARSchemeConstant.INTO_NEWADDNEED_DATAKEY_SID);
        }

    }

    /**
     * Looks up the quote and stage-payment views; it only runs for a record whose status is not
     * "0", so these fields stay null in create and draft modes.
     */
    private void initShowNeedView(){

        v_line_quotedprice = findViewById(R.id.v_line_quotedprice);
        rl_quotedprice=findViewById(R.id.rl_quotedprice);
        layout_bargain_money = findViewById(R.id.layout_bargain_money);
        tv_bargain_money_pay = (TextView)layout_bargain_money.findViewById(R.id.tv_agree_pay_bystages);

        layout_metaphase_money = findViewById(R.id.layout_metaphase_money);
        tv_metaphase_money = (TextView) layout_metaphase_money.findViewById(R.id.tv_bystages);
        tv_metaphase_money_percentage = (TextView)layout_metaphase_money.findViewById(R.id.tv_bystages_percentage);
        tv_metaphase_money_pay = (TextView) layout_metaphase_money.findViewById(R.id.tv_agree_pay_bystages);
        // The metaphase and end rows reuse one row layout, so the same view ids are looked up
        // inside each row and only their labels differ.
        tv_metaphase_money.setText(getString(R.string.need_metaphase_txt));
        tv_metaphase_money_percentage.setText(getString(R.string.need_metaphase_percentage));

        layout_end_money = findViewById(R.id.layout_end_money);
        tv_end_money = (TextView)layout_end_money.findViewById(R.id.tv_bystages);
        tv_end_money_percentage = (TextView)layout_end_money.findViewById(R.id.tv_bystages_percentage);
        tv_end_money_pay = (TextView)layout_end_money.findViewById(R.id.tv_agree_pay_bystages);
        tv_end_money.setText(getString(R.string.need_end_txt));
        tv_end_money_percentage.setText(getString(R.string.need_end_percentage));

        et_quotedprice = (EditText) findViewById(R.id.et_quotedprice);
        initShowNeedViewListener();
    }

    /**
     * All three pay buttons carry the id tv_agree_pay_bystages, so onClick sends each to startPay;
     * the amount depends on payStatus, not on which row was tapped.
     */
    private void initShowNeedViewListener(){
        tv_bargain_money_pay.setOnClickListener(this);
        tv_metaphase_money_pay.setOnClickListener(this);
        tv_end_money_pay.setOnClickListener(this);
    }

    /**
     * Hides the form behind the loading view, except after a payment, where the form stays on
     * screen while the record is refreshed.
     */
    private void getOneServiceNeed(String did){
        loadLocation=ARSchemeModel.GET_NEEDDETIL;
        tv_loadingRank.setText(getString(R.string.loading_txt));
        if(!isPay)
            ll_addneed.setVisibility(View.GONE);
        view_send.setVisibility(View.VISIBLE);
        NeedParamInfo needParamInfo=new NeedParamInfo();
        needParamInfo.did=did;
        arSchemeModel.getOneServerRequirement(needParamInfo);
    }
    @Override
    public void startView() {
    }

    @Override
    public void successView(ArshowBeans data) {
        if(data instanceof  FindDemand){
            operateServerNeedDetil(data);
        }else{
            ArshowContextUtil.toast(getString(R.string.send_success));
            jumpToServiceNeed();
            finish();
        }
    }

    /**
     * Copies the first record of biz into the fields and the form. Status "0" keeps the form
     * editable for changes; any other status locks it and shows the quote and payment rows. For
     * example, status "2" with payStatus "1" marks the bargain row paid and shows the metaphase
     * row with its pay button still active.
     */
    private void operateServerNeedDetil(ArshowBeans data){
        // Cleared before the images load, so MyHandler makes the form visible again once they are
        // processed.
        isPay=false;
        FindDemand findDemand=(FindDemand)data;
        v_networking_fail.setVisibility(View.GONE);
        // If biz is empty, nothing is filled in and the retry view is shown as for an empty result.
        if(findDemand.biz.size()>ARSchemeConstant.INT_ZERO){
            FindDemand.FindDemandChlid  findDemandChlid=findDemand.biz.get(ARSchemeConstant.INT_ZERO);
            status=findDemandChlid.status;
            payStatus=findDemandChlid.payStatus;
            title=findDemandChlid.title;
            did=findDemandChlid.did;
            orderNumber=findDemandChlid.orderNumber;
            checkoutFormatDecimals = FormatUtils.formatDecimals(findDemandChlid.offer);
            if("0".equals(status)){  //代发布  需求
                tv_title.setText(R.string.amend_need);
                tv_publishneed.setText(R.string.confirm_amend_txt);
                tv_publishneed.setEnabled(true);
            }else{                    //展示服务需求页面
                // Clears the shared static flag before the adapter refreshes, so the image grid is
                // redrawn with the new value.
                StateConstant.isNotDispose = false;
                adapter.notifyDataSetChanged();
                tv_title.setText(R.string.my_need);
                tv_publishneed.setVisibility(View.GONE);

                initShowNeedView();
                v_line_quotedprice.setVisibility(View.VISIBLE);
                rl_quotedprice.setVisibility(View.VISIBLE);
                et_quotedprice.setText(checkoutFormatDecimals);
                layout_bargain_money.setVisibility(View.VISIBLE);
                // Locks every input; et_quotedprice already exists here because initShowNeedView
                // ran just above.
                editNotFocusable(false);


                // Status "2" means the bargain stage is paid; payStatus "2" adds the metaphase
                // stage and "3" all stages; any other payStatus leaves only the metaphase pay
                // button active.
                if ("2".equals(status)){
                    setAlreadyPayStyle(tv_bargain_money_pay);
                    layout_metaphase_money.setVisibility(View.VISIBLE);
                    if("2".equals(payStatus)){
                        setAlreadyPayStyle(tv_metaphase_money_pay);
                        layout_end_money.setVisibility(View.VISIBLE);
                    }else if("3".equals(payStatus)){
                        layout_end_money.setVisibility(View.VISIBLE);
                        setAlreadyPayStyle(tv_metaphase_money_pay);
                        setAlreadyPayStyle(tv_end_money_pay);
                    }
                } else if("3".equals(status)){
                    layout_metaphase_money.setVisibility(View.VISIBLE);
                    layout_end_money.setVisibility(View.VISIBLE);
                    setAlreadyPayStyle(tv_bargain_money_pay);
                    setAlreadyPayStyle(tv_metaphase_money_pay);
                    setAlreadyPayStyle(tv_end_money_pay);
                }

            }
            et_project_title.setText(findDemandChlid.title);
            et_needdescribe.setText(findDemandChlid.message);
            et_budget.setText(FormatUtils.formatDecimals(findDemandChlid.budget));
            et_name.setText(findDemandChlid.name);
            et_phonenumber.setText(findDemandChlid.telephone);
            et_companyname.setText(findDemandChlid.companyName);
            et_address.setText(findDemandChlid.addresses);

            // Image loading finishes in MyHandler, which hides the loading view and shows the
            // form.
            startHandler(findDemandChlid.imagePath);


        }else{
            emptyView();
        }

    }
    /**
     * Splits the joined path string on ARSchemeConstant.SPIL_STRING and hands the pieces to the
     * model along with a new handler for the results.
     */
    private void startHandler(String imagePath){
        handler = new MyHandler(this);
        arSchemeModel.parserBitmapToBimp(handler, SplitStringUtils.startSplit(imagePath, ARSchemeConstant.SPIL_STRING));
    }

    @Override
    public void emptyView() {
        // A failed publish only shows a toast and leaves the form as it is; a failed load clears
        // isPay, removes the loading view and shows the retry view.
        if(loadLocation==ARSchemeModel.ADD_NEED){
            ArshowContextUtil.toast(getString(R.string.send_failure));
        }else{
            isPay=false;
            view_send.setVisibility(View.GONE);
            ArshowContextUtil.toast(getString(R.string.no_networking));
            v_networking_fail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void errorView(String throwable) {
        if(loadLocation==ARSchemeModel.ADD_NEED){
            ArshowContextUtil.toast(getString(R.string.send_failure_networking));
        }else{
            isPay=false;
            view_send.setVisibility(View.GONE);
            ArshowContextUtil.toast(getString(R.string.no_networking));
            v_networking_fail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishView() {
        // Only the publish request needs undoing here: inputs unlocked, loading view hidden and
        // publish button re-enabled, so the user can try again.
        if(loadLocation==ARSchemeModel.ADD_NEED){
            editNotFocusable(true);
            view_send.setVisibility(View.GONE);
            tv_publishneed.setEnabled(true);
        }

    }

    //设置编辑输入权限
    public void editNotFocusable(boolean isFocusable){
       // Null until initShowNeedView runs, which happens only for records whose status is not "0".
       if(et_quotedprice!=null)
           et_quotedprice.setFocusable(isFocusable);
        et_project_title.setFocusable(isFocusable);
        et_needdescribe.setFocusable(isFocusable);
        et_budget.setFocusable(isFocusable);
        et_name.setFocusable(isFocusable);
        et_phonenumber.setFocusable(isFocusable);
        et_companyname.setFocusable(isFocusable);
        et_address.setFocusable(isFocusable);
        et_project_title.setFocusableInTouchMode(isFocusable);
        et_needdescribe.setFocusableInTouchMode(isFocusable);
        et_budget.setFocusableInTouchMode(isFocusable);
        et_name.setFocusableInTouchMode(isFocusable);
        et_phonenumber.setFocusableInTouchMode(isFocusable);
        et_companyname.setFocusableInTouchMode(isFocusable);
        et_address.setFocusableInTouchMode(isFocusable);

        gv_needescribe.setEnabled(isFocusable);

    }

    /**
     * Marks a stage as paid by relabelling its button and disabling it, so it cannot be tapped
     * again.
     */
    public void setAlreadyPayStyle(TextView tv){
        tv.setText(R.string.alreadypay_txt);
        tv.setEnabled(false);
    }

    private void initNeedView() {

        fl_addneed = (FrameLayout) findViewById(R.id.fl_addneed);
        ll_addneed = findViewById(R.id.ll_addneed);
        et_project_title = (EditText) findViewById(R.id.et_project_title);
        et_needdescribe = (EditText) findViewById(R.id.et_needdescribe);
        et_budget = (EditText) findViewById(R.id.et_budget);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_companyname = (EditText) findViewById(R.id.et_companyname);
        et_address = (EditText) findViewById(R.id.et_address);

        view_send = findViewById(R.id.view_send);
        v_networking_fail = findViewById(R.id.v_networking_fail);
        bt_networking_fail = (Button) v_networking_fail.findViewById(R.id.bt_networking_fail);
        tv_loadingRank = (TextView) view_send.findViewById(R.id.tv_loadingRank);
        tv_publishneed = (TextView) findViewById(R.id.tv_publishneed);
        bt_networking_fail.setOnClickListener(this);
        tv_publishneed.setOnClickListener(this);
        // Starts disabled; afterTextChanged turns it on once the required fields are filled.
        tv_publishneed.setEnabled(false);
        initEditChangeListener();
    }



    /**
     * Only the five required fields are watched for text, while all seven fields get the focus
     * listener.
     */
    private void initEditChangeListener(){
        et_project_title.addTextChangedListener(this);
        et_needdescribe.addTextChangedListener(this);
        et_budget.addTextChangedListener(this);
        et_name.addTextChangedListener(this);
        et_phonenumber.addTextChangedListener(this);
        //焦点改变事件
        et_project_title.setOnFocusChangeListener(this);
        et_needdescribe.setOnFocusChangeListener(this);
        et_budget.setOnFocusChangeListener(this);
        et_name.setOnFocusChangeListener(this);
        et_phonenumber.setOnFocusChangeListener(this);
        et_companyname.setOnFocusChangeListener(this);
        et_address.setOnFocusChangeListener(this);
    }


    /**
     * 获取焦点的输入框触摸时禁止父控件拦截触摸事件，失去焦点后恢复
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

        } else {

            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * 实时监听 判断 是否可以点击
     */
    @Override
    public void afterTextChanged(Editable s) {
        String projectTitle=et_project_title.getText().toString().trim();
        String needDescribe = et_needdescribe.getText().toString().trim();
        String budget = et_budget.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String phoneNumber = et_phonenumber.getText().toString().trim();
        if(!TextUtils.isEmpty(projectTitle)&&!TextUtils.isEmpty(needDescribe)&&!TextUtils.isEmpty(budget)&&!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phoneNumber)){
            tv_publishneed.setEnabled(true);
        }else{
            tv_publishneed.setEnabled(false);
        }
    }


    /**
     * The title bar's right-hand button is hidden and disabled because this screen has no action
     * for it.
     */
    private void initTitleRightView() {
        //右上角按钮不可用
        tv_more.setVisibility(View.INVISIBLE);
        tv_more.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pops the fragment back stack and hides the soft keyboard before finishing, so the
            // keyboard does not linger after the screen closes.
            case R.id.ib_back:
                getFragmentManager().popBackStack();
                imm.hideSoftInputFromWindow(v.getWindowToken(), ARSchemeConstant.INT_ZERO);
                finish();
                break;
            case R.id.tv_publishneed:
                checkoutForamt();
                break;
            case R.id.tv_agree_pay_bystages:
                startPay();
                break;
            case R.id.bt_networking_fail:
                if(intentDid!=null)
                    getOneServiceNeed(intentDid);
                break;
            default:
                break;

        }
    }



    /**
     * Checks run in order and only the first failure is shown. A budget with a bad format is
     * cleared, a budget equal to zero (for example "0.00") is refused, and then the name and phone
     * are checked. The budget is sent formatted by FormatUtils.
     */
    private void checkoutForamt(){
        String projectTitle=et_project_title.getText().toString().trim();
        String needDescribe = et_needdescribe.getText().toString().trim();
        String budget = et_budget.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String phoneNumber = et_phonenumber.getText().toString().trim();
        String companyName = et_companyname.getText().toString().trim();
        String address = et_address.getText().toString().trim();

        if(!MoneyFormatUtil.isDecimalsAfterTwo(budget)){
            ArshowContextUtil.toast(getString(R.string.format_incorrect_txt));
            et_budget.setText(ARSchemeConstant.EMPTY_STRING);
        }else if(Double.valueOf(budget)==ARSchemeConstant.INT_ZERO){
            ArshowContextUtil.toast(getString(R.string.input_moneyformat_txt));
        }else if(!NameUtils.checkoutName(name)){
            ArshowContextUtil.toast(getString(R.string.input_nameformat_txt));
        }else if(!MobleUtils.isMobileNO(phoneNumber)){
            ArshowContextUtil.toast(getString(R.string.input_phoneformat_txt));
        }else{
            if(companyName==null){
                companyName=ARSchemeConstant.EMPTY_STRING;
            }
            if(address==null){
                address=ARSchemeConstant.EMPTY_STRING;
            }
            addOneServerNeed(projectTitle, needDescribe, FormatUtils.formatDecimals(budget), name, phoneNumber, companyName, address);
        }
    }


    /**
     * Charges a fraction of the formatted offer chosen by payStatus: "0" uses
     * FRACTION_1COMPARETO2, "1" FRACTION_3COMPARETO10 and "2" FRACTION_2COMPARETO10; any other
     * value leaves the amount at zero. For example, an offer of 1000.00 with payStatus "1" gives
     * 300.0.
     */
    private void startPay(){
        double payCount=ARSchemeConstant.DOUBLE_ZERO;
        if("0".equals(payStatus)){
            payCount=Double.valueOf(checkoutFormatDecimals)*ARSchemeConstant.FRACTION_1COMPARETO2;
        }else if("1".equals(payStatus)){
            //支付3/10
            payCount=Double.valueOf(checkoutFormatDecimals)*ARSchemeConstant.FRACTION_3COMPARETO10;
        }else if("2".equals(payStatus)){
            //支付2/10
            payCount=Double.valueOf(checkoutFormatDecimals)*ARSchemeConstant.FRACTION_2COMPARETO10;
        }


        // The popup is anchored to fl_addneed and opened with isWXPay false; the returned window
        // is kept so onSuccess can dismiss it.
        PopuPayInfo popuPayInfo=new PopuPayInfo();
        popuPayInfo.parent=fl_addneed;
        popuPayInfo.orderNumber=orderNumber;
        popuPayInfo.title=title;
        popuPayInfo.isWXPay=false;
        popuPayInfo.money=payCount+ARSchemeConstant.EMPTY_STRING;
        //付款时携带的参数
        popuPayInfo.attach_Ali= PayAttach.ALIPAY_SOLUTION+ARSchemeConstant.EMPTY_STRING;
        popuPayInfo.attach_WX=PayAttach.WXPAY_GOOD+ARSchemeConstant.EMPTY_STRING;

        showPayPopuWindow=arSchemeModel.pay(this,this, popuPayInfo);

    }





    /**
     * 支付成功后的回调函数
     */
    @Override
    public void onSuccess(String msg) {

        // 调用成功  释放资源
        if(showPayPopuWindow!=null)
            showPayPopuWindow.dismiss();
        // Set before the reload so getOneServiceNeed keeps the form visible while the paid stages
        // refresh from the server.
        isPay=true;
        // Reloads by the did of the loaded record, which is where the new paid state comes from.
        getOneServiceNeed(did);

    }

    /**
     * 支付失败后的回调函数
     */
    @Override
    public void onFailure(PayResult payResult) {
    }


    /**
     * Locks the form and shows the sending view, then builds the request; any early return below
     * restores the form just as finishView does.
     */
    private void addOneServerNeed(String projectTitle,String needDescribe,String formatBudget,String name,String phoneNumber,String companyName,String address){

        // Set first so that a failure or finish callback for this request is treated as a publish,
        // not a load.
        loadLocation=ARSchemeModel.ADD_NEED;

        tv_publishneed.setEnabled(false);
        if(view_send!=null){
            view_send.setVisibility(View.VISIBLE);
        }
        tv_loadingRank.setText(R.string.sendind_txt);

        editNotFocusable(false);
        NeedParamInfo needParamInfo=new NeedParamInfo();
        needParamInfo.sid=sid;
        needParamInfo.title=projectTitle;
        needParamInfo.aid= ArshowApp.app.getAccount().aid;

        // The did is sent only when a status "0" record is being edited, so the server updates it;
        // otherwise a new need is created with the sid.
        if(!TextUtils.isEmpty(did)&&!TextUtils.isEmpty(status)&&status.equals("0")){
            needParamInfo.did=did;
        }


        try {
            // Bimp.bmp and Bimp.drr differ in size while the chosen pictures are still being
            // decoded; publishing then would drop images, so the request is not sent.
            if(!(Bimp.bmp.size()==Bimp.drr.size())){
                ArshowContextUtil.toast(getString(R.string.bitmap_noloaded_txt));
                // 图片未加载完，不发送请求，恢复界面
                editNotFocusable(true);
                view_send.setVisibility(View.GONE);
                tv_publishneed.setEnabled(true);
                return;
            }
            // Every bitmap is Base64-encoded into the request; large images can exhaust memory,
            // which the catch below turns into a failure toast.
            for (int i = ARSchemeConstant.INT_ZERO; i < Bimp.bmp.size(); i++) {
                needParamInfo.imagePath.add(ImgHelper.Bitmap2StrByBase64(Bimp.bmp.get(i)));
            }
        } catch (OutOfMemoryError e) {
            ArshowContextUtil.toast(getString(R.string.send_failure));
            editNotFocusable(true);
            view_send.setVisibility(View.GONE);
            tv_publishneed.setEnabled(true);
            return;
        }
        needParamInfo.message=needDescribe;
        needParamInfo.budget=formatBudget;
        needParamInfo.name=name;
        needParamInfo.telephone=phoneNumber;
        needParamInfo.companyName=companyName;
        needParamInfo.addresses=address;

        arSchemeModel.releaseServerRequirement(needParamInfo);
    }

    /**
     * Opens the need list with its list action; successView calls finish right after.
     */
    private void jumpToServiceNeed(){
        Intent intentOfNew=new Intent(this,ServiceNeedActivity.class);
        intentOfNew.setAction(ARSchemeConstant.INTO_SERVERNEEDDLIST_ACTIONCODE);
        startActivity(intentOfNew);
    }

    /**
     * 定义静态Handler内部类
     *
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> reference;
        MyHandler(Activity activity){
            reference=new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case SEND_WHAT:
                    // arg1 is written to Bimp.max even when the activity is gone, since this
                    // static field does not depend on it.
                    Bimp.max =msg.arg1;
                    final NewAddNeedActivity activity = (NewAddNeedActivity) reference
                            .get();
                    if(activity!=null){
                        activity.view_send.setVisibility(View.GONE);
                        // Refreshes the image grid from Bimp, then shows the form unless a
                        // post-payment reload is still running.
                        activity.adapter.update();
                        if(!activity.isPay)
                            activity.ll_addneed.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

}
