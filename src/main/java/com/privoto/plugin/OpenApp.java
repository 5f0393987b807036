/*
 * Cordova plugin that handles the openApp action. It takes an order id, a status and an encrypted
 * payload, decrypts the payload with a key built from the order id and status, and launches the
 * installed app named in the result. The decrypted JSON must hold a gamename package name and a
 * data object whose entries become string Intent extras. Each stage reports failure through the
 * callback's error and stops, and only a successful launch calls success.
 */
package com.privoto.plugin;

import android.content.Intent;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenApp extends CordovaPlugin {
    private static final String OPEN_APP_ACTION = "openApp";
    private static final String PRIVOTO_KEY = "dlmama";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Any other action returns false so Cordova treats it as unhandled; args must hold three
        // strings or getString throws JSONException.
        if (OPEN_APP_ACTION.equals(action)) {
            String orderId = args.getString(0);
            String status = args.getString(1);
            String keyCode = args.getString(2);

            chooseIntent(orderId, status, keyCode, callbackContext );
            return true;
        }
        return false;
    }

    private void chooseIntent(String orderId, String status, String keyCode, CallbackContext callbackContext){
        if(orderId==null||orderId.length()==0){
            callbackContext.error("订单号不能为空");
            return ;
        }
        if(status==null||status.length()==0){
            callbackContext.error("状态不能为空");
            return ;
        }
        if(keyCode==null||keyCode.length()==0){
            callbackContext.error("密文不能为空");
            return ;
        }

        // Status 2 only decrypts and hands the plaintext back through the error callback, status 1
        // falls through to the launch path, and any other value is rejected.
        if("2".equals(status)){
            String desc = null;
            try{
                desc = decrypt(orderId, keyCode, status);
            }catch(Exception e){
                e.printStackTrace();
                callbackContext.error("解密错误");
                return ;
            }
            callbackContext.error(desc);
            return;
        }else if("1".equals(status)){
        }else{
            callbackContext.error("状态错误");
            return;
        }

        String desc;
        try{
            desc = decrypt(orderId, keyCode, status);
        }catch(Exception e){
            e.printStackTrace();
            callbackContext.error("解密错误");
            return ;
        }

        JSONObject retJson;
        String packageName;
        try{
            retJson = new JSONObject(desc);
            packageName = retJson.getString("gamename");
        }catch(Exception e){e.printStackTrace();
            callbackContext.error("解析json数据失败");
            return;
        }

        Intent launchIntent;
        try{
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which is reported the same way as an exception.
            launchIntent = cordova.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            if(launchIntent==null){
                callbackContext.error("没有找到相应的游戏");
                return ;
            }
        }catch(Exception e){
            e.printStackTrace();
            callbackContext.error("没有找到相应的游戏");
            return ;
        }

        try{
            JSONObject dataJson=retJson.getJSONObject("data");
            Iterator<String> keys=dataJson.keys();
            while(keys.hasNext()){

                String key=keys.next();
                // Every value is read as a string, so numbers or booleans arrive as their text; a
                // missing data object aborts before launch.
                String value=dataJson.getString(key);
                launchIntent.putExtra(key, value);
            }
        }catch(Exception e){
            e.printStackTrace();
            callbackContext.error("解析json数据失败");
            return ;
        }

        try{
            cordova.getActivity().startActivity(launchIntent);
        }catch(Exception e){
            e.printStackTrace();
            callbackContext.error("跳转游戏失败");
            return ;
        }
        callbackContext.success("跳转游戏成功");
    }

    private String decrypt(String orderId, String keyCode, String status) throws Exception{
        // orderId needs at least 17 characters or substring throws and the caller reports a
        // decryption error. Nine characters plus a one-character status plus the six of
        // PRIVOTO_KEY make the 16 characters AESEncrypt requires, for example 555632301 + 1 +
        // dlmama.
        String partnerId = orderId.substring(8,17);
        String key = partnerId + status + PRIVOTO_KEY;

        //解密 keyCode
        String byKey = AESEncrypt.decrypt(keyCode, key);
        //Base64解码后返回解密数据
        return new String(Base64.decode(byKey));
    }
}
