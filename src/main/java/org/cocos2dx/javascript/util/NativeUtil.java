/*
 * Static entry points that forward requests to the activity, ad, analytics, privacy,
 * anti-addiction and RichOX managers, often passing an integer callbackId along so a later result
 * can be matched to its request. Work that touches the activity or its views is posted to the UI
 * thread through AppActivity.instance, which must be set before these methods run. Results built
 * here go back through callResult, callMapResult or callArrayResult: ParamsUtil renders code,
 * reference and result as object text, and toJSFunC evaluates cc.NativeBridge.call with that text
 * on the GL thread. The WeChat authorization code is cached in one static field shared by every
 * call.
 */
package org.cocos2dx.javascript.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.richox.base.RichOX;
import com.we.modoo.callback.LoginCallback;
import com.we.modoo.login.LoginManager;

import java.util.ArrayList;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ad.InitInterstitialAD;
import org.cocos2dx.javascript.ad.RewardedVideoAD;
import org.cocos2dx.javascript.ctrl.AntiAddictionMgr;
import org.cocos2dx.javascript.ctrl.DataRangerMgr;
import org.cocos2dx.javascript.ctrl.PrivacyMgr;
import org.cocos2dx.javascript.ctrl.RichOXManager;
import org.cocos2dx.javascript.define.AppConfig;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * @ClassName: NativeUtil
 * @Description: 原生工具类
 */
public class NativeUtil {
    private static final String TAG = "NativeUtil_TAG";

    /**
     * WeChat authorization code from the first successful login; while it is non-null, getWXCode
     * answers from it without logging in again, and nothing here resets it.
     */
    private static String wxCode;
    /**
     * 请求权限
     */
    public static void requestPermissions(int callbackId){
        Log.d(TAG,"requestPermissions");
        // Posted to the UI thread because activity and view methods must run there; a null
        // AppActivity.instance throws here, on the caller's thread.
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.instance.requestPermissions(callbackId);
            }
        });
    }
    /**
     * 显示实名认证banner
     */
    public static void showAgeTipIcon(){
        Log.d(TAG,"showAgeTipIcon");
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The task runs later on the UI thread, so the icon appears after this method has
                // returned.
                AntiAddictionMgr.getInstance().showAgeTipsIcon();
            }
        });
    }
    /**
     * 关闭实名认证banner
     */
    public static void closeAgeTipIcon(){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AntiAddictionMgr.getInstance().closeAgeTipsIcon();
            }
        });
    }
    /**
     * 显示用户协议
     */
    public static void showUserAgreement(){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyMgr.getInstance().showUserAgreement();
            }
        });
    }
    /**
     * 显示隐私政策
     */
    public static void showPrivacyPolicy(){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyMgr.getInstance().showPrivacyPolicy();
            }
        });
    }

    /**
     * 埋点：事件
     */
    public static void dotEvent(String eventName){
        // Reported with an empty JSONObject, so the event carries no parameters.
        DataRangerMgr.getInstance().reportEvent(eventName,new JSONObject());
    }

    /**
     * 埋点：带参事件
     */
    public static void dotEventByParam(String eventName,String param){
        Log.d(TAG,param);
        // param must be JSON object text such as {"level":3}. If parsing fails, the error is
        // logged and the event is reported without parameters.
        try {
            JSONObject json = new JSONObject(param);
            DataRangerMgr.getInstance().reportEvent(eventName,json);
        }catch (Exception e){
            Log.e(TAG,"dotEventByParam: invalid param for "+eventName,e);
            DataRangerMgr.getInstance().reportEvent(eventName,new JSONObject());
        }
    }

    /**
     * 埋点：uuid
     */
    public static void setUUID(String uuid){
        DataRangerMgr.getInstance().setUUID(uuid);
    }

    /**
     * 退出
     */
    public static void exit(){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finish() ends the activity; like the other activity calls here it runs on the UI
                // thread.
                AppActivity.instance.finish();
            }
        });
    }

    /**
     * 复制文本
     */
    public static void copyText(String text){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clipboard access happens inside the UI-thread task; the clip carries the label
                // text and the given string as plain text.
                ClipboardManager myClipboard = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
            }
        });
    }

    /**
     * sdk初始化
     */
    public static void initRichOx(final int strategyId){
        RichOXManager.getInstance().init(strategyId);
    }
    /**
     * 可提现策略游客注册
     */
    public static void registerVisitor(int callbackId){
        Log.d(TAG,"registerVisitor");
        RichOXManager.getInstance().registerVisitor(callbackId);
    }
    /**
     * 登出
     */
    public static void logout(int callbackId){
        RichOXManager.getInstance().logout(callbackId);
    }
    /**
     * 获取微信授权码
     */
    public static void getWXCode(int callbackId){
        // Cache hit: answers at once with SUCCESS_CODE and the stored code under the caller's
        // callbackId, without touching LoginManager.
        if (wxCode!=null){
            callResult(AppConfig.SUCCESS_CODE,callbackId,wxCode);
            return;
        }
        // LoginManager is initialised with the activity on every uncached call, before login
        // starts.
        LoginManager.getInstance().init(AppActivity.instance);
        LoginManager.getInstance().login(new LoginCallback() {
            @Override
            public void loginSuccess(String code) {
                Log.d(TAG,"ss:"+code);
                // Stored before the callback so any later getWXCode call takes the cached path.
                wxCode=code;
                callResult(AppConfig.SUCCESS_CODE,callbackId,code);
            }

            @Override
            public void loginFailed(String result) {
                Log.d(TAG,"fl:"+result);
                // Failure and cancel both answer FAIL_CODE with a null map; ParamsUtil renders
                // that as 'res':null, so the script side receives no code.
                callMapResult(AppConfig.FAIL_CODE,callbackId,null);
            }

            @Override
            public void loginCancel(String result) {
                Log.d(TAG,"cc:"+result);
                callMapResult(AppConfig.FAIL_CODE,callbackId,null);
            }
        });
    }
    /**
     * 绑定微信
     */
    public static void bindWechat(String code,int callbackId){
        RichOXManager.getInstance().bindWechat(code,callbackId);
    }
    /**
     * 提现：关闭广告提现
     */
    public static void wechatWithdrawByAll(String strategyId,float amount,int callbackId){
        RichOXManager.getInstance().wechatWithdrawByAll(strategyId,amount,callbackId);
    }
    /**
     * 激励视屏达到指定观看阶段
     */
    public static void doMaxValueMission(String strategyId,float levelTime,int callbackId){
        RichOXManager.getInstance().doMaxValueMission(strategyId,levelTime,callbackId);
    }
    /**
     * 激励视频自定义任务
     */
    public static void doCustomRulesMission(String strategyId,int callbackId){
        RichOXManager.getInstance().doCustomRulesMission(strategyId,callbackId);
    }
    /**
     * 抢大额提现包
     */
    public static void gotRewardVedioRedpack(String strategyId,String randomStr,int callbackId){
        RichOXManager.getInstance().gotRewardVedioRedpack(strategyId,randomStr,callbackId);
    }
    /**
     * 获取策略配置
     */
    public static void getStrategyConfig(int callbackId){
        RichOXManager.getInstance().getStrategyConfig(callbackId);
    }
    /**
     * 获取资产
     */
    public static void queryNormalStrategyAssetInfo(int callbackId){
        RichOXManager.getInstance().queryNormalStrategyAssetInfo(callbackId);
    }

    /**
     * 获取缓存广告标识
     */
    public static void getCachedTask(String strategyId,int callbackId){
        Log.d(TAG,"getCachedTask!"+strategyId+callbackId);
        RichOXManager.getInstance().getCachedTask(strategyId,callbackId);
    }
    /**
     * 插屏广告
     */
    public static void showInterstitialAd(){
        InitInterstitialAD.getInstance().showAD();
    }
    /**
     * 激励视频广告
     */
    public static void showRewardedAd(String strategyId,int callbackId){
        RewardedVideoAD.getInstance().showAD(strategyId,callbackId);
    }
    /**
     * 获取设备id
     */
    public static String getDefaultDeviceId(){
        // Logs and returns the id RichOX generates from the activity context; genDefaultDeviceId
        // runs once for the log and once for the return value.
        Log.d(TAG,RichOX.genDefaultDeviceId(AppActivity.instance));
        return RichOX.genDefaultDeviceId(AppActivity.instance);
    }

    /**
     * The call is dropped silently when AppActivity.instance is null; otherwise evaluation is
     * posted to the GL thread and happens after this method returns.
     */
    public static void toJSFunC(final String functionName,final String param) {
        if ("" != functionName) {
            if (AppActivity.instance != null) {
                AppActivity.instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // 转义参数，避免破坏JS字符串
                        String safeParam = param == null ? null : param.replace("\\", "\\\\").replace("\"", "\\\"")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        // Example: functionName cc.NativeBridge.call and param
                        // {'code':1,'reference':5,'res':'ok'} give
                        // cc.NativeBridge.call("{'code':1,'reference':5,'res':'ok'}"); single
                        // quotes need no escaping inside the double-quoted literal. Backslashes
                        // are doubled before the other replacements, otherwise the backslashes
                        // added for quotes would be doubled again; a null param prints as null.
                        String ret = String.format("%s(\"%s\");", functionName, safeParam);
                        Cocos2dxJavascriptJavaBridge.evalString(ret);
                    }
                });
            }
        }
    }

    /**
     * Sends a list result to script; reference is the callbackId the request came with.
     */
    public static void callArrayResult(int code, int reference, ArrayList<Object> res) {
        toJSFunC("cc.NativeBridge.call",ParamsUtil.parseCallParams(code,reference,res));
    }

    /**
     * Map variant; a null map is rendered as 'res':null, which getWXCode uses to report failure.
     */
    public static void callMapResult(int code, int reference, Map<String, Object> res) {
        toJSFunC("cc.NativeBridge.call",ParamsUtil.parseCallParams(code,reference,res));
    }

    /**
     * String variant; ParamsUtil single-quotes and escapes the string, then toJSFunC escapes the
     * whole text again for the double-quoted call.
     */
    public static void callResult(int code, int reference, String res) {
        toJSFunC("cc.NativeBridge.call",ParamsUtil.parseCallParams(code,reference,res));
    }

}
