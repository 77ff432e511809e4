/*
 * Wraps each subclass layout in a shared frame with a title bar, an offline notice and a loading
 * dialog, and converts server results into lists or objects. onCreateView builds the frame once,
 * inserts the layout from setResourceId(), hides the title and back button, then calls setupUI.
 * Tapping the notice shows loading and reruns setupUI 500 ms later with the same arguments. The
 * Comm*Result helpers dismiss the loading dialog and gate on CommErrorResult, while pageNum,
 * totalCount and isShowMoreBtn carry paging state between subclasses and these helpers.
 */
package com.vellenia.cmc.tttw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class BaseFragment extends Fragment{

    /**
     * Saved from the first onCreateView so a notice-tap refresh can call setupUI again with the
     * same arguments.
     */
    private Bundle savedInstanceState;
    private LayoutInflater inflater;
    private ViewGroup container;
    private FrameLayout contentLayout;
    private View mView;
    /*标题栏页面**/
    private View titleView;//标题栏
    private ImageButton backView;
    private TextView titleName;//标题名字
    private View basehead_line;
    private TextView title_right_txt;//标题右边TEXT
    private View base_notice;
    private ImageView base_right_img;
    private ImageView base_notice_img;
    /*网络请求参数*/
    public int pageNum = 1;
    /**
     * Server total from the last paged result; while it is 0 or less, being offline shows the full
     * notice instead of a toast.
     */
    public int totalCount = 0;
    /**
     * Recomputed by CommPageResult: true while the server total exceeds the loaded count.
     */
    public boolean isShowMoreBtn = true;
    private Toast toast;
    private LoadingDialog mLoadDialog;
    /**
     * Clearing this suppresses the full-page offline notice, so only a toast is shown.
     */
    public boolean isShowErrorLayout = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once per instance; later calls return the cached view without
        // inflating again or rerunning setupUI.
        if (mView == null) {
            this.inflater = inflater;
            this.container = container;
            this.savedInstanceState = savedInstanceState;
            mView = inflater.inflate(R.layout.base_fragment, null);
            // contentLayout must be found before initTitleView, which reads its layout params to
            // set the top margin.
            contentLayout = (FrameLayout) mView.findViewById(R.id.baseContent);
            initTitleView(mView);
            // Back button and title bar start hidden; setupUI runs afterwards, so a subclass can
            // show them again there.
            setBackViewGone();
            View layoutView = LayoutInflater.from(getActivity()).inflate(setResourceId(), null);
            contentLayout.addView(layoutView);
            setTitleVisibility(View.GONE);
            setupUI(mView,inflater, container, savedInstanceState );
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**初始化标题栏**/
    private void initTitleView(View mView){
        //标题栏
        titleView = mView.findViewById(R.id.title_layout_id);
        // Shown by CommErrorResult when offline; tapping it starts the delayed rebuild in
        // base_to_refresh.
        base_notice = mView.findViewById(R.id.base_notice);
        base_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                base_to_refresh();
            }
        });
        //标题名字
        titleName = (TextView) findTitleChildViewById(R.id.title_name_txt,mView);
        //返回键
        backView = (ImageButton) findTitleChildViewById(R.id.title_back_btn,mView);
        //返回键分割线
        basehead_line = findTitleChildViewById(R.id.basehead_line,mView);
        //标题右边TEXT
        title_right_txt = (TextView) findTitleChildViewById(R.id.title_right_txt,mView);
        //标题栏右边图片
        base_right_img = (ImageView) findTitleChildViewById(R.id.base_right_img,mView);
        // Offsets the content below the bar, though setTitleVisibility(GONE) later in onCreateView
        // resets it to 0.
        int top = getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
        ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = top;
    }

    /**
     * 查找标题栏子元素的视图
     * */
    private View findTitleChildViewById(int id, View mView) {
        // Finds the title layout lazily, so child lookups work even before titleView is assigned.
        if (titleView == null) {
            titleView = mView.findViewById(R.id.title_layout_id);
        }
        return titleView.findViewById(id);
    }

    /*检验参数是否为空**/
    public boolean checkParamIsEmpty(Context mContext,Bundle mBundle,String...strings){
        // Returns true when parameters are missing: either the bundle is null or a named key
        // yields an empty string. In both cases it shows a toast and finishes mContext, cast to
        // Activity. Returns false when all named keys are filled or none are given. Example: with
        // keys id and name and name absent, getString returns the "" default, so the loop returns
        // true at name.
        boolean isReult = true;
        if(mBundle == null){
            showToast("参数异常");
            ((Activity)mContext).finish();
        }else {
            if(strings != null && strings.length>0){
                for (String str:strings){
                    String pareTxt = mBundle.getString(str, "");
                    if(BaseUtils.isEmpty(pareTxt)){
                        showToast("参数异常");
                        ((Activity) mContext).finish();
                        return isReult;
                    }
                }
            }
            isReult = false;
        }
        return isReult;
    }

    /**
     * 设置标题栏可见性
     * @param visibility
     */
    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
            // 当标题栏不显示的时候，主体View则顶置到顶部,默认的，将内容View置顶
            if (visibility == View.GONE) {
                ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = 0;
            } else {
                int top = getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
                ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = top;
            }
        }
    }

    /**
     * 设置标题栏文字资源ID
     * @param resId
     */
    public void setTitle(int resId) {
        titleName.setText(getString(resId));
    }

    /**
     * 设置标题栏文字串
     * @param title
     */
    public void setTitle(String title) {
        titleName.setText(title);
    }

    /**
     * 隐藏返回键
     */
    public void setBackViewGone() {
        // Needs onCreateView to have run, since backView is assigned in initTitleView.
        backView.setVisibility(View.GONE);
    }

    /**标题栏右边TEXT**/
    public void setTitleRightTxt(String Txt) {
        if (title_right_txt != null) {
            title_right_txt.setVisibility(View.VISIBLE);
            title_right_txt.setText(Txt);
        }
    }

    /**
     * 标题栏右边图片
     * **/
    public void setShowTitleImage(int resId) {
        if (base_right_img != null) {
            base_right_img.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
            base_right_img.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 显示toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        // One Toast is reused, so a new message replaces the current text instead of queuing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    // 显示加载进度条，含文字
    public void showLoading(String msg) {
        // The dialog is created once and is cancelable; the back key dismisses it, and the
        // listener returns false so the key event is not consumed.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(getContext());
            mLoadDialog.setCancelable(true);
            mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        arg0.dismiss();// 使dialog消失
                    }
                    return false;
                }
            });
        }
        ((TextView) mLoadDialog.findViewById(R.id.tv_loading_msg)).setText(msg);
        // show() is called only when hidden, so repeated calls just update the message.
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }

    // 显示加载进度条，不含文字
    public void showLoading() {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(getContext());
            mLoadDialog.setCancelable(true);
            mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        arg0.dismiss();// 使dialog消失
                    }
                    return false;
                }
            });
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }

    // 隐藏加载进度条
    public void dismissProgressDialog() {
        // The reference is dropped only if the dialog was showing; one already hidden, e.g. by the
        // back key, is kept for the next showLoading.
        if (mLoadDialog != null) {
            if (mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
                mLoadDialog = null;
            }
        }
    }
    /**分页获取**/
    public <T>List<T> CommPageResult(BaseResult mode,Class<T> clazz,List<T> data){
        //得到分页列表
        dismissProgressDialog();
        // Work happens only if CommErrorResult accepts the result; otherwise the caller's data
        // comes back unchanged.
        if(CommErrorResult(mode)){
            List<T> currentList = mode.toPageArray(clazz);
                if (BaseUtils.isEmpty(currentList)) {
                    if (pageNum == 1) {
                        showToast("没有数据");
                    } else {
                        showToast("已经到底了");
                    }
                }
                // Page 1 replaces the caller's list with the new one; later pages append to the
                // list passed in.
                if (pageNum == 1) {
                    data = currentList;
                } else {
                    data.addAll(currentList);
                }
                totalCount = mode.getIntField("total");
                // Example: total 25 with 10 items on page 1 sets true; once page 3 brings the size
                // to 25 it becomes false.
                if (totalCount > data.size()) {
                    isShowMoreBtn = true;
                } else {
                    isShowMoreBtn = false;
                }
        }
        return data;
    }

    /**分页获取时错误提示**/
    public <T> List<T> CommNoPageResult(BaseResult mode,Class<T> clazz,List<T> data){

        dismissProgressDialog();
        if (CommErrorResult(mode)) {
            //得到列表
            List<T> currentList = mode.toArray(clazz);
            // The toast fires only for a null list, and its wording depends on whether data
            // already held items.
            if (currentList == null) {
                if (BaseUtils.isEmpty(data)) {
                    showToast("没有数据");
                } else {
                    showToast("已经到底了");
                }
            }
            // Returns the new list itself, not merged into data; the method returns null when
            // CommErrorResult rejects the result.
            return currentList;
        }
        return null;
    }

    /**不分页获取**/
    public <T>T CommResult(BaseResult mode,Class<T> clazz){
        dismissProgressDialog();
        if(CommErrorResult(mode)){
            // A successful result that converts to null shows the server message and returns null,
            // as a failure does.
            T t = mode.toObject(clazz);
            if(t!=null){
                return t;
            }else{
                showToast(mode.reMsg);
            }
        }
        return null;
    }

    /**
     * True only when the network is up, mode is non-null and reCode >= 0. Offline, the full-page
     * notice is shown only if nothing is loaded yet (totalCount <= 0) and isShowErrorLayout is
     * set; otherwise a toast is shown. reCode NO_LOGIN clears the user and opens login.
     */
    public boolean CommErrorResult(BaseResult mode){
        dismissProgressDialog();
        boolean isContinue = false;
        if(!NetworkUtil.isNetworkConnected(getContext())){
            if(totalCount<=0 && isShowErrorLayout){
                base_notice.setVisibility(View.VISIBLE);
            }else {
                showToast("没有网络连接,请打开网络连接");
            }
        }else {
            // Once back online, any earlier notice is hidden before the result is checked.
            base_notice.setVisibility(View.GONE);
            if(mode == null){
                showToast("无法连接服务器,请稍后重试");
            }else {
                if (mode.reCode < 0) {
                    // NO_LOGIN is acted on only inside the negative-code branch.
                    if (mode.reCode == Constant.NO_LOGIN) {
                        showToast("登录信息过期,请重新登录");
                        ActivityUtil.clearUserByLoginOut(getContext());
                        ActivityUtil.startActivity(getContext(), LoginActivity.class);
                    } else {
                        showToast(mode.reMsg);
                    }
                } else {
                    isContinue = true;
                }
            }
        }
        return isContinue;
    }

    /**
     * Same checks as CommErrorResult, but silent: being offline, a null result or a negative code
     * other than NO_LOGIN returns false with no notice or toast, while NO_LOGIN still clears the
     * user and opens login.
     */
    public boolean CommNoShowErrorResult(BaseResult mode){
        dismissProgressDialog();
        boolean isContinue = false;
        if(NetworkUtil.isNetworkConnected(getContext())){
            if(mode != null){
                if (mode.reCode < 0) {
                    if (mode.reCode == Constant.NO_LOGIN) {
                        showToast("登录信息过期,请重新登录");
                        ActivityUtil.clearUserByLoginOut(getContext());
                        ActivityUtil.startActivity(getContext(), LoginActivity.class);
                    }
                } else {
                    isContinue = true;
                }
            }
        }
        return isContinue;
    }

    /**
     * 标题右侧文字点击
     * **/
    public void base_topright(View view){

    }

    /**
     * 网络错误刷新
     * **/
    private void base_to_refresh(){
        // Runs from the notice's click listener, so the Handler binds to the main thread and
        // setupUI reruns there after 500 ms.
        showLoading();
        Handler mHandler = new Handler();
        mHandler.postDelayed(new reshHandler(),500);
    }
    /**
     * Layout inflated into the content frame below the title bar.
     */
    public abstract int setResourceId();
    /**
     * Called from onCreateView and again on each notice-tap refresh, so it must tolerate running
     * more than once on the same view.
     */
    public abstract void setupUI(View view,LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Posted by base_to_refresh; reuses the view, inflater, container and state saved by the first
     * onCreateView.
     */
    class reshHandler implements Runnable {
        @Override
        public void run() {
            setupUI(mView,inflater, container, savedInstanceState );
        }
    }
}
