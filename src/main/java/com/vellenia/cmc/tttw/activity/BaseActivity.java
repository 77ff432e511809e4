/*
 * Base activity that puts a subclass layout inside a shared frame with a title bar, and offers
 * helpers for toasts, a loading dialog, fragment switching and turning server results into objects
 * or lists. onCreate stores the saved state, calls the subclass's setupUI and registers the
 * activity with ActivityUtil; onDestroy closes the dialog and unregisters it. setContentView must
 * run before the title helpers are used, since it inflates the base layout and looks up the title
 * views there. Each result helper goes through CommErrorResult, which checks the network, a null
 * result and negative codes. The paging helpers share pageNum, totalCount and isShowMoreBtn.
 */
package com.vellenia.cmc.tttw.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.account.LoginActivity;
import com.vellenia.cmc.tttw.dialog.LoadingDialog;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.Constant;
import com.vellenia.cmc.tttw.util.NetworkUtil;

import java.util.List;

/**
 * activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Title bar views found in initTitleView; they stay null until setContentView has run.
     */
    private ImageButton backView;
    private View titleView;
    private FrameLayout contentLayout;
    private TextView title_right_txt;
    private ImageView base_right_img;

    /**
     * Created lazily by showLoading and set back to null by dismissProgressDialog, so the next
     * call builds a new dialog.
     */
    private LoadingDialog mLoadDialog;
    /**
     * Fragment currently in fragment_container; switchContent hides it when another one is shown.
     */
    private Fragment mcurrentContent;
    /**
     * Kept and reused, so a new message replaces the text of the toast already on screen instead
     * of queueing another.
     */
    private Toast toast;
    /**
     * Kept so base_to_refresh can run setupUI again with the same state.
     */
    private Bundle savedInstanceState;

    public abstract void setupUI(Bundle savedInstanceState);

    private TextView titleName;

    private View basehead_line;

    /**
     * CommPageResult treats page 1 as a first load that replaces the list rather than appending to
     * it.
     */
    public int pageNum = 1;//所有activity分页的起始页都是从1开始

    /**
     * Read by CommErrorResult when offline: while it is 0 or less, the notice layout can be shown
     * instead of a toast.
     */
    public int totalCount = 0;//记录结果集的总条数，没有结果是总条数为0

    /**
     * Set by CommPageResult: true while the server total exceeds the number of rows held.
     */
    public boolean isShowMoreBtn = true;

    public boolean isShowErrorLayout = true;//是否显示空布局

    private View base_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before setupUI so a later refresh can replay it.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setupUI(savedInstanceState);

        // Registered here and removed again in onDestroy.
        ActivityUtil.pushActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout is not set directly: the base layout with the title bar is set, and the
        // subclass layout is inflated into its content frame.
        super.setContentView(R.layout.base_activity);
        contentLayout = (FrameLayout)findViewById(R.id.baseContent);
        // contentLayout must be found first, because initTitleView sets its top margin.
        initTitleView();
        View.inflate(this,layoutResID,contentLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        ActivityUtil.removeActivity(this);
    }

    private void initTitleView() {
        titleView = findViewById(R.id.title_layout_id);
        base_notice = findViewById(R.id.base_notice);
        titleName = (TextView)findTitleChildViewById(R.id.title_name_txt);
        backView = (ImageButton)findTitleChildViewById(R.id.title_back_btn);//返回键
        basehead_line = findTitleChildViewById(R.id.basehead_line);//分割线
        title_right_txt = (TextView) findTitleChildViewById(R.id.title_right_txt);
        base_right_img = (ImageView)findTitleChildViewById(R.id.base_right_img);

        // Offsets the content by the title bar height so the bar does not cover it.
        int top =  getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
        ((FrameLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = top;
    }


    private View findTitleChildViewById(int id) {
        // Falls back to a fresh lookup if called before titleView has been set.
        if(titleView==null){
            titleView = findViewById(R.id.title_layout_id);
        }
        return titleView.findViewById(id);
    }

    /**
     * 检查页面参数是否为空
     * 如果有一个出现空的，将会暂停当前页面，关闭当前界面
     *
     * @param mBundle
     * @param strings
     * @return
     */
    public boolean checkParamIsEmpty(Bundle mBundle, String ... strings) {
        // A missing bundle counts as invalid: a toast shows, the activity finishes and true is
        // returned, so callers should stop on true.
        if (mBundle == null) {
            showToast("参数异常");
            finish();
            return true;
        }
        else if (strings != null && strings.length > 0) {
            for (String str : strings) {
                // Absent keys default to an empty string, so a missing key and an empty value both
                // fail; with keys "id" and "name" and only "id" set, the check fails on "name".
                String tmp =  mBundle.getString(str,"");
                if (BaseUtils.isEmpty(tmp)) {
                    showToast("参数异常");
                    finish();
                    return true;
                }
            }
        }
        // A non-null bundle with no keys to check always passes.
        return false;
    }

    /**
     * 设置titleView是否可见
     *
     * @param visibility
     */
    public void setTitleVisibility(int visibility) {
        if(titleView != null){
            titleView.setVisibility(visibility);
            // GONE removes the margin so the content fills the top; any other value, including
            // INVISIBLE, keeps the bar's space.
            if (visibility == View.GONE){
                ((FrameLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = 0;
            }else{
                int top =  getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
                ((FrameLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = top;
            }
        }
    }

    @Override
    public void setTitle(int resId) {
        // titleName is only found in setContentView, so this must run after it.
        titleName.setText(getString(resId));
    }

    public void setTitle(String title) {
        titleName.setText(title);
    }
    /**
     * 设置返回键不可见
     *
     */
    public void setBackViewGone() {
        backView.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏右侧文字
     *
     * @param item
     */
    public void setTitleRightTxt(String item) {
        if(title_right_txt!=null){
            // null hides the action (QASubmitResultActivity clears 完成质检 this way)
            title_right_txt.setVisibility(item == null ? View.GONE : View.VISIBLE);
            title_right_txt.setText(item);
        }
    }

    public void setShowTitleImage(int drawable){
        if (base_right_img != null){
            // The image is made visible each time a drawable is set.
            base_right_img.setImageDrawable(ContextCompat.getDrawable(this,drawable));
            base_right_img.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 右上角菜单事件
     * @param v
     */
    public void base_topright(View v) {
    }

    /**
     * 返回键点击监听
     */
    public void base_back(View v) {
        finish();
    }

    /**
     * 显示Toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this,msg,Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 显示进度提示框
     */
    public void showLoading(String msg) {
        if(mLoadDialog == null){
            mLoadDialog = new LoadingDialog(this);
            mLoadDialog.setCancelable(true);
            mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
                    // Back closes the dialog; returning false leaves the dialog's normal key
                    // handling in place.
                    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
        ((TextView) mLoadDialog.findViewById(R.id.tv_loading_msg)).setText(msg);
        if(!mLoadDialog.isShowing()){
            mLoadDialog.show();
        }
    }

    /**
     * 显示进度提示框
     */
    public void showLoading() {
        if(mLoadDialog == null){
            mLoadDialog = new LoadingDialog(this);
            mLoadDialog.setCancelable(true);
            mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
        if(!mLoadDialog.isShowing()){
            mLoadDialog.show();
        }
    }

    /**
     * 取消提示框
     */
    public void dismissProgressDialog() {
        if ((mLoadDialog != null) && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
            // A dialog closed with the back key is not nulled here, so that instance is reused
            // later.
            mLoadDialog = null;
        }
    }

    /**
     * 格式化数据，并把结果返回给List
     *
     * @Title: CommNoPageResult
     * @param mode
     * @param cls
     * @return List<T>
     */
    public  <T> List<T>  CommNoPageResult(BaseResult mode, Class<T> cls, List<T> lists) {
        // Runs first so any loading dialog closes whatever the result.
        dismissProgressDialog();
        if (CommErrorResult(mode) == true) {
            List<T> listMode = mode.toArray(cls);
            // A null list gives "no data" if the caller held nothing before, otherwise "reached
            // the end"; the null is still returned.
            if (listMode == null) {
                if(BaseUtils.isEmpty(lists)){
                    showToast("没有数据");
                }else {
                    showToast("已经到底了");
                }
            }
            return listMode;
        } else {
            // On error the caller's list comes back unchanged.
            return lists;
        }
    }

    /**
     * 格式化数据(有分页),并把结果返回给List<T>
     *
     * @Title: CommPageResult
     * @Description: 获取List<T>列表数据
     * @param mode
     * @param cls
     * @param lists
     * @return List<T>
     */
    public <T> List<T>  CommPageResult(BaseResult mode, Class<T> cls, List<T> lists) {
        dismissProgressDialog();

        if (CommErrorResult(mode) == true) {
            List<T> listMode = mode.toPageArray(cls);
            if (BaseUtils.isEmpty(listMode)) {
                if (pageNum == 1) {
                    showToast("没有数据");
                } else {
                    showToast("已经到底了");
                }
            }

            // Page 1 replaces the held list; later pages append to the list passed in.
            if (pageNum == 1) {
                lists = listMode;
            } else {
                lists.addAll(listMode);
            }
            totalCount = mode.getIntField("total");

            // Example: 20 held, page 2 adds 20 and total is 45, so 40 < 45 keeps isShowMoreBtn
            // true; at total 40 it becomes false.
            if ((totalCount) > (lists.size() )) {
                isShowMoreBtn = true;
            } else {
                isShowMoreBtn = false;
            }
            return lists;
        } else {
            return lists;
        }
    }

    /**
     * 格式化数据，并把结果返回给T
     */
    public <T> T CommResult(BaseResult mode, Class<T> cls) {
        dismissProgressDialog();
        T object;
        // An error returns null; a result that converts to null shows the server's message and
        // also returns null.
        if (CommErrorResult(mode) == false) {
            return null;
        } else {
            object = mode.toObject(cls);
            if (object == null) {
                showToast(mode.reMsg);
            }
        }
        return object;
    }

    /**
     * 判断结果是否错误
     *
     * @param mode
     * @return true:正确 false：错误
     */
    public boolean CommErrorResult(BaseResult mode) {
        dismissProgressDialog();
        // Online, the notice is hidden and the result is checked; offline, the result is not
        // looked at.
        if (NetworkUtil.isNetworkConnected(this) == true) {
            base_notice.setVisibility(View.GONE);
            if (mode == null) {
                showToast("无法连接服务器,请稍后重试");
                return false;
            } else if (mode.reCode < 0) {// 返回失败
                // NO_LOGIN means the login expired. The stored user is cleared and the login screen
                // opens.
                if(mode.reCode == Constant.NO_LOGIN){
                    showToast("登录信息过期,请重新登录");
                    ActivityUtil.clearUserByLoginOut(this);
                    ActivityUtil.startActivity(this,LoginActivity.class);
                    return false;
                }else {
                    // Any other negative code shows the server's message.
                    showToast(mode.reMsg);
                    return false;
                }
            }
            return true;
        } else {
            // Offline with nothing loaded and isShowErrorLayout true shows the notice; otherwise
            // only a toast appears, so data already on screen stays.
            if (totalCount <= 0 && isShowErrorLayout){
                base_notice.setVisibility(View.VISIBLE);
            }else{
                showToast("没有网络连接,请打开网络连接");
            }
            return false;
        }
    }

    /**
     * 切换Fragment
     *
     * @param to
     */
    public void switchContent(Fragment to) {
        // Switching to a different fragment hides the current one, then adds the new one if not
        // yet added, else shows it.
        if (mcurrentContent != null && mcurrentContent != to) {
            if (!to.isAdded()) { // 先判断是否被add过
                // commitAllowingStateLoss lets the switch happen even after the state was saved,
                // at the cost of that change being lost if the activity is restored.
                getSupportFragmentManager().beginTransaction().hide(mcurrentContent).add(R.id.fragment_container, to).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mcurrentContent).show(to).commitAllowingStateLoss();
            }
        }
        // The first call only adds, with nothing to hide.
        if (mcurrentContent == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, to).commitAllowingStateLoss();
        }
        // Passing the current fragment again changes nothing on screen.
        mcurrentContent = to;
    }


    public void base_to_refresh(View v){
        // Shows the dialog, then after 500 ms runs setupUI again with the stored state.
        showLoading();
        Handler mHandler = new Handler();
        mHandler.postDelayed(new reshHandler(),500);
    }

    /**
     * Inner class so it can reach the outer activity's setupUI and saved state.
     */
    class reshHandler implements Runnable{

        @Override
        public void run() {
            // setupUI runs again here, so subclasses must handle being set up more than once.
            setupUI(savedInstanceState);
        }
    }

}
