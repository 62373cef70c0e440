/*
 * Exercises the login screen against the ApiServerStandIn server. It covers captcha loading on
 * open and on tap, the SMS button's phone check and countdown, refusal of empty fields with their
 * hints, a good login that stores the user and picks the next screen, and a refused login that
 * reloads the captcha. open creates a new server and LoginActivity for each test and waits for the
 * first captcha; close stops the server. Codes are read back from the server by the id on screen,
 * so each answer matches what is shown.
 */
package cn.sylarex.android.grid

import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.grid.ui.main.MainActivity
import cn.sylarex.android.grid.ui.user.LoginActivity
import cn.sylarex.android.grid.ui.user.LoginViewModel
import cn.sylarex.android.grid.ui.user.ResetPasswordActivity
import cn.sylarex.android.standin.ApiServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: ApiServerStandIn
    private lateinit var activity: LoginActivity

    @Before
    fun open() {
        server = ApiServerStandIn()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Every test therefore begins with a captcha already requested and drawn.
        waitFor { captchaRequests() >= 1 && image() != null }
    }

    @After
    fun close() = server.stop()

    /**
     * Counts recorded requests whose first element ends with the given path.
     */
    private fun captchaRequests() = server.requests.count { it.first.endsWith("getCode") }
    /**
     * Null until the ImageView holds a BitmapDrawable, which is what the waits poll for.
     */
    private fun image() = (activity.findViewById<ImageView>(R.id.ivCode).drawable as? BitmapDrawable)?.bitmap
    private fun field(id: Int) = activity.findViewById<EditText>(id)

    private fun fill(phone: String, password: String, sms: String, code: String) {
        field(R.id.etPhone).setText(phone)
        field(R.id.etPassword).setText(password)
        field(R.id.etSmsCode).setText(sms)
        field(R.id.etCode).setText(code)
    }

    /** Asks for an SMS code and answers the captcha now shown, as the user reads them. */
    private fun loginWith(phone: String, password: String) {
        field(R.id.etPhone).setText(phone)
        tap(activity.findViewById(R.id.btnSmsCode))
        waitFor { server.smsCode(phone) != null }
        // Reads the id at answer time, so the captcha text fetched from the server matches the
        // image now shown even if it was reloaded.
        val codeId = currentCodeId()
        fill(phone, password, server.smsCode(phone)!!, server.captchaText(codeId)!!)
        tap(activity.findViewById(R.id.btnLogin))
    }

    private fun currentCodeId(): String {
        // graphicCodeId is private and is read by reflection, so renaming that field breaks these
        // tests.
        val field = LoginActivity::class.java.getDeclaredField("graphicCodeId").apply { isAccessible = true }
        return field.get(activity) as String
    }

    @Test
    fun captchaLoadsOnOpenAndAgainOnTap() {
        val first = currentCodeId()
        // The id shown on open is known to the server, which shows the captcha came from it.
        assertNotEquals(null, server.captchaText(first))
        val before = captchaRequests()
        tap(activity.findViewById(R.id.ivCode))
        // A tap must make exactly one new request and change the id.
        waitFor { captchaRequests() == before + 1 && currentCodeId() != first }
        assertTrue(image()!!.width > 0)
    }

    @Test
    fun smsCodeNeedsAGoodPhoneThenCountsDown() {
        val button = activity.findViewById<Button>(R.id.btnSmsCode)
        // A five-digit phone number fails the local check: a toast appears and no request reaches
        // the verificationCode/login path.
        field(R.id.etPhone).setText("12345")
        tap(button)
        assertEquals("请输入正确的账户", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.none { it.first.endsWith("verificationCode/login") })

        // A well-formed number that the server rejects must surface the server's message as a
        // toast.
        field(R.id.etPhone).setText("13700137000")
        tap(button)
        waitFor { ShadowToast.getTextOfLatestToast() == "该手机号未注册" }

        field(R.id.etPhone).setText("13800138000")
        tap(button)
        // A registered number starts the countdown: the label shows 60 in parentheses and the
        // button is disabled.
        waitFor { button.text == "重新获取(60)" }
        assertFalse(button.isEnabled)
        // The view model is reached through a getter two superclasses up. Setting the countdown
        // LiveData to 0 directly skips the wait and must restore the plain label and enable the
        // button.
        val model = LoginActivity::class.java.superclass.superclass.getDeclaredMethod("getMViewModel")
            .apply { isAccessible = true }.invoke(activity) as LoginViewModel
        (model.smsCodeCountDownLiveData as MutableLiveData<Int>).value = 0
        assertEquals("重新获取", button.text)
        assertTrue(button.isEnabled)
    }

    @Test
    fun loginShowsTheHintOfTheFirstEmptyField() {
        val login = activity.findViewById<Button>(R.id.btnLogin)
        // Each case empties fields to show the order of the checks: phone or password first, then
        // the SMS code, then the captcha. The third case empties both codes and still gets the SMS
        // hint.
        for ((values, hint) in listOf(
            listOf("", "123456", "1", "1") to "请输入正确的账户和密码",
            listOf("13800138000", "", "1", "1") to "请输入正确的账户和密码",
            listOf("13800138000", "123456", "", "") to "请输入验证码",
            listOf("13800138000", "123456", "1", "") to "请输入图形验证码"
        )) {
            fill(values[0], values[1], values[2], values[3])
            tap(login)
            assertEquals(hint, ShadowToast.getTextOfLatestToast())
        }
        // None of the cases may reach the user/login endpoint.
        assertTrue(server.requests.none { it.first.endsWith("user/login") })
    }

    @Test
    fun goodLoginStoresTheUserAndOpensResetPasswordThenMain() {
        loginWith("13800138000", "123456")
        waitFor { activity.isFinishing }
        // In this test the first login leads to ResetPasswordActivity and stores the user fields
        // from the reply; the second login below leads to MainActivity.
        assertEquals(ResetPasswordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("13800138000", UserDataManager.getCurrentUserPhone())
        assertEquals("张三", UserDataManager.getCurrentUserRealName())
        assertEquals("1001", UserDataManager.getUserId())
        assertTrue(UserDataManager.getUserToken().isNotEmpty())
        assertEquals("13800138000", UserDataManager.lastLoginName)

        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A fresh LoginActivity prefills the phone from lastLoginName and loads a second captcha
        // before logging in again.
        assertEquals("13800138000", field(R.id.etPhone).text.toString())
        waitFor { captchaRequests() >= 2 && image() != null }
        loginWith("13800138000", "123456")
        waitFor { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedLoginShowsTheMessageAndLoadsANewCaptcha() {
        loginWith("13800138000", "wrong")
        waitFor { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        // After a refusal the captcha is requested again and the screen stays open.
        waitFor { captchaRequests() >= 2 }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun forgetPasswordOpensResetWithThePhone() {
        field(R.id.etPhone).setText("13800138000")
        tap(activity.findViewById<TextView>(R.id.btnForgetPwd))
        val intent = shadowOf(activity).nextStartedActivity
        // The reset screen is built from the intent the login screen started, so the phone must
        // arrive through that intent.
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        assertEquals("13800138000", reset.findViewById<EditText>(R.id.etPhone).text.toString())
        assertEquals("开发中", ShadowToast.getTextOfLatestToast())
    }
}
