/*
 * Runs the OpenApp plugin's openApp action against Robolectric's package manager, which setUp
 * seeds with one launchable game. Each test builds its ciphertext with keyCode and runs the action
 * through exec. It then reads the single result that the web view receives. assertError also
 * resets the web view mock, so one test can check several failing calls. On success the game must
 * be started with its data entries as string extras. Every failure must give an error result with
 * its own message and must start no activity.
 */
package com.privoto.plugin;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Collections;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Drives OpenApp as a Cordova app does: through PluginManager, with a mocked activity and web view.
@RunWith(RobolectricTestRunner.class)
public class OpenAppTest {
    /**
     * keyCode takes characters 8 to 16 of this order number, which are "123456789". With a
     * one-character status and "dlmama", that makes a sixteen-character key such as
     * "1234567891dlmama".
     */
    private static final String ORDER = "ORDER000123456789XYZ";
    private static final String GAME = "org.example.game";

    /**
     * As a mock, the activity only records startActivity calls. Its getPackageManager is stubbed
     * in setUp to return Robolectric's real one.
     */
    private final AppCompatActivity activity = mock(AppCompatActivity.class);
    private final CordovaWebView webView = mock(CordovaWebView.class);
    private PluginManager pluginManager;

    @Before
    public void setUp() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        when(activity.getPackageManager()).thenReturn(pm);
        ComponentName main = new ComponentName(GAME, GAME + ".Main");
        // Registers a MAIN/LAUNCHER activity for GAME, which the success test expects the started
        // intent to name. The package used in the not-found case gets none.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
        // The entry is not loaded on startup, so OpenApp is created on the first exec.
        pluginManager = new PluginManager(webView, new CordovaInterfaceImpl(activity),
                Collections.singletonList(new PluginEntry("OpenApp", "com.privoto.plugin.OpenApp", false)));
    }

    private static String keyCode(String status, String text) {
        // The plaintext is Base64-encoded before encryption. The key depends on the status, so a
        // ciphertext only decrypts when it is sent with the status it was made for.
        return AESEncrypt.Encrypt(new BASE64Encoder().encode(text.getBytes()), ORDER.substring(8, 17) + status + "dlmama");
    }

    private PluginResult exec(String action, String... args) {
        pluginManager.exec("OpenApp", action, "cb1", new JSONArray(Arrays.asList(args)).toString());
        ArgumentCaptor<PluginResult> result = ArgumentCaptor.forClass(PluginResult.class);
        // verify expects exactly one result since the last reset, so a second exec on the same
        // mock would fail here without reset.
        verify(webView).sendPluginResult(result.capture(), eq("cb1"));
        return result.getValue();
    }

    private void assertError(String message, String... args) {
        PluginResult result = exec("openApp", args);
        // getStatus returns an int, hence the comparison with the enum's ordinal.
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertEquals(message, result.getStrMessage());
        reset(webView);
    }

    @Test
    public void statusOneOpensTheGameWithItsData() {
        String json = "{\"gamename\":\"" + GAME + "\",\"data\":{\"token\":\"t1\",\"platformId\":\"p2\"}}";
        PluginResult result = exec("openApp", ORDER, "1", keyCode("1", json));

        ArgumentCaptor<Intent> started = ArgumentCaptor.forClass(Intent.class);
        verify(activity).startActivity(started.capture());
        assertEquals(GAME, started.getValue().getComponent().getPackageName());
        assertEquals("t1", started.getValue().getStringExtra("token"));
        assertEquals("p2", started.getValue().getStringExtra("platformId"));
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("跳转游戏成功", result.getStrMessage());
    }

    @Test
    public void statusTwoHandsBackTheDecryptedText() {
        // For status 2 the decrypted text comes back as the error message, and nothing is
        // launched.
        assertError("{\"a\":1}", ORDER, "2", keyCode("2", "{\"a\":1}"));
    }

    @Test
    public void errorsCarryTheirOwnMessages() {
        assertError("订单号不能为空", "", "1", "x");
        assertError("状态不能为空", ORDER, "", "x");
        assertError("密文不能为空", ORDER, "1", "");
        // This is encrypted with the status-2 key but sent with status 1, so the keys differ in
        // one character and decryption must fail.
        assertError("解密错误", ORDER, "1", keyCode("2", "{}"));
        assertError("解析json数据失败", ORDER, "1", keyCode("1", "not json"));
        // Well-formed JSON naming a package that has no launcher activity must give the not-found
        // error.
        assertError("没有找到相应的游戏", ORDER, "1", keyCode("1", "{\"gamename\":\"org.example.none\",\"data\":{}}"));
        verify(activity, never()).startActivity(any());
    }

    @Test
    public void unknownActionIsInvalid() {
        // An action other than openApp still produces exactly one result, with status
        // INVALID_ACTION.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), exec("closeApp", ORDER).getStatus());
    }
}
