/*
 * Hosts the Unity player as the activity's whole content view and passes lifecycle, memory,
 * configuration, focus, key and touch events on to it. It also drives the Umeng analytics and
 * Xiaomi game-center and ad SDKs around the game. onCreate starts analytics setup after 3 s and
 * the Xiaomi login. Most login results then request permissions and schedule startup work: a tag
 * message to Unity, an interstitial attempt and a native-ad preload. Banner, reward, interstitial
 * and native ads each load through an SDK loader, keep the result in a MutableLiveData holder, and
 * attach or show it over the Unity view. Boolean flags reset by main-looper Handler timers
 * throttle the ads, and results go back to the Unity GameObject "ADEMPTY" through
 * UnitySendMessage.
 */
package com.galtatra.jyfxdzz.mi.unity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.galtatra.jyfxdzz.mi.R;
import com.galtatra.jyfxdzz.mi.privacyview.PrivacyPolicyActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Ad state and timers are shared instance fields, and the Handler and runOnUiThread callbacks
 * touch them. All of those callbacks run on the main looper, so the reads and writes happen on one
 * thread.
 */
public class UnityPlayerActivity extends Activity
{
    //
    // 提供 安卓｜unity 回调
    //
    public static final String TAG = "logcatTag";
    /**
     * Ad slot passed to every new MMAdBanner that LoadBannerAd creates.
     */
    private static final String BANNER_ID = "YOUR_BANNER_AD_ID";

    /**
     * QuDao and Umkey are the channel and app key given to UMConfigure.init in InitUM.
     */
    public static String QuDao = "XIAOMI";
    public static String Umkey = "YOUR_UMENG_APP_KEY";
    public static String appId = "YOUR_XIAOMI_APP_ID";
    public static String appKey = "YOUR_XIAOMI_APP_KEY";
    private static final String appToken = "fake_app_token";
    public static final String appSecrete = "YOUR_XIAOMI_APP_SECRET";

    public static boolean isDebug = false;
    public static final boolean IsHorizontal = false;

    public static String SPLASH_ID = "YOUR_SPLASH_AD_ID";//闪屏广告ID
    /**
     * LoadChapingAd builds a loader for each of these two IDs, but RequestChapingAd loads only
     * through the one built from CHAPING_VER_ID.
     */
    private static String CHAPING_HOR_ID = "YOUR_INTERSTITIAL_AD_ID";//插屏广告ID（横版）
    private static String CHAPING_VER_ID = "YOUR_INTERSTITIAL_AD_ID";//插屏广告ID（竖版）

    /**
     * The six native IDs go into templateIdList in this order, and idIndex picks one of them by
     * position.
     */
    private static String NATIVE_ID_1 = "YOUR_NATIVE_AD_ID";//原生广告ID
    private static String NATIVE_ID_2 = "YOUR_NATIVE_AD_ID";//原生广告ID
    private static String NATIVE_ID_3 = "YOUR_NATIVE_AD_ID";//原生广告ID
    private static String NATIVE_ID_4 = "YOUR_NATIVE_AD_ID";//原生广告ID
    private static String NATIVE_ID_5 = "YOUR_NATIVE_AD_ID";//原生广告ID
    private static String NATIVE_ID_6 = "YOUR_NATIVE_AD_ID";//原生广告ID
    /**
     * LoadRewardAd builds loaders for both reward IDs, and RequestRewardAd(false) picks the
     * vertical one.
     */
    private static String REWARD_VER_Id = "YOUR_REWARD_AD_ID";//激励视频ID(竖版)
    private static String REWARD_HOR_Id = "YOUR_REWARD_AD_ID";//激励视频ID(横版)

    /**
     * Set to this in onCreate; the Handler callbacks below call runOnUiThread on it, so it must be
     * assigned before any of them can run.
     */
    public UnityPlayerActivity act;

    /*以下为广告管理器*/
    private MMAdBanner mAdLoader;
    /**
     * Recreated on every LoadRewardAd call; the previous instances are simply replaced.
     */
    private MMAdRewardVideo mAdVerRewardVideoLoader,/*竖版激励视频资源*/mAdHorRewardVideoLoader;/*横版激励视频资源*/
    /**
     * Holds the loaded reward ad from the load callback until onAdShown clears it. DestroyRewardAd
     * destroys only what is still held here.
     */
    private MutableLiveData<MMRewardVideoAd> mRewardAd;

    /**
     * 插屏
     */
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd,mHorFullScreenInterstitialAd;
    /**
     * First ad of the last banner load; DestroyBannerAd uses a non-null value as its signal that
     * something needs tearing down, and resets it to null.
     */
    private MMBannerAd mBannerAd;
    /**
     * Holds a loaded interstitial until onAdShown clears it, so DestroyChaping can destroy only an
     * ad that was never shown.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mChapingAd;
    private MutableLiveData<MMAdError> mChapingAdError,mRewardAdError;
    /**
     * 原生广告
     */
    private MMAdTemplate mAdTemplate;

    /**
     * Replaced with a fresh holder on each preload or fresh load; DestroyNativeAd sets the field
     * itself to null.
     */
    MutableLiveData<MMTemplateAd> mNativeAd;
    /**
     * Inflated anew for each preload or load, padded, then attached with addContentView in
     * ShowNativeAd; DestroyNativeAd detaches it.
     */
    private FrameLayout mNativeAdContainer;
    MutableLiveData<MMAdError> mNativeAdError;

    /**
     * Milliseconds DelayTODO waits after the login callback before its startup steps.
     */
    private int delayTODO = 2000;//进入游戏主界面后的延迟
    /**
     * Wait in milliseconds used by delayShowBannerAd before it calls ADShowBanner.
     */
    private int delay_banner = 30 * 1000;//延迟 30 秒展示横幅广告
    private boolean isChapingAndNative = false;//插屏广告＋原生广告
    /**
     * Milliseconds DelayShowChaping waits before loading an interstitial.
     */
    private int delay_ChapingAndNative = 50;//延迟展示插屏的时间（毫秒）

    /*一些横幅广告的参数*/
    private boolean enableShowBanner = true; //是否允许展示横幅广告
    private int banner_width = 750;
    private int banner_height = 260;
    /**
     * AdapteBanner reads this to pin the banner container to the bottom (true) or the top (false),
     * centred horizontally.
     */
    private boolean isBannerBottom = true;
    /**
     * Milliseconds DestroyBannerAdAndShowDelay waits before it brings the banner back.
     */
    private int RefreshBanner = 40 * 1000;
    /**
     * Inflated anew on every LoadBannerAd call and handed to the SDK as the banner's parent view.
     */
    private FrameLayout mBannerAdContainer;
    private FrameLayout.LayoutParams params_banner;
    /**
     * Stays true while a refresh timer from DestroyBannerAdAndShowDelay is pending, so a second
     * call during the wait returns early and only one timer is live.
     */
    private boolean isPreShowBanner = false;//预显示横幅才 true
    /**
     * ShowRewardAd sets it in onAdShown and clears it 35 ms later. Only interstitial and native
     * requests made inside that window are dropped.
     */
    private boolean isShowRewarded = false;//是否触发激励广告, =true：不展示插屏和原生广告

    /*用户选择的是第几个激励*/
    private String rewardIndex = "";
    /**
     * Created in onCreate before anything else uses it; every lifecycle and input override
     * dereferences it.
     */
    protected UnityPlayer mUnityPlayer;

    //原生广告布局参数
    private FrameLayout.LayoutParams params_native;

    /**
     * The window feature is requested before super.onCreate and setContentView, because Android
     * rejects feature requests once content has been added. The Unity view is set as content
     * first, so later addContentView calls layer the ad containers above it.
     */
    @Override
    protected void onCreate(Bundle savedInstance)
    {
        Log.d(TAG,"UnityPlayerActivity.onCreate() U3D游戏主界面进入....");
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstance);

        mUnityPlayer = new UnityPlayer(this);
        this.setContentView(mUnityPlayer);

        mUnityPlayer.requestFocus();
        act = this;

        // Turns on hardware acceleration for the whole window that holds the Unity view and the ad
        // overlays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Analytics setup and the login both start here; nothing waits for either to finish before
        // onCreate returns.
        InitUM();

        XiaoMiLogin();
    }

    /**
     * Posts the Umeng setup 3000 ms later on the main looper rather than running it during
     * onCreate. It uses manual page collection mode and enables process event reporting.
     */
    private void InitUM(){
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            UMConfigure.init(UnityPlayerActivity.this,Umkey, QuDao, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            UMConfigure.setProcessEvent(true);
        },3000);
    }

    /**
     * Only the login callback starts the rest of the startup flow. Codes 0 and -102, and any code
     * not listed, go on to SetPermissions and DelayTODO. The cancel code -12 and the in-progress
     * code -18006 only log, so no startup ads follow from that callback.
     */
    private void XiaoMiLogin(){
        MiCommplatform.getInstance().miLogin(UnityPlayerActivity.this, new  OnLoginProcessListener(){
            public void finishLoginProcess(int code, MiAccountInfo accountInfo){
                switch (code) {
                    case 0:{
                        //登录成功
                        Log.d(TAG,"MI_XIAOMI_PAYMENT_SUCCESS = 小米账户登录成功!");
                        // accountInfo is read only in the success branch; the other branches never
                        // touch it.
                        String uid = accountInfo.getUid();
                        Log.d(TAG,"uid = " + uid);
                        SetPermissions();
                        DelayTODO();
                        break;
                    }
                    case -102:{
                        //登录失败，继续登录小米账户
                        Log.e(TAG," MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL = 小米账户登录失败!重新登录小米账户...");
                        SetPermissions();
                        DelayTODO();
                        break;
                    }
                    case -12:{
                        //取消登录
                        Log.d(TAG,"MI_XIAOMI_PAYMENT_ERROR_CANCEL = 小米账户取消登录!");
                        break;
                    }
                    case -18006:{
                        //登录请求正在处理
                        Log.d(TAG,"MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED = 小米账户登录进行中...");
                        break;
                    }
                    default:{
                        Log.e(TAG,"default = 小米账户登录异常!仍然登录...");
                        SetPermissions();
                        DelayTODO();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Runs only on API 23 and above, where permissions are granted at runtime; below that the
     * method only logs. Every permission found not granted triggers a request for the whole array
     * with request code 101. For example, two missing entries mean two requestPermissions calls,
     * each asking for all ten.
     */
    public void SetPermissions(){
        Log.d(TAG,"SetPermissions() 动态申请权限方法执行...");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {
                    //读写权限
                    Manifest.permission.READ_EXTERNAL_STORAGE,//读
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//写
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,//mount，卸载文件系统
                    Manifest.permission.WAKE_LOCK,//保持设备唤醒
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,//安装权限
                    Manifest.permission.ACCESS_NETWORK_STATE,//访问网络状态，用来判断网络状态
                    Manifest.permission.READ_PHONE_STATE,
                    //判断WIFI状态
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.INTERNET,//允许应用程序打开套接字
            };
            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    Log.d(TAG, "动态申请权限 : " + str);
                }
            }
        }
    }

    /**
     * The startup steps run delayTODO (2000) ms after the login callback. Because
     * DelayPreloadNativeAd adds its own 10 000 ms, the first native preload starts about 12 000 ms
     * after login.
     */
    private void DelayTODO(){
        Log.d(TAG,"DelayTODO() 进入游戏主界面需要做的事情....");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The Handler already runs on the main looper, which is the UI thread, so
            // runOnUiThread runs this block at once instead of queueing it again.
            act.runOnUiThread(()->{
                // Unity is told first. ADShowChaPing can still return without loading if its
                // cooldown or reward flag is set, while the native preload is always scheduled.
                SetAdTagToTrue();
                ADShowChaPing();
                DelayPreloadNativeAd();//延迟预加载原生广告
            });
        }, delayTODO);
    }

    /**
     * Sends an empty argument to the method SetAdTagToTrue on the Unity GameObject "ADEMPTY".
     */
    private void SetAdTagToTrue(){
        Log.d(TAG,"设置游戏Tag标签=true!");
        UnityPlayer.UnitySendMessage("ADEMPTY", "SetAdTagToTrue", "");
    }

    /**
     * Waits delay_banner (30 000 ms) and then goes through ADShowBanner, so enableShowBanner is
     * checked when the timer fires, not when it is set.
     */
    private void delayShowBannerAd(){
        Log.d(TAG,"delayShowBannerAd() 延迟展示横幅广告方法调用...");
        //延迟展示banner
        new Handler(Looper.getMainLooper()).postDelayed(() -> act.runOnUiThread(()->{
            ADShowBanner();
        }), delay_banner);
    }

    /**
     * Opens the Xiaomi exit flow. Only callback code 10001 tears the app down; any other code
     * leaves the game running. The analytics kill report comes before finish and the process kill
     * so it is recorded before the process ends.
     */
    public void ADShowQuit(){
        Log.e(TAG,"ADShowQuit() 退出游戏接口调用开始...");
        MiCommplatform.getInstance().miAppExit(UnityPlayerActivity.this, code -> {
            //退出
            if (code == 10001) {
                MobclickAgent.onKillProcess(getApplication());
                UnityPlayerActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Starts PrivacyPolicyActivity on top of this one; the Unity activity stays in the back stack.
     */
    public void YinSiZhengCe(){
        Log.d(TAG,"YinSiZhengCe() 展示隐私政策...");
        Intent myIntent = new Intent(UnityPlayerActivity.this,      PrivacyPolicyActivity.class);
        UnityPlayerActivity.this.startActivity(myIntent);
    }

    /**
     * Calls LoadChapingAd directly, so unlike ADShowChaPing it does not check canShowCP or
     * isShowRewarded.
     */
    private void DelayShowChaping(){
        Log.d(TAG,"DelayShowChaping() 延迟展示插屏...");
        new Handler(Looper.getMainLooper()).postDelayed(()->
                act.runOnUiThread(()->LoadChapingAd()), delay_ChapingAndNative);
    }

    //向游戏发送暂停信号
    private void SetPause(String tag){
        // The tag string is passed unchanged as the argument of the Unity method SetPause.
        UnityPlayer.UnitySendMessage("ADEMPTY", "SetPause", tag);
    }

    //开启展示横幅广告
    public void EnableShowBanner() {
        // The flag is set before ADShowBanner runs, because ADShowBanner returns at once while it
        // is false.
        Log.d(TAG,"EnableShowBanner() 允许横幅广告展示!");
        enableShowBanner = true;
        ADShowBanner();
    }

    //禁止展示横幅广告
    public void DisableShowBanner() {
        // A refresh timer already pending from DestroyBannerAdAndShowDelay still fires later, but
        // its ADShowBanner call then returns because of this flag.
        Log.d(TAG,"DisableShowBanner() 禁止横幅广告展示!");
        enableShowBanner = false;
        DestroyBannerAd();
    }

    public void ADShowBanner() {
        Log.d(TAG,"ADShowBanner() 播放横幅广告!");
        // This gate is the only place enableShowBanner is checked; LoadBannerAd itself never looks
        // at it.
        if(!enableShowBanner) return;

        act.runOnUiThread(()-> LoadBannerAd());
    }

    /**
     * Each call tears down the previous banner, then builds a new loader and container before
     * loading. The SDK gets a 640x320 image size and a 600x90 view size. A load error is only
     * logged, so no new banner appears until another ADShowBanner call.
     */
    private void LoadBannerAd(){
        DestroyBannerAd();
        mAdLoader = new MMAdBanner(UnityPlayerActivity.this, BANNER_ID/*横幅广告位*/);
        // Inflated with no parent; the container is attached to the window only later, in
        // AdapteBanner.
        mBannerAdContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_banner_layout, null);
        mAdLoader.onCreate();
        mBannerAdContainer.removeAllViews();
/**
 * 加载横幅
 * */
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mBannerAdContainer);
        adConfig.setBannerActivity(UnityPlayerActivity.this);
        mAdLoader.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                Log.d(TAG,"onBannerAdloaded() 横幅广告被成功加载....");
                if (ads != null && ads.size() > 0) {
                    // Only the first ad of the list is kept; any others are not used.
                    mBannerAd = ads.get(0);
                }
                ShowBannerAd();
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.e(TAG,String.format("onBannerAdLoadError() 横幅广告加载异常!手动延迟刷新下一条横幅广告! error.Message = {%s}",
                        error.errorMessage));
            }
        });
    }

    /**
     * Uses WRAP_CONTENT on both axes, so the banner takes its own size, and adds the container as
     * an extra content view over the Unity player. DestroyBannerAd detaches it before the next
     * load inflates a new one.
     */
    private void AdapteBanner(){
        Log.d(TAG,"AdapteBanner() 横幅广告自适应...");
        params_banner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!isBannerBottom) {
            params_banner.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }else{
            params_banner.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        addContentView(mBannerAdContainer, params_banner);
    }

    /**
     * The container must be attached first, because the SDK renders the ad into the container
     * given in the load config.
     */
    private void ShowBannerAd(){
        Log.d(TAG,"ShowBannerAd() 正式展示横幅广告...");
        AdapteBanner();
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG,"ShowBannerAd.onAdShow() 横幅广告显示...");
                isPreShowBanner = false;
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG,"ShowBannerAd.onAdClicked() 横幅广告被点击...");
            }

            //点击关闭按钮
            @Override
            public void onAdDismissed() {
                Log.d(TAG,"ShowBannerAd.onAdDismissed() 横幅广告被玩家手动关闭消失,因此需要我们手动延迟刷新下一条横幅广告...");
                // A manual close removes the banner and schedules its return after RefreshBanner,
                // unless a refresh is already pending.
                DestroyBannerAdAndShowDelay();
            }

            @Override
            public void onAdRenderFail(int errCode, String errMsg) {
                // No refresh is scheduled here, so after a render failure the banner stays away
                // until something calls ADShowBanner again.
                Log.e(TAG,String.format("横幅广告渲染异常失败!不再手动延迟刷新下一条横幅广告! error= {%s} , code = {%d} .",
                        errMsg,errCode));
            }
        });
    }

    /**
     * Does nothing while mBannerAd is null. Otherwise it destroys the ad, detaches the container
     * from whatever parent addContentView gave it, and clears the reference so a second call is a
     * no-op.
     */
    public void DestroyBannerAd(){
        if (mBannerAd != null) {
            mBannerAd.destroy();
            if (mBannerAdContainer != null) {
                ViewGroup vg = (ViewGroup) mBannerAdContainer.getParent();
                if (vg != null) {
                    vg.removeView(mBannerAdContainer);
                }
            }
            mBannerAd = null;
        }
    }

    /**
     * Example: an interstitial appears at t=0, so the banner is removed and isPreShowBanner is
     * set. A second call at t=10 s returns at once. At t=40 s the flag clears and ADShowBanner
     * reloads the banner if banners are still enabled.
     */
    public void DestroyBannerAdAndShowDelay(){
        Log.d(TAG,"DestroyBannerAdAndShowDelay() 展示其他广告时需要立刻销毁当前横幅广告...");
        if(isPreShowBanner) return;

        DestroyBannerAd();
        isPreShowBanner = true;

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Log.d(TAG,"经过一段延迟，可以展示横幅了！");
            isPreShowBanner = false;
            ADShowBanner();
        }, RefreshBanner);
    }

    /* 激励 */
    private void DelayShowRewardText(boolean isSuccessful){
        if(isSuccessful){
            new Handler(Looper.getMainLooper()).postDelayed(() ->
            Toast.makeText(getApplicationContext(), "恭喜您,成功获取奖励",  Toast.LENGTH_LONG).show(), 2000L);
        }else{
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                            Toast.makeText(getApplicationContext(), "广告播放失败,很遗憾,您未获取奖励", Toast.LENGTH_LONG).show(), 500L);
        }
    }

    /**
     * The stored rewardIndex becomes the rewardName in the load config and is echoed back to Unity
     * on reward. A later call overwrites it, so the value sent is the one from the most recent
     * request.
     */
    public void  ADShowReward(String rewardIndex){
        Log.d(TAG,"ADShowReward() 播放激励广告!");
        this.rewardIndex = rewardIndex;
        act.runOnUiThread(()-> LoadRewardAd());
    }

    /**
     * The old ad is destroyed before fresh holders replace the fields, so later callbacks write
     * into the new holders only.
     */
    private void LoadRewardAd(){
        DestroyRewardAd();
        mRewardAd = new MutableLiveData<>();
        mRewardAdError = new MutableLiveData<>();
        mAdVerRewardVideoLoader = new MMAdRewardVideo(UnityPlayerActivity.this, REWARD_VER_Id);
        mAdHorRewardVideoLoader = new MMAdRewardVideo(UnityPlayerActivity.this, REWARD_HOR_Id);

        mAdVerRewardVideoLoader.onCreate();
        mAdHorRewardVideoLoader.onCreate();

        RequestRewardAd(false);
    }

    /**
     * The Boolean picks the loader: true loads through the horizontal one, false through the
     * vertical one. The config asks for a 1080x1920 portrait video, one reward unit and a fixed
     * user ID string.
     */
    private void RequestRewardAd(Boolean isHorizontal){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 1;
        adConfig.rewardName = rewardIndex;
        adConfig.userId = "userId-custom";
        adConfig.setRewardVideoActivity(UnityPlayerActivity.this);
        if(isHorizontal){
            mAdHorRewardVideoLoader.load(adConfig,mRewardVideoAdListener);
        }else{
            mAdVerRewardVideoLoader.load(adConfig,mRewardVideoAdListener);
        }
    }


    //当 激励广告 加载完成：展示广告
    private void ShowRewardAd(){
        mRewardAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener(){
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                // Clearing the holder once the ad is on screen means a later DestroyRewardAd will
                // not destroy this ad.
                mRewardAd.setValue(null);
                Log.d(TAG,"onAdShown() 激励广告展示中...");
                isShowRewarded = true;
                //35毫秒以后重置激励标记
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    isShowRewarded = false;
                },35);
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.d(TAG,"onAdShown() 激励广告被点击...");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                Log.e(TAG,String.format("onAdShown() 激励广告展示异常!error.Message = {%s}",error.errorMessage));
                UnityPlayer.UnitySendMessage("ADEMPTY","ReceiveRewardFromAndroid","fail");
                DelayShowRewardText(false);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.d(TAG,"onAdShown() 激励广告展示完成...");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.d(TAG,"onAdShown() 激励广告关闭...");
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward iReward) {
                Log.d(TAG,"onAdShown() 激励广告成功获取奖励！");
                UnityPlayer.UnitySendMessage("ADEMPTY","ReceiveRewardFromAndroid",rewardIndex);
                DelayShowRewardText(true);
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.d(TAG,"onAdShown() 激励广告展示跳过...");
            }
        });

        // Passes this activity to the SDK as the host for the full-screen video.
        mRewardAd.getValue().showAd(this);
    }

    /**
     * Destroys only an ad that was loaded but not yet shown, because onAdShown clears the holder;
     * with no holder or an empty one it does nothing.
     */
    protected void DestroyRewardAd(){
        if(mRewardAd!=null){
            MMRewardVideoAd ad = mRewardAd.getValue();
            if(ad!=null){
                ad.destroy();
            }
        }
    }

    /*
    * 激励广告集合
    * */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener(){
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            // A null ad is recorded as error code -100 and nothing is shown. As on a load error,
            // Unity gets "fail" and the player the failure toast.
            if(mmRewardVideoAd!=null){
                // The holder must be filled before ShowRewardAd, which reads the ad back from it.
                mRewardAd.setValue(mmRewardVideoAd);
                ShowRewardAd();
            }else{
                mRewardAdError.setValue(new MMAdError(-100));
                Log.d(TAG,"onRewardVideoAdLoadError() 激励广告请求失败!");
                UnityPlayer.UnitySendMessage("ADEMPTY","ReceiveRewardFromAndroid","fail");
                DelayShowRewardText(false);
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            // No retry follows a load error; Unity must request another reward ad itself.
            mRewardAdError.setValue(mmAdError);
            Log.d(TAG,String.format("onRewardVideoAdLoadError() 激励广告请求失败! error.Message = {%s}",mmAdError.errorMessage));
            UnityPlayer.UnitySendMessage("ADEMPTY","ReceiveRewardFromAndroid","fail");
            DelayShowRewardText(false);
        }
    };

    /**
     * 插屏广告
     */

    private int intervalTime_chaping = 50*1000;
    /**
     * Cleared by CanShowCp when an interstitial is shown and set again intervalTime_chaping (50
     * 000) ms later.
     */
    private boolean canShowCP = true;

    /**
     * Example: an interstitial shown at t=0 blocks ADShowChaPing calls until t=50 s. Each new show
     * restarts the wait with its own timer.
     */
    private void CanShowCp(){
        canShowCP = false;
        new Handler(Looper.getMainLooper()).postDelayed(()-> canShowCP = true,intervalTime_chaping);
    }

    /**
     * Drops the request during the 50 s cooldown or the short reward window, without queueing it
     * for later.
     */
    public void ADShowChaPing(){
        Log.d(TAG,"ADShowChaPing() 播放插屏广告！");
        if(!canShowCP) return;
        if(isShowRewarded) return;
        act.runOnUiThread(()-> LoadChapingAd());
    }

    /**
     * Destroys any loaded but unshown interstitial before replacing the holders and both loaders.
     */
    private void LoadChapingAd(){
        DestroyChaping();
        mChapingAd = new MutableLiveData<>();
        mChapingAdError = new MutableLiveData<>();
        mHorFullScreenInterstitialAd = new MMAdFullScreenInterstitial(UnityPlayerActivity.this,CHAPING_HOR_ID);
        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(UnityPlayerActivity.this,CHAPING_VER_ID);
        // onCreate is called on both instances, as for the reward loaders. The load in
        // RequestChapingAd goes through the vertical one.
        mHorFullScreenInterstitialAd.onCreate();
        mVerFullScreenInterstitialAd.onCreate();
        RequestChapingAd();
    }

    /**
     * Asks for a landscape 1920x1080 creative and loads through the vertical loader with the
     * shared listener.
     */
    private void RequestChapingAd(){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1080;
        adConfig.imageWidth = 1920;
        adConfig.viewWidth = 1920;
        adConfig.viewHeight = 1080;
        adConfig.setInsertActivity(UnityPlayerActivity.this);
        mVerFullScreenInterstitialAd.load(adConfig,mFullScreenInterstitialAdListener);
    }
    /*
     * 插屏广告集合
     * */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if(mmFullScreenInterstitialAd == null){
                mChapingAdError.setValue(new MMAdError(-100));
            }else{
                mChapingAd.setValue(mmFullScreenInterstitialAd);
                ShowChapingAd();
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            mChapingAdError.setValue(mmAdError);
            Log.e(TAG,String.format("onFullScreenInterstitialAdLoadError() 插屏广告加载异常! error.Message = {%s} ",
                    mmAdError.errorMessage));
        }
    };

    /**
     * Precondition: mChapingAd holds a non-null ad, set by the load callback just before. Once the
     * ad is on screen, the holder is cleared, the 50 s cooldown starts, and the banner is removed
     * and scheduled to return after RefreshBanner.
     */
    private void ShowChapingAd(){
        mChapingAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                mChapingAd.setValue(null);
                Log.d(TAG,"onAdShown() 插屏广告展示中...");
                CanShowCp();
                DestroyBannerAdAndShowDelay();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdClicked() 插屏广告被点击...");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdVideoComplete() 插屏广告展示完毕...");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdClosed() 插屏广告已关闭...");
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdVideoSkipped() 插屏广告展示跳过...");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                Log.e(TAG,String.format("onAdRenderFail() 插屏广告展示异常! error = {%s} , code = {%d}",
                        errMsg,errCode));
            }
        });
        // Passes this activity to the SDK as the host for the interstitial.
        mChapingAd.getValue().showAd(this);
    }

    /**
     * Calls onDestroy only on an ad still held, which means one that was loaded but never shown.
     */
    private void DestroyChaping(){
        Log.d(TAG,"DestroyChaping() 插屏广告已销毁...");
        if(mChapingAd!=null&&mChapingAd.getValue()!=null){
            mChapingAd.getValue().onDestroy();
        }
    }

    /*
     * 原生广告
     */

    private int NATIVE_PADDING_INDEX = 2;
    /**
     * native_width and native_height (1280x1080) serve both as the requested image size and as the
     * fixed layout size of the container in ShowNativeAd.
     */
    private int native_width = 1280;
    private int native_height = 1080;
    /**
     * Padding in pixels applied to all four sides of the native container, taken from adSizeList
     * at NATIVE_PADDING_INDEX.
     */
    private int mSize;

    /**
     * With idIndex at 4, the fifth entry of this list, NATIVE_ID_5, is the slot used for both
     * preload and fresh loads.
     */
    private List<String> templateIdList = Arrays.asList(NATIVE_ID_1,NATIVE_ID_2,NATIVE_ID_3,NATIVE_ID_4,NATIVE_ID_5,NATIVE_ID_6);

    //原生广告内边距
    private int AD_PADDING_SIZE_BIG = 0;
    private int AD_PADDING_SIZE_MIDDLE = 50;
    private int AD_PADDING_SIZE_SMALL = 100;

    /**
     * Positions 0, 1 and 2 hold paddings of 0, 50 and 100. NATIVE_PADDING_INDEX 2 therefore gives
     * 100 px on every side, leaving 1080x880 inside the 1280x1080 container.
     */
    private List<Integer> adSizeList = Arrays.asList(AD_PADDING_SIZE_BIG,AD_PADDING_SIZE_MIDDLE,AD_PADDING_SIZE_SMALL);

    //原生广告展示间隔
    private int intervalTime = 50000;
    /**
     * Cleared by CanShowNative when a native ad appears and set again intervalTime (50 000) ms
     * later.
     */
    private boolean canShowNative = true;

    private void CanShowNative(){
        canShowNative = false;
        new Handler(Looper.getMainLooper()).postDelayed(()-> canShowNative = true,intervalTime);
    }

    /**
     * Drops the request during the 50 s native cooldown or the short reward window.
     */
    public void ADShowNative(){
        Log.d(TAG,"ADShowNative() 播放原生广告！");
        if(!canShowNative) return;
        if(isShowRewarded) return;

        act.runOnUiThread(()-> LoadNativeAd());
    }

    //预加载原生广告
    boolean isPreloadNative = false;

    /**
     * Waits 10 000 ms, then builds fresh holders, a loader and a padded container, and loads
     * without showing. Success stores the first ad and sets isPreloadNative. A null list or a load
     * error calls this method again, so preloading retries every 10 s until one load succeeds.
     */
    final void DelayPreloadNativeAd(){
        Log.d(TAG,"PreloadNativeAd() 预加载原生广告...");

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            mNativeAd = new MutableLiveData<>();
            mNativeAdError = new MutableLiveData<>();
            mAdTemplate = new MMAdTemplate(UnityPlayerActivity.this,templateIdList.get(idIndex));
            mNativeAdContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_native_layout, null);
            mAdTemplate.onCreate();
            //配置广告参数
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageHeight = native_height;
            adConfig.imageWidth = native_width;

            mSize = adSizeList.get(NATIVE_PADDING_INDEX);
            mNativeAdContainer.setPadding(mSize, mSize, mSize, mSize);

            adConfig.setTemplateContainer(mNativeAdContainer);
            mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                @Override
                public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                    if(list!=null){
                        // Only the first template ad is kept; ShowNativeAd later reads it from
                        // this holder.
                        mNativeAd.setValue(list.get(0));
                        isPreloadNative = true;
                    }else{
                        mNativeAdError.setValue(new MMAdError(-100));
                        Log.e(TAG,"onTemplateAdLoaded() 原生广告加载异常!");
                        DelayPreloadNativeAd();
                    }
                }

                @Override
                public void onTemplateAdLoadError(MMAdError mmAdError) {
                    mNativeAdError.setValue(mmAdError);
                    Log.e(TAG,String.format("onTemplateAdLoadError() 原生广告加载异常! error.Message = {%s}",mmAdError.errorMessage));
                    DelayPreloadNativeAd();
                }
            });
        },10000);//10s 以后再执行

    }

    /**
     * A cached preload is shown directly. Otherwise the old ad and container are torn down and a
     * fresh load starts, which shows as soon as it arrives.
     */
    private void LoadNativeAd(){//具体展示原生广告的方法！
        if(isPreloadNative){
            Log.d(TAG,"因为已经存在原生广告对象，所以直接展示原生广告!");
            ShowNativeAd();
        }else{
            Log.d(TAG,"因为不存在原生广告对象，所以需要加载原生广告!");
            DestroyNativeAd();
            mNativeAd = new MutableLiveData<>();
            mNativeAdError = new MutableLiveData<>();
            mAdTemplate = new MMAdTemplate(UnityPlayerActivity.this,templateIdList.get(idIndex));
            mNativeAdContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_native_layout, null);
            mAdTemplate.onCreate();
            RequestNativeAd();
        }
    }

    private int idIndex = 4;
    /**
     * Uses the same image size and padding as the preload, but a success shows the ad at once. A
     * failure is only recorded and logged, with no retry.
     */
    private void RequestNativeAd(){
        //配置广告参数
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = native_height;
        adConfig.imageWidth = native_width;

        mSize = adSizeList.get(NATIVE_PADDING_INDEX);
        mNativeAdContainer.setPadding(mSize, mSize, mSize, mSize);

        adConfig.setTemplateContainer(mNativeAdContainer);

        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if(list!=null){
                    mNativeAd.setValue(list.get(0));
                    ShowNativeAd();
                }else{
                    mNativeAdError.setValue(new MMAdError(-100));
                    Log.e(TAG,"onTemplateAdLoaded() 原生广告加载异常!");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                mNativeAdError.setValue(mmAdError);
                Log.e(TAG,String.format("onTemplateAdLoadError() 原生广告加载异常! error.Message = {%s}",mmAdError.errorMessage));
            }
        });
    }

    /**
     * Precondition: mNativeAd holds a non-null ad and mNativeAdContainer is not attached yet. The
     * container is added over the Unity view at a fixed 1280x1080, centred.
     */
    private void ShowNativeAd(){

        params_native = new FrameLayout.LayoutParams(native_width,
                native_height);
        params_native.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;

        addContentView(mNativeAdContainer, params_native);
        mNativeAd.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG,"onAdLoaded() 原生广告加载完毕...");
            }

            @Override
            public void onAdRenderFailed() {
                Log.e(TAG,"onAdRenderFailed() 原生广告展示失败!");
            }

            @Override
            public void onError(MMAdError error) {
                Log.e(TAG,String.format("onAdLoaded() 原生广告展示异常! error.Message={%s}",error.errorMessage));
            }

            @Override
            public void onAdShow() {
                // Once the holder is cleared no preloaded ad is left, so a later LoadNativeAd
                // takes the fresh-load path instead of showing a null value.
                mNativeAd.setValue(null);
                isPreloadNative = false;
                Log.d(TAG,"onAdShow() 原生广告展示...");
                // Starts the 50 000 ms window during which ADShowNative ignores requests.
                CanShowNative();
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG,"onAdClicked() 原生广告被点击...");
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG,"onAdDismissed() 原生广告被玩家手动关闭...,继续预加载原生广告");
                // After a dismissal the container is detached, the cache is marked empty and a
                // fresh preload is scheduled, keeping one native ad ready for the next ADShowNative.
                DestroyNativeAd();
                isPreloadNative = false;
                DelayPreloadNativeAd();
            }
        });
    }

    /**
     * Only acts when a holder exists: it destroys any held ad, drops the holder, then empties and
     * detaches the container so the next addContentView can attach a new one.
     */
    private void DestroyNativeAd(){
        if(mNativeAd!=null){
            if(mNativeAd.getValue()!=null){
                mNativeAd.getValue().destroy();
            }
            mNativeAd = null;
            if(mNativeAdContainer!=null){
                mNativeAdContainer.removeAllViews();
                ViewGroup vg = (ViewGroup)mNativeAdContainer.getParent();
                if(vg!=null) vg.removeView(mNativeAdContainer);
            }
        }
    }

    /**
     * Keeps getIntent returning the latest intent delivered to this running activity.
     */
    @Override protected void onNewIntent(Intent intent) {
        // 更新当前 intent
        this.setIntent(intent);
    }

    //为了支持unity的生命周期
    @Override protected void onDestroy ()
    {
        // The Unity player is shut down before the activity's own teardown runs.
        mUnityPlayer.quit();

        super.onDestroy();
    }

    @Override protected void onPause()
    {
        // Analytics and Unity are paused after the framework's onPause; onResume resumes them in
        // the same order.
        super.onPause();
        MobclickAgent.onPause(this);
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        mUnityPlayer.resume();
    }

    @Override protected void onStart()
    {
        super.onStart();
        // Unity is resumed in both onStart and onResume, and paused in both onPause and onStop.
        mUnityPlayer.resume();
    }

    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.pause();
    }

    // 低内存时系统主动通知回调
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        // Passes the system low-memory signal to Unity so it can free resources.
        mUnityPlayer.lowMemory();
    }

    // 裁剪内存时系统主动通知回调
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Of all trim levels, only TRIM_MEMORY_RUNNING_CRITICAL reaches Unity, as a low-memory
        // call.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // 系统配置改变时调用
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration, such as orientation or screen size, to Unity.
        mUnityPlayer.configurationChanged(newConfig);
    }

    // 屏幕焦点改变时调用
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Unity uses focus changes to pause or resume its own input and audio handling.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // 按下键盘时调用
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity. All other events take the normal dispatch
        // path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);

        return super.dispatchKeyEvent(event);
    }

    // 返回键处理函数
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    /**
     * Back opens the Xiaomi exit dialog and consumes the event. Other key downs are injected into
     * Unity, as key ups are.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back press as handled. The activity closes only if the exit
        // dialog reports code 10001.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键调用官方退出方法
            ADShowQuit();
            return true;
        }
        return mUnityPlayer.injectEvent(event);
    }

    // 触摸事件处理函数
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    /**
     * Generic motion events, such as joystick or mouse input, go to Unity unchanged, like touch
     * events.
     */
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }


}
