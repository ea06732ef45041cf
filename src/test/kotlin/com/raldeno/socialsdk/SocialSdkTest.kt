package com.raldeno.socialsdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.raldeno.appkit.initAppKit
import com.raldeno.socialsdk.model.AuthMessage
import com.raldeno.socialsdk.model.MiniProgramInfo
import com.raldeno.socialsdk.model.ShareMessage
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

// The served WeChat OpenSDK ships classes without stack maps; instrumenting them lets the JVM load them.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class SocialSdkTest {
    private val context = RuntimeEnvironment.getApplication()

    private val config = object : SocialConfigurable {
        override val env = MiniProgramEnv.TEST
        override val appId = "wx_test_app"
        override val appSecret = "gh_test_mini"
    }

    /** The selection arguments of each mini-program launch WeChat's provider is asked for. */
    private val miniProgramLaunches = mutableListOf<List<String>>()

    @Before
    fun setUp() {
        // The SDK checks a shared link with WeChat's server before it opens WeChat: that request
        // goes to a closed local port instead, and the SDK goes on as it does offline.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "1")
        initAppKit()
        // WeChat as the SDK knows it: its package, signed with WeChat's certificate (as the SDK holds it)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
                if (uri.lastPathSegment == "launchWXMiniprogram") miniProgramLaunches.add(args.orEmpty().toList())
                return MatrixCursor(arrayOf("token"))
            }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        })
    }

    @Test
    fun configureAuthMiniProgramAndShareGoThroughTheWeChatSdk() {
        SocialSdk.configure(config)

        // the SDK finds WeChat installed, at a support level of 0 here
        assertTrue(SocialSdk.isInstalled(SocialPlatform.WECHAT))
        assertFalse(SocialSdk.isSupported(SocialPlatform.WECHAT))

        SocialSdk.auth(AuthMessage(), SocialPlatform.WECHAT)
        val auth = shadowOf(context).nextStartedActivity.extras!!
        assertEquals("snsapi_userinfo", auth.getString("_wxapi_sendauth_req_scope"))
        assertEquals("raldeno_wechat_auth_state", auth.getString("_wxapi_sendauth_req_state"))

        SocialSdk.launchMiniProgram(MiniProgramInfo(path = "pages/bag"), SocialPlatform.WECHAT)
        assertEquals(listOf("wx_test_app", "gh_test_mini", "pages/bag", "1"), miniProgramLaunches.single().take(4))

        // a share message as the web pages send it
        val message = Moshi.Builder().add(ShareMessage.shareMessageJsonAdapter).build().adapter(ShareMessage::class.java)
            .fromJson("""{"type":"link","webPageUrl":"https://www.shop.example/shopping/item-1","title":"Item 1"}""")!!
        runBlocking { SocialSdk.share(message, SocialPlatform.WECHAT) }
        val share = shadowOf(context).nextStartedActivity.extras!!
        assertEquals("https://www.shop.example/shopping/item-1", share.getString("_wxwebpageobject_webpageUrl"))
        assertEquals("Item 1", share.getString("_wxobject_title"))
        assertNotNull(share.getByteArray("_wxobject_thumbdata"))
    }

    private companion object {
        const val WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
