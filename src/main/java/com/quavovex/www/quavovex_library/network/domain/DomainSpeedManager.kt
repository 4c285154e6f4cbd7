/*
 * Finds working domains by timing requests to candidate domains and remembering the first one per
 * kind (web or share) that answers HTTP 200. testDomainSpeed issues each blocking request. On
 * success it saves the web domain through DynamicDomain, or passes the share domain to
 * updateShareDynamicDomainIfNeed. That method also moves the stored share dynamic domain to a
 * fallback when a share domain fails. Failed domains and their reasons build up in two buffers
 * until reportErrorInfo sends and clears them. executeTestSpeed cancels any running test job
 * before it launches speedTestCoroutine on this singleton.
 */
package com.quavovex.www.quavovex_library.network.domain

import android.text.TextUtils
import com.quavovex.www.quavovex_library.config.UrlConstant
import com.quavovex.www.quavovex_library.network.OkHttpManager
import com.quavovex.www.quavovex_library.network.rx.RxHttp
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils
import com.frank.www.base_library.config.AppConfig
import com.frank.www.base_library.utils.MyLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Request
import okhttp3.Response

/**
 * @Desc 域名测速单例类
 *
 */
class DomainSpeedManager private constructor() {
    private val webApi = ""                                                             //测速接口路径
    /**
     * Empty means no web domain has returned 200 yet. Only the first 200 fills it, stored without
     * a trailing slash.
     */
    @Volatile
    internal var fastWebDomain: String = ""                                             //h5最快域名地址
    /**
     * Same rule as fastWebDomain, for share domains.
     */
    @Volatile
    internal var fastShareDomain: String = ""                                           //分享最快域名地址
    /**
     * Kept so the next executeTestSpeed call can cancel and await this run.
     */
    private var sGlobalScopeLaunch: Job? = null                                         //测试域名速度事件的job
    private val launchLock = Mutex()                                                    //一次只换一个job
    /**
     * Each failure appends "domain;" here and one matching reason to urlErrorInfoSb, so the nth
     * entries of both buffers belong together.
     */
    internal val urlSb: StringBuffer = StringBuffer()                                   //请求失败的域名
    private val urlErrorInfoSb: StringBuffer = StringBuffer()                           //请求失败域名的错误信息
    internal var hostsSize: Int = 0                                                     //h5域名数
    internal var sharesSize: Int = 0                                                    //分享域名数
    /**
     * Incremented on every testDomainSpeed call and never reset in this class.
     */
    internal var testCount: Int = 0                                                     //测试次数

    companion object {
        /**
         * Built on first access, with synchronized initialization, so all callers share one
         * instance.
         */
        val instance: DomainSpeedManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DomainSpeedManager() }
    }

    private fun getUrl(url: String, web: String) =
        if (url.endsWith("/")) {
            "${url}$web"
        } else {
            "$url/$web"
        }

    /**
     * 上报错误信息
     */
    internal fun reportErrorInfo() {
        RxHttp.domainErrorReport(urlSb.toString(), urlErrorInfoSb.toString())
        // Clearing after the report means the next report only holds failures recorded since this
        // one.
        urlSb.delete(0, urlSb.length)
        urlErrorInfoSb.delete(0, urlErrorInfoSb.length)
    }

    /**
     * 测试h5域名速度
     * @param domain 域名
     * @param isWebDoomain true代表是testWebUrl,false代表是未分享url
     */
    internal fun testDomainSpeed(domain: String, isWebDoomain: Boolean) {
        //+1
        testCount++
        val start = System.currentTimeMillis()
        val sClient = OkHttpManager.getTestSpeedClient()
        val requestUrl = getUrl(domain, webApi)
        val request = Request.Builder().url(requestUrl).build()
        var response: Response? = null
        try {
            // execute() is synchronous, so the calling thread blocks until a response arrives or
            // the client throws.
            response = sClient.newCall(request).execute()
            val code = response.code()
            val end = System.currentTimeMillis()
            MyLog.info("DomainSpeedManager==testDomainSpeed()==code=$code,totalTime=${end - start},requestUrl=$requestUrl")
            when (code) {
                200 -> {
                    if (isWebDoomain) {
                        if (TextUtils.isEmpty(fastWebDomain)) {
                            fastWebDomain = domain
                            if (fastWebDomain.endsWith("/")) {
                                fastWebDomain = fastWebDomain.substring(0, fastWebDomain.length - 1)
                            }
                            MyLog.info("DomainSpeedManager==testDomainSpeed()==fastWebDomain=$fastWebDomain")
                            DynamicDomain.saveDynamicDomain(fastWebDomain)
                        }
                    } else {
                        if (TextUtils.isEmpty(fastShareDomain)) {
                            fastShareDomain = domain
                            if (fastShareDomain.endsWith("/")) {
                                fastShareDomain = fastShareDomain.substring(0, fastShareDomain.length - 1)
                            }
                            MyLog.info("DomainSpeedManager==testDomainSpeed()==fastShareDomain=$fastShareDomain")
                            // Gets the raw domain, which may still end in a slash, while the field
                            // holds the stripped form.
                            updateShareDynamicDomainIfNeed(domain, true)
                        }
                    }
                }
                else -> {
                    //更新分享动态域名为原底层未分享的域名(说明动态域名不可用了，更新为底层域名用作重新测试本地可用)
                    if (!isWebDoomain) {
                        // A non-200 answer counts as a failure, just like an exception, for the
                        // share fallback and for the report.
                        updateShareDynamicDomainIfNeed(domain, false)
                    }
                    //出现异常上报
                    urlSb.append("$domain;")
                    urlErrorInfoSb.append("code=$code;")
                }
            }
        } catch (e: Exception) {
            //更新分享动态域名为原底层未分享的域名(说明动态域名不可用了，更新为底层域名用作重新测试本地可用)
            if (!isWebDoomain) {
                updateShareDynamicDomainIfNeed(domain, false)
            }
            MyLog.info("DomainSpeedManager==testDomainSpeed()==Exception=$e,requestUrl=$requestUrl")
            //出现异常上报
            urlSb.append("$domain;")
            urlErrorInfoSb.append("${e.message};")
        } finally {
            // response is still null when execute() threw, so only a real response gets closed.
            response?.close()
        }
    }

    /**
     * 分享动态域名的更新
     * @param domain 分享域名
     * @param isSuccess 是否请求成功
     */
    @Synchronized
    private fun updateShareDynamicDomainIfNeed(domain: String, isSuccess: Boolean) {
        // Synchronized so concurrent results cannot interleave reads and writes of the stored
        // share domains. On failure, this only acts when the failing domain contains the current
        // dynamic share domain. It then falls back to the last saved fast domain, or to the
        // default if that one failed too.
        if (!isSuccess) {//请求失败，要判断一下当前域名和之前请求的是不是一个域名，如果一样，则更新为上一次可用域名，否则说明本次域名请求前已经被修改过了，就不用再修改了
            val dynamicShareDomain = DynamicDomain.getDynamicShareDomain()
            if (domain.contains(dynamicShareDomain)) {
                // Shadows the field, so this branch reads the persisted fast domain, not the
                // in-memory one.
                val fastShareDomain = SharedStatusUtils.getFastShareDomain()
                if (domain.contains(fastShareDomain)) {//说明上次可用域名也不可用了则更新为服务器默认的域名
                    DynamicDomain.saveDynamicShareDomain(UrlConstant.DEFAULT_SHARE_DOMAIN)
                } else {
                    DynamicDomain.saveDynamicShareDomain(fastShareDomain)
                }
            }
        } else {
            //请求成功，这个域名就是可用域名
            //先去拿一下当前动态域名，判断是不是在服务器返回的域名列表中，不在则修改为当前可用域名
            val dynamicShareDomain = SharedStatusUtils.getDynamicShareDomain()
            val shareUrlList = DynamicDomain.getShareUrlList()
            //说明旧域名过期，直接修改为最新可用域名,保证动态域名时刻可用
            if (!shareUrlList.contains(dynamicShareDomain)) {
                // Uses the slash-stripped field, not the domain parameter.
                DynamicDomain.saveDynamicShareDomain(fastShareDomain)
            }
            // Persisted so that a later failure can fall back to this domain.
            SharedStatusUtils.setFastShareDomain(fastShareDomain)
        }
    }

    /**
     * 开始测试域名速度协程
     */
    fun executeTestSpeed() {
        // Test builds skip speed testing entirely.
        if (AppConfig.TEST) return

        // Outer launch keeps the caller from blocking while the previous run is cancelled and
        // awaited; the lock has two quick calls swap the job one after the other.
        GlobalScope.launch {
            launchLock.withLock {
                //取消之前的任务，再去执行测试
                sGlobalScopeLaunch?.cancelAndJoin()
                // This is a separate GlobalScope job rather than a child of the outer launch, so
                // it keeps running after the lock is released.
                sGlobalScopeLaunch = GlobalScope.launch { speedTestCoroutine(this@DomainSpeedManager) }
            }
        }
    }

    fun updateShieldH5Url() {
        MyLog.info("DomainSpeedManager==updateShieldH5Url()==restart speed test...")
        //域名测速
        executeTestSpeed()
        MyLog.info("DomainSpeedManager==updateShieldH5Url()==started speed test.")
    }

}
